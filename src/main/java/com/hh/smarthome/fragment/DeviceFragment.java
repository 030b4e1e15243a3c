/*
 * Shows one device's live state and turns taps into device commands: weather, indoor and outdoor
 * air quality, filter status, clean-air output, and toggles for wind, mode, humidity, heating,
 * circulation, power, louvre angle and timer. The MonitorInfo passed to newInstance paints the
 * screen first, and each later HomeDataControl load repaints it through updateUi, which also
 * stores the latest info in deviceInfo. Taps reach onClick, which moves the single highlighted GIF
 * view, flips the Boolean view tags that hold toggle states, and calls the matching control object
 * built in initControler. Power state gates every other control, both in updateUi and in
 * PowerControl's completion listener. A java.util.Timer, started and stopped only through
 * startRefresh and stopRefresh, reloads device info every 30 seconds.
 */
package com.hh.smarthome.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hh.smarthome.R;
import com.hh.smarthome.ShareActivity;
import com.hh.smarthome.TimerInfoActivity;
import com.hh.smarthome.control.CirculateControl;
import com.hh.smarthome.control.HeatControl;
import com.hh.smarthome.control.HomeDataControl;
import com.hh.smarthome.control.HumControl;
import com.hh.smarthome.control.ModelWindControl;
import com.hh.smarthome.control.PowerControl;
import com.hh.smarthome.control.WindControl;
import com.hh.smarthome.control.WindowsControl;
import com.hh.smarthome.entity.MonitorInfo;
import com.hh.smarthome.util.Constant;
import com.hh.smarthome.view.FilterPopWindow;
import com.hh.smarthome.view.GifImageView;
import com.hh.smarthome.view.GifMultiStateView;
import com.hh.smarthome.view.GifSwitchView;
import com.hh.smarthome.view.GifView;
import com.hh.smarthome.view.WelcomeTextView;
import com.hh.smarthome.view.WindowPopupWindow;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 设备主界面
 * 
 */
@SuppressLint("ValidFragment")
public class DeviceFragment extends Fragment implements OnClickListener {

	/* 天气图标城市温度 */
	private ImageView weatherIcon;
	private TextView city, temperature, pm2_5, humidity;

	private ImageView share;
	private TextView filter_mesh_desc, timmerText;

	private ProgressBar filter_mesh_progress;
	private TextView wdindoor, qualit;
	private WelcomeTextView pmindoor;

	private TextView pmoutdoor, sdindoor;

	/**
	 * Root view inflated in onCreateView; popup windows are anchored to its main_layout child.
	 */
	private View mainView;

	/**
	 * Device id taken from the MonitorInfo argument in onCreate and handed to every control object
	 * and to the activities this screen opens.
	 */
	private String deviceid;

	private TextView outputCount, filter_mesh_status;
	private TextView windcontrol, sleepmoudle, incirculateText, ifpowerText;

	private GifMultiStateView windamin, sleepmoudleStateView;
	private GifSwitchView ifHumSwitch, ifpowerSwitch, ifHotSwitch,
			incirculateSwitch;

	private TextView actTitle;

	/* 各控制布局 */
	private LinearLayout windcontrolLayout, rbangleLayout,
			incirculateLayout, ifhumLaout, ifheatLayout, ifpowerLayout,
			monitorLayout;

	/* 定时器 */
	private LinearLayout timmerLayout;

	private GifImageView timerGifView;

	/**
	 * Argument copy used only for the first paint; the info shown afterwards lives in deviceInfo.
	 */
	private MonitorInfo mMonitorInfo;
	/* 模式控制控件布局 */
	private LinearLayout sleepmoudleLayout;

	/**
	 * The one GIF view currently highlighted; each toggle-style tap deselects it and selects its
	 * own view, while angle and timer taps only deselect it.
	 */
	private GifView currGifView;

