/*
 * Lists recommended scenic spots. onCreate sets up an XListView with pull refresh and pull loading
 * disabled, then requests page pageIndex of the list. The response comes back through
 * BaseActivity's handler tagged TAG_JINGQULIST; it is parsed into one map of strings per item and
 * appended to listData, and then the adapter is refreshed. Tapping a row opens JingQuXiangQingAty
 * with that item's id and title.
 */
package com.zj.qixiangboshi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zj.qixiangboshi.R;
import com.zj.qixiangboshi.adp.JingQuTuiJianAdp;
import com.zj.qixiangboshi.info.Constants;
import com.zj.qixiangboshi.tools.LG;
import com.zj.qixiangboshi.tools.QXBSRunner;
import com.zj.qixiangboshi.tools.ToastShow;
import com.zj.qixiangboshi.views.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JingQuTuiJianAty extends BaseActivity implements XListView.IXListViewListener{
	private XListView xListView;
	private List<Map<String, String>> listData;
	private Context context;
	private JingQuTuiJianAdp adapter;
	/**
	 * Page number appended directly to URL_JINGQULIST. It starts at 1 and is not changed in this
	 * class.
	 */
	private int pageIndex = 1;
	private int totalPage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.jingqutuijian);
		initViews();
		requestUrl();
	}
	private void initViews() {
		((TextView)findViewById(R.id.tv_title_aty_text)).setText("景区推荐");
		findViewById(R.id.img_title_aty_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		xListView = (XListView)findViewById(R.id.xlistview);
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(false);
		listData = new ArrayList<Map<String,String>>();
		// mActivity is already set, because BaseActivity.onCreate ran before initViews.
		adapter = new JingQuTuiJianAdp(mActivity, listData);
		xListView.setAdapter(adapter);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position 0 is the list header
				if (position != 0) {
					// Subtracting 1 maps list position 1 to listData index 0.
					startActivity(new Intent(context, JingQuXiangQingAty.class)
					.putExtra("id", listData.get(position-1).get("id"))
					.putExtra("title", listData.get(position-1).get("title")));
				}
			}
		});
	}
	
	private void requestUrl(){
		Map<String, String> params = new HashMap<String, String>();
		// The tag TAG_JINGQULIST is what handleMsg matches to route this response.
		requestData(Constants.TAG_JINGQULIST, QXBSRunner.Method_GET, Constants.URL_JINGQULIST+pageIndex, params);
	}
	@Override
	public void handleMsg(Message msg) {
		String json = msg.getData().getString("json");
		LG.d("gtgt", json);
		switch (msg.what) {
		case Constants.TAG_JINGQULIST:
			List<Map<String, String>> listD = parseJson(json); 
			// A null result, from a "0" statu or malformed JSON, leaves the list as it was.
			if (listD != null) {
				listData.addAll(listD);
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}
	private List<Map<String, String>> parseJson(String json) {
		List<Map<String, String>> list = null;
		try {
			JSONObject object = new JSONObject(json);
			// A statu of "0" is treated as failure: its msg is shown as a toast and nothing is
			// added.
			if ("0".equals(object.getString("statu"))) {
				ToastShow.show1sToast(context, object.getString("msg"));
				return null;
			}
			totalPage = object.getInt("totalPage");
			JSONObject item = null;
			list = new ArrayList<Map<String,String>>();
			JSONArray array = object.getJSONArray("list");
			// Every item must carry all seven keys. A missing key throws JSONException, which
			// discards the whole page, not just that item.
			for (int i = 0; i < array.length(); i++) {
				item = array.getJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", item.getString("id"));
				map.put("title", item.getString("title"));
				map.put("sign", item.getString("sign"));
				map.put("areaName", item.getString("areaName"));
				map.put("address", item.getString("address"));
				map.put("title_pic", item.getString("title_pic"));
				map.put("zancount", item.getString("zancount"));
				list.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return list;
	}
	@Override
	public void onRefresh() {
		
	}
	@Override
	public void onLoadMore() {
		
	}
}
