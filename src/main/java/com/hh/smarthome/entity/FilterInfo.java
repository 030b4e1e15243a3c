/*
 * Holds one filter's display data: a name, purchase time, lifetime, remaining time and status as
 * strings, plus an int progress. Each getter returns its field and each setter stores its argument
 * unchanged, so the strings stay null and progress stays 0 until set.
 */
package com.hh.smarthome.entity;

/**
 * @Package: com.hh.smarthome.entity
 * @ClassName: FilterInfo
 * @Description: 滤芯
 */
public class FilterInfo {
	String strainername;// 滤芯名称
	String buytime;// 购买时间
	String lifetime;// 使用期限
	String remaintime;// 剩余时间
	/**
	 * No range is enforced, so any int, negative or over 100, is stored as given.
	 */
	int progress;// 进度
	String strainestatus;// 滤芯状态

	public String getStrainername() {
		return strainername;
	}

	public void setStrainername(String strainername) {
		this.strainername = strainername;
	}

	public String getBuytime() {
		return buytime;
	}

	public void setBuytime(String buytime) {
		this.buytime = buytime;
	}

	public String getLifetime() {
		return lifetime;
	}

	public void setLifetime(String lifetime) {
		this.lifetime = lifetime;
	}

	public String getRemaintime() {
		return remaintime;
	}

	public void setRemaintime(String remaintime) {
		this.remaintime = remaintime;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	
	/**
	 * @return the strainestatus
	 */
	public String getStrainestatus() {
		return strainestatus;
	}

	
	/**
	 * @param strainestatus the strainestatus to set
	 */
	public void setStrainestatus(String strainestatus) {
		this.strainestatus = strainestatus;
	}

}
