/*
 * Animated GIF view with three raw resources taken from XML attributes: one for normal, one for
 * selected and one shown while disabled. Each state change decodes the matching resource, restarts
 * playback and redraws.
 */
package com.hh.smarthome.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.hh.smarthome.R;

public class GifImageView extends GifView {

	private int normalDrawable;
	private int selectedDrawable;
	private int enabledDrawable;

	public GifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.gifTool);
		// Any of the three attributes left out of the XML falls back to R.drawable.windspeed5.
		normalDrawable = a.getResourceId(R.styleable.gifTool_normalDrawable, R.drawable.windspeed5);
		selectedDrawable = a.getResourceId(R.styleable.gifTool_selectedDrawable, R.drawable.windspeed5);
		enabledDrawable = a.getResourceId(R.styleable.gifTool_enabledDrawable, R.drawable.windspeed5);
		selected = a.getBoolean(R.styleable.gifTool_selected, false);
		a.recycle();		
		if(selected){
			currMovie = decodeMovie(selectedDrawable);
		}else{
			currMovie = decodeMovie(normalDrawable);
		}
	}
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if(!enabled){
			currMovie = decodeMovie(enabledDrawable);
		}else{
			// On re-enable, the selected flag kept by GifView chooses between the selected and
			// normal resource.
			if(selected){
				currMovie = decodeMovie(selectedDrawable);
			}else{
				currMovie = decodeMovie(normalDrawable);
			}
		}
		// Zero makes the next onDraw record the current time as the new start.
		movieStart = 0;
		invalidate();
	}
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		if(selected){
			currMovie = decodeMovie(selectedDrawable);
		}else{
			currMovie = decodeMovie(normalDrawable);
		}
		movieStart = 0;
		invalidate();
	}
}
