/*
 * Grid of picked images made of horizontal rows, where the last row ends with an add button
 * carrying addImageId. addRow seeds a row with that button, and addImage inserts each image just
 * before it. When a row holds the column count of images, addImage opens a new row, and it removes
 * the button once maxSize images are shown. getImageCount counts all row children except the
 * button, and removeImageViews clears the images but keeps the button. Cell sizes come from the
 * current width.
 */
package com.welvaza.baselib.view.layout;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.framework.lib.image.ImageLoader;
import com.welvaza.baselib.R;

/***
 * 
 * 功能说明：自定义的按列填充的图片
 */
public class CustomCreateImageLayout extends LinearLayout {
	public static final int addImageId = R.id.add_image_id;
	private int itemMargin;
	private LinearLayout.LayoutParams containerParams;

	public CustomCreateImageLayout(Context context) {
		super(context);
		// Used as the gap to the right of each cell and as the top margin of each row.
		itemMargin = getResources().getDimensionPixelSize(R.dimen.x16);
		containerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(containerParams);
	}

	public CustomCreateImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemMargin = getResources().getDimensionPixelSize(R.dimen.x16);
		containerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(containerParams);
	}

	/**
	 * 添加新行
	 * 
	 * @param column
	 *            列
	 */
	public void addRow(int column, View.OnClickListener listener) {
		LinearLayout bottomLayout = new LinearLayout(this.getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = itemMargin;
		bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		bottomLayout.setLayoutParams(params);
		ImageView addBut = createAddButton(column, listener);
		bottomLayout.addView(addBut);
		this.addView(bottomLayout);

	}

	/**
	 * 添加新行
	 * 
	 * @param column
	 *            列
	 */
	private void addRowWithTag(int column, View.OnClickListener listener, String tag) {
		LinearLayout bottomLayout = new LinearLayout(this.getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = itemMargin;
		bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		bottomLayout.setLayoutParams(params);
		ImageView addBut = createAddButton(column, listener);
		bottomLayout.addView(addBut);
		this.addView(bottomLayout);

	}

	/**
	 * 添加图片
	 * 
	 * @param column
	 *            每行列数
	 * @param path
	 *            图片路径
	 * @param maxSize
	 *            图片数量
	 * @param listener
	 *            按钮监听
	 */
	public ImageView addImage(int column, String path, int maxSize, View.OnClickListener listener) {
		ImageView retImageView = null;
		try {
			// At or above the limit the button is removed and null is returned.
			if (getImageCount() >= maxSize) {
				// 如果大于图片数量限制，移除添加图片按钮
				View addPic = this.findViewById(addImageId);
				this.removeView(addPic);
				return retImageView;
			}
			// Expects a row from addRow to exist; any exception in this block is caught, and the
			// method then returns whatever retImageView holds.
			LinearLayout lastRow = (LinearLayout) this.getChildAt(this.getChildCount() - 1);
			// While the button is present, the row's child count minus one is its image count;
			// with column 3 and 4 children the row is full.
			if (lastRow.getChildCount() - 1 >= column) {
				// 加图片按钮算一个，当前行已放满则不再添加
				return retImageView;
			}
			ImageView imageView = new ImageView(getContext());
			retImageView = imageView;
			int imageSize = computeImageSize(column);
			RelativeLayout.LayoutParams imvParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
			RelativeLayout relativeLayout = new RelativeLayout(getContext());
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = 4;
			imageView.setLayoutParams(imvParams);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.loadImage(getContext(), imageView, (Object) path, R.drawable.pic_default_260x390);
			imageView.setTag(R.id.create_image_id, path);
			imageView.setOnClickListener(listener);
			// 右侧留出间距
			imvParams.rightMargin = itemMargin;
			relativeLayout.setLayoutParams(imvParams);
			relativeLayout.addView(imageView);// 把图片添加到小布局中
			// Inserting at count minus one keeps the add button last.
			lastRow.addView(relativeLayout, lastRow.getChildCount() - 1);  // 最后一个是添加图片按钮
			// A filled row loses its button, and while still under the limit a new row with a new
			// button is appended. With column 3 and maxSize 9, the third image opens row two.
			if (lastRow.getChildCount() - 1 == column) {
				// 移除按钮
				View addPic = this.findViewById(addImageId);
				lastRow.removeView(addPic);
				if (getImageCount() < maxSize) {
					// 加图片按钮算一个
					// 如果当前行放满图片，另起一行
					addRowWithTag(column, listener, path);
				}
			}
			// 如果达到图片数量限制，移除添加图片按钮
			if (getImageCount() == maxSize) {
				// 移除按钮
				View addPic = this.findViewById(addImageId);
				lastRow.removeView(addPic);
			}

		} catch (Exception e) {
		}
		return retImageView;
	}

	/**
	 * 得到图片的数量
	 * 
	 * @return 图片数量
	 */
	public int getImageCount() {
		// 计算已经加载图片的数量
		int curMaxRow = this.getChildCount();
		// Every row child is counted, including the button.
		int imageCount = 0;
		for (int i = 0; i < curMaxRow; i++) {
			imageCount += ((LinearLayout) this.getChildAt(i)).getChildCount();
		}
		// Counts every view in every row, minus one for the add button while it is present. Rows
		// holding 3 and 2 views with the button give 4.
		return this.findViewById(addImageId) != null ? (imageCount - 1) : imageCount;// 去掉添加图片的按钮
	}

	/**
	 * 根据每行的列数，计算图片的尺寸
	 * 
	 * @param column
	 *            列数量
	 * @return 图片尺寸
	 */
	private int computeImageSize(int column) {
		// Gaps sit between cells only. At width 720 px with a 16 px gap and column 3: (720 - 32) /
		// 3 = 229 px square cells.
		int emptySize = (column - 1) * itemMargin;
		int rowWidth = getWidth() - emptySize;
		return rowWidth / column;
	}

	/**
	 * 创建添加按钮
	 * 
	 * @param column
	 *            每行列数
	 * @param listener
	 *            点击监听
	 * @return 添加按钮
	 */
	private ImageView createAddButton(int column, View.OnClickListener listener) {
		ImageView addBut = new ImageView(getContext());
		int size = this.computeImageSize(column);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		addBut.setLayoutParams(params);
		addBut.setBackgroundResource(R.drawable.selector_add_pic_btn);
		// The fixed id lets findViewById and getImageCount locate the button.
		addBut.setId(addImageId);
		addBut.setOnClickListener(listener);
		return addBut;
	}

	/**
	 * 清空图片
	 */
	public void removeImageViews() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			LinearLayout rowItems = (LinearLayout) this.getChildAt(i);
			int columnCount = rowItems.getChildCount();
			// Iterates backwards so each removal does not shift children still to be visited; the
			// emptied rows stay in place.
			for (int j = columnCount - 1; j >= 0; j--) {
				View view = rowItems.getChildAt(j);
				if (view != null && view.getId() != addImageId) {
					rowItems.removeView(view);
				}
			}
		}
	}
}
