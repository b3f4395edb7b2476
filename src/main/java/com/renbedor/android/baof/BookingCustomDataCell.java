/*
 * Builds one table body cell that holds, in child order, a hidden star icon, a hidden
 * categorization icon and a text view, and the display mode picks the background and click
 * behaviour at construction. Afterwards callers set the text, toggle the star, and apply
 * highlights from product categorization, MRSL flags and core SKU status. Each highlight only sets
 * a colour, and none restores CustomTable.BODY_BACKGROUND_COLOR, so a highlight stays once
 * applied. setId is redirected to the inner text view.
 */
package com.renbedor.android.baof;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.renbedor.android.R;
import com.renbedor.android.util.ScreenUtils;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.util.table.TableCell;

import java.util.List;

public class BookingCustomDataCell extends TableCell<String> {
    /**
     * Any value other than these three takes the default branch, which keeps the body background
     * with no ripple and no click handling.
     */
    public static final int CELL_DISPLAY = 0;
    public static final int CELL_INPUT = 1;
    public static final int CELL_DISPLAY_CLICKABLE = 2;
    /**
     * 8 dp converted to pixels once when the class loads.
     */
    private static final int TEXT_VIEW_PADDING = ScreenUtils.dpToPx(8);
    private static final String RAINY_DAY = "RAINY DAY";
    private static final String SUNNY_DAY = "SUNNY DAY";
    private static final String NPD = "NPD";
    private TextView mTextView;
    private final ImageView mImageView;
    private final ImageView categorizationImgView;
    private final Drawable icon ;

    private final Drawable sunnyIcon;
    private final Drawable cloudRainIcon;

    public BookingCustomDataCell(Context context, int displayMode) {
        // -1 selects centred text in the main constructor.
        this(context, displayMode, -1);
    }

    public BookingCustomDataCell(Context context, int displayMode, int gravity) {
        super(context);

        mImageView = new ImageView(context);
        categorizationImgView = new ImageView(context);
        icon = context.getResources().getDrawable(R.drawable.ic_star_primary_24dp, context.getTheme());
        sunnyIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_sunny_24, context.getTheme());
        cloudRainIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_rain_24, context.getTheme());

        mImageView.setImageDrawable(icon);
        LinearLayout.LayoutParams starLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        starLayout.gravity = Gravity.END;
        mImageView.setLayoutParams(starLayout);
        // Hidden with GONE so it takes no space until showStar(true).
        mImageView.setVisibility(View.GONE);
        addView(mImageView);



        LinearLayout.LayoutParams categorizationImgLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        categorizationImgLayout.gravity = Gravity.END;
        categorizationImgView.setLayoutParams(categorizationImgLayout);
        // Starts with the rain icon but hidden; setupProductCategorization chooses the shown icon
        // and its visibility.
        categorizationImgView.setImageDrawable(cloudRainIcon);
        categorizationImgView.setVisibility(View.GONE);
        addView(categorizationImgView);



        mTextView = new TextView(context);
        mTextView.setClickable(false);
        setBackgroundColor(CustomTable.BODY_BACKGROUND_COLOR);

        // Input cells get a white background and, like clickable display cells, a ripple
        switch (displayMode) {
            // No break here: input cells turn white and then continue into the clickable case.
            case CELL_INPUT:
                setBackgroundColor(Color.WHITE);
            case CELL_DISPLAY_CLICKABLE:
                TypedValue outValue = new TypedValue();
                // Resolves the theme's selectableItemBackground attribute to a drawable for the
                // text view, while the cell itself, not the text view, is made clickable.
                context.getTheme().resolveAttribute(androidx.appcompat.R.attr.selectableItemBackground, outValue, true);
                mTextView.setBackgroundResource(outValue.resourceId);
                setClickable(true);
                break;
            default:
                break;
        }

        mTextView.setPadding(TEXT_VIEW_PADDING, TEXT_VIEW_PADDING*2, TEXT_VIEW_PADDING, TEXT_VIEW_PADDING*2);

        // Negative gravity means centred text; any other value, including 0, is passed to the text
        // view unchanged.
        if (gravity < 0) {
            mTextView.setGravity(Gravity.CENTER);
        } else {
            mTextView.setGravity(gravity);
        }

        addView(mTextView, CustomTable.CELL_PARAMS);
    }

    public void setText(String string) {
        mTextView.setText(string);

    }

    public String getText() {
        return mTextView.getText().toString();
    }

    public void setText(Spanned message) {
        mTextView.setText(message);

    }

    /**
     * The id goes to the inner TextView and not to the cell, so a lookup by this id returns the
     * TextView and the cell keeps its own id.
     */
    @Override
    public void setId(int id) {
        mTextView.setId(id);
    }

    public TextView getmTextView() {
        return mTextView;
    }


    public void showStar(boolean value) {
        if (value) {
            mImageView.setVisibility(VISIBLE);
        } else {
            mImageView.setVisibility(GONE);
        }
    }

    /**
     * An empty list changes nothing. Each entry shows the icon and then overwrites the icon and
     * its visibility, so the last entry decides them. The background turns light red if any entry
     * has the MRSL flag or an unrecognised type. E.g. SUNNY DAY then NPD leaves the icon hidden,
     * and a type "foo" alone hides it and paints the cell red. A null list or a null type throws
     * NullPointerException.
     */
    public void setupProductCategorization(List<BookingObjectProductCategorization> productDealsVolume) {
        if (productDealsVolume.size() > 0) {
            for (BookingObjectProductCategorization redeemedPromo: productDealsVolume) {
                categorizationImgView.setVisibility(VISIBLE);
                Log.v("TEST", "CHECK NPD " + redeemedPromo.getTypeOfCategorization());

                if (redeemedPromo.getMrsl()) {
                    setBackgroundColor(getResources().getColor(R.color.light_red));
                }

                // Compared case-insensitively, so "Sunny Day" also matches.
                if (redeemedPromo.getTypeOfCategorization().equalsIgnoreCase(SUNNY_DAY)) {
                    categorizationImgView.setImageDrawable(sunnyIcon);
                } else if (redeemedPromo.getTypeOfCategorization().equalsIgnoreCase(RAINY_DAY)) {
                    categorizationImgView.setImageDrawable(cloudRainIcon);
                } else if (redeemedPromo.getTypeOfCategorization().equalsIgnoreCase(NPD)) {
                    categorizationImgView.setVisibility(GONE);
                } else {
                    categorizationImgView.setVisibility(GONE);
                    setBackgroundColor(getResources().getColor(R.color.light_red));
                }
            }
        }
    }

    public void showMrsl (BookingObjectOfProduct productDetail) {
        // Acts only when the product has both promo tags and categorization entries; any entry
        // with the MRSL flag paints the cell light red.
        if (productDetail.promoTags.size() > 0) {
            if (productDetail.productCategorization.size() > 0) {

                for (BookingObjectProductCategorization redeemedPromo: productDetail.productCategorization) {
                    if (redeemedPromo.getMrsl()) {
                        setBackgroundColor(getResources().getColor(R.color.light_red));
                    }
                }
            }
        }
    }

    /**
     * Colours the text view, not the cell, and replaces any ripple background it got in the
     * constructor; passing false leaves the current background unchanged.
     */
    public void setCoreSkuHighlightPrompt (boolean isCoreSKU) {
        if (isCoreSKU) {
            mTextView.setBackgroundColor(getResources().getColor(R.color.amber_light));
        }
    }
}
