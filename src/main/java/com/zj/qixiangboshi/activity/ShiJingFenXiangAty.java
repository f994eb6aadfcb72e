/*
 * Lists shared scene photos in a grid below an image carousel, loading the grid one page at a time
 * as the user pulls up. requestUrl sends a list request and a carousel request, and handleMsg
 * tells the replies apart by tag. List replies pass through parseJson, which also records
 * totalPage; onPullUpToRefresh then compares pageindex with that value to decide whether to fetch
 * another page. Carousel replies rebuild imgs and give the ViewPager a new adapter. The camera
 * button starts a capture, and onActivityResult saves the photo as a timestamped JPEG and opens
 * PublishShiJingAty with its path.
 */
package com.zj.qixiangboshi.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.qixiangboshi.R;
import com.zj.qixiangboshi.adp.GuideVPAdp;
import com.zj.qixiangboshi.adp.ShiJingFenXiangAdp;
import com.zj.qixiangboshi.info.Constants;
import com.zj.qixiangboshi.tools.JsonUtils;
import com.zj.qixiangboshi.tools.LocationUtils;
import com.zj.qixiangboshi.tools.QXBSRunner;
import com.zj.qixiangboshi.tools.SetClickUtil;
import com.zj.qixiangboshi.tools.ToastShow;
import com.zj.qixiangboshi.views.NoScrollGridView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShiJingFenXiangAty extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView>,
		View.OnClickListener {

	private PullToRefreshScrollView mPullRefreshScrollView;

	private Context context;
	private NoScrollGridView mGridView;
	private TextView mLocation_txt, mTime;
	private ViewPager mViewPager;
	/**
	 * One-based page number appended to the list URL; only onPullUpToRefresh increments it and
	 * onStart resets it to 1.
	 */
	private int pageindex = 1;
	/**
	 * Static, so one value is shared by all instances; onStart reads it and resets it to false
	 * after reloading.
	 */
	public static boolean isfabu;
	/**
	 * listShishi is the same list object the grid adapter holds, so it is changed in place with
	 * clear and addAll rather than replaced.
	 */
	private List<Map<String, String>> listlunbo, listShishi;
	private ShiJingFenXiangAdp adapter;

	private ImageView[] imgs;
	private ScrollView mScrollView;
	/**
	 * Stays 0 until the first list reply is parsed, so a pull-up before that reply goes to the "no
	 * more" branch.
	 */
	private int totalPage;
	private int pageSize;
	private int pageNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_shijingfenxiang);
		context = this;
		initViews();
		requestUrl();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart also runs right after onCreate, but isfabu is false then, so the first page is
		// not requested twice.
		if (isfabu) {
			listShishi.clear();
			pageindex = 1;
			requestUrl();
			isfabu = false;
		}
	}

	/**
	 * Both requests go out every time, so each pull-up also re-requests and rebuilds the pager.
	 * The codes TAG_SHIJINGLIST and TAG_SHIJINGFENXIANGLUNBOTU are matched in handleMsg. The map is
	 * empty, so no parameters are sent.
	 */
	private void requestUrl() {
		Map<String, String> map = new HashMap<String, String>();
		requestData(Constants.TAG_SHIJINGLIST, QXBSRunner.Method_GET, Constants.URL_SHIJINGLIST + pageindex, map);

		requestData(Constants.TAG_SHIJINGFENXIANGLUNBOTU, QXBSRunner.Method_GET, Constants.URL_SHIJINGFENXIANGLUNBOTU, map);
	}

	@Override
	public void onResume() {
		mScrollView.scrollTo(0, 0);
		super.onResume();
	}

	/**
	 * 初始化轮播图
	 */
	private void initImgs() {

		// On the call from initViews no carousel reply has arrived yet, so an empty list gives a
		// zero-length array and a pager with no pages.
		if (listlunbo == null) {
			listlunbo = new ArrayList<Map<String, String>>();
		}
		imgs = new ImageView[listlunbo.size()];
		for (int i = 0; i < imgs.length; i++) {
			ImageView iv = new ImageView(context);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			iv.setLayoutParams(params);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			// Each entry's "pic" value is handed to ImageLoader, which loads the image into the
			// view asynchronously.
			ImageLoader.getInstance().displayImage(listlunbo.get(i).get("pic"), iv);
			imgs[i] = iv;
		}
	}

	@SuppressLint("NewApi")
	private void initViews() {
		mViewPager = (ViewPager) findViewById(R.id.vp_lunbotu);
		// imgs must exist before the GuideVPAdp is built, because the adapter is given the array.
		initImgs();
		mViewPager.setAdapter(new GuideVPAdp(context, imgs));
		mLocation_txt = (TextView) findViewById(R.id.txt_dizhi);// 地址
		mTime = (TextView) findViewById(R.id.txt_shijian);// 时间

		findViewById(R.id.title_lay).setBackgroundColor(Color.TRANSPARENT);
		((TextView) findViewById(R.id.tv_title_aty_text)).setText("实景分享");
		findViewById(R.id.img_camera).setVisibility(View.VISIBLE);

		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		mPullRefreshScrollView.setOnRefreshListener(this);
		// Only the pull-up gesture is enabled, and it drives paging through onPullUpToRefresh.
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mScrollView = mPullRefreshScrollView.getRefreshableView();
		// Posted so the scroll happens after layout, when the content height is known.
		mScrollView.post(new Runnable() {
			public void run() {
				mScrollView.scrollTo(0, 0);
			}
		});
		mGridView = (NoScrollGridView) findViewById(R.id.shijingfenxiang_gridview);// 展示图片的

		listShishi = new ArrayList<Map<String, String>>();
		adapter = new ShiJingFenXiangAdp(context, listShishi);
		mGridView.setAdapter(adapter);
		mLocation_txt.setFocusable(true);
		mLocation_txt.requestFocus();
		SetClickUtil.setOnClickListeners(this, findViewById(R.id.img_title_aty_back), findViewById(R.id.img_camera));

		Calendar c = Calendar.getInstance();

		// Minutes are not zero-padded, so 9:05 is shown as "9:5".
		mTime.setText(new StringBuilder().append(c.get(Calendar.HOUR_OF_DAY)).append(":").append(c.get(Calendar.MINUTE)));

		// addressStatus is a field initializer, so it already exists when onCreate reaches this
		// call; its callback writes the district into mLocation_txt.
		startLocation(addressStatus);
	}

	LocationUtils.AddressStatus addressStatus = new LocationUtils.AddressStatus() {
		@Override
		public void update(String city, String quxian, String jiedao) {
			mLocation_txt.setText(quxian);
		}
	};

	@Override
	public void handleMsg(Message msg) {
		String json = msg.getData().getString("json");
		switch (msg.what) {
		case Constants.TAG_SHIJINGLIST:
			// Called before parsing so the pull-up indicator stops even when the reply is an
			// error.
			mPullRefreshScrollView.onRefreshComplete();// 停止上拉
			List<Map<String, String>> objs = parseJson(json);
			// null means statu was "0" (its msg was already toasted) or the JSON failed to parse;
			// the grid is then left unchanged.
			if (objs != null) {
				listShishi.addAll(objs);
				adapter.notifyDataSetChanged();
			}
			break;
		case Constants.TAG_SHIJINGFENXIANGLUNBOTU:
			listlunbo = JsonUtils.parseToList(json);
			// A null or empty carousel reply keeps the current pages instead of clearing the
			// pager.
			if (listlunbo != null && listlunbo.size() > 0) {
				initImgs();
				mViewPager.setAdapter(new GuideVPAdp(context, imgs));
			}
			break;
		}
	}

	/**
	 * Turns a list reply into rows with the keys id, pic, address and weatherinfo, and stores the
	 * paging fields as a side effect; any missing key throws JSONException, and the method returns
	 * null.
	 */
	public List<Map<String, String>> parseJson(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String statu = jsonObject.getString("statu");
			if ("0".equals(statu)) {
				String msg = jsonObject.getString("msg");
				ToastShow.show2sToast(context, msg);
				return null;
			} else {
				pageSize = jsonObject.getInt("pageSize");
				pageNum = jsonObject.getInt("pageNumber");
				totalPage = jsonObject.getInt("totalPage");
				JSONArray jsonArray = jsonObject.getJSONArray("list");
				List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
				for (int i = 0; i < jsonArray.length(); i++) {
					Map<String, String> m = new HashMap<String, String>();
					JSONObject object = jsonArray.getJSONObject(i);
					m.put("id", object.getString("id"));
					m.put("pic", object.getString("pic"));// 图片
					m.put("address", object.getString("address"));// 地址
					m.put("weatherinfo", object.getString("weatherinfo"));
					mList.add(m);
				}
				return mList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		ToastShow.show1sToast(context, "下拉");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// With totalPage 3: pulls from page 1 and page 2 request pages 2 and 3, and a pull on page
		// 3 goes to the else branch.
		if ((pageindex) < totalPage) {
			pageindex++;
			requestUrl();
		} else {
			// No request is sent here, so the refresh has to be ended directly or the indicator
			// would stay visible.
			mPullRefreshScrollView.onRefreshComplete();
			ToastShow.show1sToast(context, "没有更多了");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_title_aty_back:
			finish();
			break;
		case R.id.img_camera:
			Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// REQUESTCODE_SHIJINGFENXIANG is matched in onActivityResult.
			startActivityForResult(intent2, Constants.REQUESTCODE_SHIJINGFENXIANG); // 启动照相
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/*
		 * 照相回调
		 */
		Log.d("gtgt", requestCode + "--requestCode--" + resultCode + "---resultCode--");
		// Without EXTRA_OUTPUT the camera returns only a small bitmap in the "data" extra.
		if (Constants.REQUESTCODE_SHIJINGFENXIANG == requestCode && resultCode == RESULT_OK && data != null) {
			// 判断SD卡是否可用
			String storage = Environment.getExternalStorageState();
			if (!storage.equals(Environment.MEDIA_MOUNTED)) {
				Toast.makeText(this, "SD未插入或不可用!", Toast.LENGTH_SHORT).show();
				return;
			}
			// The thumbnail bitmap from the "data" extra is what gets saved.
			Bitmap bitmap = (Bitmap) data.getExtras().get("data");

			FileOutputStream b = null;
			File file = new File("/sdcard/Wheather/pic/");
			if (!file.exists()) {
				file.mkdirs();// 创建文件夹
			}
			// Names are timestamps to the second, so two captures within the same second produce
			// the same path.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
			Date date = new Date();
			String times = format.format(date);
			String fileName = "/sdcard/Wheather/pic/" + times + ".jpg";
			try {
				b = new FileOutputStream(fileName);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(this, "图片保存失败!", Toast.LENGTH_SHORT).show();
				return;
			} finally {
				if (b != null) {
					try {
						b.flush();
						b.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// The saved path reaches PublishShiJingAty under the "fileName" extra.
			startActivity(new Intent(context, PublishShiJingAty.class).putExtra("fileName", fileName));
		}
		// The early returns above skip this call.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
