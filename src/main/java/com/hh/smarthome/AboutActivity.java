/*
 * Shows the About screen under a visible title and routes taps on two of its rows to other
 * screens: the reminder-settings row opens RemindSettingActivity and the feedback row opens
 * FeedbackActivity. All views are looked up once in onCreate, and this activity is the click
 * listener for every row it registers.
 */
package com.hh.smarthome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 
 * @todo关于
 */
public class AboutActivity extends SuperActivity implements View.OnClickListener {
	
	/**
	 * Only remindSeting and userFeedback lead anywhere; productRecommend and versionLayout are
	 * registered but have no case, and isUpdateversion is never given a listener.
	 */
	private TextView remindSeting, userFeedback, productRecommend, isUpdateversion;
	private LinearLayout versionLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setClientContentView(R.layout.aboutact);
		onVisibleTitle(true);
		setTitleText(R.string.about);
		remindSeting = (TextView) findViewById(R.id.remindSeting);
		userFeedback = (TextView) findViewById(R.id.userFeedback);
		productRecommend = (TextView) findViewById(R.id.productRecommend);
		isUpdateversion = (TextView) findViewById(R.id.isUpdateversion);
		versionLayout = (LinearLayout) findViewById(R.id.versionLayout);
		
		remindSeting.setOnClickListener(this);
		userFeedback.setOnClickListener(this);
		productRecommend.setOnClickListener(this);
		versionLayout.setOnClickListener(this);
		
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
		// Each matched row starts a plain activity with no extras and expects no result, so this
		// screen stays on the back stack beneath it.
		switch (v.getId()) {
		case R.id.remindSeting:
			startActivity(new Intent(AboutActivity.this, RemindSettingActivity.class));
			break;

		case R.id.userFeedback:
			startActivity(new Intent(AboutActivity.this, FeedbackActivity.class));
			break;
		}
	}

}
