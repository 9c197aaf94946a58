/*
 * A ListView that draws one extra header view above its rows, using the adapter's pinned state for
 * the first visible row. setAdapter must receive a PinnedHeaderAdapter, and setPinnedHeader
 * supplies the view. onMeasure then sizes it, and onLayout positions it and calls updateHeader.
 * dispatchDraw paints it after the rows so it sits on top. Touches inside its visible box are
 * consumed, and a short tap there calls the header click listener.
 */
package ralvelia.ugamestore.adapterhome;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {
    private PinnedHeaderAdapter headerAdapter;//头部视图的adpater
    private View headerView;//头部视图
    private int headerWidth;//头部视图宽度
    private int headerHeight;//头部视图高度

    /**
     * Starts true, so touch interception in dispatchTouchEvent is active even before the first
     * updateHeader call.
     */
    private boolean headerVisible = true;//头部视图是否可见
    private OnClickListener onHeaderClickListener;//头部点击事件

    private float downX;//按下时的x坐标
    private float downY;//按下时的y坐标

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**更新头部的位置*/
    public void updateHeader(int firstVisibleItem) {
        if (headerView == null)
            return;

        // The adapter decides the state, and this method only applies it: 0 hides the header, 1
        // pins it at the top and 2 shifts it up.
        int state = headerAdapter.getPinnedState(firstVisibleItem);
        switch (state) {
            case 0:
                headerVisible = false;
                break;

            case 1:
                headerAdapter.bindHeader(headerView, firstVisibleItem, 0);
                headerVisible = true;
                headerView.layout(0, 0, headerWidth, headerHeight);
                break;

            case 2:
                headerAdapter.bindHeader(headerView, firstVisibleItem, 0);
                headerVisible = true;

                View firstView = getChildAt(0);
                if (null != firstView) {
                    int bottom = firstView.getBottom();
                    int headerHeight = headerView.getHeight();
                    int y;

                    // 改变top来达到移动的效果
                    if (bottom < headerHeight) {
                        // For example, a header 60 px tall and a first row ending at 40 gives y =
                        // -20, so the header spans -20 to 40 and appears pushed off the top.
                        y = bottom - headerHeight;
                    } else {
                        y = 0;
                    }

                    // Re-layout happens only when the offset changes, which avoids laying the
                    // header out again on every call.
                    if (headerView.getTop() != y) {
                        headerView.layout(0, y, headerWidth, this.headerHeight + y);
                    }

                }

                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super puts the header above all rows; it is skipped while state 0 has
        // hidden it.
        super.dispatchDraw(canvas);
        if (headerView != null && headerVisible)
            drawChild(canvas, headerView, getDrawingTime());
    }

    /**分发触摸事件*/
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (headerVisible) {
            switch (ev.getAction()) {
                // A down inside the header's current box is consumed, so the ListView never sees
                // that gesture start.
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    //这段代码有问题。如果我在down的时候并没有触摸到标题栏，但是在up的时候如果刚好是在标题栏范围内的话。那么ListView依然不会相应。
                    if (downX <= headerWidth && downY <= visibleHeaderBottom())
                        return true;
                    break;
                case MotionEvent.ACTION_UP:
                    float nowX = ev.getX();
                    float nowY = ev.getY();
                    float offsetX = Math.abs(nowX - downX);
                    float offsetY = Math.abs(nowY - downY);

                    // A tap counts only if the up lands in the header's visible box at the
                    // top-left and the finger moved at most 20 px on each axis since down.
                    if (nowX <= headerWidth && nowY <= visibleHeaderBottom() && offsetX <= 20 && offsetY <= 20) {
                        if (null != onHeaderClickListener) {
                            onHeaderClickListener.onClick(headerView);
                        }
                        // The qualifying up is consumed even when no click listener is set.
                        return true;
                    }
                    break;
            }
        }

        // Anything not consumed above, and every event while the header is hidden, goes to normal
        // ListView handling.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (null != headerView) {
            // Resets the header to the top before updateHeader; state 2 may then shift it up.
            headerView.layout(0, 0, headerWidth, headerHeight);
            // Subtracting the list's own header views turns the ListView position into an adapter
            // position for getPinnedState.
            this.updateHeader(getFirstVisiblePosition() - getHeaderViewsCount());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // Measured with the list's own specs; the resulting size drives layout and the touch
            // hit box.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The cast throws if the adapter does not implement PinnedHeaderAdapter, and updateHeader
        // relies on this field being set.
        headerAdapter = (PinnedHeaderAdapter) adapter;
    }

    public void setOnPinnedHeaderClickLisenter(OnClickListener lisenter) {
        this.onHeaderClickListener = lisenter;
    }


    public void setPinnedHeader(View header) {
        headerView = header;
        // A layout pass is requested so onMeasure and onLayout size and place the new header.
        requestLayout();
    }

    private int visibleHeaderBottom() {
        // getBottom includes any push-up offset, so while the header is shifted, taps below its
        // visible part go to the list.
        return headerView != null ? headerView.getBottom() : headerHeight;
    }

}
