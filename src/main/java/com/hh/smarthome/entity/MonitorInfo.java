package com.hh.smarthome.entity;

import java.io.Serializable;

/**
 * Serializable snapshot of one device's readings and switch states, mostly strings with a few int
 * codes and three boolean flags. Most accessors only read or store a field. The power, humidify
 * and heat flags each have two setters: an int one that turns exactly 1 into true and anything
 * else into false, and a boolean one that stores the value directly. Fields are package-private,
 * so classes in the same package can read or write them without the setters.
 */
public class MonitorInfo implements Serializable{

	/**
	 * @Fields serialVersionUID
	 */
	private static final long serialVersionUID = 3959246553978041890L;
	String deviceid;
	String devicename;
	String city;
	String temperature;// 温度
	/**
	 * Kept as a raw int with no range check.
	 */
	int windspeed;// 风速
	String pm2_5;// 滤芯生命
	// 一级3(0-50) 二级2（50-100） 三级1 （100-150）四级4 （150-200）
	String pmoutdoor;// PM2.5屋外
	String pmindoor;
	// 高级4（200-300）五级 5（3000以上） 数值越大级别越高
	String inquality = "0";// 室内空气
	// 高级4（200-300）五级 5（3000以上） 数值越大级别越高
	String outquality;// 室外空气

	/**
	 * These three flags start false and change only through the int or boolean setters below.
	 */
	boolean ifhum;// 是否加湿
	boolean ifpower;// 是否电源
	boolean ifheat;// 是否加热

	String humidity;// 湿度
	/**
	 * Raw int code with no range check; its meaning is left to the caller.
	 */
	int currmodel;// 模式
	String sdindoor; // 湿度室内
	String wdindoor; // 温度室内
	String rbangle;// 旋转角度

	String cleanquantity; // 净化量
	String circulate;// 循环方式
	String cname;// 模式：静音、中档、高效
	int weatherid; // 天气
	int direction;// 风向

	String strainerstate;
	int strainerprogress;
	/**
	 * Unlike the three if-flags, this stays a raw int, so callers compare it themselves rather
	 * than reading a boolean.
	 */
	int isautomatic; // 是否定时（定时按钮是否显示：0为不显示）
	
	public String getPmindoor() {
		return pmindoor;
	}

	public void setPmindoor(String pmindoor) {
		this.pmindoor = pmindoor;
	}

	public String getWdindoor() {
		return wdindoor;
	}

	public void setWdindoor(String wdindoor) {
		this.wdindoor = wdindoor;
	}

	public int getCurrmodel() {
		return currmodel;
	}

	public void setCurrmodel(int currmodel) {
		this.currmodel = currmodel;
	}

	public boolean isIfhum() {
		return ifhum;
	}

	/**
	 * Only 1 gives true; 0, 2 or -1 all give false. An int argument selects this overload, and a
	 * boolean argument selects the one further down.
	 */
	public void setIfhum(int ifhum) {
		if (ifhum == 1)// 1代表true
		{
			this.ifhum = true;
		} else {
			this.ifhum = false;
		}
	}

	public String getPm2_5() {
		return pm2_5;
	}

	public void setPm2_5(String pm2_5) {
		this.pm2_5 = pm2_5;
	}

	public String getRbangle() {
		return rbangle;
	}

	public void setRbangle(String rbangle) {
		this.rbangle = rbangle;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public int getWindspeed() {
		return windspeed;
	}

	public void setWindspeed(int windspeed) {
		this.windspeed = windspeed;
	}

	public String getPmoutdoor() {
		return pmoutdoor;
	}

	public void setPmoutdoor(String pmoutdoor) {
		this.pmoutdoor = pmoutdoor;
	}

	public boolean isIfpower() {
		return ifpower;
	}

	/**
	 * Same mapping as setIfhum(int): 1 becomes true and every other value becomes false.
	 */
	public void setIfpower(int ifpower) {
		if (ifpower == 1)// 1代表true
		{
			this.ifpower = true;
		} else {
			this.ifpower = false;
		}
	}

	public String getHumidity() {
		return humidity;
	}

	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}

	public boolean isIfheat() {
		return ifheat;
	}

	/**
	 * Same mapping: only 1 sets the flag, so 2 clears it rather than raising an error.
	 */
	public void setIfheat(int ifheat) {
		if (ifheat == 1)// 1代表true
		{
			this.ifheat = true;
		} else {
			this.ifheat = false;
		}
	}

	
	/**
	 * Returns "0", not null, before any set, because the field has an initial value;
	 * setInquality(null) makes it null.
	 */
	public String getInquality() {
		return inquality;
	}

	public void setInquality(String inquality) {
		this.inquality = inquality;
	}

	public String getOutquality() {
		return outquality;
	}

	public void setOutquality(String outquality) {
		this.outquality = outquality;
	}

	public String getDevicename() {
		return devicename;
	}

	public void setDevicename(String devicename) {
		this.devicename = devicename;
	}

	
	/**
	 * @return the cname
	 */
	public String getCname() {
		return cname;
	}

	
	/**
	 * @param cname the cname to set
	 */
	public void setCname(String cname) {
		this.cname = cname;
	}
	
	public String getCirculate() {
		return circulate;
	}
	public void setCirculate(String circulate) {
		this.circulate = circulate;
	}

	public String getSdindoor() {
		return sdindoor;
	}

	public void setSdindoor(String sdindoor) {
		this.sdindoor = sdindoor;
	}

	public String getCleanquantity() {
		return cleanquantity;
	}

	public void setCleanquantity(String cleanquantity) {
		this.cleanquantity = cleanquantity;
	}


	/**
	 * @return the strainerstate
	 */
	public String getStrainerstate() {
		return strainerstate;
	}


	/**
	 * @param strainerstate the strainerstate to set
	 */
	public void setStrainerstate(String strainerstate) {
		this.strainerstate = strainerstate;
	}


	public int getStrainerprogress() {
		return strainerprogress;
	}

	public void setStrainerprogress(int strainerprogress) {
		this.strainerprogress = strainerprogress;
	}

	
	/**
	 * @return the weatherid
	 */
	public int getWeatherid() {
		return weatherid;
	}

	
	/**
	 * @param weatherid the weatherid to set
	 */
	public void setWeatherid(int weatherid) {
		this.weatherid = weatherid;
	}

	
	/**
	 * @return the isautomatic
	 */
	public int getIsautomatic() {
		return isautomatic;
	}

	
	/**
	 * @param isautomatic the isautomatic to set
	 */
	public void setIsautomatic(int isautomatic) {
		this.isautomatic = isautomatic;
	}

	/**
	 * Boolean overload that skips the int mapping and stores the value as given.
	 */
	public void setIfhum(boolean ifhum) {
		this.ifhum = ifhum;
	}

	public void setIfpower(boolean ifpower) {
		this.ifpower = ifpower;
	}

	public void setIfheat(boolean ifheat) {
		this.ifheat = ifheat;
	}

	
}
