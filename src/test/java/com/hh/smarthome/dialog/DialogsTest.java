/*
 * Shows each dialog on a plain Robolectric activity, checks the texts it sets, clicks a button and
 * checks that the dialog has closed. The listener records every callback together with whether its
 * dialog was still showing. The recorded list therefore tells whether each callback ran before or
 * after the dialog closed.
 */
package com.hh.smarthome.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.hh.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Job 12: each dialog shows its texts and its buttons call back and close as its code says. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/** Each callback with whether the dialog was still showing when it ran. */
	private final List<String> calls = new ArrayList<String>();

	/**
	 * The dialog is captured, so each callback reads isShowing at the moment it runs.
	 */
	private LcAffirmBtnInterface listener(final Dialog dialog) {
		return new LcAffirmBtnInterface() {
			@Override
			public void noAcceptOnClickListener(View view) {
				calls.add("no " + dialog.isShowing());
			}

			@Override
			public void acceptOnClickListener(View view) {
				calls.add("yes " + dialog.isShowing());
			}
		};
	}

	private String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private void show(Dialog dialog) {
		dialog.show();
		// Robolectric records the latest shown dialog, which proves that show() displayed this
		// one.
		assertSame(dialog, ShadowDialog.getLatestDialog());
	}

	private void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		// Every button tested here must close its dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void hintDialogAcceptCallsBackThenCloses() {
		HintDialog dialog = new HintDialog(activity);
		dialog.setTitle("提示");
		dialog.setMessage(R.string.app_name);
		dialog.setAffirmBtnListener("知道了", listener(dialog));
		show(dialog);
		assertEquals("提示", text(dialog, R.id.dialogTitleText1));
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.setMessage).getVisibility());
		assertEquals("知道了", text(dialog, R.id.acceptBtn));
		click(dialog, R.id.acceptBtn);
		// "true" means the accept callback ran while the dialog was still showing.
		assertEquals("[yes true]", calls.toString());
	}

	@Test
	public void lcAffirmDialogAcceptCallsBackBeforeClosingRejectAfter() {
		LcAffirmDialog dialog = new LcAffirmDialog(activity);
		dialog.setTitle("确认");
		dialog.setAffirmBtnListener("确定", "取消", listener(dialog));
		show(dialog);
		assertEquals("确认", text(dialog, R.id.dialogTitleText1));
		assertEquals("取消", text(dialog, R.id.noAcceptBtn));
		click(dialog, R.id.acceptBtn);
		// The same dialog is shown again for the second button.
		show(dialog);
		click(dialog, R.id.noAcceptBtn);
		// Worked: accept ran before closing (true), reject after it (false).
		assertEquals("[yes true, no false]", calls.toString());
	}

	@Test
	public void promptDialogButtonCloses() {
		PromptDialog dialog = new PromptDialog(activity);
		dialog.setTitle("提示");
		dialog.setMessage("已发送");
		show(dialog);
		assertEquals("已发送", text(dialog, R.id.setMessage));
		// This dialog takes no listener, so only its closing is checked.
		click(dialog, R.id.acceptBtn);
	}

	@Test
	public void confirmDialogAcceptCallsBackBeforeClosingRejectAfter() {
		ConfirmDialog dialog = new ConfirmDialog(activity);
		dialog.setMessage("确定删除吗？");
		dialog.setAffirmBtnListener("删除", "取消", listener(dialog));
		show(dialog);
		assertEquals("删除", text(dialog, R.id.acceptBtn));
		click(dialog, R.id.noAcceptBtn);
		show(dialog);
		click(dialog, R.id.acceptBtn);
		// The buttons are clicked in the reverse order of the previous test, and each keeps its
		// own timing: reject after closing (false), accept before (true).
		assertEquals("[no false, yes true]", calls.toString());
	}
}
