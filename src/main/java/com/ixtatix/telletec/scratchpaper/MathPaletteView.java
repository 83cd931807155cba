/*
 * Scratch-paper view twice the screen size on each axis, first offset so its middle shows.
 * One-finger moves draw smoothed strokes into an off-screen buffer bitmap, which onDraw copies
 * out. Two-finger moves pan the view by translation. Each finished stroke is saved with copies of
 * its path and paint. Undo and redo move strokes between two lists and rebuild the buffer, and the
 * Callback hears of every change.
 */
package com.ixtatix.telletec.scratchpaper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.ixtatix.telletec.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MathPaletteView extends View {

    /**
     * With 2, a 1080 px wide screen gives a 2160 px view, first translated by -540 so x 540 to
     * 1620 is visible.
     */
    private static final int SCALE_TIMES = 2;
    private Callback mCallback;

    public interface Callback {
        void onUndoRedoStatusChanged();
    }

    public enum Mode {
        DRAW,
        DRAG
    }
    /**
     * Set by each move event and read on ACTION_UP to decide whether the stroke is kept.
     */
    private Mode mMode = Mode.DRAW;

    /**
     * The previous touch point, used as the control point of the next curve segment.
     */
    private float mLastX, mLastY;
    private Path mPath;
    private Paint mPaint;   //画笔
    private int mDrawSize;
    /**
     * Kept apart from the color so setPenColor cannot reset it.
     */
    private int mPenAlpha = 255;

    /**
     * Created lazily at view size and null until then, or after recycleBitmap. It holds the
     * rasterized strokes.
     */
    private Bitmap mBufferBitmap;
    private Canvas mBufferCanvas;

    /**
     * Strokes in drawing order, replayed to rebuild the buffer. The removed list holds undone
     * strokes, the last undone at the end, and is cleared when a new stroke finishes.
     */
    private List<DrawingInfo> mDrawingList;
    private List<DrawingInfo> mRemovedList;

    private Xfermode mXferModeDraw;

    private Context mContext;

    public MathPaletteView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public MathPaletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public MathPaletteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private void init() {
        //抗锯齿
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        //空心线
        mPaint.setStyle(Paint.Style.STROKE);
        //滤网
        mPaint.setFilterBitmap(true);
        //连接处圆角
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        //画笔端点圆角
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        //画笔宽度
        mDrawSize = MathDimenUtils.dp2pxInt(2.0f);
        mPaint.setStrokeWidth(mDrawSize);
        //画笔颜色
        mPaint.setColor(Color.BLACK);
        // SRC replaces destination pixels, so the whole path can be redrawn on every move without
        // a translucent pen darkening where it overlaps itself.
        mXferModeDraw = new PorterDuffXfermode(PorterDuff.Mode.SRC);
        //设置传输模式PorterDuff
        mPaint.setXfermode(mXferModeDraw);
        // Full display pixels, not the parent's size. They drive onMeasure and the pan limits.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        height= displayMetrics.heightPixels;
        //设置默认值
        setTranslationX(-width/(float)SCALE_TIMES);
        // A start offset of half the screen on each axis centers the double-size view.
        setTranslationY(-height/(float)SCALE_TIMES);
    }

    private int width, height;

    /**
     * Needs the view laid out, because the bitmap is getWidth() by getHeight(). ARGB_4444 halves
     * memory against 8888.
     */
    private void initBuffer() {
        try {
            mBufferBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
        if (mBufferBitmap != null) {
            mBufferCanvas = new Canvas(mBufferBitmap);
        } else {
            // On out-of-memory the host is closed, so the context must be an Activity.
            ToastUtil.showToastShort(mContext, "内存不足，草稿纸无法正常使用");
            ((Activity) mContext).finish();
        }
    }

    /**
     * Rebuilds the buffer only when it is missing, replaying mDrawingList. This covers both
     * recycleBitmap and a list restored through setDrawingList before first draw.
     */
    private void initData() {
        if (mBufferBitmap == null) {
            initBuffer();
            if (mDrawingList != null) {
                mBufferBitmap.eraseColor(0);
                for (DrawingInfo drawingInfo : mDrawingList) {
                    drawingInfo.draw(mBufferCanvas);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {//重绘VIEW函数
        super.onDraw(canvas);
        initData();
        if (mBufferBitmap != null) {
            // Copied unscaled at the origin; panning comes only from the view's translation.
            canvas.drawBitmap(mBufferBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view returns false, so touches fall through to the parent.
        if (!isEnabled())
            return false;

        //兼容多点触控
        int action = event.getAction() & MotionEvent.ACTION_MASK;

        float x = event.getX();  //获取事件发生地点的X坐标
        float y = event.getY();  //获取事件发生地点的Y坐标

        switch (action) {
            case MotionEvent.ACTION_DOWN:   //当有屏幕被第一个手指按下
                // One Path is reused for every stroke and reset when the finger lifts.
                if (mPath == null) {
                    mPath = new Path();
                }
                mPath.moveTo(x, y);
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE://当屏幕上有手指移动
                // One pointer draws and two pan; three or more pointers do nothing.
                int touchPointCount = event.getPointerCount();
                if (touchPointCount == 1) {
                    mMode = Mode.DRAW;
                    // A move can arrive before the first onDraw has made the buffer.
                    if (mBufferBitmap == null) {
                        initBuffer();
                    }
                    // The last point is the control and the midpoint is the end. From (10,10) to
                    // (20,30) the curve ends at (15,20), which keeps joins between segments
                    // smooth.
                    mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                    mBufferCanvas.drawPath(mPath, mPaint);
                    invalidate();
                    mLastX = x;
                    mLastY = y;
                } else if (touchPointCount == 2) {
                    mMode = Mode.DRAG;
                    // The offset is measured from the last drawing point, since mLastX and mLastY
                    // are not updated while panning.
                    float dx = event.getX() - mLastX;
                    float dy = event.getY() - mLastY;
                    float translationX = getX() + dx;
                    float translationY = getY() + dy;
                    // Translation is clamped to [-width, 0]. With width 1080, getX -540 and dx
                    // +600 give 60, which clamps to 0.
                    if (translationX <= -width) {
                        setTranslationX(-width);
                    } else if (-width < translationX && translationX < 0){
                        setTranslationX(translationX);
                    } else {
                        setTranslationX(0);
                    }

                    if (translationY <= -height) {
                        setTranslationY(-height);
                    } else if (-height < translationY && translationY < 0){
                        setTranslationY(translationY);
                    } else {
                        setTranslationY(0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP: //当屏幕上已经没有手指
                // A stroke is kept only if the last move had one finger; after a pan the path is
                // just reset.
                if (mMode == Mode.DRAW) {
                    if (mRemovedList != null) {
                        // Finishing a stroke ends the redo history.
                        mRemovedList.clear();
                    }
                    // The tiny final segment makes a tap with no movement still leave a dot.
                    mPath.quadTo(x, y, x + 1, y + 1);
                    if (mBufferCanvas == null) {
                        // Without a buffer the stroke is neither drawn nor saved.
                        return true;
                    }
                    mBufferCanvas.drawPath(mPath, mPaint);
                    invalidate();
                    saveDrawingPath();  //保存这次绘制的路径
                }
                mPath.reset();
                break;
        }

        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored: a 1080x1920 screen always gives 2160x3840.
        setMeasuredDimension(width * SCALE_TIMES, height * SCALE_TIMES);
    }

    /**
     * A saved stroke with its own paint snapshot, replayed onto a canvas by draw.
     */
    public abstract static class DrawingInfo {
        Paint paint;

        abstract void draw(Canvas canvas);
    }
    private static class PathDrawingInfo extends DrawingInfo {
        Path path;

        @Override
        void draw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }
    }

    private void saveDrawingPath() {
        if (mDrawingList == null) {
            mDrawingList = new ArrayList<>();
        }

        // Copies are taken so that resetting mPath and later pen changes leave the saved stroke as
        // drawn.
        Path drawPath = new Path(mPath);
        Paint drawPaint = new Paint(mPaint);
        PathDrawingInfo info = new PathDrawingInfo();
        info.path = drawPath;
        info.paint = drawPaint;
        mDrawingList.add(info);

        if (mCallback != null) {
            mCallback.onUndoRedoStatusChanged();
        }
    }

    /**
     * Clears the buffer to transparent and replays every saved stroke. This needs the buffer to
     * exist whenever the list does.
     */
    private void reDraw() {
        if (mDrawingList != null) {
            mBufferBitmap.eraseColor(0);
            for (DrawingInfo drawingInfo : mDrawingList) {
                drawingInfo.draw(mBufferCanvas);
            }
            invalidate();
        }
    }

    /**
     * Moves the newest stroke onto the removed list, so a later redo restores it in the same place
     * in the order.
     */
    public void undo() {
        int size = mDrawingList == null ? 0 : mDrawingList.size();
        if (size > 0) {
            DrawingInfo info = mDrawingList.remove(size - 1);
            if (mRemovedList == null) {
                mRemovedList = new ArrayList<>();
            }
            mRemovedList.add(info);

            reDraw();

            if (mCallback != null) {
                mCallback.onUndoRedoStatusChanged();
            }
        }
    }

    /**
     * Takes the most recently undone stroke back, last in first out.
     */
    public void redo() {
        int size = mRemovedList == null ? 0 : mRemovedList.size();
        if (size > 0) {
            DrawingInfo info = mRemovedList.remove(size - 1);
            mDrawingList.add(info);

            reDraw();

            if (mCallback != null) {
                mCallback.onUndoRedoStatusChanged();
            }
        }
    }

    /**
     * Does nothing until the buffer exists; both lists are emptied together with the pixels.
     */
    public void clear() {
        if (mBufferBitmap != null) {
            if (mDrawingList != null) {
                mDrawingList.clear();
            }
            if (mRemovedList != null) {
                mRemovedList.clear();
            }
            mBufferBitmap.eraseColor(0);
            invalidate();
            if (mCallback != null) {
                mCallback.onUndoRedoStatusChanged();
            }
        }
    }

    /**
     * Takes raw pixels, with no dp conversion.
     */
    public void setPenRawSize(int penSize) {
        mDrawSize = penSize;
        // Set in either mode, so strokes after a two-finger pan use it too.
        mPaint.setStrokeWidth(mDrawSize);
    }

    public int getPenSize() {
        return mDrawSize;
    }

    public void setPenColor(int color) {
        mPaint.setColor(color);
        // setColor also sets the alpha; the pen keeps its own.
        mPaint.setAlpha(mPenAlpha);
    }

    public int getPenColor() {
        return mPaint.getColor();
    }

    /**
     * Uses Paint's 0 to 255 range and survives later color changes.
     */
    public void setPenAlpha(int penAlpha) {
        mPenAlpha = penAlpha;
        mPaint.setAlpha(mPenAlpha);
    }

    public int getPenAlpha() {
        return mPenAlpha;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<DrawingInfo> getDrawingList() {
        return mDrawingList;
    }

    /**
     * Does not redraw by itself; initData replays the list only when the buffer is null.
     */
    public void setDrawingList(List<DrawingInfo> drawingList) {
        mDrawingList = drawingList;
    }

    public List<DrawingInfo> getRemovedList() {
        return mRemovedList;
    }

    public void setRemovedList(List<DrawingInfo> removedList) {
        mRemovedList = removedList;
    }

    public boolean canRedo() {
        return (mRemovedList != null && mRemovedList.size() > 0);
    }

    public boolean canUndo() {
        return (mDrawingList != null && mDrawingList.size() > 0);
    }

    public Bitmap buildBitmap() {
        // Drawn into a bitmap of the view's size: the drawing cache is refused for a view this
        // large.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // draw renders the whole view, background included, at full 8888 depth.
        draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Frees the buffer; the next onDraw rebuilds it from mDrawingList. System.gc is only a
     * request.
     */
    public void recycleBitmap() {
        if (mBufferBitmap != null) {
            if (!mBufferBitmap.isRecycled()) {
                mBufferBitmap.recycle();
                mBufferBitmap = null;
            }
        }
        System.gc();
    }
}
