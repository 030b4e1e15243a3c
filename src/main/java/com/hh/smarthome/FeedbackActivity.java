/*
 * Collects a feedback title, description, contact name and phone number. It checks each field in
 * turn and passes the values to FeedbackControl, which submits them and reports success or failure
 * through onComplete as a toast. The checks run in the order title, content, name, contact and
 * stop at the first empty field, so one tap shows at most one message.
 */
package com.hh.smarthome;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.hh.smarthome.control.FeedbackControl;

/** 功能：问题反馈 */
public class FeedbackActivity extends SuperActivity implements View.OnClickListener,
		FeedbackControl.OnLoadCompleteListener {

	/** 标题 */
	private EditText title;

	/** 问题描述 */
	private EditText content;

	/** 提交 */
	private TextView dosubmit;

	/** 联系人电话 */
	private EditText contact;

	/** 联系人 */
	private EditText name;

	/**
	 * Holds the entered values between the setters and doControl; it is created once in onCreate.
	 */
	private FeedbackControl mFeedbackControl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setClientContentView(R.layout.feedbackact);
		onVisibleTitle(true);
		setTitleText(R.string.about);
		title = (EditText) findViewById(R.id.title);
		content = (EditText) findViewById(R.id.content);
		dosubmit = (TextView) findViewById(R.id.dosubmit);
		contact = (EditText) findViewById(R.id.contact);
		name = (EditText) findViewById(R.id.name);
		mFeedbackControl = new FeedbackControl(this);
		mFeedbackControl.setOnLoadCompleteListener(this);
		dosubmit.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dosubmit:
				String titleVal = title.getText().toString();
				String contentVal = content.getText().toString();
				String nameVal = name.getText().toString();
				String contactVal = contact.getText().toString();
				// Values are not trimmed here, so a title made only of spaces passes this check.
				if (titleVal == null || titleVal.length() <= 0) {
					Toast.makeText(this, R.string.title_empty, Toast.LENGTH_LONG).show();
					return;
				}
				if (contentVal == null || contentVal.length() <= 0) {
					Toast.makeText(this, R.string.content_empty, Toast.LENGTH_LONG).show();
					return;
				}
				if (nameVal == null || nameVal.length() <= 0) {
					Toast.makeText(this, R.string.name_empty, Toast.LENGTH_LONG).show();
					return;
				}
				if (contactVal == null || contactVal.length() <= 0) {
					Toast.makeText(this, R.string.contact_empty, Toast.LENGTH_LONG).show();
					return;
				}
				// All four setters run before doControl so that the submission carries the current
				// form values.
				mFeedbackControl.setTitle(titleVal);
				mFeedbackControl.setContent(contentVal);
				mFeedbackControl.setName(nameVal);
				mFeedbackControl.setContact(contactVal);
				mFeedbackControl.doControl();
				break;
			default:
				break;
		}

	}

	@Override
	public void onComplete(boolean isSuccess) {
		// The form is neither cleared nor closed on success; the toast alone shows the outcome.
		Toast.makeText(this, isSuccess ? R.string.feedbackComplete : R.string.feedbackFailed, Toast.LENGTH_LONG).show();
	}

}
