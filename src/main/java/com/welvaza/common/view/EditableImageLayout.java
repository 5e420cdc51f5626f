/*
 * Holds a list of ImageInfo and rebuilds every child view from it on each change, so views are
 * never edited in place. setMaxViewNumber, setOnImageViewOptionListener, the add methods and
 * setImageListsAndShow change state and then call show. Taps on tiles and on their remove marks go
 * to the listener with the tile's index. The add methods and setImageListsAndShow never take the
 * list past maxSize.
 */
package com.welvaza.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaza.model.common.model.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Editable picture grid of a form: the chosen pictures (local files to upload, or network
 * addresses already uploaded) in rows of four, each with a remove mark, and an add tile while
 * fewer than the maximum are chosen. Loading, previewing and picking pictures are left to the
 * listener.
 */
public class EditableImageLayout extends LinearLayout {

    /** Picture of a local file, still to upload. */
    public static final int SOURCE_LOCAL = 1;
    /** Picture at a network address. */
    public static final int SOURCE_NET = 2;

    private static final int COLUMNS = 4;

    public interface ImageOptionListener {
        /** Loads the picture at url into the tile; type is the picture's source type. */
        void onLoadImage(ImageView imageView, String url, int type);

        /** A picture tile was tapped. */
        void onImageClick(int index, String url, int type);

        /** A picture was removed. */
        void onImageRemoved(int index, String url);

        /** The add tile was tapped; index is the number of pictures chosen. */
        void onAddClick(int index);

        /** A video tile was tapped. */
        default void onVideoClick(int index, String videoUrl) {
        }
    }

    private final List<ImageInfo> imageInfos = new ArrayList<>();
    /**
     * Upper bound on chosen pictures, 9 until set; lowering it does not trim pictures already
     * chosen and only removes the add tile.
     */
    private int maxSize = 9;
    private ImageOptionListener listener;

    public EditableImageLayout(Context context) {
        this(context, null);
    }

    public EditableImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The first show runs with an empty list and no listener, so it draws only the add tile;
        // setting the listener redraws so that the pictures get loaded.
        show();
    }

    public void setOnImageViewOptionListener(ImageOptionListener listener) {
        this.listener = listener;
        show();
    }

    public int getMaxSize() {
        return maxSize;
    }

    /** Sets how many pictures may be chosen. */
    public void setMaxViewNumber(int maxViewNumber) {
        maxSize = maxViewNumber;
        show();
    }

    /** Number of pictures chosen. */
    public int getUrlSize() {
        return imageInfos.size();
    }

    public List<ImageInfo> getImageInfos() {
        // Returns a copy of the list, so changing it does not affect the grid.
        return new ArrayList<>(imageInfos);
    }

    /** Paths of the local pictures, the ones still to upload. */
    public List<String> getUploadViewPathList() {
        return urlsOf(SOURCE_LOCAL);
    }

    /** Addresses of the pictures already on the network. */
    public List<String> getUrlList() {
        return urlsOf(SOURCE_NET);
    }

    /**
     * Shows these pictures in place of the chosen ones: ImageInfo items as they are, texts as
     * local file paths.
     */
    public void setImageListsAndShow(List<?> images) {
        imageInfos.clear();
        if (images != null) {
            for (Object image : images) {
                // Items past maxSize are dropped without notice and null items are skipped.
                // Example: with maxSize 9 and 12 paths, only the first 9 are kept.
                if (imageInfos.size() >= maxSize) {
                    break;
                }
                if (image instanceof ImageInfo) {
                    imageInfos.add((ImageInfo) image);
                } else if (image != null) {
                    // Any item that is not an ImageInfo is taken as a local path through toString.
                    imageInfos.add(new ImageInfo(SOURCE_LOCAL, image.toString()));
                }
            }
        }
        show();
    }

    public void addImage(ImageInfo info) {
        addImageInfo(info);
    }

    public void addImageInfo(ImageInfo info) {
        // A null info, or one that would go past maxSize, is ignored with no redraw and no notice.
        if (info != null && imageInfos.size() < maxSize) {
            imageInfos.add(info);
            show();
        }
    }

    private List<String> urlsOf(int sourceType) {
        List<String> urls = new ArrayList<>();
        for (ImageInfo info : imageInfos) {
            // Keeps list order and leaves out items of any other source type.
            if (info.getSourceType() == sourceType) {
                urls.add(info.getUrl());
            }
        }
        return urls;
    }

    private void show() {
        removeAllViews();
        // One extra tile for adding appears while below the limit. Example: 5 pictures with max 9
        // give 6 tiles, in rows of four and two.
        int tiles = imageInfos.size() + (imageInfos.size() < maxSize ? 1 : 0);
        // Tile size comes from the screen width, not the width of this layout. Example: 1080 px
        // across gives 216 px tiles.
        int size = getResources().getDisplayMetrics().widthPixels / (COLUMNS + 1);
        LinearLayout row = null;
        for (int i = 0; i < tiles; i++) {
            // A new row starts every fourth tile, so row is always created at i = 0 before it is
            // used.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(4, 4, 4, 4);
            row.addView(i < imageInfos.size() ? imageTile(i) : addTile(), params);
        }
    }

    private View imageTile(final int index) {
        final ImageInfo info = imageInfos.get(index);
        FrameLayout tile = new FrameLayout(getContext());
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(Color.LTGRAY);
        tile.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
        TextView remove = new TextView(getContext());
        remove.setText("×");
        remove.setTextColor(Color.WHITE);
        remove.setBackgroundColor(Color.parseColor("#CC3333"));
        remove.setGravity(Gravity.CENTER);
        tile.addView(remove, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        imageView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onImageClick(index, info.getUrl(), info.getSourceType());
            }
        });
        remove.setOnClickListener(v -> {
            // The list shrinks and the whole grid is rebuilt first, so tiles after the removed one
            // move down an index; the listener is then given the old index and url.
            imageInfos.remove(index);
            show();
            if (listener != null) {
                listener.onImageRemoved(index, info.getUrl());
            }
        });
        // Loading is left entirely to the listener; with none set, the tile stays light grey.
        if (listener != null) {
            listener.onLoadImage(imageView, info.getUrl(), info.getSourceType());
        }
        return tile;
    }

    private View addTile() {
        TextView add = new TextView(getContext());
        add.setText("+");
        add.setTextSize(24);
        add.setGravity(Gravity.CENTER);
        add.setTextColor(Color.DKGRAY);
        add.setBackgroundColor(Color.parseColor("#EEEEEE"));
        add.setOnClickListener(v -> {
            if (listener != null) {
                // The count passed is the index the next picture would take.
                listener.onAddClick(imageInfos.size());
            }
        });
        return add;
    }
}
