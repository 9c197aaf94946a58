/*
 * Lays children out left to right and wraps to a new row when the next child would pass the width.
 * onMeasure stores a single rowHeight, the tallest visible child plus the vertical margin, and
 * onLayout steps rows by that stored value, so layout depends on measure having run. GONE children
 * take no space, and setViewMarginH and setViewMarginV set the gaps.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class SPViewGroup extends ViewGroup {
	
	private int rowHeight;
	private int viewMarginV = 0;
	private int viewMarginH = 0;

	public SPViewGroup(Context context) {
		super(context);
	}
	
	public SPViewGroup(Context context, AttributeSet attr) {
		super(context, attr);
	}
	
	public SPViewGroup(Context context, AttributeSet attr, int defValue) {
		super(context, attr, defValue);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		final int width = r - l;

		int xpos = getPaddingLeft(); // 行左坐标
		int ypos = getPaddingTop(); // 当前行顶坐标

		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				final int childw = child.getMeasuredWidth();
				final int childh = child.getMeasuredHeight();
				// Every row advances by the same rowHeight, however tall that row's own children
				// are.
				if (xpos + childw > width) { // 换行
					xpos = getPaddingLeft();
					ypos += rowHeight;
				}
				child.layout(xpos, ypos, xpos + childw, ypos + childh);
				xpos += childw + viewMarginH;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Checked only when assertions are enabled; wrapping needs a bounded width.
		assert (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED);

		int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
		final int count = getChildCount();
		int xpos = getPaddingLeft();
		int ypos = getPaddingTop();
		int rows = 0;
		int childHeightMeasureSpec;
		// When the height is capped, children may be as tall as the available height; otherwise
		// they are measured unconstrained.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
			childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
		} else {
			childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		rowHeight = 0;

		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), childHeightMeasureSpec);
				final int childw = child.getMeasuredWidth();
				rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + viewMarginV);
				// rows counts wraps, so the last row is added separately below. With no padding or
				// margins, width 300 and three 120 px children 40 px tall, x goes 0, 120, 240;
				// then 240 + 120 > 300 wraps, so rows is 1 and the height is 40 + 40, plus 5.
				if (xpos + childw > width) {
					// Start a new row
					xpos = getPaddingLeft();
					rows++;
				}
				xpos += childw + viewMarginH;
			}
		}

		ypos += rows * rowHeight;

		// EXACTLY keeps the spec height minus padding; AT_MOST shrinks to the content only when
		// the content is smaller.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			height = ypos + rowHeight;
		} else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
			if (ypos + rowHeight < height) {
				height = ypos + rowHeight;
			}
		}
		// A fixed 5 px is added in every mode.
		height += 5;
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}
	
	public void setViewMarginH (int marginH) {
		this.viewMarginH = marginH;
	}
	
	public void setViewMarginV (int marginV) {
		this.viewMarginV = marginV;
	}
}
