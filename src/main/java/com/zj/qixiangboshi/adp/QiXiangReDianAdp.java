/*
 * Adapter over a list of string maps that shows each map's "title" value in one TextView per row,
 * reusing inflated rows through a ViewHolder stored in the tag.
 */
package com.zj.qixiangboshi.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zj.qixiangboshi.R;

import java.util.List;
import java.util.Map;

/**
 * 气象热点列表，每行一个热点的标题
 */
public class QiXiangReDianAdp extends BaseAdapter {
	private List<Map<String, String>> list;
	private LayoutInflater inflater;

	public QiXiangReDianAdp(Context context, List<Map<String, String>> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	/**
	 * Replaces the list reference without notifying; the ListView shows the new rows only after
	 * notifyDataSetChanged is called.
	 */
	public void replaceData(List<Map<String, String>> datalist) {
		list = datalist;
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
		private TextView tvTitle;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_qixiangredian, null);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_item_qixiangredian_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A map without a "title" entry yields null, which TextView displays as empty text.
		viewHolder.tvTitle.setText(list.get(position).get("title"));
		return convertView;
	}
}
