package com.hh.smarthome.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Package: com.hh.smarthome.entity
 * @ClassName: TimingInfo
 * @Description: 定时
 */
public class TimingInfo {
	List<TimerModel> models = new ArrayList<TimerModel>();
	String repeatweek; // 1,3,5
	boolean isautomatic;
	/**
	 * Holds one slot per weekday: slot n-1 holds n when day n repeats and 0 otherwise, e.g.
	 * "1,3,5" gives [1,0,3,0,5,0,0].
	 */
	int[] weeks = new int[7];

	/**
	 * @return the models
	 */
	public List<TimerModel> getModels() {
		return models;
	}

	/**
	 * @param models the models to set
	 */
	public void setModels(List<TimerModel> models) {
		this.models = models;
	}

	/**
	 * @return the repeatweek
	 */
	public String getRepeatweek() {
		return repeatweek;
	}

	/**
	 * @param repeatweek the repeatweek to set
	 */
	public void setRepeatweek(String repeatweek) {
		this.repeatweek = repeatweek;
	}

	
	/**
	 * @return the isautomatic
	 */
	public boolean getIsautomatic() {
		return isautomatic;
	}

	
	
	/**
	 * Clears the shared array and fills it in place from repeatweek. A null or blank repeatweek
	 * returns it with no day set.
	 */
	public int[] getWeeks() {
		Arrays.fill(weeks, 0);
		if (repeatweek == null || repeatweek.trim().equals("")) {
			return weeks;
		}
		
		try {
			String[] wks = repeatweek.split(",");
			
			// A day outside 1..7 or a non-number throws; the catch keeps the days already written
			// and skips the rest.
			for (int i = 0; i < wks.length; i++) {
				int position = Integer.valueOf(wks[i].trim());
				weeks[position - 1] = position;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return weeks;
	}

	
	/**
	 * @param isautomatic the isautomatic to set
	 */
	public void setIsautomatic(String isautomatic) {
		// Throws NullPointerException on null; only the exact string "1" enables, so " 1" or
		// "true" give false.
		if (isautomatic.equals("1")) {
			this.isautomatic = true;
		} else {
			this.isautomatic = false;
		}
	}

	public int getCount() {
		return models.size();
	}

	/**
	 * Returns null past the end, but a negative position still throws.
	 */
	public TimerModel getItem(int position) {
		if (position >= models.size()){
			return null;
		}
		return models.get(position);
	}

	/**
	 * @param model the model to add
	 */
	public void addModel(TimerModel model) {
		this.models.add(model);
	}

	public static class TimerModel {

		/**
		 * The trailing notes give the wire type of each field; all are kept as strings.
		 */
		String id;// int
		String model;// int
		String startTime;// string
		String hour;// int

		/**
		 * @return the id
		 */
		public String getId() {
			return id;
		}

		/**
		 * @param id
		 *            the id to set
		 */
		public void setId(String id) {
			this.id = id;
		}

		/**
		 * @return the model
		 */
		public String getModel() {
			return model;
		}

		/**
		 * @param model
		 *            the model to set
		 */
		public void setModel(String model) {
			this.model = model;
		}

		/**
		 * @return the startTime
		 */
		public String getStartTime() {
			return startTime;
		}

		/**
		 * @param startTime
		 *            the startTime to set
		 */
		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}

		/**
		 * @return the hour
		 */
		public String getHour() {
			return hour;
		}

		/**
		 * @param hour
		 *            the hour to set
		 */
		public void setHour(String hour) {
			this.hour = hour;
		}

	}
}
