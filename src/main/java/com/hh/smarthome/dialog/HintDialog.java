/*
 * Single-button notice dialog inflated from hint_dialog, with a settable title, title colour and
 * message. The accept button notifies an optional LcAffirmBtnInterface and then dismisses. Only
 * its accept callback is ever called here. Each setTitle overload both stores the text, which
 * getTitle returns, and shows it in the title view.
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

public class HintDialog extends Dialog {
	private Button accept;
	private LcAffirmBtnInterface affirmListener;
	/**
	 * Null until a setTitle call; afterwards it holds the last title text passed in.
	 */
	private String title;

	WindowManager.LayoutParams windowParams;

	public HintDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initView(context);
	}

	public HintDialog(Context context, int theme) {
		super(context, theme);
		initView(context);
		this.dismiss();
	}

	public HintDialog(Context context) {
		super(context, R.style.CustomDialog1);
		initView(context);
	}

	private void initView(Context context) {
		super.setContentView(R.layout.hint_dialog);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		getWindow().setAttributes(lp);

		accept = (Button) findViewById(R.id.acceptBtn);
		// Calls the listener before dismissing, so the callback runs while the dialog is still
		// showing.
		accept.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (affirmListener != null) {
					affirmListener.acceptOnClickListener(v);
				}
				dismiss();
			}
		});
	}

	public void resize(int width, int height) {
		LinearLayout layout = (LinearLayout) findViewById(R.id.dialogLayout1);
		ViewGroup.LayoutParams param = layout.getLayoutParams();

		// Zero or negative values keep the layout's current size.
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
		// String.valueOf turns a null title into the stored text "null", while the view receives
		// the null itself.
		this.title = String.valueOf(title);
		TextView titleView = (TextView) findViewById(R.id.dialogTitleText1);
		titleView.setText(title);
	}

	/**
	 * A String argument binds to this overload rather than the CharSequence override; both behave
	 * the same.
	 */
	public void setTitle(String title) {
		this.title = String.valueOf(title);
		TextView titleView = (TextView) findViewById(R.id.dialogTitleText1);
		titleView.setText(title);
	}

	@Override
	public void setTitle(int titleId) {
		// The resource is resolved once for the stored title and again for the view; both get the
		// same text.
		this.title = getContext().getString(titleId);
		TextView titleView = (TextView) findViewById(R.id.dialogTitleText1);
		titleView.setText(getContext().getString(titleId));
	}

	public void setTitleColor(int titleColor) {
		// Takes a colour value, not a colour resource id.
		TextView titleView = (TextView) findViewById(R.id.dialogTitleText1);
		titleView.setTextColor(titleColor);
	}

	public String getTitle() {
		return title;
	}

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
	 * Only the accept label is set, because this layout has no decline button.
	 */
	public void setAffirmBtnListener(String acceptText,
			LcAffirmBtnInterface affirmListener) {
		accept.setText(acceptText);
		this.affirmListener = affirmListener;
	}
}
