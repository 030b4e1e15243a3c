// A plain stand-in for the Getui push SDK (com.igexin.sdk), written for this project.
package com.igexin.sdk;

/**
 * 推送广播的 action 和 "action" 附加值
 */
public class PushConsts {
	public static final String ACTION = "com.igexin.sdk.action.PUSH";
	public static final int GET_MSG_DATA = 10001;
	public static final int GET_CLIENTID = 10002;
}
