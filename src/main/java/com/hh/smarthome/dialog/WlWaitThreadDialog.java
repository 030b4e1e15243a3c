/*
 * A wait dialog that, on show, pauses one second, runs an optional task on a background thread,
 * then dismisses itself. The worker does not dismiss the dialog directly; it sends a message to a
 * Handler created with the dialog, which calls dismiss. The message text can be changed through
 * the layout's text view.
 */
package com.hh.smarthome.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.hh.smarthome.R;

public class WlWaitThreadDialog extends Dialog {

	private TextView textView;

	public WlWaitThreadDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);

		initContentView(context);

		mContext = context;
	}

	public WlWaitThreadDialog(Context context, int theme) {
		super(context, theme);

		initContentView(context);

		mContext = context;
	}

	public WlWaitThreadDialog(Context context) {
		super(context);

		initContentView(context);

		mContext = context;
	}

	/**
	 * Uses a fixed dialog style and stores the task to run when the dialog is shown.
	 */
	public WlWaitThreadDialog(Context context, Runnable runnable) {
		super(context, R.style.CustomDialog1);

		initContentView(context);

		mContext = context;
		this.setRunnable(runnable);
	}

	private void initContentView(Context context) {
		mContext = context;
		this.setContentView(R.layout.process_thread_dialog);
		textView = (TextView) findViewById(R.id.setMessage);
	}

	public void setMessage(String mesg) {

		if (textView == null) {
			textView = (TextView) findViewById(R.id.setMessage);
		}
		textView.setText(mesg);
	}

	private Runnable mRunnable;

	public void setRunnable(Runnable runnable) {
		this.mRunnable = runnable;
	}

	/**
	 * Both ids lead to the same dismiss; only MSGID_DISMISS is sent here.
	 */
	private final static int MSGID_DISMISS = 1024 * 60;
	private final static int MSGID_TIMEOUT = MSGID_DISMISS + 1;

	/**
	 * The no-argument Handler is bound to the looper of the thread that constructs the dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSGID_DISMISS) {
				WlWaitThreadDialog.this.dismiss();
			} else if (msg.what == MSGID_TIMEOUT) {
				WlWaitThreadDialog.this.dismiss();
			}
		}
	};

	private Context mContext;

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void hide() {
		super.hide();
	}

	@Override
	public void show() {
		// Every call starts a new thread, so showing the dialog twice runs the task twice.
		super.show();

		// Runs the task on a background thread after a short delay, then dismisses the dialog
		Thread t = new Thread() {

			@Override
			public void run() {

				try {

					Thread.sleep(1000);

					if (mRunnable != null)
						mRunnable.run();

				} catch (InterruptedException ie) {
					ie.printStackTrace();
				} finally {
					// Because this runs in finally, the dismiss message is sent whether the task
					// finishes, throws, or the sleep is interrupted.
					Message msg = handler.obtainMessage();
					msg.what = MSGID_DISMISS;
					handler.sendMessageDelayed(msg, 0);
				}
			}

		};

		t.start();
	}

}
