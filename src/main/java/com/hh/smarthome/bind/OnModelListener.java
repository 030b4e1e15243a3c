/*
 * Callbacks for the monitoring model; MonitoringiHelper's display worker calls onRefreshListener
 * with each queued reply.
 */
package com.hh.smarthome.bind;

//Java接口定义回调函数
   public interface OnModelListener {
	   
	   void onReLoginListener(boolean isReLogin);
	   
	   void onReSendListener(boolean isReSend);
	   
	   void onRefreshListener(StaticVars.Response info);
	   
   }
