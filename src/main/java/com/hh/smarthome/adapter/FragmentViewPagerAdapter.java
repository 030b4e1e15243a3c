/*
 * Pager adapter for the home screen. The constructor builds one DeviceFragment per MonitorInfo and
 * registers itself as the pager's page listener. currentPageIndex tracks the page on screen.
 * onPageSelected stops refreshing on the old page, moves the highlighted dot and starts refreshing
 * on the new page, and destroyItem stops pages the pager removes. onStartUpdata and onStopUpdata
 * let the host resume or halt refreshing.
 */
package com.hh.smarthome.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hh.smarthome.R;
import com.hh.smarthome.entity.MonitorInfo;
import com.hh.smarthome.fragment.DeviceFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页设备翻页：每个设备一页 DeviceFragment，翻页时移动高亮的小点，只有显示的一页定时刷新。
 * 用 FragmentStatePagerAdapter：首页每次暂停都拆掉页面、重新加载时新建适配器，页面要用新的设备数据重建，
 * 不能按位置取回旧的 Fragment。
 */
public class FragmentViewPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

	private List<DeviceFragment> fragments = new ArrayList<DeviceFragment>();
	private ImageView[] dots;
	private int currentPageIndex = 0;

	public FragmentViewPagerAdapter(FragmentManager fm, ViewPager viewPager, List<MonitorInfo> monitorInfos,
			ImageView[] dots) {
		super(fm);
		this.dots = dots;
		for (MonitorInfo monitorInfo : monitorInfos) {
			fragments.add(DeviceFragment.newInstance(monitorInfo));
		}
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 移出翻页的页面不再刷新
		((DeviceFragment) object).stopRefresh();
		super.destroyItem(container, position, object);
	}

	public int getCurrentPageIndex() {
		return currentPageIndex;
	}

	/**
	 * 启动当前显示页的定时刷新
	 */
	public void onStartUpdata() {
		// This guards against an empty device list, where index 0 has no fragment.
		if (currentPageIndex < fragments.size()) {
			fragments.get(currentPageIndex).startRefresh();
		}
	}

	/**
	 * 停止所有页的定时刷新
	 */
	public void onStopUpdata() {
		for (DeviceFragment fragment : fragments) {
			fragment.stopRefresh();
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The old page is stopped before the index changes, so a page switch leaves only the new
		// page refreshing through this path.
		fragments.get(currentPageIndex).stopRefresh();
		currentPageIndex = position;
		for (int i = 0; i < dots.length; i++) {
			// Example: with three dots and position 1, dot 1 gets pointcheck and dots 0 and 2 get
			// point.
			dots[i].setBackgroundResource(i == position ? R.drawable.pointcheck : R.drawable.point);
		}
		fragments.get(position).startRefresh();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
