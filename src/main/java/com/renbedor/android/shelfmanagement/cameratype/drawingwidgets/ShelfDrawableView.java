/*
 * Draws category and brand measurement lines with value labels over the shelf image and reports
 * the brand share of the category through the inherited Controller. Each onDraw pass either
 * consumes a pending element mode, where mode 0 wipes all lines, or runs a fixed sequence: scale
 * the paints to the zoom, place centre points, compute lengths and percentages, draw lines and
 * labels, then set button visibility. The sequence relies on state inherited from ShelfImageView,
 * namely the saved path list, the in-progress current path and the zoom. The brand and category
 * flags are reset and rebuilt on every pass, so they describe only the lines that exist at that
 * moment.
 */
package com.renbedor.android.shelfmanagement.cameratype.drawingwidgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.renbedor.android.shelfmanagement.Constants;
import com.renbedor.android.shelfmanagement.cameratype.Measurement;
import com.renbedor.android.shelfmanagement.cameratype.utils.ComputationUtil;
import com.renbedor.android.shelfmanagement.models.CustomPath;

import java.math.BigDecimal;

/**
 * <p><h1>ShelfDrawableView</h1></p>
 * Draws the category and brand lines with their labels over the shelf image.
 *
 */
public class ShelfDrawableView extends ShelfImageView {
    private static final String TAG = "ShelfDrawableView";

    private Paint mLinePaint = new Paint();
    private Paint mTextPaint = new Paint();
    private Paint mCirclePaint = new Paint();

    /**
     * Only sets the line colour before any path is drawn; each path then overrides it by its own
     * type.
     */
    private Mode mMode = Mode.NONE;

    /**
     * Both flags are cleared at the start of either percentage computation and set again while
     * scanning the paths.
     */
    private boolean mHasCategoryPath = false;
    private boolean mHasProductPath = false;

    private String mImageFileName;

    /**
     * Receives everything this view computes: the percentage, the category total and whether the
     * clear and undo buttons are visible.
     */
    public interface Controller {
        void setTotalCategoryValue(int totalCategoryValue);

        void onUpdatePercentage(BigDecimal result);

        void setClearButtonVisibility(int visibility);

        void setUndoButtonVisibility(int visibility);

        void showCalc(CustomPath path);
    }

    public enum Modifying {
        START, END
    }

    public ShelfDrawableView(Context context) {
        super(context);
        initPaints();
    }

    /**
     * Base sizes set here are overwritten by updatePaintSize on every draw, so they matter only
     * until the first draw.
     */
    private void initPaints() {
        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(Color.WHITE);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mLinePaint.setStrokeWidth(Constants.LINE_WIDTH);

        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(Constants.PAINT_TEXT_SIZE);

        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStrokeWidth(Constants.CIRCLE_PAINT_STROKE_SIZE);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setColor(Color.WHITE);
    }

    /**
     * Set the {@link Bitmap} to be used.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A pending element mode (anything but -1) is consumed without drawing; mode 0 clears everything
        if (getElementMode() != -1) {
            if (getElementMode() == 0) {
                clearCanvas(canvas);
            }
            setElementMode(-1);
            return;
        }

        // The order matters, because labels are placed from the centre points and show the
        // percentages, so both must be computed before putLinesAndLabel runs.
        updatePaintSize();
        putCenterPointOnCurrentPath();
        computePercentage();
        putLinesAndLabel(canvas);
        updateButtons();
    }

    private void clearCanvas(Canvas canvas) {
        // Colour 0 is fully transparent, and the controller is then told to show a zero percentage
        // and hide both buttons.
        canvas.drawColor(0);
        clearPathList();
        setCurrentPath(null);
        getController().onUpdatePercentage(BigDecimal.ZERO);
        getController().setClearButtonVisibility(View.GONE);
        getController().setUndoButtonVisibility(View.GONE);
    }

    /**
     * The zoomed rect is treated as fractions of the drawable's intrinsic size; for example, a
     * left of 0.25 on an 800-pixel-wide image gives x = 200.
     */
    private void drawSmallRect(Canvas canvas) {
        RectF rectF = getZoomedRect();

        PointF mTopLeft = new PointF(rectF.left, rectF.top);
        PointF mBottomRight = new PointF(rectF.right, rectF.bottom);

        float originalWidth = getDrawable().getIntrinsicWidth();
        float originalHeight = getDrawable().getIntrinsicHeight();

        PointF topLeft = new PointF(Math.abs(mTopLeft.x * originalWidth), Math.abs(mTopLeft.y * originalHeight));
        PointF bottomRight = new PointF(Math.abs(originalWidth * mBottomRight.x), Math.abs(originalHeight * mBottomRight.y));

        canvas.drawRect(new RectF(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y), mLinePaint);
    }

