/*
 * FrameLayout that clips everything it paints, background and children included, to a circle or to
 * a rectangle with any chosen corners rounded by one shared radius. The constructor copies XML
 * attributes into RoundParams. Each draw wraps super.draw between beginRoundClip, which saves the
 * canvas, rebuilds the path inside the padding and clips to it, and endRoundClip, which restores
 * the canvas and empties the path. RoundParams repaints the view on a change only while the attach
 * callbacks mark it as attached.
 */
package com.welvaza.baselib.view.roundcornerlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.welvaza.baselib.R;

public class RCFrameLayout extends FrameLayout
{
	/**
	 * Reused each frame: it is filled in beginRoundClip and reset in endRoundClip, so it starts
	 * empty at every draw.
	 */
	private Path clipPath = new Path();

	private RectF arcBounds = new RectF();

	/**
	 * The view bounds minus padding, refreshed by saveBounds before the corner path is built.
	 */
	private RectF contentRect = new RectF();

	private boolean roundEnabled = true;

	private RoundParams roundParams;

	public RCFrameLayout(Context context)
	{
		this(context, null);
	}

	public RCFrameLayout(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public RCFrameLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// While the will-not-draw flag is set, the framework can dispatch straight to the children
		// and bypass this class's draw override, and with it the clip.
		setWillNotDraw(false);
		roundParams = new RoundParams(this);
		// Only the attributes present in XML change RoundParams; the rest keep its defaults. The
		// setters' invalidations do nothing here because the view is not yet attached.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RCFrameLayout);
		if (array.hasValue(R.styleable.RCFrameLayout_roundAsCircle))
		{
			roundParams.setRoundAsCircle(array.getBoolean(R.styleable.RCFrameLayout_roundAsCircle, false));
		}
		if (array.hasValue(R.styleable.RCFrameLayout_roundCornerRadius))
		{
			roundParams.setRoundCornerRadius(
					array.getDimension(R.styleable.RCFrameLayout_roundCornerRadius, 0));
		}
		if (array.hasValue(R.styleable.RCFrameLayout_roundTopLeft))
		{
			roundParams.setRoundTopLeft(array.getBoolean(R.styleable.RCFrameLayout_roundTopLeft, false));
		}
		if (array.hasValue(R.styleable.RCFrameLayout_roundTopRight))
		{
			roundParams.setRoundTopRight(array.getBoolean(R.styleable.RCFrameLayout_roundTopRight, false));
		}
		if (array.hasValue(R.styleable.RCFrameLayout_roundBottomLeft))
		{
			roundParams.setRoundBottomLeft(
					array.getBoolean(R.styleable.RCFrameLayout_roundBottomLeft, false));
		}
		if (array.hasValue(R.styleable.RCFrameLayout_roundBottomRight))
		{
			roundParams.setRoundBottomRight(
					array.getBoolean(R.styleable.RCFrameLayout_roundBottomRight, false));
		}
		if (array.hasValue(R.styleable.RCFrameLayout_roundingBorderWidth))
		{
			roundParams.setRoundingBorderWidth(
					array.getDimension(R.styleable.RCFrameLayout_roundingBorderWidth, 0.0f));
		}
		if (array.hasValue(R.styleable.RCFrameLayout_roundingBorderColor))
		{
			roundParams.setRoundingBorderColor(
					array.getColor(R.styleable.RCFrameLayout_roundingBorderColor, 0x00000000));
		}
		array.recycle();
	}

	@Override
	public void draw(Canvas canvas)
	{
		// The clip must be in place before super.draw paints and removed afterwards, so begin and
		// end stay paired around it.
		beginRoundClip(canvas);
		super.draw(canvas);
		endRoundClip(canvas);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		roundParams.setAttachedToWindow(true);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		roundParams.setAttachedToWindow(false);
	}

	public RoundParams getRoundParams()
	{
		return roundParams;
	}

	public float getMinSize()
	{
		return Math.min(getWidth(), getHeight());
	}

	public void beginRoundClip(Canvas canvas)
	{
		if (!roundEnabled)
		{
			return;
		}
		// The canvas is saved even when no clip is built, and the restore in endRoundClip balances
		// that save.
		saveBounds(canvas);
		clipIfNeeded(canvas, buildClipPath());
	}

