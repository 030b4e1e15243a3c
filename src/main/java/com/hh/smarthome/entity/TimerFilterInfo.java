/*
 * Serializable container for timer options: a list of mode entries, a list of hour entries and a
 * list of start times, plus the chosen mode, hour and start time as strings. The lists start empty
 * and are filled through the add methods, and the count and item methods let an adapter index each
 * list by position. The getters for the chosen values fill in a default on read: if the field is
 * null and its list has entries, they take the first entry and cache it. A read made before the
 * list is filled returns null and caches nothing.
 */
package com.hh.smarthome.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * {"models":[{"Typeid":10,"Dataid":0,"ifactive":0,"ename":"AUTO",
 * "cname":"自动","Datacode":"1"},
 * {"Typeid":10,"Dataid":1,"ifactive":0,"ename":
 * "SILENT","cname":"静音","Datacode":"16"},
 * {"Typeid":10,"Dataid":2,"ifactive":0,
 * "ename":"MIDDLE","cname":"中","Datacode":"32"},
 * {"Typeid":10,"Dataid":3
 * ,"ifactive":0,"ename":"HIGHSPEED","cname":"高","Datacode":"48"},
 * {"Typeid"
 * :10,"Dataid":4,"ifactive":0,"ename":"INTELLIGENCE","cname":"智能","Datacode"
 * :"80"},{"Typeid":10,"Dataid":5,"ifactive":1,"ename":"DARY","cname":"除湿",
 * "Datacode":"96 "}],"hours":[{"Typeid":11,"Dataid":1,"ifactive":0,"ename"
 * :"","cname":"1小时","Datacode":"1"},{"Typeid":11,"Dataid":2,"ifactive":0,
 * "ename":"","cname":"2小时","Datacode":"2"},{"Typeid":11,"Dataid":3,"ifactive"
 * :1,"ename":"","cname":"3小时","Datacode":"3"},{"Typeid":11,"Dataid":4
 * ,"ifactive":0,"ename":"","cname":"4小时","Datacode":"4"},{"Typeid":11,"
 * Dataid":5,"ifactive":0,"ename":"","cname":"5小时","Datacode":"5"}],"times":[
 * {"time":"2014-5-1 12:05"},{"time":"2014-5-1 12:05"},
 * {"time":"2014-5-1 12:05"}],"currmodel":0,"hour":11,"startime":"2014-5-1 1:05"}
 * 
 * @ClassName: TimerFilterInfo
 */
public class TimerFilterInfo implements Serializable {

	/**
	 * @Fields serialVersionUID 
	 */
	private static final long serialVersionUID = -1677324249010547073L;

	/**
	 * One entry type serves both the models and hours lists; the list it is added to decides its
	 * role.
	 */
	public static class ModelsOrHours implements Serializable{
		/**
		 * @Fields serialVersionUID 
		 */
		private static final long serialVersionUID = -3095466081410241460L;
		int typeid;
		int dataid;
		/**
		 * Stored as given and never read by the default selection, so the first entry wins even
		 * when a later entry has ifactive 1.
		 */
		int ifactive;
		String datacode;
		String ename;
		String cname;
		
		
		/**
		 * @return the ename
		 */
		public String getEname() {
			return ename;
		}

		
		/**
		 * @param ename the ename to set
		 */
		public void setEname(String ename) {
			this.ename = ename;
		}

		/**
		 * @return the ifactive
		 */
		public int getIfactive() {
			return ifactive;
		}

		
		/**
		 * @param ifactive the ifactive to set
		 */
		public void setIfactive(int ifactive) {
			this.ifactive = ifactive;
		}

		public int getDataid() {
			return dataid;
		}

		public void setDataid(int dataid) {
			this.dataid = dataid;
		}

		public String getDatacode() {
			return datacode;
		}

		public void setDatacode(String datacode) {
			this.datacode = datacode;
		}

		public String getCname() {
			return cname;
		}

		public void setCname(String cname) {
			this.cname = cname;
		}
		public int getTypeid() {
			return typeid;
		}
		public void setTypeid(int typeid) {
			this.typeid = typeid;
		}

	}

	/**
	 * Holds one time string with no parsing; getStarttime returns the first entry's string
	 * unchanged.
	 */
	public static class Times implements Serializable{

		/**
		 * @Fields serialVersionUID 
		 */
		private static final long serialVersionUID = -5328590906500139121L;
		
		
		String time;//2014-5-1 12:05

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}
		
	}

	/**
	 * The lists start empty rather than null, so the size checks in the getters and count methods
	 * always have a list to read.
	 */
	List<ModelsOrHours> models = new ArrayList<ModelsOrHours>();
	List<ModelsOrHours> hours = new ArrayList<ModelsOrHours>();
	List<Times> times = new ArrayList<Times>();
	/**
	 * Null means nothing is chosen yet, which lets the getters below fill in a default.
	 */
	String currmodel=null;
	String hour=null;
	String starttime=null;

	/**
	 * Example: with models whose dataids are 3 and 0, the first call returns "3" and stores it, so
	 * later additions do not change it. setCurrmodel(null) brings the default back.
	 */
	public String getCurrmodel(){
		if(currmodel ==null && models.size()>0){
			currmodel = String.valueOf(models.get(0).getDataid());
		}
		return currmodel;
	}

	public void setCurrmodel(String currmodel) {
		this.currmodel = currmodel;
	}

	/**
	 * Same lazy default as getCurrmodel, but using the first hour entry's dataid.
	 */
	public String getHour(){
		if(hour ==null && hours.size()>0){
			hour = String.valueOf(hours.get(0).getDataid());
		}
		return hour;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	/**
	 * Uses the first Times entry's string as the default; if that string is null, nothing is
	 * cached.
	 */
	public String getStarttime(){
		if(starttime ==null && times.size()>0){
			starttime = times.get(0).getTime();
		}
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	/**
	 * Returns the live list, so adding to it here has the same effect as calling addModel.
	 */
	public List<ModelsOrHours> getModels() {
		return models;
	}

	public List<ModelsOrHours> getHours() {
		return hours;
	}

	public List<Times> getTimes() {
		return times;
	}

	// 适配器需要的方法
	public void addModel(ModelsOrHours model) {
		models.add(model);
	}

	public void addHour(ModelsOrHours hour) {
		hours.add(hour);
	}

	public void addTime(Times time) {
		times.add(time);
	}

	public int getModelCount() {
		return models.size();
	}

	/**
	 * Any position outside 0 to getModelCount()-1 makes List.get throw IndexOutOfBoundsException;
	 * nothing here returns null instead.
	 */
	public ModelsOrHours getModelItem(int postion) {
		return models.get(postion);
	}

	public int getHourCount() {
		return hours.size();
	}

	public ModelsOrHours getHourItem(int postion) {
		return hours.get(postion);
	}

	public int getTimeCount() {
		return times.size();
	}

	/**
	 * Same bounds rule as getModelItem, using the times list.
	 */
	public Times getTimeItem(int postion) {
		return times.get(postion);
	}
}
