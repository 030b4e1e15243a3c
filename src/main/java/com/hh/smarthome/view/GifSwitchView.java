/*
 * Animated GIF switch with four looks, made from the checked (on/off) and selected flags, plus one
 * shown while disabled. All five are chosen by resource ids from XML attributes. The four state
 * movies are decoded once in the constructor and reused, while the disabled movie is decoded again
 * on every setEnabled(false). setChecked, setSelected and setEnabled each pick the movie from the
 * current checked and selected values, reset the start time and redraw.
 */
package com.hh.smarthome.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Movie;
import android.util.AttributeSet;

import com.hh.smarthome.R;

public class GifSwitchView extends GifView {

	// 打开时的静态目录
	private int onDrawable;
	// 关闭时的静态目录
	private int offDrawable;
	// 打开时被选中的目录
	private int onSelectedDrawable;
	// 关闭时被选中的目录
	private int offSelectedDrawable;
	// 无效状态
	private int enabledDrawable;

	/**
	 * Cached decodes of the four state resources, so switching between them needs no new decoding.
	 */
	private Movie onMovieDrawable;
	private Movie offMovieDrawable;
	private Movie onSelectedMovieDrawable;
	private Movie offSelectedMovieDrawable;

	public GifSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.gifTool);
		onDrawable = a.getResourceId(R.styleable.gifTool_onDrawable,
				R.drawable.windspeed5);
		offDrawable = a.getResourceId(R.styleable.gifTool_offDrawable,
				R.drawable.windspeed5);
		onSelectedDrawable = a.getResourceId(R.styleable.gifTool_onSelectedDrawable,
				R.drawable.windspeed5);
		offSelectedDrawable = a.getResourceId(
				R.styleable.gifTool_offSelectedDrawable, R.drawable.windspeed5);
		enabledDrawable = a.getResourceId(R.styleable.gifTool_enabledDrawable,
				R.drawable.windspeed5);
		// Both flags are read from XML before the first movie is chosen below, because that choice
		// uses both.
		checked = a.getBoolean(R.styleable.gifTool_checked, false);
		selected = a.getBoolean(R.styleable.gifTool_selected, false);
		a.recycle();
		onMovieDrawable = decodeMovie(onDrawable);
		offMovieDrawable = decodeMovie(offDrawable);
		onSelectedMovieDrawable = decodeMovie(onSelectedDrawable);
		offSelectedMovieDrawable = decodeMovie(offSelectedDrawable);

		if (checked) {
			if (selected) {
				currMovie = onSelectedMovieDrawable;
			} else {
				currMovie = onMovieDrawable;
			}
		} else {
			if (selected) {
				currMovie = offSelectedMovieDrawable;
			} else {
				currMovie = offMovieDrawable;
			}
		}
	}

	private boolean checked;

	public void setChecked(boolean isChecked) {
		// Nothing happens when the value is unchanged, so repeated calls with the same value do
		// not restart the animation.
		if (checked != isChecked) {
			if (isChecked) {
				if (selected) {
					currMovie = onSelectedMovieDrawable;
				} else {
					currMovie = onMovieDrawable;
				}
			} else {
				if (selected) {
					currMovie = offSelectedMovieDrawable;
				} else {
					currMovie = offMovieDrawable;
				}
			}
			checked = isChecked;
			movieStart = 0;
			invalidate();
		}
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		// super.setSelected has already stored the flag, so the parameter here equals the field.
		if (checked) {
			if (selected) {
				currMovie = onSelectedMovieDrawable;
			} else {
				currMovie = onMovieDrawable;
			}
		} else {
			if (selected) {
				currMovie = offSelectedMovieDrawable;
			} else {
				currMovie = offMovieDrawable;
			}
		}
		movieStart = 0;
		invalidate();
	}

	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (!enabled) {
			// While disabled, setChecked and setSelected still swap in a state movie and replace
			// this one.
			currMovie = decodeMovie(enabledDrawable);
		} else {
			if (checked) {
				if (selected) {
					currMovie = onSelectedMovieDrawable;
				} else {
					currMovie = onMovieDrawable;
				}
			} else {
				if (selected) {
					currMovie = offSelectedMovieDrawable;
				} else {
					currMovie = offMovieDrawable;
				}
			}
		}
		movieStart = 0;
		invalidate();
	}
}
