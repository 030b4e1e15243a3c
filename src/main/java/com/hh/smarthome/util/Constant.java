/*
 * Gives the app's folder on external storage and maps numeric codes from the server to text and
 * icon resources.
 */
package com.hh.smarthome.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Environment;

import com.hh.smarthome.R;

/**
 * @ClassName: Constant
 * @Description: 公共常量和资源里的文字、图标查找
 */
public class Constant {

	/** 应用的文件夹（拍照、裁剪的头像） */
	public static final String HH_PATH = Environment.getExternalStorageDirectory() + "/hhsmarthome";

	/**
	 * 空气质量文字，index 从 0 开始（级别减 1）
	 */
	public static String getAirQuality(Context context, int index) {
		// There is no bounds check. For example, level 3 must be passed as index 2.
		return context.getResources().getStringArray(R.array.air_quality)[index];
	}

	/**
	 * 模式名称，按模式值取 models 数组的项
	 */
	public static String getModel(Context context, int model) {
		return context.getResources().getStringArray(R.array.models)[model];
	}

	/**
	 * 天气图标：天气编号从 1 起，对应 weather_icons 的第 weatherid 项，超出范围时用第一个图标
	 */
	public static int getWeatherIcon(Context context, int weatherid) {
		TypedArray icons = context.getResources().obtainTypedArray(R.array.weather_icons);
		// Example: weatherid 1 reads item 0, weatherid 5 reads item 4, and 0 or anything past the
		// array length reads item 0.
		int index = weatherid >= 1 && weatherid <= icons.length() ? weatherid - 1 : 0;
		// If the chosen item holds no resource, item 0's icon is used, or 0 if that is missing
		// too.
		int icon = icons.getResourceId(index, icons.getResourceId(0, 0));
		// Recycled once the id has been read. The returned int stays valid after that.
		icons.recycle();
		return icon;
	}
}
