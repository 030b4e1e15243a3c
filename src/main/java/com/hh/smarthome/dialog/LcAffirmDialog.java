/*
 * Two-button confirmation dialog inflated from affirm_dialog, with a settable title, title colour
 * and message. Both buttons close the dialog and notify an optional LcAffirmBtnInterface. Accept
 * calls the listener before dismissing; decline dismisses first and then calls it.
 * setAffirmBtnListener installs the listener and both button labels in one call. Each setTitle
 * overload keeps the text for getTitle and shows it.
 */
package com.hh.smarthome.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hh.smarthome.R;

public class LcAffirmDialog extends Dialog {
	private Button accept;
	private Button noAcceptBtn;
	private LcAffirmBtnInterface affirmListener;
	/**
	 * Null until a setTitle call; afterwards it holds the last title passed in.
	 */
	private String title;

	WindowManager.LayoutParams windowParams;

	public LcAffirmDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initView(context);
	}

	public LcAffirmDialog(Context context, int theme) {
		super(context, theme);
		initView(context);
		this.dismiss();
	}

	public LcAffirmDialog(Context context) {
		super(context, R.style.CustomDialog1);
		initView(context);
	}

	private void initView(Context context) {
		super.setContentView(R.layout.affirm_dialog);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		getWindow().setAttributes(lp);

		accept = (Button) findViewById(R.id.acceptBtn);
		accept.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a listener the buttons still dismiss the dialog.
				if (affirmListener != null) {
					affirmListener.acceptOnClickListener(v);
				}
				dismiss();
			}
		});
		noAcceptBtn = (Button) findViewById(R.id.noAcceptBtn);
		noAcceptBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is already dismissed when the decline callback runs.
				dismiss();
				if (affirmListener != null) {
					affirmListener.noAcceptOnClickListener(v);
				}
			}
		});
	}

	public void resize(int width, int height) {
		LinearLayout layout = (LinearLayout) findViewById(R.id.dialogLayout1);
		ViewGroup.LayoutParams param = layout.getLayoutParams();

		// A non-positive width or height leaves that dimension unchanged. For example, resize(0,
		// 400) changes only the height.
		if (width > 0) {
			param.width = width;
		}
		if (height > 0) {
			param.height = height;
		}
		layout.setLayoutParams(param);
	}

	protected boolean onCloseButtonClicked(View view) {
		return true;
	}

	@Override
	public void setTitle(CharSequence title) {
		// A null title is stored as "null" by String.valueOf, while the view receives null.
		this.title = String.valueOf(title);
		TextView titleView = (TextView) findViewById(R.id.dialogTitleText1);
		titleView.setText(title);
	}

	/**
	 * String arguments bind here rather than to the CharSequence override; both behave the same.
	 */
	public void setTitle(String title) {
		this.title = String.valueOf(title);
		TextView titleView = (TextView) findViewById(R.id.dialogTitleText1);
		titleView.setText(title);
	}

	@Override
	public void setTitle(int titleId) {
		// Looks up the resource twice, once for the stored title and once for the view.
		this.title = getContext().getString(titleId);
		TextView titleView = (TextView) findViewById(R.id.dialogTitleText1);
		titleView.setText(getContext().getString(titleId));
	}

	/**
	 * Expects a colour value such as an ARGB int, not a resource id.
	 */
	public void setTitleColor(int titleColor) {
		TextView titleView = (TextView) findViewById(R.id.dialogTitleText1);
		titleView.setTextColor(titleColor);
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Makes the message view visible; setMessage(String) does not change visibility.
	 */
	public void setMessage(int mess) {
		TextView message = (TextView) findViewById(R.id.setMessage);
		message.setVisibility(View.VISIBLE);
		message.setText(getContext().getString(mess));
	}

	public void setMessage(String msg) {
		TextView message = (TextView) findViewById(R.id.setMessage);
		message.setText(msg);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * Both labels and the listener must be given together.
	 */
	public void setAffirmBtnListener(String acceptText, String noAccept,
			LcAffirmBtnInterface affirmListener) {
		noAcceptBtn.setText(noAccept);
		accept.setText(acceptText);
		this.affirmListener = affirmListener;
	}
}
