/*
 * Shows a fixed list of three air-filter types, each row pairing a title and description with an
 * icon drawable. The entries are built once in the constructor and never change, so getCount is
 * always three. getView recycles rows through a ViewHolder stored in the view's tag.
 */
package com.hh.smarthome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hh.smarthome.R;

import java.util.ArrayList;
import java.util.List;

public class ScreenbuyAdapter extends BaseAdapter {

	private List<Screen> screens = new ArrayList<Screen>();
	private Context context;
	private LayoutInflater mInflater;
	private int selcet;

	public ScreenbuyAdapter(Context context) {
		this.context = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The order of these adds fixes the row order on screen: activated carbon first, then
		// HEPA, then the pre-filter.
		screens.add(new Screen("活性炭气味滤网:", "有效滤净甲醛、苯、二恶英以及臭氧等常见空气异味与有害化学污染物", R.drawable.screen1));
		screens.add(new Screen("HEPA微粒高效率滤网:", "它能过滤小至0.009微米穿透力极强的空气悬浮微粒，滤净率高达99.9%，有效净化空气中的悬浮的细菌、病毒、真菌孢子、花粉等污染物.", R.drawable.screen3));
		screens.add(new Screen("前置滤网:", "可完全滤净过敏原、粉尘、花粉、病毒、细菌等直径20微米以上的悬浮物，对PM10以上的颗粒滤净率达99.9%", R.drawable.screen2));
	}

	@Override
	public int getCount() {
		return screens.size();
	}

	@Override
	public Screen getItem(int position) {
		// Unlike DeviceListAdapter and TimerInfoAdapter, this has no range check, so a position
		// outside 0..2 throws.
		return screens.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.screenbuyitem, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Screen screen = getItem(position);
		holder.title.setText(screen.title);
		holder.content.setText(screen.content);
		// The drawable is set as the background, not the image source, so it is stretched to the
		// ImageView's bounds.
		holder.icon.setBackgroundResource(screen.res);
		return convertView;
	}

	static class ViewHolder {
		TextView title;
		TextView content;
		ImageView icon;

	}

	/**
	 * Plain holder for one entry: the display title, the description text and the drawable
	 * resource id used as the row icon.
	 */
	static class Screen {

		String title;
		String content;
		int res;

		public Screen(String title, String content, int res) {
			super();
			this.title = title;
			this.content = content;
			this.res = res;
		}

	}
}
