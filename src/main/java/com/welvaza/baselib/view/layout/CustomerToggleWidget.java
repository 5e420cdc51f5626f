/*
 * Horizontal toggle made of a text label followed by an arrow image; setChecked switches the text
 * color, the image and the image tint between the normal and checked values. initViews gives
 * colors and images theme defaults, and the setters replace them. Replacements show only on the
 * next setChecked call. filterType is an int stored for the caller and not read here.
 */
package com.welvaza.baselib.view.layout;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaza.baselib.R;

public class CustomerToggleWidget extends LinearLayout {

	private TextView textView;
	private ImageView indicatorView;

	private int filterType;

	private String text;

	private boolean checked;

	private int colorNormal;
	private int colorChecked;
	private int imageNormal;
	private int imageChecked;

	public CustomerToggleWidget(Context context) {
		this(context, null);
	}

	public CustomerToggleWidget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomerToggleWidget(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initViews(context);
	}

	private void initViews(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		// These fields are still 0 here, because initViews runs from the constructor before any
		// setter, so the defaults always apply.
		if (colorNormal == 0) {
			colorNormal = getResources().getColor(R.color.gray2);
		}
		if (colorChecked == 0) {
			colorChecked = getResources().getColor(R.color.theme);
		}
		if (imageNormal == 0) {
			imageNormal = R.drawable.triangle_down;
		}
		if (imageChecked == 0) {
			imageChecked = R.drawable.triangle_up;
		}

		textView = new TextView(context);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.x26));
		addView(textView);

		indicatorView = new ImageView(context);
		addView(indicatorView);
		// addView(View) gives the child default LinearLayout params, so this cast holds; the
		// margin sets the gap between the text and the arrow.
		LayoutParams params = (LayoutParams) indicatorView.getLayoutParams();
		params.setMargins(getResources().getDimensionPixelOffset(R.dimen.x10), 0, 0, 0);

		// The horizontal padding surrounds both children, and there is no vertical padding.
		int padding = getResources().getDimensionPixelOffset(R.dimen.x30);
		setPadding(padding, 0, padding, 0);

		if (text != null) {
			textView.setText(text);
		}
	}

	@Override
	public void addView(View child) {
		// Caps the layout at its own two children; later calls to this one-argument overload are
		// ignored.
		if (getChildCount() >= 2) {
			return;
		}

		super.addView(child);
	}

	public TextView getTextView() {
		return textView;
	}

	public int getFilterType() {
		return filterType;
	}

	public void setFilterType(int filterType) {
		this.filterType = filterType;
	}

	public void setText(String text) {
		this.text = text;
		// Stores the text as well as showing it.
		textView.setText(text);
	}

	public void setCheckColorNormal(int checkColorNormal) {
		this.colorNormal = checkColorNormal;
	}

	public void setCheckColorChecked(int checkColorChecked) {
		this.colorChecked = checkColorChecked;
	}

	public void setCheckColors(int checkColorNormal, int checkColorChecked) {
		setCheckColorNormal(checkColorNormal);
		setCheckColorChecked(checkColorChecked);
	}

	public void setCheckImageNormal(int imageNormal) {
		this.imageNormal = imageNormal;
	}

	public void setCheckImageChecked(int imageChecked) {
		this.imageChecked = imageChecked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		// The arrow is tinted with SRC_IN in the same color as the text.
		textView.setTextColor(this.checked ? colorChecked : colorNormal);
		indicatorView.setImageResource(this.checked ? imageChecked : imageNormal);
		indicatorView.setColorFilter(this.checked ? colorChecked : colorNormal, PorterDuff.Mode.SRC_IN);
	}
}
