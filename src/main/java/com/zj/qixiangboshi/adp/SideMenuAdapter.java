/*
 * Side menu list of the user's cities. addContent rebuilds the rows from a city list, pairs each
 * name with the high and low temperatures found in TQApplication.mMainMap, and refreshes the list.
 * Each row shows the city name and temperature text. The location icon is visible only on the
 * first row. Row views are reused through a ViewHolder stored under a tag key taken from the view
 * type.
 */
package com.zj.qixiangboshi.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zj.qixiangboshi.R;
import com.zj.qixiangboshi.TQApplication;
import com.zj.qixiangboshi.beans.City;
import com.zj.qixiangboshi.beans.Item;
import com.zj.qixiangboshi.beans.WeatherBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 左侧边栏的listview的自定义适配器
 * 
 */
public class SideMenuAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;

	/**
	 * Declared as Object, but addContent only ever adds Item, which bindViewData and isEnabled
	 * depend on.
	 */
	private List<Object> mItems = new ArrayList<Object>();

	public SideMenuAdapter(Context context) {
		mLayoutInflater = LayoutInflater.from(context);
	}

	/**
	 * 添加视图数据
	 * 
	 * @param tmpCities
	 */
	public void addContent(List<City> tmpCities) {// 传数据
		// The list is cleared before the null check, so a null city list or weather map leaves the
		// menu empty. That early return skips notifyDataSetChanged.
		mItems.clear();
		Map<String, WeatherBean> mapWeather = TQApplication.mMainMap;
		if (tmpCities == null || mapWeather == null)
			return;
		for (int i = 0; i < tmpCities.size(); i++) {
			City tmpCity = tmpCities.get(i);
			// Weather is looked up by city name. If there is no bean or no one-day data, the
			// temperature text stays empty.
			WeatherBean bean = mapWeather.get(tmpCity.getName());
			String wendu = "";
			if (bean != null && bean.getOnedayBean() != null)
				wendu = bean.getOnedayBean().getHighTemp() + "/" + bean.getOnedayBean().getLowTemp() + "℃";
			// Each Item's id is its index in the city list.
			mItems.add(new Item(i, tmpCity.getName(), R.drawable.dingwei_white, wendu));
		}
		notifyDataSetChanged();
	}

	/**
	 * 通过传入的位置信息删除指定位置的item
	 * 
	 * @param position
	 */
	public void removeItem(int position) {
		// Removes by index, so an index outside the list throws IndexOutOfBoundsException.
		mItems.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// 使分组条目不可点击
		return getItem(position) instanceof Item;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		/**
		 * 通过convertView的tag的key来判断它是哪一种类型， 是否是之前实例化好的。
		 */
		int type = getItemViewType(position);
		ViewHolder viewHolder;
		// 如果convertview对应的type类型没有实例化，则实例化
		if (convertView == null || convertView.getTag(2130837628 + type) == null) {
			viewHolder = new ViewHolder();

			convertView = mLayoutInflater.inflate(R.layout.sidemenu_list_item_item, parent, false);

			viewHolder.tvCity = (TextView) convertView.findViewById(R.id.tv_sidemenu_left_city);
			viewHolder.tvWendu = (TextView) convertView.findViewById(R.id.tv_sidemenu_left_wendu);
			viewHolder.imgDingwei = (ImageView) convertView.findViewById(R.id.img_sidemenu_left_dingwei);

			convertView.setTag(2130837628 + type, viewHolder);
		}
		// 否则获取之前设置好的tag
		else {
			viewHolder = (ViewHolder) convertView.getTag(2130837628 + type);
		}

		bindViewData(viewHolder, position);
		return convertView;
	}

	/**
	 * 绑定数据到convertView的各个child上面
	 * 
	 * @param viewHolder
	 * @param position
	 */
	private void bindViewData(ViewHolder viewHolder, int position) {
		Object object = getItem(position);
		viewHolder.tvCity.setText(((Item) object).mTitleStr);
		viewHolder.tvWendu.setText(((Item) object).mWendu);
		// Rows after the first use INVISIBLE rather than GONE, so the icon's space stays and the
		// rows line up.
		if (position == 0)
			viewHolder.imgDingwei.setVisibility(View.VISIBLE);
		else
			viewHolder.imgDingwei.setVisibility(View.INVISIBLE);

	}

	private static final class ViewHolder {
		TextView titleView;
		TextView tvCity;
		TextView tvWendu;
		ImageView imgDingwei;
	}
}
