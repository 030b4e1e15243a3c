// A plain stand-in for the Baidu location SDK (com.baidu.location), written for this project.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

/**
 * 定位客户端: start() 取系统最近一次的位置, 用 Geocoder 查出城市, 在主线程交给监听器.
 * 没有位置或查不到城市时什么也不报.
 */
public class LocationClient {
	private Context context;
	private BDLocationListener listener;
	private LocationClientOption option;
	private boolean started;
	private Handler handler = new Handler(Looper.getMainLooper());

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		this.listener = listener;
	}

	public void setLocOption(LocationClientOption option) {
		// The option is only stored here and never read, so mode, GPS and scan span change
		// nothing; the Baidu SDK applies them, for example repeating fixes every scanSpan
		// milliseconds.
		this.option = option;
	}

	public void start() {
		started = true;
		final Location location = lastKnownLocation();
		// No fix means no callback here, while the Baidu SDK still calls back with an error
		// location type.
		if (location == null) {
			return;
		}
		// Geocoder 可能要等网络, 放到后台线程查
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String city = cityOf(location);
				if (city == null) {
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (started && listener != null) {
							listener.onReceiveLocation(new BDLocation(city));
						}
					}
				});
			}
		}).start();
	}

	public void stop() {
		started = false;
	}

	/** 各个定位源里最新的一次位置, 没有时为 null */
	private Location lastKnownLocation() {
		Location best = null;
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			for (String provider : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
		} catch (Exception e) {
			// 没有定位权限等: 不报
		}
		return best;
	}

	private String cityOf(Location location) {
		try {
			List<Address> list = new Geocoder(context, Locale.getDefault())
					.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (list != null && !list.isEmpty()) {
				return list.get(0).getLocality();
			}
		} catch (Exception e) {
			// 查不到城市: 不报
		}
		return null;
	}
}
