/*
 * Holds the shared keys, request codes, mode flags, drawing sizes and colours used across the
 * shelf-management screens. Everything is static and fixed when the class loads. The pixel sizes
 * are worked out from dp values through ScreenUtils at that moment, and the category colour comes
 * from ColorUtil.
 */
package com.renbedor.android.shelfmanagement;

import android.graphics.Color;

import com.renbedor.android.shelfmanagement.cameratype.utils.ColorUtil;
import com.renbedor.android.util.ScreenUtils;

import java.text.DecimalFormat;

public class Constants {
    public static final String OUT_STATE_KEY_CURRENT_MEASUREMENT = "current_measurement";
    public static final String OUT_STATE_KEY_CURRENT_PERCENTAGE = "current_percentage";
    public static final String OUT_STATE_KEY_IMAGE_NAME = "image_name";
    public static final String OUT_STATE_KEY_PATHS = "paths";

    public static final String KEY_IS_FROM_CAMERA = "camera";
    public static final String KEY_IMAGE_NAME = "image";
    public static final String KEY_IMAGE_DATE = "image_date";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";

    public static final String EXT_JPEG = ".jpg";

    public static final String CALC_TAG = "calc";

    public static final int REQUEST_PERMISSION_CAMERA = 5008;
    public static final int REQUEST_PERMISSION_STORAGE = 4919;

    public static final int PATH_TYPE_BRAND = 0;
    public static final int PATH_TYPE_CATEGORY = 1;

    public static final int EDIT_MODE_PUT_CATEGORY = 0;
    public static final int EDIT_MODE_PUT_PRODUCT = 1;
    public static final int EDIT_MODE_ERASE_PATH = 2;
    /**
     * Minus one marks that no edit mode is active; the real modes run from zero to two.
     */
    public static final int EDIT_MODE_NO_MODE = -1;

    public static final int ELEMENT_MODE_CLEAR_CANVAS = 0;
    public static final int ELEMENT_MODE_UNDO_CANVAS = 1;
    public static final int ELEMENT_MODE_NO_MODE = -1;

    public static final int CATEGORY_TEXT_COLOR = Color.WHITE;
    public static final int PRODUCT_TEXT_COLOR = Color.WHITE;

    public static final int MAX_SIZE = 800;

    /**
     * These are positions into a four-slot coordinate array: start x, start y, end x, end y.
     */
    public static final int STARTING_X_INDEX = 0;
    public static final int STARTING_Y_INDEX = 1;
    public static final int ENDING_X_INDEX = 2;
    public static final int ENDING_Y_INDEX = 3;

    public static final Object DIR_TEMP = "tmp";
    /**
     * It shows at most two decimal places and no trailing zeros, so 3.5 prints as "3.5" and 2.456
     * as "2.46".
     */
    public static final DecimalFormat TWO_DECIMAL_FORMATTER = new DecimalFormat("####.##");
    /**
     * The dp sizes below are turned into pixels once, at class load, so they follow the screen
     * density in use then.
     */
    public static final float CIRCLE_PAINT_STROKE_SIZE = ScreenUtils.dpToPx(1);
    public static final float LINE_WIDTH = ScreenUtils.dpToPx(6);
    public static final float PAINT_TEXT_SIZE = ScreenUtils.dpToPx(12);
    public static final float LABEL_ADJUSTER = ScreenUtils.dpToPx(4);
    public static final int LINE_CLICK_POINT_THRESHOLD = ScreenUtils.dpToPx(20);
    public static final int CLICK_ACTION_THRESHOLD = ScreenUtils.dpToPx(8);

    public static final int REQUEST_CAMERA = 1;
    public static final int EDIT_REQUEST_CODE = 1;
    public static final int REQUEST_SOS_LIST = 2;
    public static final int PERMISSION_CAMERA_REQUEST = 2;
    public static final int REQUEST_GALLERY = 3;

    /**
     * This is a fully opaque colour, since the alpha is 255, built from fixed red, green and blue
     * bytes.
     */
    public static final int PRODUCT_PAINT_COLOR = Color.argb(255, 0x03, 0xDA, 0xC5);
    public static final int CATEGORY_PAINT_COLOR = ColorUtil.getCategoryColor();
}
