/*
 * Shows a short two-day weather summary for a chosen city and lets the user send it to chosen
 * contacts by SMS. onCreate binds the views, registers the send-result receiver, requests the
 * first city's forecast and builds one tab per city. Tapping a tab re-requests that city's
 * forecast, and handleMsg turns each JSON reply into the text in mTianQiTv through parseData.
 * Contacts come back from SelectContactsToSendActivity in onActivityResult, and the send button
 * hands the text and their numbers to the messaging app. The receiver must stay registered from
 * onCreate until onDestroy.
 */
package com.zj.qixiangboshi.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zj.qixiangboshi.R;
import com.zj.qixiangboshi.adp.SendMessageAdapter;
import com.zj.qixiangboshi.beans.City;
import com.zj.qixiangboshi.info.Constants;
import com.zj.qixiangboshi.sms.ContactBean;
import com.zj.qixiangboshi.sms.SelectContactsToSendActivity;
import com.zj.qixiangboshi.tools.QXBSRunner;
import com.zj.qixiangboshi.tools.SharedPreferenceTool;
import com.zj.qixiangboshi.tools.ToastShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 亲情气象
 */
public class QinQingActivity extends BaseActivity implements View.OnClickListener {
	private TextView mTitleTv;// 标题文字
	private TextView mRightTv;// 右上角文字
	private ImageView mBackIv;// 返回图标

	private TextView mCityTv;// 二级界面标题
	private TextView mTianQiTv;// 天气文字
	private LinearLayout mAddLayout;// 添加布局
	private ListView mContactLv;// 联系人lv
	private Button mSendBtn;

	private LinearLayout mCityTabLayout;// City名容器

	/**
	 * Obtained in onCreate but not used by the shown send path, which goes through an
	 * ACTION_SENDTO intent instead.
	 */
	private SmsManager smsManager;

	private List<City> mCityList = null;// 城市列表
	/**
	 * Holds the tab views in the same order as mCityList, so a tab's index in this list is also
	 * its city's index.
	 */
	private List<TextView> cityTvs = null;// 放textview的列表
	
	/**
	 * Action string that the sendMessage receiver is registered for in onCreate.
	 */
	private String SENT_SMS_ACTION = "SENT_SMS_ACTION";// 发送消息

	private SendMessageAdapter mAdapter;
	
	public static void actionStart(Context context) {
		Intent intent = new Intent(context, QinQingActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qinqing);
		
		init();
		
		smsManager = SmsManager.getDefault();
		IntentFilter filter = new IntentFilter(SENT_SMS_ACTION);
		// Registered after init so that mAdapter exists before any result can arrive and call
		// clearData.
		registerReceiver(sendMessage, filter);
		
		mCityList = getTmpCities();
		// mCityList must hold at least one city, or get(0) throws; this first request matches the
		// first tab, which initTopCityTab highlights.
		getCityWeather(mCityList.get(0).getName());
		initTopCityTab();
	}
	
	private void init() {
		mTitleTv = (TextView) findViewById(R.id.tv_title_aty_text);
		mRightTv = (TextView) findViewById(R.id.tv_title_aty_right);
		mBackIv = (ImageView) findViewById(R.id.img_title_aty_back);
		
		mCityTv = (TextView) findViewById(R.id.select_city_tv);
		mTianQiTv = (TextView) findViewById(R.id.qinqing_tianqi_tv);
		mAddLayout = (LinearLayout) findViewById(R.id.add_lianxiren_layout);
		mContactLv = (ListView) findViewById(R.id.contact_lv);
		mSendBtn = (Button) findViewById(R.id.send_message_btn);
		mCityTabLayout = (LinearLayout) findViewById(R.id.city_tab_container);
		
		mTitleTv.setText("亲情气象");
		mRightTv.setText("取消");
		mRightTv.setVisibility(View.VISIBLE);
		mRightTv.setBackgroundResource(R.drawable.fabu_bg);
		
		mAdapter = new SendMessageAdapter(this);
		mContactLv.setAdapter(mAdapter);
		
		mBackIv.setOnClickListener(this);
		mAddLayout.setOnClickListener(this);
		mSendBtn.setOnClickListener(this);
		mRightTv.setOnClickListener(this);
	}

	/**
	 * 获取城市天气
	 * @param cityName
	 */
	private void getCityWeather(String cityName) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", SharedPreferenceTool.getUserToken(this));
		params.put("city", cityName);
		
