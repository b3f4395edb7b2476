package com.renbedor.android.shelfmanagement.cameratype.drawingwidgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.util.Pair;

import com.renbedor.android.shelfmanagement.Constants;
import com.renbedor.android.shelfmanagement.cameratype.Measurement;
import com.renbedor.android.shelfmanagement.cameratype.interfaces.Elements;
import com.renbedor.android.shelfmanagement.cameratype.utils.ColorUtil;
import com.renbedor.android.shelfmanagement.cameratype.utils.ComputationUtil;
import com.renbedor.android.shelfmanagement.models.CustomPath;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * <p><h1>ShelfImageView</h1></p>
 * Shelf picture that can be zoomed and panned, and on which category and brand lines are drawn
 * by touch. Lines are kept in unzoomed view coordinates; {@link #getFinalPoint(PointF)} maps them
 * to the screen for the current zoom. The subclass draws the lines and labels.
 */
public abstract class ShelfImageView extends AppCompatImageView implements Elements {

    public enum Mode {
        NONE, ZOOMING, ADD_CATEGORY, ADD_BRAND, ERASE_PATH
    }

    private static final float MAX_ZOOM = 5f;

    private Mode mEditMode = Mode.NONE;
    private int mElementMode = Constants.ELEMENT_MODE_NO_MODE;
    private Measurement.Type mCurrentMeasurement = Measurement.Type.PERCENT;

    private ArrayList<CustomPath> mPaths = new ArrayList<>();
    private CustomPath mCurrentPath;
    private ShelfDrawableView.Controller mController;

    private String mCurrentBrand = "";
    private String mCurrentBrandColor = ColorUtil.CATEGORY_HEX_COLOR;
    private Integer mCurrentBrandSource = 0;

    /** Zoom and pan applied to the picture; identity means no zoom. */
    private final Matrix mZoomMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private float mDownX, mDownY, mLastX, mLastY;
    private boolean mIsScaling = false;

    public ShelfImageView(Context context) {
        super(context);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float zoom = getCurrentZoom();
                float factor = detector.getScaleFactor();
                // Keeps the zoom between 1x and MAX_ZOOM.
                if (zoom * factor > MAX_ZOOM) factor = MAX_ZOOM / zoom;
                if (zoom * factor < 1f) factor = 1f / zoom;
                mZoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepPictureInView();
                invalidate();
                return true;
            }
        });
    }

    public abstract boolean hasCategoryPath();

    public abstract boolean hasBrandPath();

    public abstract void setHasCategoryPath(boolean hasCategoryPath);

    public abstract void setHasBrandPath(boolean hasBrandPath);

    public abstract Bitmap getDrawnImageForSaving();

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the picture is drawn through the zoom matrix; the subclass draws the lines on top
        // in screen coordinates from getFinalPoint.
        canvas.save();
        canvas.concat(mZoomMatrix);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (mEditMode) {
            case ZOOMING:
                return onZoomTouch(event);
            case ADD_CATEGORY:
            case ADD_BRAND:
                return onDrawTouch(event);
            case ERASE_PATH:
                return onEraseTouch(event);
            default:
                return super.onTouchEvent(event);
        }
    }

    private boolean onZoomTouch(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mIsScaling = false;
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mIsScaling = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // One finger pans; the pan is ignored for the rest of a pinch.
                if (!mIsScaling && event.getPointerCount() == 1) {
                    mZoomMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    keepPictureInView();
                    invalidate();
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            default:
                break;
        }
        return true;
    }

    private boolean onDrawTouch(MotionEvent event) {
        PointF point = toImagePoint(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                mDownX = event.getX();
                mDownY = event.getY();
                CustomPath path = new CustomPath();
                path.mStartingX = point.x;
                path.mStartingY = point.y;
                path.mEndingX = point.x;
                path.mEndingY = point.y;
                path.mMeasurement = mCurrentMeasurement;
                if (mEditMode == Mode.ADD_BRAND) {
                    path.mType = Constants.PATH_TYPE_BRAND;
                    path.mBrand = mCurrentBrand;
                    path.mColorHex = mCurrentBrandColor;
                    path.mBrandSource = mCurrentBrandSource;
                } else {
                    path.mType = Constants.PATH_TYPE_CATEGORY;
                    path.mColorHex = ColorUtil.CATEGORY_HEX_COLOR;
                }
                mCurrentPath = path;
                invalidate();
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (mCurrentPath != null) {
                    mCurrentPath.mEndingX = point.x;
                    mCurrentPath.mEndingY = point.y;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mCurrentPath != null) {
                    CustomPath path = mCurrentPath;
                    mCurrentPath = null;
                    // A tap without a drag makes no line.
                    if (!isClick(event)) {
                        path.mEndingX = point.x;
                        path.mEndingY = point.y;
                        mPaths.add(path);
                        // Lengths only give percentages; other measurements ask for the value.
                        if (mCurrentMeasurement != Measurement.Type.PERCENT && mController != null) {
                            mController.showCalc(path);
                        }
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mCurrentPath = null;
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    private boolean onEraseTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (isClick(event)) {
                    CustomPath path = findPathNear(event.getX(), event.getY());
                    if (path != null) {
                        mPaths.remove(path);
                        invalidate();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    private boolean isClick(MotionEvent event) {
        return Math.abs(event.getX() - mDownX) < Constants.CLICK_ACTION_THRESHOLD
                && Math.abs(event.getY() - mDownY) < Constants.CLICK_ACTION_THRESHOLD;
    }

    /**
     * The line closest to the screen point, if it lies within LINE_CLICK_POINT_THRESHOLD of it.
     */
    private CustomPath findPathNear(float x, float y) {
        CustomPath nearest = null;
        double nearestDistance = Constants.LINE_CLICK_POINT_THRESHOLD;
        for (CustomPath path : mPaths) {
            PointF start = getFinalPoint(new PointF(path.mStartingX, path.mStartingY));
            PointF end = getFinalPoint(new PointF(path.mEndingX, path.mEndingY));
            double distance = distanceToSegment(x, y, start, end);
            if (distance <= nearestDistance) {
                nearestDistance = distance;
                nearest = path;
            }
        }
        return nearest;
    }

    private static double distanceToSegment(float x, float y, PointF start, PointF end) {
        float dx = end.x - start.x;
        float dy = end.y - start.y;
        float lengthSquared = dx * dx + dy * dy;
        float t = lengthSquared == 0 ? 0 : ((x - start.x) * dx + (y - start.y) * dy) / lengthSquared;
        t = Math.max(0, Math.min(1, t));
        return ComputationUtil.getLineLength(x, y, start.x + t * dx, start.y + t * dy);
    }

    /** Screen point to unzoomed view coordinates. */
    private PointF toImagePoint(float x, float y) {
        Matrix inverse = new Matrix();
        mZoomMatrix.invert(inverse);
        float[] pts = {x, y};
        inverse.mapPoints(pts);
        return new PointF(pts[0], pts[1]);
    }

    /** Pulls the zoomed picture back so that it always covers the view. */
    private void keepPictureInView() {
        float[] values = new float[9];
        mZoomMatrix.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        float minX = getWidth() - getWidth() * scale;
        float minY = getHeight() - getHeight() * scale;
        float transX = Math.max(minX, Math.min(0, values[Matrix.MTRANS_X]));
        float transY = Math.max(minY, Math.min(0, values[Matrix.MTRANS_Y]));
        mZoomMatrix.postTranslate(transX - values[Matrix.MTRANS_X], transY - values[Matrix.MTRANS_Y]);
    }

    /**
     * Maps a point kept in unzoomed view coordinates to where it shows at the current zoom.
     */
    public PointF getFinalPoint(PointF point) {
        float[] pts = {point.x, point.y};
        mZoomMatrix.mapPoints(pts);
        return new PointF(pts[0], pts[1]);
    }

    public float getCurrentZoom() {
        float[] values = new float[9];
        mZoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * The part of the view now on screen, as fractions (0 to 1) of the view's width and height.
     */
    public RectF getZoomedRect() {
        Matrix inverse = new Matrix();
        mZoomMatrix.invert(inverse);
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        inverse.mapRect(rect);
        float width = getWidth() == 0 ? 1 : getWidth();
        float height = getHeight() == 0 ? 1 : getHeight();
        return new RectF(rect.left / width, rect.top / height, rect.right / width, rect.bottom / height);
    }

    public void resetZoom() {
        mZoomMatrix.reset();
        invalidate();
    }

    public int getElementMode() {
        return mElementMode;
    }

    public void setElementMode(int elementMode) {
        mElementMode = elementMode;
    }

    public void clearPathList() {
        mPaths.clear();
    }

    public CustomPath getCurrentPath() {
        return mCurrentPath;
    }

    public void setCurrentPath(CustomPath currentPath) {
        mCurrentPath = currentPath;
    }

    public ShelfDrawableView.Controller getController() {
        return mController;
    }

    public void setController(ShelfDrawableView.Controller controller) {
        mController = controller;
    }

    public Measurement.Type getCurrentMeasurement() {
        return mCurrentMeasurement;
    }

    /**
     * The colours the brand may take: the one its lines already use, or the whole palette for a
     * brand not drawn yet (or none chosen).
     */
    public List<String> getAvailableColors(String brand) {
        if (brand == null) return ColorUtil.getAllHexColors();
        return ColorUtil.updateHexColor(brand, mPaths);
    }

    /**
     * Keeps the selected colour index while it still fits the brand's colour list, else -1
     * (nothing selected).
     */
    public int getCurrentColorIndexOfBrand(String brand, int currentIndex) {
        return currentIndex < getAvailableColors(brand).size() ? currentIndex : -1;
    }

    public void updatePathColor(String brand, String colorHex) {
        for (CustomPath path : mPaths) {
            if (path.mType == Constants.PATH_TYPE_BRAND && brand.equals(path.mBrand)) {
                path.mColorHex = colorHex;
            }
        }
        invalidate();
    }

    /** Finished lines of one type: 0 brand, 1 category. */
    public List<CustomPath> getFilteredPath(int type) {
        List<CustomPath> filtered = new ArrayList<>();
        for (CustomPath path : mPaths) {
            if (path.mType == type) filtered.add(path);
        }
        return filtered;
    }

    public int getFilteredPathCount(int type) {
        return getFilteredPath(type).size();
    }

    // Elements

    @Override
    public Bitmap getImage() {
        return getDrawnImageForSaving();
    }

    @Override
    public List<CustomPath> getPaths() {
        return mPaths;
    }

    @Override
    public void setPaths(List<CustomPath> paths) {
        mPaths = paths == null ? new ArrayList<>() : new ArrayList<>(paths);
        invalidate();
    }

    /**
     * A category line is needed; a missing brand line gives "No Brand", which the screen lets the
     * user save anyway after confirming.
     */
    @Override
    public Pair<Boolean, String> validate() {
        if (!hasCategoryPath()) return new Pair<>(false, "Please add category");
        if (!hasBrandPath()) return new Pair<>(false, "No Brand");
        return new Pair<>(true, "");
    }

    /**
     * The lines are removed on the next draw (ELEMENT_MODE_CLEAR_CANVAS).
     */
    @Override
    public void clearCanvas() {
        setElementMode(Constants.ELEMENT_MODE_CLEAR_CANVAS);
        invalidate();
    }

    @Override
    public void setEditMode(Mode mode) {
        mEditMode = mode;
        mCurrentPath = null;
        invalidate();
    }

    @Override
    public Mode getEditMode() {
        return mEditMode;
    }

    @Override
    public void setCurrentBrand(String brand) {
        mCurrentBrand = brand;
    }

    @Override
    public void setCurrentBrandColor(String colorHex) {
        mCurrentBrandColor = colorHex;
    }

    @Override
    public void setCurrentBrandSource(Integer iconRes) {
        mCurrentBrandSource = iconRes;
    }

    /**
     * One measurement applies to every line, so the lines already drawn take the new one too.
     */
    @Override
    public void setMeasurement(Measurement.Type measurement) {
        mCurrentMeasurement = measurement;
        for (CustomPath path : mPaths) {
            path.mMeasurement = measurement;
        }
        invalidate();
    }

    @Override
    public void onCalcResult(CustomPath path, BigDecimal result) {
        path.mMeasurementValue = result.floatValue();
        invalidate();
    }
}