    /**
     * Maps the stored start and end through getFinalPoint into the coordinates used for drawing,
     * returning them as {startX, startY, endX, endY}.
     */
    private float[] getModifiedPoints(CustomPath currentPath) {
        PointF start = new PointF(currentPath.mStartingX, currentPath.mStartingY);
        PointF end = new PointF(currentPath.mEndingX, currentPath.mEndingY);

        start = getFinalPoint(start);
        end = getFinalPoint(end);

        return new float[] { start.x, start.y, end.x, end.y };
    }

    /**
     * Scales every paint by the current zoom, so at zoom 2 a line is twice the base LINE_WIDTH and
     * text is twice PAINT_TEXT_SIZE.
     */
    private void updatePaintSize() {
        float decimalZoom = getCurrentZoom();

        mLinePaint.setStrokeWidth(Constants.LINE_WIDTH * decimalZoom);
        mCirclePaint.setStrokeWidth(Constants.CIRCLE_PAINT_STROKE_SIZE * decimalZoom);
        mTextPaint.setTextSize(Constants.PAINT_TEXT_SIZE * decimalZoom);
    }

    /**
     * Measurement type PERCENT uses on-screen line lengths, and any other type uses the values
     * entered for each line.
     */
    private void computePercentage() {
        if (getCurrentMeasurement() != Measurement.Type.PERCENT) {
            computeByValuePercentage();
        } else {
            computeByLinePercentage();
        }

        if (getController() != null) {
            // This covers the case where only one kind of line exists; the line-based computation
            // then reports nothing, so zero is sent here.
            if (!hasBrandPath() || !hasCategoryPath()) {
                getController().onUpdatePercentage(BigDecimal.ZERO);
            }
        }
    }

    private void updateButtons() {
        // A line still being drawn counts as well, so both buttons appear as soon as the first
        // line is started.
        if (getCurrentPath() != null || getPaths().size() > 0) {
            getController().setUndoButtonVisibility(View.VISIBLE);
            getController().setClearButtonVisibility(View.VISIBLE);
        } else {
            getController().setUndoButtonVisibility(View.GONE);
            getController().setClearButtonVisibility(View.GONE);
        }
    }

    /**
     * The centre is taken from the mapped drawing coordinates, not the stored ones, so labels
     * follow zoom and pan.
     */
    private void putCenterPointOnCurrentPath() {
        if (getCurrentPath() != null) {
            float[] centerPoint = getModifiedPoints(getCurrentPath());
            centerPoint = ComputationUtil.getCenterPoint(centerPoint[0], centerPoint[1], centerPoint[2], centerPoint[3]);
            getCurrentPath().mCenterPointX = centerPoint[0];
            getCurrentPath().mCenterPointY = centerPoint[1];
        }

        for (CustomPath customPath : getPaths()) {
            float[] centerPoint = getModifiedPoints(customPath);
            centerPoint = ComputationUtil.getCenterPoint(centerPoint[0], centerPoint[1], centerPoint[2], centerPoint[3]);
            customPath.mCenterPointX = centerPoint[0];
            customPath.mCenterPointY = centerPoint[1];
        }
    }