	public void endRoundClip(Canvas canvas)
	{
		if (!roundEnabled)
		{
			return;
		}

		restoreCanvas(canvas);
	}

	public void setRoundEnable(boolean roundEnable)
	{
		this.roundEnabled = roundEnable;
	}

	private boolean addCircleToPath(Path clipPath)
	{
		// Circle mode takes priority over the corner flags and ignores padding. For example, a
		// 200x120 view with border width 4 clips to radius 56 around (100, 60). Width and height
		// are halved as ints, so a 201-wide view centers at 100.
		if (roundParams.roundAsCircle)
		{
			float smallerDimen = getMinSize();
			smallerDimen = smallerDimen / 2f;
			if (roundParams.roundingBorderWidth != 0)
			{
				smallerDimen -= roundParams.roundingBorderWidth;
			}

			clipPath.addCircle(getWidth() / 2, getHeight() / 2, smallerDimen, Path.Direction.CW);
			return true;
		}
		return false;
	}

	private void saveBounds(Canvas canvas)
	{
		canvas.save();

		contentRect.left = getPaddingLeft();
		contentRect.top = getPaddingTop();
		contentRect.right = getWidth() - getPaddingRight();
		contentRect.bottom = getHeight() - getPaddingBottom();

	}

	private boolean buildClipPath()
	{
		if (addCircleToPath(clipPath))
		{
			return true;
		}
		// With no corner flag set there is no clip and the content draws rectangular. Otherwise
		// the path runs clockwise from the top-left, and each corner is either an arc or a sharp
		// point.
		float radius = roundParams.getRoundCornerRadius();
		if (needsRounding())
		{
			addTopLeftCorner(clipPath, radius);
			addTopRightCorner(clipPath, radius);
			addBottomRightCorner(clipPath, radius);
			addBottomLeftCorner(clipPath, radius);
			closeLeftEdge(clipPath, radius);
			return true;
		}
		return false;
	}

	private void clipIfNeeded(Canvas canvas, boolean hasClipPath)
	{
		if (hasClipPath)
		{
			canvas.clipPath(clipPath); // 设置了新的显示区域后，后面绘制的内容都只显示在该区域内
		}
	}

	private void restoreCanvas(Canvas canvas)
	{
		canvas.restore();
		clipPath.reset();
	}

	private void setRoundBounds(Canvas canvas)
	{
		canvas.save();
		canvas.restore();
	}

	private boolean needsRounding()
	{
		return roundEnabled && (roundParams.roundTopLeft || roundParams.roundTopRight
				|| roundParams.roundBottomLeft || roundParams.roundBottomRight);
	}

	private void addTopLeftCorner(Path clipPath, Float topLeftDistance)
	{
		if (roundParams.roundTopLeft)
		{
			// The corner gets an oval of side 2r, and the arc from 180 to 270 degrees runs from
			// the left edge to the top edge. For example, r 20 at the origin goes from (0, 20) to
			// (20, 0). On the empty path this arc also sets the starting point.
			arcBounds.set(contentRect.left, contentRect.top, contentRect.left + topLeftDistance * 2,
					contentRect.top + topLeftDistance * 2);
			clipPath.arcTo(arcBounds, 180.0f, 90.0f);
		}
		else
		{
			clipPath.moveTo(contentRect.left, contentRect.top);
		}
	}

	private void addTopRightCorner(Path clipPath, Float topRightDistance)
	{
		if (roundParams.roundTopRight)
		{
			// A straight top edge runs to r short of the right side, then the 270-to-360 degree
			// arc turns down onto the right edge.
			clipPath.lineTo(contentRect.right - topRightDistance, contentRect.top);
			arcBounds.set(contentRect.right - topRightDistance * 2, contentRect.top,
					contentRect.right, contentRect.top + topRightDistance * 2);
			clipPath.arcTo(arcBounds, 270.0f, 90.0f);
		}
		else
		{
			clipPath.lineTo(contentRect.right, contentRect.top);
		}
	}

