// A plain stand-in for the WeChat SDK (com.tencent.mm.sdk), written for this project.
package com.tencent.mm.sdk.openapi;

/**
 * 发消息到微信的请求
 */
public final class SendMessageToWX {

	public static class Req {
		/** 发到朋友圈 */
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
