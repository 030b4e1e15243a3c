// A plain stand-in for the WeChat SDK (com.tencent.mm.sdk), written for this project.
package com.tencent.mm.sdk.openapi;

/**
 * 分享的网页
 */
public class WXWebpageObject {
	public String webpageUrl;
}
