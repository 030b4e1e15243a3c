/*
 * Binds a list of monitored devices to list-view rows, one row per MonitorInfo, showing its name,
 * indoor PM2.5, an air-quality label, temperature, humidity and monitoring point. Rows are
 * recycled through a ViewHolder kept in each view's tag. Each row's power switch forwards toggles
 * to the DeviceControl passed in, and its description label opens DeviceDescActivity for that
 * device. Callers swap in fresh data with notifyDataSetChanged(List), which replaces the held list
 * and redraws.
 */
package com.hh.smarthome.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.hh.smarthome.DeviceDescActivity;
import com.hh.smarthome.R;
import com.hh.smarthome.control.DeviceControl;
import com.hh.smarthome.entity.MonitorInfo;
import com.hh.smarthome.util.Constant;
import com.hh.smarthome.view.CheckSwitchButton;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter {

	List<MonitorInfo> beans;
	private Context mContext;
	String room_format;
	private DeviceControl deviceControl;

	public DeviceListAdapter(Context context, List<MonitorInfo> data, DeviceControl deviceControl) {
		mContext = context;
		this.deviceControl = deviceControl;
		beans = data;
		// Format string is the localized room-air label followed by a %s slot, which getView fills
		// with the quality text.
		room_format = context.getResources().getString(R.string.room_air) + "%s";
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Keeps the caller's list by reference instead of copying it, then asks the view to rebind
	 * every visible row.
	 */
	public void notifyDataSetChanged(List<MonitorInfo> data) {
		beans = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the device name, or an empty string when the position is at or past the end of
		// the list.
		return position >= getCount() ? "" : beans.get(position).getDevicename();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private LayoutInflater mInflater;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final MonitorInfo monitorInfo = beans.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.deviceitem, parent, false);
			holder = new ViewHolder();
			holder.device_name = (TextView) convertView.findViewById(R.id.device_name);
			holder.room_air = (TextView) convertView.findViewById(R.id.room_air);
			holder.temperature = (TextView) convertView.findViewById(R.id.temperature);
			holder.sdindoor = (TextView) convertView.findViewById(R.id.sdindoor);
			holder.cname = (TextView) convertView.findViewById(R.id.cname);
			holder.room_air_value = (TextView) convertView.findViewById(R.id.room_air_value);
			holder.device_switch = (CheckSwitchButton) convertView.findViewById(R.id.device_switch);
			holder.device_desc = (TextView) convertView.findViewById(R.id.device_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.device_name.setText(monitorInfo.getDevicename());

		holder.room_air_value.setText(monitorInfo.getPmindoor());
		// The quality level is parsed from a string and shifted down by one before lookup, so a
		// level of 1 is passed as index 0; a non-numeric value throws NumberFormatException.
		holder.room_air.setText(String.format(room_format, Constant.getAirQuality(mContext, Integer.valueOf(monitorInfo.getInquality()) - 1)));

		holder.temperature.setText(monitorInfo.getWdindoor());
		holder.sdindoor.setText(monitorInfo.getSdindoor());

		holder.cname.setText(monitorInfo.getCname());
		
		// Clearing the listener first stops setChecked on a recycled row from firing the previous
		// row's listener and sending a power command for the wrong device.
		holder.device_switch.setOnCheckedChangeListener(null);
		holder.device_switch.setChecked(monitorInfo.isIfpower());
		// 开关切换后控制该设备电源：1 开机，2 关机
		holder.device_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				deviceControl.doIfPowerControl(monitorInfo.getDeviceid(), isChecked ? 1 : 2);
			}
		});
		// The listener is set again on every bind, so a recycled row opens the description of its
		// current device, passing that device's name and id as extras.
		holder.device_desc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, DeviceDescActivity.class);
				intent.putExtra("device_name", monitorInfo.getDevicename());
				intent.putExtra("deviceid", monitorInfo.getDeviceid());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView device_name;//设备名
		TextView room_air;//室内空气质量
		TextView temperature;//温度
		TextView sdindoor;//湿度
		TextView cname;//监测点
		TextView room_air_value;//室内PM2.5
		CheckSwitchButton device_switch;//电源开关
		TextView device_desc;

	}
}
