/*
 * Adapter over a list of string maps for a grid of shared photos. Each cell loads "pic" as its
 * image through the shared ImageLoader and shows "address" and "weatherinfo" as text. Inflated
 * cells are reused, with their three views cached in a ViewHolder stored in the tag.
 */
package com.zj.qixiangboshi.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.qixiangboshi.R;

import java.util.List;
import java.util.Map;

/**
 * 实景分享的图片格子：图片、地址和天气
 */
public class ShiJingFenXiangAdp extends BaseAdapter {
	private List<Map<String, String>> list;
	private LayoutInflater inflater;

	public ShiJingFenXiangAdp(Context context, List<Map<String, String>> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		private ImageView imgPic;
		private TextView tvAddress;
		private TextView tvWeather;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_shijingfenxiang, null);
			viewHolder.imgPic = (ImageView) convertView.findViewById(R.id.img_item_shijing_pic);
			viewHolder.tvAddress = (TextView) convertView.findViewById(R.id.tv_item_shijing_address);
			viewHolder.tvWeather = (TextView) convertView.findViewById(R.id.tv_item_shijing_weather);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Map<String, String> map = list.get(position);
		// A map missing "address" or "weatherinfo" gives null, which TextView shows as empty text.
		viewHolder.tvAddress.setText(map.get("address"));
		viewHolder.tvWeather.setText(map.get("weatherinfo"));
		// The image request goes through the loader's cached default options set in TQApplication,
		// since no options are passed here.
		ImageLoader.getInstance().displayImage(map.get("pic"), viewHolder.imgPic);
		return convertView;
	}
}