		// The same request is reused for every tab, with only the city parameter changing.
		requestData(Constants.TAG_DUOTIANTQ, QXBSRunner.Method_GET,
				Constants.URL_DUOTIANTQ + "3", params);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registerReceiver call in onCreate; leaving the receiver registered after
		// the activity ends would leak it.
		unregisterReceiver(sendMessage);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the contact request answered with its result code and non-null data replaces the
		// adapter's contacts; any other result leaves the list unchanged.
		if (requestCode == SelectContactsToSendActivity.REQUEST_CODE
				&& resultCode == SelectContactsToSendActivity.RESULT_CODE) {
			if (data != null) {
				@SuppressWarnings("unchecked")
				List<ContactBean> list = (List<ContactBean>) data.getSerializableExtra("list");
				mAdapter.fillData(list);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_title_aty_back:
		case R.id.tv_title_aty_right:
			finish();
			break;
		case R.id.add_lianxiren_layout:
			SelectContactsToSendActivity.actionStart(this);
			break;
		case R.id.send_message_btn:
			sendMessage();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 发送消息 
	 */
	private void sendMessage() {
		// Sends whatever summary text is currently shown, so it is empty if no reply has been
		// parsed yet.
		String message = mTianQiTv.getText().toString();
		List<ContactBean> list = mAdapter.getContactList();
		String num = "";
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				ContactBean contactBean = list.get(i);
				// Each number is prefixed with a comma, so contacts "123" and "456" give
				// ",123,456".
				num += "," + contactBean.getPhoneNum();	
			}
			
			// substring(1) drops the leading comma, giving "smsto:123,456"; the size check above
			// guarantees num is not empty here.
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + num.substring(1)));
			sendIntent.putExtra("sms_body", message);
			startActivity(sendIntent);
			return;
		}
		
		// Reached only when no contact has been chosen.
		ToastShow.show2sToast(this, "请先选择联系人");
	}
	
	@Override
	public void handleMsg(Message msg) {
		// Concatenating with "" turns a missing "json" entry into the text "null", which fails to
		// parse, so the view is cleared.
		String json = "" + msg.getData().get("json");
		mTianQiTv.setText(parseData(json));
	}
	
	/**
	 * 解析城市天气
	 * @param json
	 */
	private String parseData(String json) {
		// Stays empty unless every field below is read, because all reads happen before the first
		// append.
		StringBuilder sBuilder = new StringBuilder();
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Any status other than "OK" returns an empty string.
			if ("OK".equals(jsonObject.getString("status"))) {
				JSONObject object = jsonObject.getJSONObject("weather");

				String city = object.getString("city_name");// 城市
				String last_update = object.getString("last_update");// 更新时间
				// The array needs at least two entries; with fewer, getJSONObject(1) throws, and
				// the catch below leaves the result empty.
				JSONArray futureArray = object.getJSONArray("future");

				JSONObject futureObject = futureArray.getJSONObject(0);// 今天
				JSONObject futureObject1 = futureArray.getJSONObject(1);// 明天

				String date = futureObject.getString("date");// 时间
				String weatherType = futureObject.getString("text");// 天气类型
				String highTemp = futureObject.getString("highTemp");// 最高温度
				String lowTemp = futureObject.getString("lowTemp");// 最低温度
				String wind = futureObject.getString("wind");// 风向

				String date1 = futureObject1.getString("date");// 时间
				String weatherType1 = futureObject1.getString("text");// 天气类型
				String highTemp1 = futureObject1.getString("highTemp");// 最高温度
				String lowTemp1 = futureObject1.getString("lowTemp");// 最低温度
				String wind1 = futureObject1.getString("wind");// 风向
				
				// The city name runs straight into the weather type with no separator, giving a
				// sentence such as "今天，<city><type>，<low>℃~<high>℃，<wind>。明天，…".
				sBuilder.append("今天，" + city);
				sBuilder.append(weatherType + "，");
				sBuilder.append(lowTemp + "℃~");
				sBuilder.append(highTemp + "℃，");
				sBuilder.append(wind + "。");
				
				sBuilder.append("明天，" + weatherType1 + "，");
				sBuilder.append(lowTemp1 + "℃~");
				sBuilder.append(highTemp1 + "℃，");
				sBuilder.append(wind1 + "。");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return sBuilder.toString();
	}
	
	/**
	 * 短信发送结果的广播
	 */
	public class AutoSendMessageBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("TAG", "AutoSendMessageBroadcastReceiver 发送短信的广播");
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				Toast.makeText(context, "短信发送成功", Toast.LENGTH_SHORT).show();
				mAdapter.clearData();
				break;
			default:
				Toast.makeText(QinQingActivity.this, "发送失败", Toast.LENGTH_LONG).show();
				break;
			}
		}

	}
	
	/**
	 * 发送短信结果的广播
	 */
	private BroadcastReceiver sendMessage = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("TAG", "发送短信的广播");
			// getResultCode is the result set by the sender of the SENT_SMS_ACTION broadcast.
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				Toast.makeText(context, "短信发送成功", Toast.LENGTH_SHORT).show();
				// Empties the contact list after a successful send, so those contacts are not
				// messaged again.
				mAdapter.clearData();
				break;
			default:
				Toast.makeText(QinQingActivity.this, "发送失败", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	
	/**
	 * 初始化顶部Tab布局
	 */
	private void initTopCityTab() {
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);  
		Display display = wm.getDefaultDisplay();
		// Each tab is one third of the screen width, so three tabs fill a row; on a
		// 1080-pixel-wide screen each tab is 360 pixels.
		int screenWidth = display.getWidth();
		
		cityTvs = new ArrayList<TextView>();
		for (int i=0, size=mCityList.size(); i < size; ++i) {
			TextView tv = new TextView(this);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(screenWidth/3, ViewGroup.LayoutParams.WRAP_CONTENT);
			tv.setLayoutParams(lp);
			tv.setGravity(Gravity.CENTER);
			tv.setText(mCityList.get(i).getName());
			tv.setTextSize(16);
			tv.setPadding(10, 12, 10, 12);
			cityTvs.add(tv);
			// Only the first tab starts highlighted, matching the city requested in onCreate.
			if (i==0)
				tv.setTextColor(Color.parseColor("#0000ff"));
			else
				tv.setTextColor(Color.parseColor("#000000"));
			mCityTabLayout.addView(tv);
			tv.setOnClickListener(new CityClickListener());
		}
	}
	
	/**
	 * Tab点击事件监听器
	 */
	class CityClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Highlights the tapped tab and resets every other tab, so exactly one tab is blue.
			for (TextView tv : cityTvs) {
				if (v==tv)
					tv.setTextColor(Color.parseColor("#0000ff"));
				else
					tv.setTextColor(Color.parseColor("#000000"));
			}
			// The index is valid for mCityList because tabs were added in the same order as the
			// cities.
			int position = cityTvs.indexOf(v);
			// Tapping the tab that is already selected requests its weather again.
			getCityWeather(mCityList.get(position).getName());
			mCityTv.setText(mCityList.get(position).getName() + "亲情气象");
		}
	}
}
