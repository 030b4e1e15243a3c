/*
 * List adapter that shows one FilterInfo per row, as text fields and a progress bar. The list is
 * held by reference and replaced whole through notifyDataSetChanged(List), which then redraws.
 * Rows are recycled, and each keeps its view lookups in a ViewHolder stored in the view's tag.
 */
package com.hh.smarthome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hh.smarthome.R;
import com.hh.smarthome.entity.FilterInfo;

import java.util.List;

/**
 * 滤芯列表适配器：滤网弹出框和滤芯信息界面共用，每行一个 FilterInfo
 */
public class FilterAdapter extends BaseAdapter {

	List<FilterInfo> beans;
	private LayoutInflater mInflater;

	public FilterAdapter(Context context, List<FilterInfo> data) {
		beans = data;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 替换数据并刷新
	 */
	public void notifyDataSetChanged(List<FilterInfo> data) {
		beans = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		FilterInfo filterInfo = beans.get(position);
		// Only a newly inflated row runs the six findViewById calls; a reused convertView gets its
		// holder back from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.filteritem, parent, false);
			holder = new ViewHolder();
			holder.filter_name = (TextView) convertView.findViewById(R.id.filter_name);
			holder.filter_buytime = (TextView) convertView.findViewById(R.id.filter_buytime);
			holder.filter_life = (TextView) convertView.findViewById(R.id.filter_life);
			holder.filter_remain = (TextView) convertView.findViewById(R.id.filter_remain);
			holder.filter_state = (TextView) convertView.findViewById(R.id.filter_state);
			holder.filter_progress = (ProgressBar) convertView.findViewById(R.id.filter_progress);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every field is set on each call, because a recycled row still shows the previous item's
		// values until they are overwritten.
		holder.filter_name.setText(filterInfo.getStrainername());
		holder.filter_buytime.setText(filterInfo.getBuytime());
		holder.filter_life.setText(filterInfo.getLifetime());
		holder.filter_remain.setText(filterInfo.getRemaintime());
		holder.filter_state.setText(filterInfo.getStrainestatus());
		// The getProgress value is passed straight to setProgress, so it is measured against the
		// ProgressBar's max from the layout.
		holder.filter_progress.setProgress(filterInfo.getProgress());
		return convertView;
	}

	static class ViewHolder {
		TextView filter_name;//滤芯名称
		TextView filter_buytime;//购买时间
		TextView filter_life;//使用期限
		TextView filter_remain;//剩余时间
		TextView filter_state;//滤芯状态
		ProgressBar filter_progress;//进度
	}
}
