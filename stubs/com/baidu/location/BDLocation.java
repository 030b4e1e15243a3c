// A plain stand-in for the Baidu location SDK (com.baidu.location), written for this project.
package com.baidu.location;

/**
 * 一次定位结果, 只带城市名
 */
public class BDLocation {
	/**
	 * Only the city is kept here; the SDK's result also carries coordinates and more.
	 */
	private String city;

	BDLocation(String city) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}
}
