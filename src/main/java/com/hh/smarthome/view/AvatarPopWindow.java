/*
 * Builds a full-width popup anchored to the bottom of the screen from R.layout.avatar, with three
 * text buttons. The caller's listener receives clicks from both photograph and albumSelect, so it
 * must tell them apart by view id. Cancel only closes the popup. The load-listener callbacks it
 * implements have empty bodies.
 */
package com.hh.smarthome.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hh.smarthome.R;
import com.hh.smarthome.control.FilterControl.OnLoadCompleteListener;
import com.hh.smarthome.entity.FilterInfo;

import java.util.List;

/**
 * 头像选择弹出框：拍照、相册选择、取消
 */
public class AvatarPopWindow extends PopupWindow implements OnLoadCompleteListener{

	private TextView cancel;
	private TextView photograph;
	private TextView albumSelect;
	/**
	 * Root of the inflated layout. The three buttons are looked up inside it, and it becomes the
	 * popup's content view.
	 */
	private View mMenuView;

	/**
	 * The Activity supplies both the inflater and the popup's context. Nothing is shown until the
	 * caller uses one of PopupWindow's show methods.
	 */
	public AvatarPopWindow(Activity context, OnClickListener avatarOnClickListener) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.avatar,
				null);
		cancel = (TextView) mMenuView.findViewById(R.id.cancel);
		photograph = (TextView) mMenuView.findViewById(R.id.photograph);
		albumSelect = (TextView) mMenuView.findViewById(R.id.albumSelect);
		//添加按钮监听
		photograph.setOnClickListener(avatarOnClickListener);
		albumSelect.setOnClickListener(avatarOnClickListener);
		//取消按钮
		cancel.setOnClickListener(new OnClickListener() {
			// Cancel needs nothing from the caller, so its handler is local and only calls
			// dismiss.
			public void onClick(View v) {
				//销毁弹出框
				dismiss();
			}
		});
		//设置弹出窗体的View
		this.setContentView(mMenuView);
		//设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		//设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		//设置弹出窗体可点击
		this.setFocusable(true);
		//设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		//实例化一个ColorDrawable颜色为灰色
		ColorDrawable dw = new ColorDrawable(0xFF888888);
		//设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

	}

	@Override
	public void onComplete(List<FilterInfo> filterList) {
	}

	@Override
	public void onCompleteFaild(int errorCode, String failMsg) {
	}

}
