/*
 * Plain holder for a bound device's details: its id (the MAC, per the field comment), display name
 * and binding time, all strings with unchecked getters and setters.
 */
package com.hh.smarthome.entity;

/**
 * @Package: com.hh.smarthome.entity
 * @ClassName: DeviceInfo
 * @Description: 设备详情
 */
public class DeviceInfo {
	String deviceid;// 设备MAC
	String devicename;// 设备名称
	String createtime;// 绑定日期

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getDevicename() {
		return devicename;
	}

	public void setDevicename(String devicename) {
		this.devicename = devicename;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

}
