/*
 * Fills the customer-service screen with contact details that CustomerControl fetches once.
 * onCreate binds the five text views for telephone, fax, address, weChatNum and sinaWeibo and then
 * starts the load. onComplete copies each field of the returned CustomerInfo into its matching
 * view.
 */
package com.hh.smarthome;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hh.smarthome.control.CustomerControl;
import com.hh.smarthome.entity.CustomerInfo;

/**
 * 
 * @todo 客户服务
 */
public class CustomerActivity extends SuperActivity implements View.OnClickListener, CustomerControl.OnLoadCompleteListener {

	private TextView telephone, fax, adress, weChatNum, sinaWeibo;

	private CustomerControl customerControl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setClientContentView(R.layout.after_sale_service);
		onVisibleTitle(true);
		setTitleText(getResources().getString(R.string.customerTitle));
		telephone = (TextView) findViewById(R.id.telephone);
		fax = (TextView) findViewById(R.id.fax);
		adress = (TextView) findViewById(R.id.adress);
		weChatNum = (TextView) findViewById(R.id.weChatNum);
		sinaWeibo = (TextView) findViewById(R.id.sinaWeibo);
		customerControl = new CustomerControl(this);
		customerControl.setOnLoadCompleteListener(this);
		// The views must be bound before this call, because onComplete writes straight into them.
		customerControl.doControl();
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
	}

	@Override
	public void onComplete(CustomerInfo customerInfo) {
		telephone.setText(customerInfo.getTelephone());
		fax.setText(customerInfo.getFax());
		adress.setText(customerInfo.getAdress());
		weChatNum.setText(customerInfo.getWeChatNum());
		sinaWeibo.setText(customerInfo.getSinaWeibo());
	}

	/**
	 * On failure nothing changes, so the views keep whatever text the layout gives them.
	 */
	@Override
	public void onCompleteFaild(int code, String msg) {
	}

}
