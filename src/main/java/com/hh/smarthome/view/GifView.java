/*
 * Base view that draws the current Movie centred and keeps redrawing it to animate. Subclasses
 * choose currMovie through decodeMovie and reset movieStart to restart playback. It keeps its own
 * selected flag for them.
 */
package com.hh.smarthome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class GifView extends View {
	
	protected long movieStart = 0;
	protected Movie currMovie;
	protected boolean selected;
	protected Context context;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		long curTime = System.currentTimeMillis();
		if(currMovie != null){
			int relTime ;
			int movieDuration =currMovie.duration();
			if (movieDuration != 0) {
				// The position in the loop is the elapsed time modulo the duration. For a 1000 ms
				// GIF started at t, a draw at t+2500 shows the frame at 500 ms. A zero duration
				// uses the raw elapsed time.
				relTime = (int) ((curTime - movieStart) % movieDuration);
			}else{
				relTime = (int) (curTime - movieStart);
			}
			currMovie.setTime(relTime);
			// 画到画布上
			currMovie.draw(canvas, getWidth()/2-currMovie.width()/2, getHeight()/2-currMovie.height()/2);
			// 如果第一帧，记录起始时间
			if (movieStart == 0) {
				movieStart = curTime;
			}
			// Asking for another draw on every frame keeps the animation running while a movie is
			// set.
			invalidate();
		}
		super.onDraw(canvas);
	}

	/** 解码 raw 资源里的 GIF，读完关闭资源流 */
	protected Movie decodeMovie(int resId) {
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return Movie.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean isSelected() {
		return selected;
	}
	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;	
	}
}
