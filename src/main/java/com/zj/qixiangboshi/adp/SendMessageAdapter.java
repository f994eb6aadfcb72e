/*
 * Keeps its own list of ContactBean entries for the chosen contacts and shows each contact's name
 * and phone number in one row. fillData copies a given list into this one and refreshes the view,
 * and clearData empties it. getContactList hands out the same internal list that the rows are
 * drawn from.
 */
package com.zj.qixiangboshi.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zj.qixiangboshi.R;
import com.zj.qixiangboshi.sms.ContactBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 亲情气象中选中的联系人：姓名和号码
 */
public class SendMessageAdapter extends BaseAdapter {
	private List<ContactBean> list = new ArrayList<ContactBean>();
	private LayoutInflater inflater;

	public SendMessageAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Copies datalist instead of keeping it, so later changes to the caller's list do not reach
	 * the adapter. Passing the list returned by getContactList empties it, because clear runs
	 * before addAll.
	 */
	public void fillData(List<ContactBean> datalist) {
		list.clear();
		list.addAll(datalist);
		notifyDataSetChanged();
	}

	/**
	 * Changes made through this reference alter the rows shown, but they cause no redraw on their
	 * own.
	 */
	public List<ContactBean> getContactList() {
		return list;
	}

	public void clearData() {
		list.clear();
		notifyDataSetChanged();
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
		private TextView tvName;
		private TextView tvNum;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_contact, null);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_item_contact_name);
			viewHolder.tvNum = (TextView) convertView.findViewById(R.id.tv_item_contact_num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ContactBean bean = list.get(position);
		viewHolder.tvName.setText(bean.getName());
		viewHolder.tvNum.setText(bean.getPhoneNum());
		return convertView;
	}
}
