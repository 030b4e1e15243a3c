/*
 * Notice dialog inflated from prompt_dialog, with one button that only dismisses it and takes no
 * listener. A title, title colour and message can be set. Each setTitle overload stores the text
 * for getTitle and shows it in the title view. resize adjusts the root layout in place.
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

public class PromptDialog extends Dialog {
	private Button accept;
	/**
	 * Null until a setTitle call.
	 */
	private String title;

	WindowManager.LayoutParams windowParams;

	public PromptDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initView(context);
	}

	public PromptDialog(Context context, int theme) {
		super(context, theme);
		initView(context);
		this.dismiss();
	}

	public PromptDialog(Context context) {
		super(context, R.style.CustomDialog1);
		initView(context);
	}

	private void initView(Context context) {
		super.setContentView(R.layout.prompt_dialog);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		getWindow().setAttributes(lp);

		accept = (Button) findViewById(R.id.acceptBtn);
		accept.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No callback is made; the button only closes the dialog.
				dismiss();
			}
		});
	}

	public void resize(int width, int height) {
		LinearLayout layout = (LinearLayout) findViewById(R.id.dialogLayout1);
		ViewGroup.LayoutParams param = layout.getLayoutParams();

		// A size is applied only when positive. For example, resize(500, -1) sets just the width
		// to 500.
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
		// String.valueOf stores a null title as "null", while the view is given null.
		this.title = String.valueOf(title);
		TextView titleView = (TextView) findViewById(R.id.dialogTitleText1);
		titleView.setText(title);
	}

	/**
	 * A String argument selects this overload over the CharSequence override.
	 */
	public void setTitle(String title) {
		this.title = String.valueOf(title);
		TextView titleView = (TextView) findViewById(R.id.dialogTitleText1);
		titleView.setText(title);
	}

	@Override
	public void setTitle(int titleId) {
		// The resource is resolved twice, once for the stored title and once for the view.
		this.title = getContext().getString(titleId);
		TextView titleView = (TextView) findViewById(R.id.dialogTitleText1);
		titleView.setText(getContext().getString(titleId));
	}

	public void setTitleColor(int titleColor) {
		TextView titleView = (TextView) findViewById(R.id.dialogTitleText1);
		titleView.setTextColor(titleColor);
	}

	public String getTitle() {
		return title;
	}

	public void setMessage(int mess) {
		TextView message = (TextView) findViewById(R.id.setMessage);
		// Only this overload makes the message view visible; the String overload sets text alone.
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

}
