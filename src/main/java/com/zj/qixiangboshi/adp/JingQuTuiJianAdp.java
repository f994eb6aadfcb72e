/*
 * Adapter for recommended-place rows. Each row is a string map read through keys such as "title",
 * "sign", "areaName", "address", "zancount", "title_pic" and "id". getView fills a recycled row
 * through a ViewHolder and loads the picture with Universal Image Loader, and each like icon gets
 * a listener bound to its row position. A tap sends a GET request whose request code is that
 * position, and requestInterface uses the code to find the row whose count it raises. clearData,
 * addData and replaceData change the data without notifying, so callers call notifyDataSetChanged
 * themselves.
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
import com.zj.qixiangboshi.info.Constants;
import com.zj.qixiangboshi.interfaces.RequestInterface;
import com.zj.qixiangboshi.tools.JsonUtils;
import com.zj.qixiangboshi.tools.LG;
import com.zj.qixiangboshi.tools.NetUtil;
import com.zj.qixiangboshi.tools.QXBSRunner;
import com.zj.qixiangboshi.tools.SharedPreferenceTool;
import com.zj.qixiangboshi.tools.ToastShow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JingQuTuiJianAdp extends BaseAdapter {

	/**
	 * The list passed in is kept as is, so clearData and addData change the caller's own list,
	 * while replaceData swaps in another reference.
	 */
	private List<Map<String, String>> list;
	private Context context;
	private LayoutInflater inflater;

	public JingQuTuiJianAdp(Context context, List<Map<String, String>> list) {
		this.inflater = LayoutInflater.from(context); // 将context转换填充器
		this.context = context;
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

	/**
	 * Holds a row's child views and is stored as the row's tag, so a recycled row skips the
	 * findViewById lookups.
	 */
	private class ViewHolder {
		private TextView tvTitle;
		private TextView tvSign;
		private TextView tvAddress;
		private TextView tvZanNum;

		private ImageView imgPic;
		private ImageView imgZan;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		// A row is inflated only when there is no view to reuse; otherwise the holder comes back
		// from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_jingqutuijian, null);

			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_item_jingqutuijian_title);
			viewHolder.tvSign = (TextView) convertView.findViewById(R.id.tv_item_jingqutuijian_sign);
			viewHolder.tvAddress = (TextView) convertView.findViewById(R.id.tv_item_jingqutuijian_address);
			viewHolder.tvZanNum = (TextView) convertView.findViewById(R.id.tv_item_jingqutuijian_zannum);

			viewHolder.imgPic = (ImageView) convertView.findViewById(R.id.img_item_jingqutuijian_pic);
			viewHolder.imgZan = (ImageView) convertView.findViewById(R.id.img_item_jingqutuijian_zan);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Map<String, String> map = list.get(position);
		viewHolder.tvTitle.setText(map.get("title"));
		viewHolder.tvSign.setText(map.get("sign"));
		// The area is shown in brackets before the address: areaName "X" and address "Y" give
		// "【X】Y", and a missing key shows the text "null".
		viewHolder.tvAddress.setText("【" + map.get("areaName") + "】" + map.get("address"));

		viewHolder.tvZanNum.setText(map.get("zancount"));
		// A fresh listener is set on every bind, so a recycled row always carries the position it
		// now shows.
		viewHolder.imgZan.setOnClickListener(new OnPositionClick(position));
		ImageLoader.getInstance().displayImage(map.get("title_pic"), viewHolder.imgPic);
		
		return convertView;
	}


	/**
	 * 清空listview中的所有数据
	 */
	public void clearData() {
		list.clear();
	}

	/**
	 * 在加载更多数据时添加数据
	 * 
	 * @param datalist
	 */
	public void addData(List<Map<String, String>> datalist) {
		list.addAll(datalist);
	}

	/**
	 * 替换数据
	 * 
	 * @param datalist
	 */
	public void replaceData(List<Map<String, String>> datalist) {
		list = datalist;
	}

	class OnPositionClick implements View.OnClickListener {
		int pos;

		public OnPositionClick(int position) {
			pos = position;
		}

		@Override
		public void onClick(View v) {
			// A network state of 0 counts as offline: a toast is shown and no request is sent.
			if (NetUtil.getNetworkState(context) == 0) {
				ToastShow.show1sToast(context, "您的网络不给力");
			} else {
				// The row position is passed as the request code, so onComplete's resCode picks
				// the row whose count to update.
				QXBSRunner.getData(pos, QXBSRunner.Method_GET,
						Constants.URL_JINGQUDIANZAN + list.get(pos).get("id") + "-"
								+ SharedPreferenceTool.getUserToken(context),
						new HashMap<String, String>(), requestInterface);
			}
		}
	}

	RequestInterface requestInterface = new RequestInterface() {
		@Override
		public void onError(String error) {
		}

		@Override
		public void onComplete(int resCode, String resData) {
			LG.d("gtgt", resData);
			if (JsonUtils.parsePic(context, resData)) {
				// A successful like adds one to the row's count locally, and the list shows it
				// again. The count must be a plain integer.
				int zanNum = Integer.parseInt(list.get(resCode).get("zancount")) + 1;
				// For example, a stored "12" becomes "13" and is written back as a string into the
				// same map.
				list.get(resCode).put("zancount", zanNum + "");
				notifyDataSetChanged();
			} else {
				ToastShow.show1sToast(context, "您已经点过赞哦");
			}
		}
	};
}
