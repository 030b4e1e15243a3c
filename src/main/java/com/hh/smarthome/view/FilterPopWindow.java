/*
 * Shows a full-width popup, anchored to the bottom of the screen, that lists filter records for
 * one node. The constructor creates a FilterControl for nodeId, registers this popup as its load
 * listener and starts the load, then finishes setting up the window. Results arrive through
 * onComplete, which fills the ListView. A failure reaches onCompleteFaild, whose body is empty, so
 * the list keeps whatever it already shows.
 */
package com.hh.smarthome.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.hh.smarthome.R;
import com.hh.smarthome.adapter.FilterAdapter;
import com.hh.smarthome.control.FilterControl;
import com.hh.smarthome.control.FilterControl.OnLoadCompleteListener;
import com.hh.smarthome.entity.FilterInfo;

import java.util.List;

/**
 * 滤网信息弹出框，创建时加载数据并显示在列表中
 */
public class FilterPopWindow extends PopupWindow implements
		OnLoadCompleteListener {

	private View mMenuView;
	private ListView filter_list;
	private ImageView window_close;
	private Activity context;
	/**
	 * Created once per popup for the given node; its results come back through onComplete.
	 */
	private FilterControl filterControl;
	private FilterAdapter filterAdapter;

	public FilterPopWindow(Activity context, String nodeId) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		mMenuView = inflater.inflate(R.layout.filterpop, null);

		window_close = (ImageView) mMenuView.findViewById(R.id.window_close);
		filter_list = (ListView) mMenuView.findViewById(R.id.filter_list);
		// 初始化控制并加载数据
		filterControl = new FilterControl(context, nodeId);
		// Registering before doControl starts the load means any result the control reports is
		// delivered to onComplete.
		filterControl.setOnLoadCompleteListener(this);
		filterControl.doControl();
		// 按钮监听
		window_close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

	}

	@Override
	public void onComplete(List<FilterInfo> filterList) {
		// The first result creates the adapter and attaches it to the list. Later results reuse
		// that adapter and pass it the new list, so the ListView keeps a single adapter.
		if (filterAdapter == null) {
			filterAdapter = new FilterAdapter(context, filterList);
			filter_list.setAdapter(filterAdapter);
		} else {
			filterAdapter.notifyDataSetChanged(filterList);
		}
	}

	@Override
	public void onCompleteFaild(int errorCode, String failMsg) {
	}

}
