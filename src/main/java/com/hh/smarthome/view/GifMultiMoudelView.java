/*
 * Animated GIF view that takes its movie from two parallel resource arrays, one normal and one
 * selected, indexed by a status number. setResources must run before chengeStatus or setSelected,
 * since both read the arrays' lengths. A status past the end of either array leaves the current
 * movie unchanged.
 */
package com.hh.smarthome.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.tencent.mm.sdk.platformtools.Log;

public class GifMultiMoudelView extends GifView {
	
	private int[] normalresIds;
	private int[] selecteresIds;
	private int status = 0;
	
	public GifMultiMoudelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setResources(int normalArrayId, int selectedArrayId) {
		Resources res = context.getResources();
		TypedArray normalAr = res.obtainTypedArray(normalArrayId);
		TypedArray selectAr = res.obtainTypedArray(selectedArrayId);
		// Both arrays are sized from the normal array, and the selected array is read at the same
		// indexes.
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
		Log.i("chengeStatus", "==================status="+status+"    ====="+normalresIds.length);
		// The out-of-range status is still stored, so a later setSelected also returns early until
		// a valid status is set.
		if (status >= normalresIds.length || status >= selecteresIds.length) {
			return;
		}
		
		int draId = isSelected()?selecteresIds[status] : normalresIds[status];
		currMovie = decodeMovie(draId);
		movieStart = 0;
		invalidate();
	}
	
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		if (status >= normalresIds.length || status >= selecteresIds.length) {
			return;
		}
		
		int draId = isSelected()?selecteresIds[status] : normalresIds[status];
		currMovie = decodeMovie(draId);
		movieStart = 0;
		invalidate();
	}
}
