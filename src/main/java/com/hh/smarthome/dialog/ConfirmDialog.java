/*
 * Two-button confirmation dialog inflated from confirm_dialog. Every constructor runs initView, so
 * both buttons exist before any setter is called. Both buttons close the dialog and notify an
 * optional LcAffirmBtnInterface. Accept notifies before dismissing; decline dismisses first.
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

public class ConfirmDialog extends Dialog {
	private Button accept;
	private Button noAcceptBtn;
	private LcAffirmBtnInterface affirmListener;

	WindowManager.LayoutParams windowParams;

	public ConfirmDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initView(context);
	}

	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
		initView(context);
		this.dismiss();
	}

	public ConfirmDialog(Context context) {
		super(context, R.style.CustomDialog1);
		initView(context);
	}

	private void initView(Context context) {
		super.setContentView(R.layout.confirm_dialog);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		getWindow().setAttributes(lp);

		accept = (Button) findViewById(R.id.acceptBtn);
		accept.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The null check lets the buttons close the dialog even when no listener was set.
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
				dismiss();
				if (affirmListener != null) {
					affirmListener.noAcceptOnClickListener(v);
				}
			}
		});
	}

	/**
	 * Only positive sizes are applied. For example, resize(600, 0) sets the width to 600 and keeps
	 * the layout's height.
	 */
	public void resize(int width, int height) {
		LinearLayout layout = (LinearLayout) findViewById(R.id.dialogLayout1);
		ViewGroup.LayoutParams param = layout.getLayoutParams();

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

	/**
	 * Makes the message view visible before showing the string resource. The String overload
	 * leaves visibility unchanged.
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
	 * Sets both button labels and the listener together, so a listener cannot be installed without
	 * also relabelling the buttons.
	 */
	public void setAffirmBtnListener(String acceptText, String noAccept,
			LcAffirmBtnInterface affirmListener) {
		noAcceptBtn.setText(noAccept);
		accept.setText(acceptText);
		this.affirmListener = affirmListener;
	}
}
