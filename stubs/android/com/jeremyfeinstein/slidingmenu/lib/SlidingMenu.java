/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu), which no
 * registry serves. Only the members the app calls: a menu layout
 * lying behind the activity's content, shown by sliding the content aside (no animation).
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {

	/** The menu lies at the left edge. */
	public static final int LEFT = 0;
	/** The menu opens by a drag from the screen's margin. */
	public static final int TOUCHMODE_MARGIN = 0;
	/** Attaching slides the whole window, action bar included. */
	public static final int SLIDING_WINDOW = 0;

	private int mode;
	private int touchModeAbove;
	private int shadowWidth;
	private int shadowDrawable;
	private int behindOffset;
	private float fadeDegree;
	private View menu;
	private View content;
	private boolean menuShowing;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchMode) {
		this.touchModeAbove = touchMode;
	}

	public void setShadowWidthRes(int resId) {
		this.shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		this.shadowDrawable = resId;
	}

	/**
	 * Width of the content left in sight while the menu shows.
	 */
	public void setBehindOffsetRes(int resId) {
		this.behindOffset = getResources().getDimensionPixelSize(resId);
		if (menu != null) {
			((LayoutParams) menu.getLayoutParams()).rightMargin = behindOffset;
			requestLayout();
		}
	}

	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	/**
	 * Attaches the menu to the activity's window: the window's content (action bar included) moves
	 * into this layout, which takes its place in the decor view. The slide style is not used.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		content = decor.getChildAt(0);
		decor.removeView(content);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		decor.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Inflates the menu layout behind the content; it stays hidden until the menu shows.
	 */
	public void setMenu(int layoutResId) {
		if (menu != null) {
			removeView(menu);
		}
		menu = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.rightMargin = behindOffset;
		addView(menu, 0, params);
		slide();
	}

	/** Shows the menu. */
	public void showMenu() {
		menuShowing = true;
		slide();
	}

	/** Shows the content. */
	public void showContent() {
		menuShowing = false;
		slide();
	}

	/** Whether the menu shows. */
	public boolean isMenuShowing() {
		return menuShowing;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		slide();
	}

	/**
	 * Moves the content aside by the menu's width while the menu shows, back otherwise.
	 */
	private void slide() {
		if (menu != null) {
			menu.setVisibility(menuShowing ? VISIBLE : INVISIBLE);
		}
		if (content != null) {
			content.setTranslationX(menuShowing && menu != null ? menu.getWidth() : 0);
		}
	}
}
