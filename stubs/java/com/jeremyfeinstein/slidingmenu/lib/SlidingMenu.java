// Stand-in for the SlidingMenu widget library (not served by a registry). A small working menu:
// attachToActivity puts this view in the activity's window with the old content inside it, setMenu
// inflates the menu beside the content, so Activity.findViewById finds the menu's views, and
// toggle shows or hides the menu. Drag gestures, the shadow and the fade are not drawn.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_WINDOW = 0;

	private final FrameLayout menuFrame;
	private int behindOffset;
	private final List<View> ignoredViews = new ArrayList<View>();

	public SlidingMenu(Activity activity) {
		super(activity);
		menuFrame = new FrameLayout(activity);
		menuFrame.setVisibility(View.GONE);
		menuFrame.setClickable(true);
	}

	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int mode) {
	}

	public void setShadowWidthRes(int resId) {
	}

	public void setShadowDrawable(int resId) {
	}

	public void setFadeDegree(float degree) {
	}

	/** The width of the content that stays in sight beside the open menu. */
	public void setBehindOffset(int offset) {
		behindOffset = offset;
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) menuFrame.getLayoutParams();
		if (lp != null) {
			lp.rightMargin = offset;
			menuFrame.setLayoutParams(lp);
		}
	}

	/** Moves the window's content into this view and puts this view in its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		ViewGroup parent = decor;
		View content = parent.getChildAt(0);
		if (content != null) {
			ViewGroup.LayoutParams contentParams = content.getLayoutParams();
			parent.removeView(content);
			addView(content, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			parent.addView(this, contentParams != null ? contentParams : new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			parent.addView(this);
		}
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lp.rightMargin = behindOffset;
		addView(menuFrame, lp);
	}

	public void setMenu(int layoutResId) {
		menuFrame.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, menuFrame, true);
	}

	public boolean isMenuShowing() {
		return menuFrame.getVisibility() == View.VISIBLE;
	}

	public void toggle() {
		if (isMenuShowing()) {
			menuFrame.setVisibility(View.GONE);
		} else {
			menuFrame.setVisibility(View.VISIBLE);
			menuFrame.bringToFront();
		}
	}

	/** Views whose own horizontal drags must not open the menu. */
	public void addIgnoredView(View view) {
		ignoredViews.add(view);
	}
}
