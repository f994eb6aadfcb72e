/*
 * Publishes a photo to the server together with the current street and a weather summary. onCreate
 * loads the image named by the fileName extra, shows it and keeps a Base64 JPEG copy, then starts
 * a location lookup. Each location result stores the city and street and asks for that city's
 * one-day weather, which handleMsg formats into qixiangxinxi. The add and delete controls toggle
 * the weather panel and the complete button. The complete button posts address, picture, weather
 * text, token and city through QXBSRunner with its own listener, sending these fields as they
 * stand at that moment.
 */
package com.zj.qixiangboshi.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zj.qixiangboshi.R;
import com.zj.qixiangboshi.TQApplication;
import com.zj.qixiangboshi.beans.WeatherOnedayBean;
import com.zj.qixiangboshi.info.Constants;
import com.zj.qixiangboshi.interfaces.RequestInterface;
import com.zj.qixiangboshi.tools.JsonUtils;
import com.zj.qixiangboshi.tools.LG;
import com.zj.qixiangboshi.tools.LocationUtils;
import com.zj.qixiangboshi.tools.NetUtil;
import com.zj.qixiangboshi.tools.QXBSRunner;
import com.zj.qixiangboshi.tools.SharedPreferenceTool;
import com.zj.qixiangboshi.tools.ToastShow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishShiJingAty extends BaseActivity implements
		View.OnClickListener {
	private ImageView imgPic, imgDelete, imgRefresh;
	private TextView tvAdd, tvComplete, tvAddress, tvQixiang;
	private RelativeLayout relQixiangxinxi;
	private Context context;
	/**
	 * Filled asynchronously: mCity and address by the location callback, photoBase64Str from the
	 * intent image, qixiangxinxi by the weather response; each stays null until then.
	 */
	private String mCity, address, photoBase64Str, qixiangxinxi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		TQApplication.getInstance().addActivity(this);
		setContentView(R.layout.aty_publishshijing);
		// initViews must run first, because getIntentData sets imgPic and the location callback
		// writes tvAddress.
		initViews();
		getIntentData();
		getLocation();
	}

	/**
	 * 获得intentdata
	 */
	private void getIntentData() {
		String fileName = getIntent().getStringExtra("fileName");
		// The fileName extra must be present, since new File(null) throws NullPointerException; a
		// path with no file leaves the image empty and photoBase64Str null.
		File file = new File(fileName);
		if (file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(fileName);
			imgPic.setImageBitmap(bitmap);
			bitmap2Base(bitmap);
		}
	}

	private void getLocation() {
		// Also called by the refresh button; each result is delivered to addressStatus, which
		// triggers a fresh weather request.
		startLocation(addressStatus);
	}

	private void initViews() {
		TextView tv = (TextView) findViewById(R.id.tv_title_aty_text);
		tv.setText("发布实景");

		imgPic = (ImageView) findViewById(R.id.shijing_img);
		tvAdd = (TextView) findViewById(R.id.tv_publishsj_add);
		tvAdd.setOnClickListener(this);

		relQixiangxinxi = (RelativeLayout) findViewById(R.id.rel_publishsj_qixiangxinxi);

		imgDelete = (ImageView) findViewById(R.id.img_publishsj_delete);
		imgDelete.setOnClickListener(this);

		tvComplete = (TextView) findViewById(R.id.tv_title_aty_right);
		tvComplete.setOnClickListener(this);
		tvComplete.setText("完成");

		imgRefresh = (ImageView) findViewById(R.id.img_publishsj_refresh);
		imgRefresh.setOnClickListener(this);
		tvAddress = (TextView) findViewById(R.id.tv_publishsj_address);
		tvQixiang = (TextView) findViewById(R.id.tv_publishsj_qixiang);
		// 返回
		findViewById(R.id.img_title_aty_back).setOnClickListener(this);
	}

	/**
	 * Each location result stores the city and street, then queries that city's weather, handled
	 * by the TAG_YITIANTQ case in handleMsg.
	 */
	LocationUtils.AddressStatus addressStatus = new LocationUtils.AddressStatus() {

		@Override
		public void update(String city, String quxian, String jiedao) {
			// Removes every occurrence of 市 from the city name before it is stored and sent as the
			// weather query.
			mCity = city.replace("市", "");
			Map<String, String> params = new HashMap<String, String>();
			params.put("access_token", SharedPreferenceTool
					.getUserToken(context));
			params.put("city", mCity);
			requestData(Constants.TAG_YITIANTQ, QXBSRunner.Method_GET, Constants.URL_YITIANTQ,
					params);
			tvAddress.setText(jiedao);
			address = jiedao;
		}
	};

	/**
	 * 将图片压缩为JPEG并转成Base64字符串
	 */
	private void bitmap2Base(Bitmap bitmap) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Compresses at JPEG quality 70; Base64.DEFAULT output contains line breaks, and the whole
		// encoded string is kept in memory until it is sent.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);
		byte[] buffer = bos.toByteArray();
		photoBase64Str = Base64.encodeToString(buffer, Base64.DEFAULT);
	}

	@Override
	public void handleMsg(Message msg) {
		String json = msg.getData().getString("json");
		// msg.what carries the tag the request was made with, selecting how the JSON is handled.
		switch (msg.what) {
		case Constants.TAG_PUBLISHSHIJING:
			finish();
			break;
		case Constants.TAG_YITIANTQ:
			WeatherOnedayBean bean = JsonUtils
					.parseOnedayBean(context, json);
			if (bean != null) {
				// Joins the fields into one line: city, weather, the labelled highest and lowest
				// temperatures, then wind direction and wind with no separator between them. A
				// null bean leaves the previous text and value in place.
				qixiangxinxi = bean.getCityName() + ","
						+ bean.getWeather() + ",最高温度："
						+ bean.getHighTemp() + ",最低温度："
						+ bean.getLowTemp() + ","
						+ bean.getWindDirection()
						+ bean.getWind();
				tvQixiang.setText(qixiangxinxi);
			}
			break;
		default:
			break;
		}
	}

	protected void parseJson(String json) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			String statu = jsonObject.getString("statu");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_title_aty_back:
			finish();
			break;
		// Showing the panel also shows the complete button; the delete case hides both again.
		case R.id.tv_publishsj_add:
			// 显示气象信息
			tvAdd.setVisibility(View.GONE);
			relQixiangxinxi.setVisibility(View.VISIBLE);
			tvComplete.setVisibility(View.VISIBLE);
			break;
		case R.id.img_publishsj_delete:
			tvAdd.setVisibility(View.VISIBLE);
			relQixiangxinxi.setVisibility(View.GONE);
			tvComplete.setVisibility(View.GONE);
			// 取消添加气象信息
			break;
		case R.id.img_publishsj_refresh:
			getLocation();
			break;
		case R.id.tv_title_aty_right:
			// 完成
			// 发布到服务器
			AjaxParams params = new AjaxParams();
			params.put("address", address);
			params.put("pic", photoBase64Str);
			params.put("weather", qixiangxinxi);
			params.put("token", SharedPreferenceTool.getUserToken(context));
			params.put("city", mCity);
			// Success is decided by JsonUtils.parsePic on the response; on success the activity
			// finishes and sets the static isfabu flag on ShiJingFenXiangAty.
			RequestInterface listener = new RequestInterface() {
				@Override
				public void onError(String error) {
					ToastShow.show1sToast(context, "发布失败，请重试");
				}

				@Override
				public void onComplete(int tag, String json) {
					LG.d("gtgt", json);
					if (JsonUtils.parsePic(context, json)) {
						finish();
						ShiJingFenXiangAty.isfabu = true;
						ToastShow.show1sToast(context, "发布成功");
					} else {
						ToastShow.show1sToast(context, "发布失败，请重试");
					}
				}
			};
			// A network state of 0 is treated as offline and returns before any request is sent.
			if (NetUtil.getNetworkState(context) == 0) {
				ToastShow.show1sToast(context, "暂无网络，请检查网络连接");
				return;
			}
			// Sent through QXBSRunner.request with the listener above rather than through
			// requestData, so the result arrives in onComplete or onError instead of handleMsg.
			QXBSRunner.request(Constants.TAG_PUBLISHSHIJING, "http://203.0.113.1:8080/service/savepic", "", params,
					listener);

			break;

		default:
			break;
		}
	}

}
