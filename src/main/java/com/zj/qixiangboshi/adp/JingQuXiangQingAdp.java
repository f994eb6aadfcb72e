/*
 * Shows one image per row by loading each string in the list through the shared ImageLoader, which
 * uses the caching defaults set in TQApplication. Rows are recycled, with a ViewHolder kept in
 * each view's tag.
 */
package com.zj.qixiangboshi.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.qixiangboshi.R;

import java.util.List;

/**
 * 景区详情的图片列表，每行一张图片
 */
public class JingQuXiangQingAdp extends BaseAdapter {
	private List<String> list;
	private LayoutInflater inflater;

	public JingQuXiangQingAdp(Context context, List<String> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	/**
	 * Only swaps the list reference; the ListView redraws with the new list after
	 * notifyDataSetChanged is called.
	 */
	public void replaceData(List<String> datalist) {
		list = datalist;
	}

	/**
	 * A null list gives zero rows, so getItem and getView are never asked for a position.
	 */
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_jingquxiangqing, null);
			viewHolder.imgPic = (ImageView) convertView.findViewById(R.id.img_item_jingquxiangqing_pic);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(list.get(position), viewHolder.imgPic);
		return convertView;
	}
}
