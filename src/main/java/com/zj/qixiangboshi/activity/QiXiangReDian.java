/*
 * Shows paged weather hot-topic items and opens a tapped item's HTML page, built from its id, in
 * WebviewDetailAty. onCreate requests page 1, and each load-more increments page and requests
 * again. handleMsg appends the returned list to the shared list, hands it to the adapter and turns
 * pull-to-load off once page reaches totalPage. Pull-to-refresh stays disabled and onRefresh does
 * nothing.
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
import com.zj.qixiangboshi.TQApplication;
import com.zj.qixiangboshi.adp.QiXiangReDianAdp;
import com.zj.qixiangboshi.info.Constants;
import com.zj.qixiangboshi.tools.JsonUtils;
import com.zj.qixiangboshi.tools.QXBSRunner;
import com.zj.qixiangboshi.views.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 气象热点
 * 
 */
public class QiXiangReDian extends BaseActivity implements XListView.IXListViewListener {
	private Context context;
	private XListView listView;
	private QiXiangReDianAdp adp;
	private int page = 1;
	/**
	 * Holds the last parsed response; the local of the same name in requestUrl is a separate,
	 * empty parameter map.
	 */
	private Map<String, Object> map = new HashMap<String, Object>();
	/**
	 * Accumulates every loaded page; the adapter and the item click handler both read it.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TQApplication.getInstance().addActivity(this);
		setContentView(R.layout.aty_qixiangredian);
		context = this;
		initView();
		requestUrl();
	}

	private void requestUrl() {
		Map<String, String> map = new HashMap<String, String>();
		requestData(Constants.TAG_QIXIANGREDIAN, QXBSRunner.Method_GET
				,"http://203.0.113.1:8080/service/hotlist/" + page, map);
	}

	private void initView() {
		((TextView) findViewById(R.id.tv_title_aty_text)).setText("气象热点");
		findViewById(R.id.img_title_aty_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		listView = (XListView) findViewById(R.id.listview_qixiangredian);
		listView.setPullLoadEnable(true);
		// 初始化时关闭pulltorefersh
		listView.setPullRefreshEnable(false);
		adp = new QiXiangReDianAdp(context, list);
		listView.setAdapter(adp);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 列表带有头部视图，位置需减一
				startActivity(new Intent(context, WebviewDetailAty.class)
				.putExtra("url", "http://203.0.113.1:8080/service/html/"+list.get(position-1).get("id"))
				.putExtra("name", "气象热点"));
			}
		});
	}

	@Override
	public void handleMsg(Message msg) {
		String json = msg.getData().getString("json");
		map = JsonUtils.parseToMapObject(json, context);
		listView.stopLoadMore();
		if (map != null) {
			// totalPage is read through string concatenation, so a missing key parses the text
			// null and throws NumberFormatException. Example: totalPage 3 with page 3 disables
			// load-more, while page 2 keeps it on.
			int totalPage = Integer.parseInt(""+map.get("totalPage"));
			if(page>=totalPage){
				listView.setPullLoadEnable(false);
			}else {
				listView.setPullLoadEnable(true);
			}
			List<Map<String, String>> list1 = (List<Map<String, String>>) map
					.get("list");
			// Pages are appended in arrival order; a missing list key makes addAll throw
			// NullPointerException.
			list.addAll(list1);
			adp.replaceData(list);
			adp.notifyDataSetChanged();
		} else {
			// 这一页没有取到，下次加载更多时重新请求它
			page--;
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request; handleMsg decrements it again if the response fails to
		// parse.
		page++;
		requestUrl();
	}
}