	private HumControl humControl;
	private HeatControl heatControl;
	private PowerControl powerControl;
	private CirculateControl circulateControl;
	private ModelWindControl modelWindControl;
	private WindControl windControl;
	private WindowsControl windowsControl;
	/**
	 * Latest info passed to updateUi; the share link and the refresh task read it.
	 */
	private MonitorInfo deviceInfo;
	private HomeDataControl deviceControl;
	/* 弹出窗口 */
	private WindowPopupWindow menuWindow;
	/* 过滤网弹出窗口 */
	private FilterPopWindow filterWindow;

	/**
	 * Both timer fields are null while refreshing is stopped, and startRefresh creates new ones
	 * each time.
	 */
	private Timer refreshTimer;
	private RefreshDeviceTimerTask timerTask;
	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI wxApi;
	/* 分享给好友 */
	private TextView sharefriend;

	/**
	 * 为弹出窗口实现监听类
	 */
	private OnClickListener itemsOnClick = new OnClickListener() {

		// Angle buttons store an angle string from "90" down to "-90" and then send
		// doRbangleControl; the down and up buttons store direction 0 or 1 and send doDireControl.
		// In this listener, only the close button dismisses the window.
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.window_close:
				menuWindow.dismiss();
				break;
			/* 90度 */
			case R.id.window_90:
				windowsControl.setRbangle("90");
				windowsControl.doRbangleControl();
				break;
			/* 60度 */
			case R.id.window_60:
				windowsControl.setRbangle("60");
				windowsControl.doRbangleControl();
				break;
			/* 30度 */
			case R.id.window_30:
				windowsControl.setRbangle("30");
				windowsControl.doRbangleControl();
				break;
			/* 0度 */
			case R.id.window_0:
				windowsControl.setRbangle("0");
				windowsControl.doRbangleControl();
				break;
			/* 朝下 */
			case R.id.window_down:
				windowsControl.setDirection(0);
				windowsControl.doDireControl();
				break;
			/* 朝上 */
			case R.id.window_up:
				windowsControl.setDirection(1);
				windowsControl.doDireControl();
				break;
			/* 负 30度 */
			case R.id._window_30:
				windowsControl.setRbangle("-30");
				windowsControl.doRbangleControl();
				break;
			/* 负60度 */
			case R.id._window_60:
				windowsControl.setRbangle("-60");
				windowsControl.doRbangleControl();
				break;
			/* 负 90度 */
			case R.id._window_90:
				windowsControl.setRbangle("-90");
				windowsControl.doRbangleControl();
				break;
			}
		}
	};

	/**
	 * Stores the info under the key "monitorInfo", which onCreate reads back, so the data travels
	 * in the arguments Bundle rather than in constructor parameters.
	 */
	public static DeviceFragment newInstance(MonitorInfo monitorInfo) {
		DeviceFragment deviceFragment = new DeviceFragment();
		Bundle arguments = new Bundle();
		arguments.putSerializable("monitorInfo", monitorInfo);
		deviceFragment.setArguments(arguments);
		return deviceFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the same "monitorInfo" key that newInstance wrote.
		mMonitorInfo = getArguments() != null ? (MonitorInfo) getArguments()
				.getSerializable("monitorInfo") : null;
		deviceid = mMonitorInfo.getDeviceid();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.main_actity, null);
		// initView must run before initControler, because the control objects are given the views
		// it looks up.
		initView(mainView);
		initControler();
		/* 获取设备详情 */
		this.deviceControl = new HomeDataControl(getActivity());
		// Each successful load repaints the screen through updateUi; a failed load leaves the
		// screen as it was.
		deviceControl
				.setOnLoadDeviceInfoListener(new HomeDataControl.OnLoadDeviceInfoListener() {

					@Override
					public void onComplete(MonitorInfo monitorInfo) {
						updateUi(monitorInfo);
					}

					@Override
					public void onCompleteFaild(int error, String msg) {

					}
				});
		/* 注册分享到微信朋友圈 */
		registerWx();
		// The first paint uses the argument info before any load returns, and it must come after
		// initControler because updateUi calls setters on windControl, modelWindControl and
		// windowsControl.
		updateUi(mMonitorInfo);
		return mainView;
	}

	/**
	 * 注册微信
	 */
	public void registerWx() {
		// Creates the WeChat API with signature checking on, then registers the same app id so
		// later sendReq calls can go through.
		wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", true);
		wxApi.registerApp("YOUR_WX_APP_ID");
	}

	/**
	 * 分享给微信朋友
	 */
	private void share2weixin() {
		// If the WeChat client is missing, only a short toast is shown and nothing is sent.
		if (!wxApi.isWXAppInstalled()) {
			Toast.makeText(getActivity(), "您还未安装微信客户端", Toast.LENGTH_SHORT)
					.show();
		} else {
			WXWebpageObject webpage = new WXWebpageObject();
			// The shared page URL carries the clean quantity from the last info passed to updateUi
			// as its query value.
			webpage.webpageUrl = "http://share.example/manage/manage!showCleanQuantity.action?cleanquantity="
					+ deviceInfo.getCleanquantity();
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = "清风净界";
			msg.description = "清风净界空净无人可挡的净化效果";
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// Appending the current time in milliseconds gives each share request its own
			// transaction string.
			req.transaction = "http://share.example/manage/manage!showCleanQuantity.action?cleanquantity="
					+ System.currentTimeMillis();
			req.message = msg;
			// WXSceneTimeline posts to the friends timeline instead of a single chat.
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			wxApi.sendReq(req);
		}
	}

	/**
	 * 初始化界面控件
	 * 
	 * @param mainView
	 */
	private void initView(View mainView) {

		// Looks up every view from the inflated layout; the fields must be filled before
		// initControler and updateUi use them.
		city = (TextView) mainView.findViewById(R.id.city);
		weatherIcon = (ImageView) mainView.findViewById(R.id.weatherIcon);
		temperature = (TextView) mainView.findViewById(R.id.temperature);
		pm2_5 = (TextView) mainView.findViewById(R.id.pm2_5);
		humidity = (TextView) mainView.findViewById(R.id.humidity);

		wdindoor = (TextView) mainView.findViewById(R.id.wdindoor);
		qualit = (TextView) mainView.findViewById(R.id.inquality);

		pmoutdoor = (TextView) mainView.findViewById(R.id.pmoutdoor);
		pmindoor = (WelcomeTextView) mainView.findViewById(R.id.pmindoor);
		sdindoor = (TextView) mainView.findViewById(R.id.sdindoor);

		outputCount = (TextView) mainView.findViewById(R.id.outputCount);

		filter_mesh_progress = (ProgressBar) mainView
				.findViewById(R.id.filter_mesh_progress);
		filter_mesh_status = (TextView) mainView
				.findViewById(R.id.filter_mesh_status);
		filter_mesh_desc = (TextView) mainView
				.findViewById(R.id.filter_mesh_desc);
		timmerText = (TextView) mainView.findViewById(R.id.timmerText);
		/** gifview控件 **/
		windamin = (GifMultiStateView) mainView.findViewById(R.id.windamin);

		ifHumSwitch = (GifSwitchView) mainView.findViewById(R.id.ifHumSwitch);

		ifHotSwitch = (GifSwitchView) mainView.findViewById(R.id.ifHotSwitch);

		sleepmoudleStateView = (GifMultiStateView) mainView
				.findViewById(R.id.sleepmoudleStateView);
		incirculateSwitch = (GifSwitchView) mainView
				.findViewById(R.id.incirculateSwitch);

		ifpowerSwitch = (GifSwitchView) mainView
				.findViewById(R.id.ifpowerSwitch);
		timerGifView = (GifImageView) mainView.findViewById(R.id.timmerGifImage);

		windcontrol = (TextView) mainView.findViewById(R.id.windcontrol);

		sleepmoudle = (TextView) mainView.findViewById(R.id.sleepmoudleText);

		incirculateText = (TextView) mainView
				.findViewById(R.id.incirculateText);

		ifpowerText = (TextView) mainView.findViewById(R.id.ifpowerText);

		this.sharefriend = (TextView) mainView.findViewById(R.id.sharefriend);
		sharefriend.setOnClickListener(this);

		incirculateLayout = (LinearLayout) mainView
				.findViewById(R.id.incirculateLayout);

		ifpowerLayout = (LinearLayout) mainView.findViewById(R.id.ifpowerLayout);

		// After this lookup, the mode view gets its normal and selected frame arrays, and the wind
		// view later gets its own pair, so each multi-state view can draw both states.
		timmerLayout = (LinearLayout) mainView.findViewById(R.id.timmerLayout);
		/* 为睡眠模式GifMultiStateView加载资源 */
		sleepmoudleStateView.setResources(R.array.normalmoudel,
				R.array.selectedmoudel);

		sleepmoudleLayout = (LinearLayout) mainView
				.findViewById(R.id.sleepmoudleLayout);

		ifhumLaout = (LinearLayout) mainView.findViewById(R.id.ifhumLaout);
		ifheatLayout = (LinearLayout) mainView.findViewById(R.id.ifheatLayout);

		monitorLayout = (LinearLayout) mainView
				.findViewById(R.id.monitorLayout);

		rbangleLayout = (LinearLayout) mainView
				.findViewById(R.id.rbangleLayout);

		actTitle = (TextView) mainView.findViewById(R.id.childTitle);

		share = (ImageView) mainView.findViewById(R.id.share);

		/* 为风速GifMultiStateView加载资源 */
		windamin.setResources(R.array.normalwindspeeds,
				R.array.selectedwindspeeds);
		windcontrolLayout = (LinearLayout) mainView
				.findViewById(R.id.windcontrolLayout);

		// Layouts and text views, not the switches inside them, are wired to onClick, so a tap
		// anywhere in a row is handled as one toggle.
		timmerLayout.setOnClickListener(this);
		windcontrolLayout.setOnClickListener(this);
		incirculateLayout.setOnClickListener(this);
		ifhumLaout.setOnClickListener(this);

		ifpowerLayout.setOnClickListener(this);

		ifheatLayout.setOnClickListener(this);

		rbangleLayout.setOnClickListener(this);

		filter_mesh_desc.setOnClickListener(this);

		monitorLayout.setOnClickListener(this);

		share.setOnClickListener(this);

		sleepmoudleLayout.setOnClickListener(this);

	}

	/**
	 * No refresh starts here; the timer runs only when startRefresh is called.
	 */
	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 初始化控制操作
	 */
	private void initControler() {
		/** 风速 **/
		windControl = new WindControl(getActivity(), windamin, windcontrol,
				deviceid);
		/** 进气控制 **/
		circulateControl = new CirculateControl(getActivity(),
				incirculateLayout, deviceid);
		/** 加湿 **/
		humControl = new HumControl(getActivity(), ifhumLaout, deviceid);
		/** 加热 **/
		heatControl = new HeatControl(getActivity(), ifheatLayout, deviceid);
		/** 电源 **/
		powerControl = new PowerControl(getActivity(), ifpowerLayout, deviceid);
		/** 旋转角度 上下朝向 **/
		windowsControl = new WindowsControl(getActivity(), deviceid);
		/** 模式控制 **/
		modelWindControl = new ModelWindControl(getActivity(),
				sleepmoudleStateView, sleepmoudle, deviceid);

		// After a power command completes, every control row, switch and GIF view is enabled or
		// disabled to match the power flag, with the same rules updateUi applies. The power row
		// itself is never disabled, so the device can be turned back on. While power is off, the
		// circulation label always shows the incirculate text.
		powerControl
				.setOnLoadCompleteListener(new PowerControl.OnLoadCompleteListener() {

					@Override
					public void onComplete(boolean power) {
						windcontrolLayout.setEnabled(power);
						sleepmoudleLayout.setEnabled(power);
						timmerLayout.setEnabled(power);
						monitorLayout.setEnabled(power);

						rbangleLayout.setEnabled(power);

						incirculateLayout.setEnabled(power);
						ifhumLaout.setEnabled(power);
						ifheatLayout.setEnabled(power);

						ifHumSwitch.setEnabled(power);
						ifHotSwitch.setEnabled(power);
						incirculateSwitch.setEnabled(power);

						windamin.setEnabled(power);
						sleepmoudleStateView.setEnabled(power);
						timerGifView.setEnabled(power);
						if (power) {
							if (incirculateSwitch.isChecked()) {
								incirculateText
										.setText(R.string.incirculate);
							} else {
								incirculateText
										.setText(R.string.outchangeCirculate);
							}
						} else {
							incirculateText.setText(R.string.incirculate);
						}

					}

					@Override
					public void onCompleteFaild(int error, String msg) {

					}
				});
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id; toggle cases update the tag, switch and label before calling the
		// control, so the screen changes at once.
		switch (v.getId()) {
		/* 分享设备 */
		case R.id.share:
			// Opens ShareActivity for this device through the "deviceid" extra.
			Intent intent = new Intent(getActivity(), ShareActivity.class);
			intent.putExtra("deviceid", deviceid);
			startActivity(intent);
			break;
		/* 分享给朋友 */
		case R.id.sharefriend:
			share2weixin();
			break;
		/* 过滤网描述 */
		case R.id.filter_mesh_desc:
			// Builds a new filter popup on each tap and shows it at the bottom centre of
			// main_layout.
			filterWindow = new FilterPopWindow(getActivity(), deviceid);
			filterWindow.showAtLocation((View) mainView.findViewById(R.id.main_layout),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		/** 风速控制布局 */
		case R.id.windcontrolLayout:
			// Highlight handoff: if the humidity switch is highlighted, tapping wind deselects it
			// and selects windamin. Tapping wind again keeps windamin selected and sends one more
			// wind command.
			GifView windGifView = currGifView;
			if (windGifView != null) {
				if (windGifView != windamin)
					windGifView.setSelected(false);
			}
			if (windGifView != windamin) {
				windGifView = windamin;
				windGifView.setSelected(true);
			}
			currGifView = windGifView;
			windControl.doControl();
			break;
		/* 加湿布局 */
		case R.id.ifhumLaout: {
			GifView humGifView = currGifView;
			if (humGifView != null) {
				if (humGifView != ifHumSwitch)
					humGifView.setSelected(false);
			}
			if (humGifView != ifHumSwitch) {
				humGifView = ifHumSwitch;
				humGifView.setSelected(true);
			}
			currGifView = humGifView;
			// The tag holds the Boolean stored by updateUi; it is read back through toString and
			// Boolean.valueOf. The tag and the switch are flipped together before
			// humControl.doControl runs.
			if (Boolean.valueOf(ifhumLaout.getTag().toString())) {
				ifhumLaout.setTag(false);
				ifHumSwitch.setChecked(false);
			} else {
				ifhumLaout.setTag(true);
				ifHumSwitch.setChecked(true);
			}
			humControl.doControl();
		}
			break;
		/* 加热开关 */
		case R.id.ifheatLayout: {
			GifView heatGifView = currGifView;
			if (heatGifView != null) {
				if (heatGifView != ifHotSwitch)
					heatGifView.setSelected(false);
			}
			if (heatGifView != ifHotSwitch) {
				heatGifView = ifHotSwitch;
				heatGifView.setSelected(true);
			}
			currGifView = heatGifView;
			// Same flip as the humidity row, using ifheatLayout's tag and ifHotSwitch.
			if (Boolean.valueOf(ifheatLayout.getTag().toString())) {
				ifheatLayout.setTag(false);
				ifHotSwitch.setChecked(false);
			} else {
				ifheatLayout.setTag(true);
				ifHotSwitch.setChecked(true);
			}
			heatControl.doControl();
		}
			break;

		/* 睡眠控制布局 */
		case R.id.sleepmoudleLayout:
			GifView sleepmoudleGifView = currGifView;
			if (sleepmoudleGifView != null) {
				if (sleepmoudleGifView != sleepmoudleStateView)
					sleepmoudleGifView.setSelected(false);
			}
			if (sleepmoudleGifView != sleepmoudleStateView) {
				sleepmoudleGifView = sleepmoudleStateView;
				sleepmoudleGifView.setSelected(true);
			}
			currGifView = sleepmoudleGifView;
			// Mode changes go through modelWindControl, which was given the mode view and its
			// label in initControler.
			modelWindControl.doControl();
			break;
		/* 角度控制布局 */
		case R.id.rbangleLayout:
			// The highlighted view is deselected, but currGifView still points to it, so the next
			// toggle tap deselects it once more.
			if (currGifView != null) {
				currGifView.setSelected(false);
			}
			// Builds a new angle popup wired to itemsOnClick and anchors it at the bottom centre
			// of main_layout.
			menuWindow = new WindowPopupWindow(getActivity(), itemsOnClick);
			menuWindow.showAtLocation((View) mainView.findViewById(R.id.main_layout),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.timmerLayout: {
			if (currGifView != null) {
				currGifView.setSelected(false);
			}
			// Opens the timer screen for this device through the "deviceid" extra.
			Intent timerIntent = new Intent(getActivity(), TimerInfoActivity.class);
			timerIntent.putExtra("deviceid", deviceid);
			startActivity(timerIntent);
		}
			break;
		case R.id.incirculateLayout:
			GifView circulateview = currGifView;
			if (circulateview != null) {
				if (circulateview != incirculateSwitch)
					circulateview.setSelected(false);
			}
			if (circulateview != incirculateSwitch) {
				circulateview = incirculateSwitch;
				circulateview.setSelected(true);
			}
			currGifView = circulateview;
			// A true tag means inner circulation, matching updateUi, where circulate "2" gives
			// true. Flipping from true to false shows the outchangeCirculate text, and false to
			// true shows incirculate.
			if (Boolean.valueOf(incirculateLayout.getTag().toString())) {
				incirculateLayout.setTag(false);
				incirculateSwitch.setChecked(false);
				incirculateText.setText(R.string.outchangeCirculate);
			} else {
				incirculateLayout.setTag(true);
				incirculateSwitch.setChecked(true);
				incirculateText.setText(R.string.incirculate);
			}
			circulateControl.doControl();
			break;
		case R.id.ifpowerLayout: {
			GifView powerview = currGifView;
			if (powerview != null) {
				if (powerview != ifpowerSwitch)
					powerview.setSelected(false);
			}
			if (powerview != ifpowerSwitch) {
				powerview = ifpowerSwitch;
				powerview.setSelected(true);
			}
			currGifView = powerview;
			// The power tag, switch and label flip here, but other rows are enabled or disabled
			// only when powerControl's completion listener runs.
			if (Boolean.valueOf(ifpowerLayout.getTag().toString())) {
				ifpowerLayout.setTag(false);
				ifpowerSwitch.setChecked(false);
				ifpowerText.setText(R.string.ifpoweroff);
			} else {
				ifpowerLayout.setTag(true);
				ifpowerSwitch.setChecked(true);
				ifpowerText.setText(R.string.ifpoweron);
			}
			powerControl.doControl();
		}
			break;
		}

	}

	/**
	 * 更新页面信息
	 * 
	 * @param deviceInfo
	 */
	private void updateUi(MonitorInfo deviceInfo) {

		// Stores the info for sharing and refresh. City, temperature, outdoor PM2.5 and humidity
		// change only when non-null, so a null field keeps the old text.
		this.deviceInfo = deviceInfo;
		/* 城市 */
		if (deviceInfo.getCity() != null) {
			city.setText(deviceInfo.getCity());
		}
		/* 温度 */
		if (deviceInfo.getTemperature() != null) {
			temperature.setText(deviceInfo.getTemperature());
		}
		/* 户外pm2.5 */
		if (deviceInfo.getPm2_5() != null) {
			pm2_5.setText(deviceInfo.getPm2_5());
		}
		/* 湿度 */
		if (deviceInfo.getHumidity() != null) {
			humidity.setText(deviceInfo.getHumidity());
		}
		wdindoor.setText(deviceInfo.getWdindoor());
		/* 进气质量 */
		if (deviceInfo.getInquality() != null
				&& !deviceInfo.getInquality().equals("0")) {
			// Quality codes start at 1: "0" is skipped, and any other code is shifted down by one,
			// so "3" looks up entry 2 in Constant.getAirQuality.
			qualit.setText(Constant.getAirQuality(getActivity(),
					Integer.valueOf(deviceInfo.getInquality()) - 1));
		}
		/* 室外质量 */
		if (deviceInfo.getOutquality() != null
				&& !deviceInfo.getOutquality().equals("0")) {
			pmoutdoor.setText(Constant.getAirQuality(getActivity(),
					Integer.valueOf(deviceInfo.getOutquality()) - 1));
		}
		/* pm室内pm2.5 */
		pmindoor.setText(deviceInfo.getPmindoor());
		sdindoor.setText(deviceInfo.getSdindoor());

		/* 累计出气量 */
		this.outputCount.setText(deviceInfo.getCleanquantity());
		/* 天气图标 */

		if (deviceInfo.getWeatherid() != 0) {
			// Weather id 0 is skipped, so the previous icon stays.
			weatherIcon.setImageResource(Constant.getWeatherIcon(getActivity(),
					deviceInfo.getWeatherid()));
		}
		/* 风速 */
		int windspeed = deviceInfo.getWindspeed();
		// Gives the wind control the current speed before the label is built.
		windControl.setWindspeed(windspeed);
		// The label is the windcontrol string followed by the speed number, for example 风速3.
		windcontrol.setText(getResources().getString(R.string.windcontrol)
				+ windspeed);
		/* 模式更新 */
		sleepmoudle.setText(deviceInfo.getCname());
		// Gives the mode control the current model id.
		modelWindControl.setModelId(deviceInfo.getCurrmodel());
		/* 是否加湿 */
		ifhumLaout.setTag(deviceInfo.isIfhum());
		/* 是否加热 */
		ifheatLayout.setTag(deviceInfo.isIfheat());
		/* 是否电源开 */
		boolean power = deviceInfo.isIfpower();
		/* 是否进气 */
		if (deviceInfo.getCirculate().equals("2")) {
			// Circulate "2" sets a true tag and a checked switch; any other value sets false.
			incirculateLayout.setTag(true);
			incirculateSwitch.setChecked(true);
		} else {
			incirculateLayout.setTag(false);
			incirculateSwitch.setChecked(false);
		}

		/* 默认文字设置 */
		if (power) {
			// When power is on, the mode label shows the name for currmodel; when power is off, it
			// shows the default mode text.
			sleepmoudle.setText(Constant.getModel(getActivity(),
					deviceInfo.getCurrmodel()));
		} else {
			sleepmoudle.setText(getString(R.string.moudle_txt));
		}

		// An isautomatic value of 1 shows the timed-on text; any other value shows timed-off.
		timmerText.setText(deviceInfo.getIsautomatic() == 1 ? "定时开" : "定时关");

		/* 电源 */
		ifpowerLayout.setTag(power);

		// Humidity and heat switches follow the same flags stored in their row tags above.
		ifHumSwitch.setChecked(deviceInfo.isIfhum());
		ifHotSwitch.setChecked(deviceInfo.isIfheat());

		// Same enable rules as the power completion listener in initControler; the power row stays
		// enabled.
		windcontrolLayout.setEnabled(power);
		sleepmoudleLayout.setEnabled(power);
		timmerLayout.setEnabled(power);
		monitorLayout.setEnabled(power);

		rbangleLayout.setEnabled(power);

		incirculateLayout.setEnabled(power);
		ifhumLaout.setEnabled(power);
		ifheatLayout.setEnabled(power);

		ifHumSwitch.setEnabled(power);
		ifHotSwitch.setEnabled(power);
		incirculateSwitch.setEnabled(power);

		windamin.setEnabled(power);
		sleepmoudleStateView.setEnabled(power);
		timerGifView.setEnabled(power);
		if (power) {
			if (incirculateSwitch.isChecked()) {
				incirculateText.setText(R.string.incirculate);
			} else {
				incirculateText.setText(R.string.outchangeCirculate);
			}
		} else {
			incirculateText.setText(R.string.incirculate);
		}
		/* 电源 */
		ifpowerLayout.setTag(power);
		// The power switch and its label follow the same power flag as the tag.
		ifpowerSwitch.setChecked(power);
		/* 电源开关选择 */
		if (!power) {
			ifpowerText.setText(R.string.ifpoweroff);
		} else {
			ifpowerText.setText(R.string.ifpoweron);
		}

		/* 空净器名称 */
		actTitle.setText(deviceInfo.getDevicename());
		/* 过滤网 */
		if (deviceInfo.getStrainerstate() != null) {
			// A null filter state keeps the previous status text.
			filter_mesh_status.setText(deviceInfo.getStrainerstate());
		}
		/* 过滤网 */
		if (deviceInfo.getStrainerprogress() != 0) {
			// Progress 0 is skipped, so the bar keeps its previous value.
			filter_mesh_progress.setProgress(deviceInfo.getStrainerprogress());
		}
		// Seeds the louvre control with the current direction and angle before any popup command
		// changes them.
		windowsControl.setDirection(deviceInfo.getDirection());
		windowsControl.setRbangle(deviceInfo.getRbangle());

	}

	/**
	 * Returns the info last passed to updateUi; it stays null until onCreateView has run.
	 */
	public MonitorInfo getDeviceInfo() {
		return deviceInfo;
	}

	/**
	 * 启动刷新定时器
	 */
	public void startRefresh() {
		// Calling stopRefresh first means a second start replaces the running timer instead of
		// adding one. A new Timer and task are created because java.util.Timer and TimerTask
		// cannot be scheduled again once cancelled. Starting at time 0 gives loads at 30 s, 60 s,
		// 90 s and so on.
		Log.i("refreshDevice", "startRefresh==================== ");
		stopRefresh();
		if (refreshTimer == null)
			refreshTimer = new Timer();
		if (timerTask == null)
			timerTask = new RefreshDeviceTimerTask();
		refreshTimer.schedule(timerTask, 30000L, 30000L);
	}

	/**
	 * 停止定时器
	 */
	public void stopRefresh() {
		// Cancels the timer, purges its queue and clears both fields, so startRefresh can later
		// rebuild them.
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer.purge();
			refreshTimer = null;
		}

		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}

	}

	/**
	 * Runs on the Timer's own thread and asks deviceControl to reload this device. The result
	 * reaches the screen through the listener set in onCreateView. No load is requested while
	 * deviceInfo is null.
	 */
	private class RefreshDeviceTimerTask extends TimerTask {
		@Override
		public void run() {
			if (deviceInfo != null)
				deviceControl.doDeviceInfo(deviceInfo.getDeviceid());
		}
	}

	/**
	 * Callback type that hands over a loaded MonitorInfo.
	 */
	public interface OnLoadDataCompleteListener {
		public void onLoadDataComplete(MonitorInfo deviceInfo);
	}

}
