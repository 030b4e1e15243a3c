// A plain stand-in for the Baidu location SDK (com.baidu.location), written for this project.
package com.baidu.location;

/**
 * 定位结果回调
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