    /**
     * The percentage is total brand length over total category length times 100. For example,
     * category lines of 200 and 100 with one brand line of 60 give 60 / 300 × 100 = 20.00, and the
     * category lines get 66.67 and 33.33.
     */
    private void computeByLinePercentage() {
        setHasCategoryPath(false);
        setHasBrandPath(false);

        float totalBrandLength = 0;
        float totalCategoryLength = 0;

        if (getCurrentPath() != null) {
            getCurrentPath().mLineLength = (float) ComputationUtil.getLineLength(
                    getCurrentPath().mStartingX,
                    getCurrentPath().mStartingY,
                    getCurrentPath().mEndingX,
                    getCurrentPath().mEndingY);

            // type 0 is a brand line, type 1 a category line
            switch (getCurrentPath().mType) {
                case Constants.PATH_TYPE_BRAND:
                    setHasBrandPath(true);
                    totalBrandLength += getCurrentPath().mLineLength;
                    break;
                case Constants.PATH_TYPE_CATEGORY:
                    setHasCategoryPath(true);
                    totalCategoryLength += getCurrentPath().mLineLength;
                    break;
            }
        }

        // In this loop, a type of 0 counts as brand and every other type counts as category.
        for (CustomPath customPath : getPaths()) {
            customPath.mLineLength = (float) ComputationUtil.getLineLength(
                    customPath.mStartingX,
                    customPath.mStartingY,
                    customPath.mEndingX,
                    customPath.mEndingY);

            if (customPath.mType == 0) {
                setHasBrandPath(true);
                totalBrandLength += customPath.mLineLength;
            } else {
                setHasCategoryPath(true);
                totalCategoryLength += customPath.mLineLength;
            }
        }
        try {
            if (hasCategoryPath() || hasBrandPath()) {
                // With brand lines but no category line, this divides by zero and gives infinity,
                // which the next check keeps from being reported.
                float percent = (totalBrandLength / totalCategoryLength) * 100;
                if (getController() != null && hasCategoryPath() && hasBrandPath() && !Float.isInfinite(percent)) {
                    getController().onUpdatePercentage(new BigDecimal(Constants.TWO_DECIMAL_FORMATTER.format(percent)));
                }


                // A brand line's own share stays 0 until both kinds of line exist, while a
                // category line always gets its share of the category total.
                if (getCurrentPath() != null) {
                    if (getCurrentPath().mType == 0) {
                        getCurrentPath().mPercentage = hasCategoryPath() && hasBrandPath()
                                ? (getCurrentPath().mLineLength / totalCategoryLength) * 100
                                : 0;
                    } else {
                        getCurrentPath().mPercentage = (getCurrentPath().mLineLength / totalCategoryLength) * 100;
                    }
                }

                for (CustomPath customPath : getPaths()) {
                    if (customPath.mType == 0) {
                        customPath.mPercentage = hasCategoryPath() && hasBrandPath()
                                ? (customPath.mLineLength / totalCategoryLength) * 100
                                : 0;
                    } else {
                        customPath.mPercentage = (customPath.mLineLength / totalCategoryLength) * 100;
                    }
                }
            } else {
                if (getController() != null) {
                    getController().onUpdatePercentage(BigDecimal.ZERO);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This works like the line-based version but sums mMeasurementValue and looks only at saved
     * paths, so the current path adds nothing here. Infinite or NaN results are reported as zero.
     */
    private void computeByValuePercentage() {
        setHasCategoryPath(false);
        setHasBrandPath(false);

        float totalBrandLength = 0;
        float totalCategoryLength = 0;

        for (CustomPath customPath : getPaths()) {
            if (customPath.mType == 0) {
                setHasBrandPath(true);
                totalBrandLength += customPath.mMeasurementValue;
            } else {
                setHasCategoryPath(true);
                totalCategoryLength += customPath.mMeasurementValue;
            }
        }
        try {
            if (hasCategoryPath() || hasBrandPath()) {
                float percent = (totalBrandLength / totalCategoryLength) * 100;
                if (getController() != null && hasCategoryPath() && hasBrandPath()) {
                    getController().onUpdatePercentage(Float.isInfinite(percent) || Float.isNaN(percent)
                            ? BigDecimal.ZERO
                            : new BigDecimal(Constants.TWO_DECIMAL_FORMATTER.format(percent)));
                }

                for (CustomPath customPath : getPaths()) {
                    if (customPath.mType == 0) {
                        customPath.mPercentage = hasCategoryPath() && hasBrandPath()
                                ? (customPath.mMeasurementValue / totalCategoryLength) * 100
                                : 0;
                    } else {
                        customPath.mPercentage = (customPath.mMeasurementValue / totalCategoryLength) * 100;
                    }
                }
            } else {
                if (getController() != null) {
                    getController().onUpdatePercentage(BigDecimal.ZERO);
                }
            }
            // The category total is truncated to an int and sent on every pass, including 0 when
            // there are no lines.
            getController().setTotalCategoryValue((int) totalCategoryLength);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void putLinesAndLabel(Canvas canvas) {
        switch (mMode) {
            case ADD_CATEGORY:
                mLinePaint.setColor(Constants.CATEGORY_PAINT_COLOR);
                break;
            case ADD_BRAND:
                mLinePaint.setColor(Constants.PRODUCT_PAINT_COLOR);
                break;
        }

        // Draw all lines
        for (CustomPath path : getPaths()) {
            switch (path.mType) {
                case Constants.PATH_TYPE_CATEGORY:
                    mLinePaint.setColor(Constants.CATEGORY_PAINT_COLOR);
                    break;
                case Constants.PATH_TYPE_BRAND:
                    // Brand lines take their colour from the hex string stored on each path;
                    // category lines share one fixed colour.
                    int color = Color.parseColor(path.mColorHex);
                    mLinePaint.setColor(color);
                    break;
            }

            float[] startAndEnd = getModifiedPoints(path);
            canvas.drawLine(startAndEnd[0], startAndEnd[1], startAndEnd[2], startAndEnd[3], mLinePaint);
        }

        // Draw current
        if (getCurrentPath() != null) {
            switch (getCurrentPath().mType) {
                case Constants.PATH_TYPE_CATEGORY:
                    mLinePaint.setColor(Constants.CATEGORY_PAINT_COLOR);
                    break;
                case Constants.PATH_TYPE_BRAND:
                    int color = Color.parseColor(getCurrentPath().mColorHex);
                    mLinePaint.setColor(color);
                    break;
            }

            float[] startAndEnd = getModifiedPoints(getCurrentPath());

            canvas.drawLine(startAndEnd[0], startAndEnd[1], startAndEnd[2], startAndEnd[3], mLinePaint);
            float value = getCurrentPath().mMeasurement != Measurement.Type.PERCENT
                    ? getCurrentPath().mMeasurementValue
                    : getCurrentPath().mPercentage;
            // A NaN value, for example from 0 / 0 when all category totals are zero, is shown as
            // 0.
            value = Float.isNaN(value) ? 0 : value;
            putLabelStartingPoints(getCurrentPath());
            String valText = Constants.TWO_DECIMAL_FORMATTER.format(value) + getCurrentPath().mMeasurement.toString();
            canvas.drawText(valText, getCurrentPath().mLabelStartingX, getCurrentPath().mLabelStartingY, mTextPaint);
            putCircleOnSides(canvas, getCurrentPath());
        }

        // Draw Labels
        for (CustomPath path : getPaths()) {
            switch (path.mType) {
                case Constants.PATH_TYPE_CATEGORY:
                    mLinePaint.setColor(Constants.CATEGORY_PAINT_COLOR);
                    break;
                case Constants.PATH_TYPE_BRAND:
                    mLinePaint.setColor(Constants.PRODUCT_PAINT_COLOR);
                    break;
            }

            float value = path.mMeasurement != Measurement.Type.PERCENT
                    ? path.mMeasurementValue
                    : path.mPercentage;
            value = Float.isNaN(value) ? 0 : value;
            putLabelStartingPoints(path);
            String valText = Constants.TWO_DECIMAL_FORMATTER.format(value) + path.mMeasurement.toString();
            canvas.drawText(valText, path.mLabelStartingX, path.mLabelStartingY, mTextPaint);
        }
    }

    private void drawDebugLine(Canvas canvas, float[] startAndEnd) {
        canvas.drawLine(startAndEnd[0], startAndEnd[1], startAndEnd[2], startAndEnd[3], mLinePaint);
    }

    /**
     * The circle radius grows with the zoom, the same way the line stroke width does.
     */
    private void putCircleOnSides(Canvas canvas, CustomPath path) {
        float[] pxy = getModifiedPoints(path);

        float radius = Constants.LINE_WIDTH * getCurrentZoom();
        canvas.drawCircle(pxy[0], pxy[1], radius, mCirclePaint);
        canvas.drawCircle(pxy[2], pxy[3], radius, mCirclePaint);
    }

    /**
     * Needs the centre point that putCenterPointOnCurrentPath set earlier in the same draw. The
     * label text length is passed in so the x offset can take the text width into account.
     */
    private void putLabelStartingPoints(CustomPath path) {
        float pxy[] = { path.mCenterPointX, path.mCenterPointY };

        float percentageValue = path.mMeasurement != Measurement.Type.PERCENT
                ? path.mMeasurementValue
                : path.mPercentage;

        String value = Constants.TWO_DECIMAL_FORMATTER.format(percentageValue) + path.mMeasurement.toString();
        int length = value.length();

        path.mLabelStartingX = ComputationUtil.getAdjustedXForLabel(pxy[0], length, getCurrentZoom());
        path.mLabelStartingY = ComputationUtil.getAdjustedYForLabel(pxy[1], getCurrentZoom());
    }

    @Override
    public boolean hasCategoryPath() {
        return mHasCategoryPath;
    }

    @Override
    public boolean hasBrandPath() {
        return mHasProductPath;
    }

    @Override
    public void setHasCategoryPath(boolean hasCategoryPath) {
        mHasCategoryPath = hasCategoryPath;
    }

    @Override
    public void setHasBrandPath(boolean hasProductPath) {
        mHasProductPath = hasProductPath;
    }

    @Override
    public Bitmap getDrawnImageForSaving() {
        // The bitmap matches the view's size, and draw() runs onDraw again, so the saved image
        // includes the lines and labels. That pass also repeats the percentage computation and the
        // controller callbacks.
        Bitmap savedBitmap = Bitmap.createBitmap(getWidth(),
                getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(savedBitmap);
        draw(canvas);

        return savedBitmap;
    }

    public void setImageFileName(String fileName) {
        mImageFileName = fileName;
    }
}
