/*
 * Lists the timers held in a TimingInfo, one row each with start time, mode, hour text and a
 * delete label. Tapping delete opens a ConfirmDialog. Confirming passes that timer's id to
 * TimerInfoControl.doDeleteControl, and cancelling only dismisses the dialog. The adapter does not
 * remove the row itself; a caller refreshes the list by passing a new TimingInfo to
 * notifyDataSetChanged(TimingInfo).
 */
package com.hh.smarthome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hh.smarthome.R;
import com.hh.smarthome.control.TimerInfoControl;
import com.hh.smarthome.dialog.ConfirmDialog;
import com.hh.smarthome.dialog.LcAffirmBtnInterface;
import com.hh.smarthome.entity.TimingInfo;

public class TimerInfoAdapter extends BaseAdapter {

	TimingInfo timerInfo;
	private Context context;
	TimerInfoControl timerInfoControl;

	public TimerInfoAdapter(Context context, TimerInfoControl timerInfoControl, TimingInfo timerInfo) {
		this.timerInfo = timerInfo;
		this.context = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.timerInfoControl = timerInfoControl;
	}

	/**
	 * Replaces the whole TimingInfo reference and rebinds visible rows, since getCount and getView
	 * read from it on every call.
	 */
	public void notifyDataSetChanged(TimingInfo timerInfo) {
		this.timerInfo = timerInfo;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return timerInfo.getCount();
	}

	public TimingInfo getTimerInfo() {
		return timerInfo;
	}

	@Override
	public Object getItem(int position) {
		// Returns the timer's mode text, or an empty string for a position at or past getCount.
		return position >= getCount() ? "" : timerInfo.getItem(position).getModel();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private LayoutInflater mInflater;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// Held final so the delete listener created below refers to the timer of this bind; that
		// listener is replaced on each bind, so a recycled row deletes its current timer.
		final TimingInfo.TimerModel timerModel = timerInfo.getItem(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.timeritem, parent, false);
			holder = new ViewHolder();
			holder.starttime = (TextView) convertView.findViewById(R.id.starttime);
			holder.model = (TextView) convertView.findViewById(R.id.model);
			holder.hour = (TextView) convertView.findViewById(R.id.hour);
			holder.delete = (TextView) convertView.findViewById(R.id.delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.starttime.setText(timerModel.getStartTime());
		holder.model.setText(timerModel.getModel());
		holder.hour.setText(timerModel.getHour());

		holder.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				final ConfirmDialog confirmDialog = new ConfirmDialog(context);
				confirmDialog.show();
				confirmDialog.setMessage(R.string.isDelete);
				confirmDialog.setAffirmBtnListener(context.getResources().getString(R.string.confirm), context.getResources().getString(R.string.cancel), new LcAffirmBtnInterface() {
					@Override
					public void noAcceptOnClickListener(View view) {
						// Cancel only closes the dialog, and no delete request is sent.
						confirmDialog.dismiss();
					}

					@Override
					public void acceptOnClickListener(View view) {
						// On confirm, the delete request goes to the control by timer id;
						// ConfirmDialog closes itself after this callback.
						timerInfoControl.doDeleteControl(timerModel.getId());
					}
				});
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView starttime;
		TextView model;
		TextView hour;
		TextView delete;

	}
}
