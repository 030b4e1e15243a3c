/*
 * Turns server reply JSON into the app's entity objects and records the two common reply flags.
 * getInstance must be called on a reply before success or isvalid are read. Both flags are static,
 * so they hold the values of the most recently checked reply, across the whole app. The list
 * builders walk a JSONArray in order and make one entity per element. Scalar keys are copied into
 * same-named setters. A missing string reads as empty and a missing int as 0, while a missing
 * required array or a non-object element throws JSONException.
 */
package com.hh.smarthome.util;

import com.hh.smarthome.entity.AuthorInfo;
import com.hh.smarthome.entity.CustomerInfo;
import com.hh.smarthome.entity.DeviceInfo;
import com.hh.smarthome.entity.FilterInfo;
import com.hh.smarthome.entity.MonitorInfo;
import com.hh.smarthome.entity.RemindInfo;
import com.hh.smarthome.entity.TimerFilterInfo;
import com.hh.smarthome.entity.TimingInfo;
import com.hh.smarthome.entity.UserHelpInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ResponseResult
 * @Description: 服务器应答的公共标志，以及从应答 JSON 构建各实体（键名即实体的字段名）
 */
public class ResponseResult {

	/** 请求被服务器理解 */
	public static boolean success;
	/** 操作完成（isvalid == 1） */
	public static boolean isvalid;

	/**
	 * 读出应答的 success 和 isvalid，存入两个静态标志
	 */
	public static void getInstance(JSONObject json) {
		// A missing key reads as false.
		success = json.optBoolean("success");
		// Only 1 counts as valid. A missing key, 0 or 2 all give false, and a numeric string "1"
		// also counts.
		isvalid = json.optInt("isvalid") == 1;
	}

	/**
	 * 设备列表（getDeviceList 的 datalist）
	 */
	public static List<MonitorInfo> createMonitorList(JSONArray array) throws JSONException {
		List<MonitorInfo> list = new ArrayList<MonitorInfo>();
		// An empty array gives an empty list. One non-object element throws, and no list is
		// returned.
		for (int i = 0; i < array.length(); i++) {
			list.add(createMonitorInfo(array.getJSONObject(i)));
		}
		return list;
	}

	/**
	 * 首页设备列表（getHomeData 的 deviceList）
	 */
	public static List<MonitorInfo> createHomeMonitorInfo(JSONArray array) throws JSONException {
		// The home data's deviceList uses the same element format as getDeviceList, so it goes
		// through the same builder.
		return createMonitorList(array);
	}

	/**
	 * 单个设备的实时数据（getDeviceInfo 的应答）
	 */
	public static MonitorInfo createDeviceInfo(JSONObject json) {
		return createMonitorInfo(json);
	}

	/**
	 * Shared by the list and single-device builders, so every MonitorInfo carries the same fields
	 * whichever reply it came from.
	 */
	private static MonitorInfo createMonitorInfo(JSONObject json) {
		MonitorInfo info = new MonitorInfo();
		info.setDeviceid(json.optString("deviceid"));
		info.setDevicename(json.optString("devicename"));
		info.setCity(json.optString("city"));
		info.setTemperature(json.optString("temperature"));
		info.setWindspeed(json.optInt("windspeed"));
		info.setPm2_5(json.optString("pm2_5"));
		info.setPmoutdoor(json.optString("pmoutdoor"));
		info.setPmindoor(json.optString("pmindoor"));
		// The two quality levels default to "0" instead of the empty string that the other missing
		// strings get.
		info.setInquality(json.optString("inquality", "0"));
		info.setOutquality(json.optString("outquality", "0"));
		info.setIfhum(json.optInt("ifhum"));
		info.setIfpower(json.optInt("ifpower"));
		info.setIfheat(json.optInt("ifheat"));
		info.setHumidity(json.optString("humidity"));
		info.setCurrmodel(json.optInt("currmodel"));
		info.setSdindoor(json.optString("sdindoor"));
		info.setWdindoor(json.optString("wdindoor"));
		info.setRbangle(json.optString("rbangle"));
		info.setCleanquantity(json.optString("cleanquantity"));
		info.setCirculate(json.optString("circulate"));
		info.setCname(json.optString("cname"));
		info.setWeatherid(json.optInt("weatherid"));
		info.setDirection(json.optInt("direction"));
		info.setStrainerstate(json.optString("strainerstate"));
		info.setStrainerprogress(json.optInt("strainerprogress"));
		info.setIsautomatic(json.optInt("isautomatic"));
		return info;
	}

	/**
	 * 设备详情（deviceInfo 的应答）
	 */
	public static DeviceInfo creatDeviceInfo(JSONObject json) {
		DeviceInfo info = new DeviceInfo();
		info.setDeviceid(json.optString("deviceid"));
		info.setDevicename(json.optString("devicename"));
		info.setCreatetime(json.optString("createtime"));
		return info;
	}

