/*
 * Binds a grid of weather index cells. Each string in the list is a code from "0" to "7" that
 * picks an icon, a title and a string array, and the matching level in the WeatherZSBean, parsed
 * as an integer, selects the description shown from that array. One extra cell after the list is
 * the edit entry, so the grid shows that cell even when the list is empty. Cell views are recycled
 * through a ViewHolder kept in the view tag.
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
import com.zj.qixiangboshi.beans.WeatherZSBean;

import java.util.List;

public class ZhiShuGvAdp extends BaseAdapter {

	private Context context;
	/**
	 * Index codes in display order; a repeated code yields a repeated cell.
	 */
	private List<String> list;
	/**
	 * May be null, in which case cells get their titles and icons but no description text is set.
	 */
	private WeatherZSBean zsBean;

	public ZhiShuGvAdp(Context context, WeatherZSBean bean, List<String> list) {
		zsBean = bean;
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// One cell per code plus the trailing edit cell; for list ["0", "3"] the count is 3 and
		// position 2 is the edit cell.
		return list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder;
		// A null view means there is nothing to recycle, so the layout is inflated and its child
		// views are looked up once and cached in the tag.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.item_weather_index_gv, null);
			holder.img = (ImageView) view
					.findViewById(R.id.img_item_weather_index);
			holder.tvZhis = (TextView) view
					.findViewById(R.id.tv_item_weather_index_zs);
			holder.tvHow = (TextView) view
					.findViewById(R.id.tv_item_weather_index_how);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		/*
		 * 0-晾晒指数；1-霉变指数；2-洗车指数；3-紫外线指数；4-穿衣指数；5-舒适度；6-感冒指数；
		 * 7-晨练指数；最后一项-编辑指数
		 */
		if (position == list.size()) {
			// The position just past the last code is the edit cell.
			holder.img.setImageResource(R.drawable.bianjizhishu);
			holder.tvZhis.setText("编辑指数");
			// Hidden here, so each index case sets it back to VISIBLE, because a recycled view may
			// come from this cell.
			holder.tvHow.setVisibility(View.GONE);
		} else {
			switch (list.get(position)) {
			case "0":
				holder.img.setImageResource(R.drawable.liangshaizs_icon);
				holder.tvZhis.setText("晾晒指数");
				holder.tvHow.setVisibility(View.VISIBLE);
				// The level string is parsed with Integer.valueOf and used as the array index; a
				// non-numeric or null level throws, as does one outside the array's bounds.
				if (zsBean != null)
					holder.tvHow.setText(context.getResources().getStringArray(
							R.array.liangshaizs)[Integer.valueOf(zsBean
							.getLiangShaiZS())]);
				break;
			case "1":
				holder.img.setImageResource(R.drawable.meibianzs_icon);
				holder.tvZhis.setText("霉变指数");
				holder.tvHow.setVisibility(View.VISIBLE);
				if (zsBean != null)
					holder.tvHow.setText(context.getResources().getStringArray(
							R.array.meibianzs)[Integer.valueOf(zsBean
							.getMeibianZS())]);
				break;

			case "2":
				holder.img.setImageResource(R.drawable.jichezs_icon);
				holder.tvZhis.setText("洗车指数");
				if (zsBean != null)
					holder.tvHow.setText(context.getResources().getStringArray(
							R.array.xichezs)[Integer.valueOf(zsBean
							.getXicheZS())]);
				holder.tvHow.setVisibility(View.VISIBLE);
				break;

			case "3":
				holder.img.setImageResource(R.drawable.ziwaizs_icon);
				holder.tvZhis.setText("紫外线指数");
				if (zsBean != null)
					holder.tvHow.setText(context.getResources().getStringArray(
							R.array.ziwaixianzs)[Integer.valueOf(zsBean
							.getZiwxZS())]);
				holder.tvHow.setVisibility(View.VISIBLE);
				break;

			case "4":
				holder.img.setImageResource(R.drawable.chuanyizs_icon);
				holder.tvZhis.setText("穿衣指数");
				if (zsBean != null)
					holder.tvHow.setText(context.getResources().getStringArray(
							R.array.chuanyizs)[Integer.valueOf(zsBean
							.getChuanyiZS())]);
				holder.tvHow.setVisibility(View.VISIBLE);
				break;
			case "5":
				holder.img.setImageResource(R.drawable.rentishushizs_icon);
				holder.tvZhis.setText("人体舒适度");
				if (zsBean != null) {
					String rentiStr = zsBean.getRentssdZS();
					// 偏冷的负值与同等级的正值显示相同的舒适度
					if ("-1".equals(rentiStr)) {
						rentiStr = "1";
					} else if ("-2".equals(rentiStr)) {
						rentiStr = "2";
					} else if ("-3".equals(rentiStr)) {
						rentiStr = "3";
					} else if ("-4".equals(rentiStr)) {
						rentiStr = "4";
					}

					holder.tvHow.setText(context.getResources().getStringArray(
							R.array.rentizs)[Integer.valueOf(rentiStr)]);
				}
				holder.tvHow.setVisibility(View.VISIBLE);
				break;
			case "6":
				holder.img.setImageResource(R.drawable.ganmaozs_icon);
				holder.tvZhis.setText("感冒指数");
				if (zsBean != null)
					holder.tvHow.setText(context.getResources().getStringArray(
							R.array.ganmaozs)[Integer.valueOf(zsBean
							.getGanmaoZS())]);
				holder.tvHow.setVisibility(View.VISIBLE);
				break;
			case "7":
				holder.img.setImageResource(R.drawable.chenlianzs_icon);
				holder.tvZhis.setText("晨练指数");
				holder.tvHow.setVisibility(View.VISIBLE);
				if (zsBean != null)
					holder.tvHow.setText(context.getResources().getStringArray(
							R.array.chenlianzs)[Integer.valueOf(zsBean
							.getChenlianZS())]);
				break;
			default:
				break;
			}
		}
		return view;

	}

	/**
	 * Caches the three child views of one cell so getView skips findViewById on recycled views.
	 */
	class ViewHolder {
		ImageView img;
		TextView tvZhis;
		TextView tvHow;
	}

}
