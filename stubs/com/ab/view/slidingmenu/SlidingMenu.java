// A plain stand-in for the SlidingMenu view of the AbFoundation library (com.ab.view.slidingmenu), written for this project.
package com.ab.view.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑菜单: 活动原来的内容放在上层, 菜单在下层 (先隐藏), toggle 显示/隐藏菜单并把内容推开.
 * 阴影, 渐变和触摸模式只保存.
 */
public class SlidingMenu extends FrameLayout {
	private static final int RIGHT = 1;

	private FrameLayout behind;
	private FrameLayout above;
	private int mode;
	private int touchModeAbove;
	private int shadowWidth;
	private int shadowDrawableRes;
	private int behindOffset;
	private float fadeDegree;
	private boolean menuShowing;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		behind.setVisibility(View.GONE);
		addView(behind);
		above = new FrameLayout(context);
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layoutBehind();
	}

	public void setMode(int mode) {
		this.mode = mode;
		layoutBehind();
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		shadowDrawableRes = resId;
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		layoutBehind();
	}

	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	/**
	 * 把活动的内容移到本视图的上层, 再把本视图放进 android.R.id.content
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored in this stub. The library's SlidingMenu, given SLIDING_WINDOW,
		// moves the window decor's content instead of android.R.id.content's.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			above.addView(child);
		}
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 菜单布局填进下层 */
	public void setMenu(int layoutRes) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, behind, true);
	}

	/**
	 * Shows or hides the menu at once, unlike the library's toggle, which animates the slide.
	 */
	public void toggle() {
		menuShowing = !menuShowing;
		behind.setVisibility(menuShowing ? View.VISIBLE : View.GONE);
		int shift = menuShowing ? behindWidth() : 0;
		above.setTranslationX(mode == RIGHT ? -shift : shift);
	}

	/** 菜单宽度: 屏幕宽度减去 behind offset */
	private int behindWidth() {
		return getResources().getDisplayMetrics().widthPixels - behindOffset;
	}

	private void layoutBehind() {
		behind.setLayoutParams(new LayoutParams(behindWidth(), LayoutParams.MATCH_PARENT,
				mode == RIGHT ? Gravity.END : Gravity.START));
	}
}