	/**
	 * 授权用户列表（toAuthorization 的 datalist）
	 */
	public static List<AuthorInfo> createAuthorInfoList(JSONObject json) throws JSONException {
		// Unlike the other list builders, this one takes the whole reply and throws if datalist is
		// missing.
		JSONArray array = json.getJSONArray("datalist");
		List<AuthorInfo> list = new ArrayList<AuthorInfo>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			AuthorInfo info = new AuthorInfo();
			info.setUserdeviceid(item.optString("userdeviceid"));
			info.setNickname(item.optString("nickname"));
			list.add(info);
		}
		return list;
	}

	/**
	 * 添加定时的可选项（onclicktiming 的应答，格式见 TimerFilterInfo 的注释）
	 */
	public static TimerFilterInfo createTimerFilterInfo(JSONObject json) throws JSONException {
		TimerFilterInfo info = new TimerFilterInfo();
		// All three arrays are required. If any is missing, the method throws and no partial
		// TimerFilterInfo is returned.
		JSONArray models = json.getJSONArray("models");
		for (int i = 0; i < models.length(); i++) {
			info.addModel(createModelsOrHours(models.getJSONObject(i)));
		}
		JSONArray hours = json.getJSONArray("hours");
		for (int i = 0; i < hours.length(); i++) {
			info.addHour(createModelsOrHours(hours.getJSONObject(i)));
		}
		JSONArray times = json.getJSONArray("times");
		for (int i = 0; i < times.length(); i++) {
			// A time entry keeps only its "time" string.
			TimerFilterInfo.Times time = new TimerFilterInfo.Times();
			time.setTime(times.getJSONObject(i).optString("time"));
			info.addTime(time);
		}
		return info;
	}

	/**
	 * Used for both the models and the hours arrays, because their elements share one shape.
	 */
	private static TimerFilterInfo.ModelsOrHours createModelsOrHours(JSONObject json) {
		TimerFilterInfo.ModelsOrHours item = new TimerFilterInfo.ModelsOrHours();
		// Typeid, Dataid and Datacode are read with a capital first letter and the other keys in
		// lower case, so the keys must match the reply exactly.
		item.setTypeid(json.optInt("Typeid"));
		item.setDataid(json.optInt("Dataid"));
		item.setIfactive(json.optInt("ifactive"));
		item.setEname(json.optString("ename"));
		item.setCname(json.optString("cname"));
		item.setDatacode(json.optString("Datacode"));
		return item;
	}

	/**
	 * 售后服务信息（getSaleService 的应答）
	 */
	public static CustomerInfo createCustomerInfo(JSONObject json) {
		CustomerInfo info = new CustomerInfo();
		info.setTelephone(json.optString("telephone"));
		info.setFax(json.optString("fax"));
		info.setAdress(json.optString("adress"));
		info.setWeChatNum(json.optString("weChatNum"));
		info.setSinaWeibo(json.optString("sinaWeibo"));
		return info;
	}

	/**
	 * 推送提醒设置（getRemind 的应答）
	 */
	public static RemindInfo createRemindInfo(JSONObject json) {
		RemindInfo info = new RemindInfo();
		// All four values are ints. Missing keys become 0.
		info.setId(json.optInt("id"));
		info.setVoice(json.optInt("voice"));
		info.setShake(json.optInt("shake"));
		info.setAcceptance(json.optInt("acceptance"));
		return info;
	}

	/**
	 * 定时列表（timingInfo 的应答：models、repeatweek、isautomatic）
	 */
	public static TimingInfo createTimmingInfo(JSONObject json) throws JSONException {
		TimingInfo info = new TimingInfo();
		// models is required. repeatweek and isautomatic are optional and read as strings here,
		// whereas MonitorInfo reads isautomatic as an int.
		JSONArray models = json.getJSONArray("models");
		for (int i = 0; i < models.length(); i++) {
			JSONObject item = models.getJSONObject(i);
			TimingInfo.TimerModel model = new TimingInfo.TimerModel();
			model.setId(item.optString("id"));
			model.setModel(item.optString("model"));
			model.setStartTime(item.optString("startTime"));
			model.setHour(item.optString("hour"));
			info.addModel(model);
		}
		info.setRepeatweek(json.optString("repeatweek"));
		info.setIsautomatic(json.optString("isautomatic"));
		return info;
	}

	/**
	 * 滤芯列表（getStrainer 的 datalist）
	 */
	public static List<FilterInfo> createFilterList(JSONArray array) throws JSONException {
		List<FilterInfo> list = new ArrayList<FilterInfo>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			FilterInfo info = new FilterInfo();
			info.setStrainername(item.optString("strainername"));
			info.setBuytime(item.optString("buytime"));
			info.setLifetime(item.optString("lifetime"));
			info.setRemaintime(item.optString("remaintime"));
			// progress is read as an int and defaults to 0, while the other filter fields stay
			// strings.
			info.setProgress(item.optInt("progress"));
			info.setStrainestatus(item.optString("strainestatus"));
			list.add(info);
		}
		return list;
	}

	/**
	 * 帮助列表（getHelp 的 datalist）
	 */
	public static List<UserHelpInfo> createHelpInfoList(JSONArray array) throws JSONException {
		List<UserHelpInfo> list = new ArrayList<UserHelpInfo>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			UserHelpInfo info = new UserHelpInfo();
			info.setTitle(item.optString("title"));
			info.setContent(item.optString("content"));
			list.add(info);
		}
		return list;
	}
}
