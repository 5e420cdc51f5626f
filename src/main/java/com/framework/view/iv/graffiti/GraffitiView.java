/*
 * Lets the user draw strokes over a bitmap that is fitted and centred inside the view, then
 * renders those strokes onto a full-size copy of the bitmap. onSizeChanged computes imageRect, the
 * image's on-screen area, and onTouchEvent records strokes in view coordinates. onDraw and save
 * both replay the strokes through drawStrokes; save maps them back to bitmap pixels via imageRect.
 * Pen, colour and size changes only apply to strokes started afterwards, and results or errors are
 * reported through OnGraffitiListener.
 */
package com.framework.view.iv.graffiti;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 涂鸦控件：在图片上用手指画线，可撤销，保存时把线画到原图上回调结果
 */
public class GraffitiView extends View {

    /** 画笔类型 */
    public enum Pen {
        /** 手绘 */
        HAND,
        /** 橡皮擦 */
        ERASER
    }

    /** 涂鸦回调 */
    public interface OnGraffitiListener {
        /** 保存完成，bitmap 为涂鸦后的图片 */
        void onSaved(Bitmap bitmap);

        /** 出错 */
        void onError(int code, String msg);
    }

    /**
     * Each stroke copies the shared paint when it is created, so later colour, size or pen changes
     * never alter strokes already drawn.
     */
    private static class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = new Paint(paint);
        }
    }

    private final Bitmap bitmap;
    private final OnGraffitiListener listener;
    private final List<Stroke> strokes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF imageRect = new RectF();
    private boolean drawableOutside;
    private Pen pen = Pen.HAND;
    private Stroke current;

    /**
     * @param bitmap        要涂鸦的图片
     * @param eraserPath    橡皮擦底图的路径（可为空）
     * @param eraserImageIsResizeable 橡皮擦底图是否可缩放
     * @param listener      回调
     */
    public GraffitiView(Context context, Bitmap bitmap, String eraserPath, boolean eraserImageIsResizeable, OnGraffitiListener listener) {
        super(context);
        this.bitmap = bitmap;
        this.listener = listener;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setIsDrawableOutside(boolean drawableOutside) {
        this.drawableOutside = drawableOutside;
    }

    public void setPen(Pen pen) {
        this.pen = pen;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setPaintSize(float size) {
        paint.setStrokeWidth(size);
    }

    public boolean canUndo() {
        return !strokes.isEmpty();
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    /**
     * 把涂鸦画到原图上，通过 listener 回调结果
     */
    public void save() {
        if (bitmap == null) {
            if (listener != null) listener.onError(-1, "bitmap is null");
            return;
        }
        // Drawing goes into a mutable ARGB_8888 copy, so the source bitmap itself is not drawn on.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        // Maps view coordinates to bitmap pixels by subtracting the image offset and then scaling.
        // For example, a 1000px-wide bitmap shown 500px wide from left 40 turns view x 290 into
        // (290 - 40) * 2 = 500. Before layout imageRect is empty, so the scale stays 1 and no
        // offset applies.
        float scale = imageRect.width() > 0 ? bitmap.getWidth() / imageRect.width() : 1f;
        canvas.scale(scale, scale);
        canvas.translate(-imageRect.left, -imageRect.top);
        drawStrokes(canvas);
        if (listener != null) listener.onSaved(result);
    }

    private void drawStrokes(Canvas canvas) {
        // Strokes go into an offscreen layer before being merged back. This way eraser strokes
        // using CLEAR wipe only earlier strokes, not the image underneath.
        int layer = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        canvas.restoreToCount(layer);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (bitmap != null && w > 0 && h > 0) {
            // Fit-centre scaling: for example, a 2000x1000 bitmap in a 1080x1920 view scales by
            // 0.54 to 1080x540, which gives imageRect (0, 690, 1080, 1230).
            float scale = Math.min(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
            float bw = bitmap.getWidth() * scale, bh = bitmap.getHeight() * scale;
            imageRect.set((w - bw) / 2f, (h - bh) / 2f, (w + bw) / 2f, (h + bh) / 2f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), imageRect, null);
        }
        canvas.save();
        // Unless drawing outside is allowed, strokes are clipped to the image area on screen. save
        // applies no such clip, though the bitmap's own bounds limit what lands there.
        if (!drawableOutside) {
            canvas.clipRect(imageRect);
        }
        drawStrokes(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A stroke is added on touch-down, so even a tap with no movement becomes an
                // undoable entry. Any action other than down or move, such as up or cancel, ends
                // the stroke.
                current = new Stroke(paint);
                if (pen == Pen.ERASER) {
                    current.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                }
                current.path.moveTo(event.getX(), event.getY());
                strokes.add(current);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) current.path.lineTo(event.getX(), event.getY());
                break;
            default:
                current = null;
                break;
        }
        invalidate();
        return true;
    }
}
