/*
 * Animated GIF view driven by two parallel resource arrays, normal and selected, indexed by a
 * status number, plus one XML resource shown while disabled. setResources must run before
 * chengeStatus, setSelected or setEnabled(true), since all three index the arrays. A status past
 * the end of either array falls back to entry 0.
 */
package com.hh.smarthome.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.hh.smarthome.R;

public class GifMultiStateView extends GifView {
	
	private int[] normalresIds;
	private int[] selecteresIds;
	private int status = 0;
	private int enabledDrawable;
	
	public GifMultiStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.gifTool);
		enabledDrawable = a.getResourceId(R.styleable.gifTool_enabledDrawable, R.drawable.windspeed5);
		a.recycle();	
	}
	
	public void setResources(int normalArrayId, int selectedArrayId) {
		Resources res = context.getResources();
		TypedArray normalAr = res.obtainTypedArray(normalArrayId);
		TypedArray selectAr = res.obtainTypedArray(selectedArrayId);
		int len = normalAr.length();
		normalresIds = new int[len];
		selecteresIds = new int[len];

		for (int i = 0; i < len; i++) {
			normalresIds[i] = normalAr.getResourceId(i, 0);
		}
		
		for (int i = 0; i < len; i++) {
			selecteresIds[i] = selectAr.getResourceId(i, 0);
		}
		normalAr.recycle();
		selectAr.recycle();
	}
	
	public void chengeStatus(int status) {
		this.status = status;
		// Only the parameter is reset here, so the field keeps the requested value. With three
		// entries, chengeStatus(5) draws entry 0 and stores 5.
		if (status >= normalresIds.length || status >= selecteresIds.length) {
			status = 0;
		}
		
		int draId = isSelected()?selecteresIds[status] : normalresIds[status];
		currMovie = decodeMovie(draId);
		movieStart = 0;
		invalidate();
	}
	
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		// Here the field itself is reset, so after the fallback the stored status becomes 0.
		if (status >= normalresIds.length || status >= selecteresIds.length) {
			status = 0;
		}
		
		int draId = isSelected()?selecteresIds[status] : normalresIds[status];
		currMovie = decodeMovie(draId);
		movieStart = 0;
		invalidate();
	}
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if(!enabled){
			currMovie = decodeMovie(enabledDrawable);
			movieStart = 0;
			invalidate();
		}else{
			// Re-enabling redraws the entry for the stored status and the current selection.
			chengeStatus(status);
		}

	}
}
