/*
 * Collects shared constants for the contents feature: numeric content type codes, a separate
 * numbering read from the landing page setting, tab titles, bundle keys and format strings.
 */
package com.renbedor.android.contents;

public class ContentsConstants {
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_SLIDESHOW = 2;
    public static final int TYPE_FORMS = 3;
    public static final int TYPE_SURVEYS = 4;
    public static final int TYPE_WEBSITE = 5;
    public static final int TYPE_INTERACTIVES = 6;
    public static final String CONTENT_TYPE_VIDEO = "video";
    public static final String CONTENT_TYPE_SLIDESHOW = "slideshow";
    /**
     * ContentsMain matches the content_default_landing_page setting against this second numbering,
     * which runs from 1 to 5. Its values differ from the TYPE_ codes: for example, SLIDESHOW is 1
     * while TYPE_SLIDESHOW is 2.
     */
    public static final int SLIDESHOW = 1;
    public static final int FORMS = 2;
    public static final int SURVEY = 3;
    public static final int WEBSITES = 4;
    public static final int VIDEOS = 5;
    /**
     * Format strings with two %s slots, filled by String.format.
     */
    public static final String VIEW_FORM_SURVEY = "Viewed %s - %s";
    /**
     * ContentsMain looks up the landing tab by exact title, so renaming a title also changes which
     * tab that lookup finds.
     */
    public static final String CONTENTS_TAB_TITLE_SLIDESHOWS = "Slideshows";
    public static final String CONTENTS_TAB_TITLE_FORM = "Form";
    public static final String CONTENTS_TAB_TITLE_SURVEYS = "Surveys";
    public static final String CONTENTS_TAB_TITLE_WEBSITES = "Websites";
    public static final String CONTENTS_TAB_TITLE_VIDEOS = "Videos";
    public static final String CONTENTS_TAB_TITLE_PICTURES = "Pictures";
    public static final String CONTENTS_TAB_TITLE_INTERACTIVES = "Interactives";
    public static final String KEY_SLIDESHOW_ID = "slideshow_id";
    public static final String KEY_SLIDESHOW_TITLE = "title";
    public static final String KEY_SLIDESHOW_COUNT = "slideshow_count";
    public static final String PLAYED_CONTENT = "Played %s - %s";
    public static final String KEY_WEBSITE = "website_det";
}
