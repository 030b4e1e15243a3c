/*
 * Draws a network-loaded image clipped to the largest circle centred in the view.
 */
package com.hh.smarthome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * 圆形头像：网络图片按控件内切圆裁剪后绘制
 */
public class CircularImage extends NetworkImageView {

	/**
	 * Reused and reset on each draw, so drawing allocates no new Path.
	 */
	private Path clipPath = new Path();

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		clipPath.reset();
		// Example: a 120×80 view gives centre (60, 40) and radius 40, trimming the left and right
		// edges.
		clipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
		// The save and restore pair keeps the clip from affecting anything drawn after this view.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