	private void addBottomRightCorner(Path clipPath, Float bottomRightDistance)
	{
		if (roundParams.roundBottomRight)
		{
			// The right edge runs down to r above the bottom, then the 0-to-90 degree arc turns
			// onto the bottom edge.
			clipPath.lineTo(contentRect.right, contentRect.bottom - bottomRightDistance);
			arcBounds.set(contentRect.right - bottomRightDistance * 2,
					contentRect.bottom - bottomRightDistance * 2, contentRect.right, contentRect.bottom);
			clipPath.arcTo(arcBounds, 0.0f, 90.0f);
		}
		else
		{
			clipPath.lineTo(contentRect.right, contentRect.bottom);
		}
	}

	private void addBottomLeftCorner(Path clipPath, Float bottomLeftRadius)
	{
		if (roundParams.roundBottomLeft)
		{
			// The bottom edge runs left to r past the left side, then the 90-to-180 degree arc
			// turns onto the left edge.
			clipPath.lineTo(contentRect.left + bottomLeftRadius, contentRect.bottom);
			arcBounds.set(contentRect.left, contentRect.bottom - bottomLeftRadius * 2,
					contentRect.left + bottomLeftRadius * 2, contentRect.bottom);
			clipPath.arcTo(arcBounds, 90.0f, 90.0f);
		}
		else
		{
			clipPath.lineTo(contentRect.left, contentRect.bottom);
		}
	}

	private void closeLeftEdge(Path clipPath, Float topLeftRadius)
	{
		// The path ends where the top-left arc began, r below the top, or at the corner. The clip
		// fills the path, which joins the last point back to the start.
		if (roundParams.roundTopLeft)
		{
			clipPath.lineTo(contentRect.left, contentRect.top + topLeftRadius);
		}
		else
		{
			clipPath.lineTo(contentRect.left, contentRect.top);
		}
	}

	/**
	 * The fields are package-private and read directly by RCFrameLayout while it builds the path.
	 * Every setter stores its value and then asks for a repaint.
	 */
	public static class RoundParams
	{
		boolean roundAsCircle = false;

		float roundCornerRadius = 0.0f;

		boolean roundTopLeft = false;

		boolean roundTopRight = false;

		boolean roundBottomLeft = false;

		boolean roundBottomRight = false;

		/**
		 * In circle mode this value is subtracted from the circle's radius.
		 */
		float roundingBorderWidth = 0.0f;

		int roundingBorderColor = 0x00000000;

		private final View view;

		private boolean attached;

		public RoundParams(View view)
		{
			this.view = view;
		}

		public void setRoundAsCircle(boolean roundAsCircle)
		{
			this.roundAsCircle = roundAsCircle;
			invalidateView();
		}

		public float getRoundCornerRadius()
		{
			return roundCornerRadius;
		}

		public void setRoundCornerRadius(float roundCornerRadius)
		{
			this.roundCornerRadius = roundCornerRadius;
			invalidateView();
		}

		public void setRadius(float radius)
		{
			setRoundCornerRadius(radius);
		}

		public void setRoundTopLeft(boolean roundTopLeft)
		{
			this.roundTopLeft = roundTopLeft;
			invalidateView();
		}

		public void setRoundTopRight(boolean roundTopRight)
		{
			this.roundTopRight = roundTopRight;
			invalidateView();
		}

		public void setRoundBottomLeft(boolean roundBottomLeft)
		{
			this.roundBottomLeft = roundBottomLeft;
			invalidateView();
		}

		public void setRoundBottomRight(boolean roundBottomRight)
		{
			this.roundBottomRight = roundBottomRight;
			invalidateView();
		}

		public void setRoundingBorderWidth(float roundingBorderWidth)
		{
			this.roundingBorderWidth = roundingBorderWidth;
			invalidateView();
		}

		public void setRoundingBorderColor(int roundingBorderColor)
		{
			this.roundingBorderColor = roundingBorderColor;
			invalidateView();
		}

		/**
		 * Before attach, changes are only stored, and they take effect at the view's first draw.
		 */
		private void invalidateView()
		{
			if (attached)
			{
				view.invalidate();
			}
		}

		public void setAttachedToWindow(boolean attached)
		{
			this.attached = attached;
		}
	}
}
