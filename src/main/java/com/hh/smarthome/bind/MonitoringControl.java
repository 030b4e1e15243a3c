package com.hh.smarthome.bind;

import android.app.Activity;

import java.net.SocketException;

//监控控制类
public class MonitoringControl extends MonitoringiHelper{
	
	private final String TAG =  "MonitoringControl";

	/**
	 * Wraps the helper's connection lifecycle for a screen that owns it; connect only forwards to
	 * the base class, and disConnect, the screen's last call, also shuts the worker pool down.
	 */
	public MonitoringControl(Activity context) {
		super(context);
	}
	
	public void disConnect() {
		if(this!=null){
			disConnected();
			executorService.shutdown();
		}
	}

	public void connect() {
		try {
			// open only starts the connection thread, so a failed connect is retried by that
			// thread rather than reported here.
			open();
		} catch (SocketException e) {
			e.printStackTrace();
		}
	}
}
