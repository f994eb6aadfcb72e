/*
 * Shows a list of weather-knowledge titles fetched from the server and opens the tapped item's url
 * in WebviewDetailAty. onCreate wires the views and requests page 1 through requestData. handleMsg
 * receives the JSON, records the total row count once and fills mDataList, which the inner adapter
 * reads directly. Refresh resets mPageNow to 1 so the next response replaces the list. Load-more
 * advances mPageNow and only requests while the page end stays below the total.
 */
package com.zj.qixiangboshi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zj.qixiangboshi.R;
import com.zj.qixiangboshi.info.Constants;
import com.zj.qixiangboshi.tools.JsonUtils;
import com.zj.qixiangboshi.tools.LG;
import com.zj.qixiangboshi.tools.QXBSRunner;
import com.zj.qixiangboshi.tools.ToastShow;
import com.zj.qixiangboshi.views.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 气象知识
 * 
 */
public class KnowledgeListActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {
	private TextView mTitleTv;
	private ImageView mBackIv;
	private XListView mListView;
	private KnowledgeAdapter mAdapter;

	/**
	 * Backing list shared by the adapter and handleMsg; it is created in onCreate before the
	 * adapter is set, since getCount reads its size.
	 */
	private List<Map<String, String>> mDataList = null;
	/**
	 * Rows per page, sent in the request path after the page number, e.g. page 1 gives the suffix
	 * 1-150.
	 */
	private int mPageSize = 150;
	private int mPageNow = 1;
	/**
	 * Server-reported total row count; 0 means not yet known, which also makes onLoadMore report
	 * that there is no more data.
	 */
	private int mTotalNum = 0;

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, KnowledgeListActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_knowledge_list);
		mListView = (XListView) findViewById(R.id.knowledge_listview);
		mTitleTv = (TextView) findViewById(R.id.tv_title_aty_text);
		mBackIv = (ImageView) findViewById(R.id.img_title_aty_back);

		mTitleTv.setText("气象知识");
		mBackIv.setOnClickListener(this);
		// Both pull gestures start disabled, so the list does not trigger onRefresh or onLoadMore
		// until they are enabled.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		mDataList = new ArrayList<Map<String, String>>();
		mAdapter = new KnowledgeAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);

		getKnoweldgeList();

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 列表带有头部视图，位置需减一
				startActivity(new Intent(KnowledgeListActivity.this, WebviewDetailAty.class)
				.putExtra("url", mDataList.get(position-1).get("url"))
				.putExtra("name", mDataList.get(position-1).get("title")));
			}
		});
	}

	private void getKnoweldgeList() {
		Map<String, String> params = new HashMap<String, String>();
		// Builds the path from the current page and size, e.g. page 2 with size 150 ends in 2-150;
		// the params map is empty and the response returns to handleMsg under TAG_KNOWLEDGELIST.
		requestData(Constants.TAG_KNOWLEDGELIST, QXBSRunner.Method_GET, "http://203.0.113.1:8080/service/knowledgelist/" + mPageNow
				+ "-" + mPageSize, params);
	}

	@Override
	public void handleMsg(Message msg) {
		// Stops any load or refresh indicator first, so it clears even when the response cannot be
		// parsed.
		onLoad();
		// The concatenation turns a missing json entry into the text null rather than a null
		// reference.
		String json = "" + msg.getData().get("json");
		LG.d("gtgt", msg.getData().get("json") + "气象知识");

		List<Map<String, String>> list = JsonUtils.parseToList(json);
		Map<String, Object> map = JsonUtils.parseToMapObject(json,
				KnowledgeListActivity.this);
		// The total is parsed only while it is still 0, so the first response that sets it fixes
		// it; a response without a map or totalRow is skipped, a non-numeric totalRow throws
		// NumberFormatException here.
		if (mTotalNum == 0 && map != null && map.get("totalRow") != null) {
			mTotalNum = Integer.parseInt(map.get("totalRow").toString());
		}

		// A null list leaves the current rows untouched; on page 1 the old rows are cleared first,
		// so a refresh replaces rather than appends.
		if (list != null) {
			if (mPageNow == 1) {
				mDataList.clear();
			}
			mDataList.addAll(list);
			mAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_title_aty_back:
			finish();
			break;

		default:
			break;
		}
	}

	private void onLoad() {
		mListView.stopLoadMore();
		mListView.stopRefresh();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		mPageNow = 1;
		getKnoweldgeList();
	}

	@Override
	public void onLoadMore() {
		// The page advances before the check and is not rolled back. Example with size 150 and
		// total 400: page 2 gives 300 < 400 and requests; page 3 gives 450, which is not below
		// 400, so only the toast shows.
		mPageNow++;
		if (mPageNow * mPageSize < mTotalNum) {
			getKnoweldgeList();
		} else {
			ToastShow.show1sToast(KnowledgeListActivity.this, "没有更多数据了");
		}
	}

	/**
	 * Adapter over the enclosing activity's mDataList; each row shows the map's title entry.
	 */
	class KnowledgeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv;

			// Each new row view stores its TextView as its tag, so recycled views skip the
			// findViewById lookup.
			if (convertView == null) {
				convertView = LayoutInflater.from(KnowledgeListActivity.this).inflate(
						R.layout.item_knowledge_list, null);

				tv = (TextView) convertView.findViewById(R.id.knowledge_name_tv);
				convertView.setTag(tv);

			} else {
				tv = (TextView) convertView.getTag();
			}

			tv.setText(mDataList.get(position).get("title"));

			return convertView;
		}

	}
}
