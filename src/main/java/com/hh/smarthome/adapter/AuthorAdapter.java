/*
 * List adapter for a device's authorized users. Each row shows an AuthorInfo's nickname and an
 * unbind link. Tapping the link opens a ConfirmDialog; on confirm, the row's userdeviceid is set
 * on the shared DeviceControl and doUnboundAuthorControl is called. notifyDataSetChanged(List)
 * replaces the whole list and redraws.
 */
package com.hh.smarthome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hh.smarthome.R;
import com.hh.smarthome.control.DeviceControl;
import com.hh.smarthome.dialog.ConfirmDialog;
import com.hh.smarthome.dialog.LcAffirmBtnInterface;
import com.hh.smarthome.entity.AuthorInfo;

import java.util.List;

/**
 * 授权用户列表适配器：每行显示用户昵称和解除授权
 */
public class AuthorAdapter extends BaseAdapter {

	List<AuthorInfo> beans;
	private Context context;
	private DeviceControl deviceControl;
	private LayoutInflater mInflater;

	public AuthorAdapter(Context context, DeviceControl deviceControl, List<AuthorInfo> data) {
		this.context = context;
		this.deviceControl = deviceControl;
		beans = data;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 替换数据并刷新
	 */
	public void notifyDataSetChanged(List<AuthorInfo> data) {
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
		// Declared final because the click listener below captures this row's item.
		final AuthorInfo authorInfo = beans.get(position);
		// Views are inflated and looked up only for a new row; a recycled row gets its holder back
		// from the view tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.authoritem, parent, false);
			holder = new ViewHolder();
			holder.nickname = (TextView) convertView.findViewById(R.id.author_nickname);
			holder.unbind = (TextView) convertView.findViewById(R.id.author_unbind);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.nickname.setText(authorInfo.getNickname());
		// A new listener is attached on every call, because a recycled row would otherwise keep
		// the listener for the user it showed before.
		holder.unbind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 确认后按 userdeviceid 解除该用户的授权
				final ConfirmDialog confirmDialog = new ConfirmDialog(context);
				confirmDialog.show();
				confirmDialog.setMessage(R.string.isUnbindAuthor);
				confirmDialog.setAffirmBtnListener(context.getResources().getString(R.string.confirm), context.getResources().getString(R.string.cancel), new LcAffirmBtnInterface() {
					@Override
					public void noAcceptOnClickListener(View view) {
						confirmDialog.dismiss();
					}

					@Override
					public void acceptOnClickListener(View view) {
						// doUnboundAuthorControl takes no arguments, so the target is passed by
						// setting it on the control first. These two calls must stay in this
						// order.
						deviceControl.setUserdeviceid(authorInfo.getUserdeviceid());
						deviceControl.doUnboundAuthorControl();
					}
				});
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView nickname;//用户昵称
		TextView unbind;//解除授权
	}
}
