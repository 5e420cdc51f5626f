/*
 * Collects finger strokes as paths over an optional background bitmap and writes the result to a
 * PNG file. onTouchEvent builds the path list, and drawContent paints the background and then the
 * paths; onDraw and save share drawContent, so the saved image matches the screen apart from the
 * white fill. setBitmap, clear and revoke edit that state and request a redraw. isSigned counts
 * either strokes or a background as a signature.
 */
package com.framework.view.iv.signature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 手写签名板：手指画线，可撤销、清空，保存为 PNG 文件
 */
public class SignatureView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Path> paths = new ArrayList<>();
    private Path currentPath;
    private Bitmap background;

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    /**
     * 设置底图（如之前保存的签名），清除已画的线
     */
    public void setBitmap(Bitmap bitmap) {
        background = bitmap;
        paths.clear();
        invalidate();
    }

    /** 是否已签名（画过线或有底图） */
    public boolean isSigned() {
        return !paths.isEmpty() || background != null;
    }

    /** 清空 */
    public void clear() {
        paths.clear();
        background = null;
        invalidate();
    }

    /** 撤销最后一笔 */
    public void revoke() {
        // Only strokes are removed here. A background set through setBitmap survives revoke and is
        // only dropped by clear or another setBitmap.
        if (!paths.isEmpty()) {
            paths.remove(paths.size() - 1);
            invalidate();
        }
    }

    /**
     * 保存签名到文件
     *
     * @param path       文件路径
     * @param clearBlank 是否裁掉四周空白
     * @param blank      裁掉空白后保留的边距（像素）
     * @return 是否保存成功
     */
    public boolean save(String path, boolean clearBlank, int blank) {
        // The size is clamped to at least 1x1 because Bitmap.createBitmap rejects zero dimensions,
        // which occur before layout.
        int width = Math.max(getWidth(), 1);
        int height = Math.max(getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // clearBlank treats this white fill as empty space.
        canvas.drawColor(Color.WHITE);
        drawContent(canvas);
        if (clearBlank) {
            bitmap = clearBlank(bitmap, blank);
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect. try-with-resources closes
            // the stream, and an IOException makes the method return false.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private Bitmap clearBlank(Bitmap bitmap, int blank) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The bounds start inverted so the first non-white pixel sets all four. If right is still
        // -1 afterwards, nothing was drawn and the uncropped bitmap is returned.
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (bitmap.getPixel(x, y) != Color.WHITE) {
                    left = Math.min(left, x);
                    top = Math.min(top, y);
                    right = Math.max(right, x);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (right < 0) {
            return bitmap;
        }
        // The margin is added and then clamped to the bitmap. For example, ink spanning x 100-300
        // and y 50-120 on a 400x200 bitmap with blank 10 crops to x 90-310, y 40-130, a 221x91
        // image.
        left = Math.max(0, left - blank);
        top = Math.max(0, top - blank);
        right = Math.min(width - 1, right + blank);
        bottom = Math.min(height - 1, bottom + blank);
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }

    private void drawContent(Canvas canvas) {
        if (background != null) {
            // The background is drawn at the origin without scaling, so its pixel size decides how
            // much of it shows.
            canvas.drawBitmap(background, 0, 0, null);
        }
        for (Path p : paths) {
            canvas.drawPath(p, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentPath = new Path();
                currentPath.moveTo(event.getX(), event.getY());
                paths.add(currentPath);
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentPath != null) {
                    currentPath.lineTo(event.getX(), event.getY());
                }
                break;
            default:
                currentPath = null;
                break;
        }
        invalidate();
        return true;
    }
}
