/*
 * Shows the weather warning for the device's current city on a Baidu map screen. A LocationClient
 * polls once a second until a fix with an address arrives, then stops; that fix sends the warning
 * request for the city and starts a geocode of the city name. onGetGeoCodeResult puts a marker at
 * the device coordinates and centres the map on the geocoded city point. handleMsg shows the first
 * warning's icon, title and description, or a no-warning message. Lifecycle calls are forwarded to
 * the MapView, and the searcher and client are released in onDestroy.
 */
package com.zj.qixiangboshi.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.zj.qixiangboshi.R;
import com.zj.qixiangboshi.TQApplication;
import com.zj.qixiangboshi.info.Constants;
import com.zj.qixiangboshi.tools.AlarmIconUtil;
import com.zj.qixiangboshi.tools.JsonUtils;
import com.zj.qixiangboshi.tools.LG;
import com.zj.qixiangboshi.tools.QXBSRunner;
import com.zj.qixiangboshi.tools.SetClickUtil;
import com.zj.qixiangboshi.tools.SharedPreferenceTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TianQiYuJingAty extends BaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener {
	/*
	 * 天气预警
	 */
	private TextView mTv_title_aty_text;
	private ImageView back, mYujingbiaoshi;
	private TextView tv_no_yujing,tvYujingdes,tvYujingTitle ;
	private LinearLayout linYujing ;
	private LocationClient mLocClient;
	private MapView mMapView = null;
	private GeoCoder mSearch = null;
	private Context context;
	private BaiduMap mBaiduMap = null;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	// 是否首次定位
	boolean isFirstLoc = true;
	/**
	 * Set in the location callback and read in onGetGeoCodeResult to place the marker.
	 */
	private double Longitude, Latitude;
	/**
	 * Full city name as returned by the location result, used in the no-warning message.
	 */
	private String mCityStr ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TQApplication.getInstance().addActivity(this);
		setContentView(R.layout.atv_tianqiyujingmap);
		context = this;
		init();
		getLocation();
	}

	/**
	 * Separate from the inherited requestData; it sends the stored user token and the city name as
	 * parameters.
	 */
	private void RequestData(String city) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", SharedPreferenceTool.getUserToken(context));
		map.put("city", city);
		requestData(Constants.TAG_TIANQIYUJING, QXBSRunner.Method_GET, Constants.URL_TIANQIYUJING, map);
	}

	private void init() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.removeViewAt(1);
		mBaiduMap = mMapView.getMap();
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		// Switched off again in onDestroy before the map view is destroyed.
		mBaiduMap.setMyLocationEnabled(true);

		back = (ImageView) findViewById(R.id.img_title_aty_back);
		mTv_title_aty_text = (TextView) findViewById(R.id.tv_title_aty_text);
		mTv_title_aty_text.setText("气象预警");

		findViewById(R.id.tv_title_aty_right).setVisibility(View.GONE);// 不显示标题栏右边的控件

		mYujingbiaoshi = (ImageView) findViewById(R.id.yujingbiaoshi_img);// 预警图标
		tv_no_yujing = (TextView) findViewById(R.id.tv_no_yujing);// 天气预警提示
		linYujing =	 (LinearLayout)findViewById(R.id.lin_tqyj) ;
		tvYujingdes =(TextView) findViewById(R.id.tv_tqyj_des) ;
		tvYujingTitle = (TextView) findViewById(R.id.tv_tqyj_title) ;

		SetClickUtil.setOnClickListeners(this, back);
	}

	private void getLocation() {
		// Guard so repeated calls never create or register a second client.
		if (mLocClient == null) {
			mLocClient = new LocationClient(this);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			option.setAddrType("all");// 返回的定位结果包含地址信息
			option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02
			// Fixes keep arriving every 1000 ms until one with an address is received and the
			// client is stopped.
			option.setScanSpan(1000);// 设置发起定位请求的间隔时间为1000ms
			option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
			mLocClient.setLocOption(option);
			mLocClient.registerLocationListener(new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation loc) {
					LG.d("gtgt", loc.getAddrStr() + "回调");
					// Fixes without an address string are ignored, and polling continues.
					if (loc.getAddrStr() != null) {
						mCityStr = loc.getCity();
						// The 市 suffix is stripped only for the request; mCityStr keeps the full
						// name.
						RequestData(loc.getCity().replace("市", ""));
						Latitude = loc.getLatitude();
						Longitude = loc.getLongitude();
						// 发起地理编码检索
						mSearch.geocode(new GeoCodeOption().city(loc.getCity() + "").address(
								loc.getCity() + ""));// 根据地址得上经纬度
						// Stopping here means only one warning request and one geocode are made
						// per screen.
						mLocClient.stop();
					}
				}
			});
			mLocClient.start();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// The searcher and client are released before the map view is destroyed and the field
		// cleared.
		mSearch.destroy();
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A null or failed result only shows a toast; no marker is added and the map is not moved.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		// 地理坐标
		mBaiduMap.clear();// 不加该语句就没作用了，不会动态改变Mark位置
		// The marker uses the device coordinates, while the map centre below uses the geocoded
		// city point, so the two can differ.
		LatLng lla = new LatLng(Latitude, Longitude);
		OverlayOptions ooA = new MarkerOptions().position(lla).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)).zIndex(9)
				.draggable(true);
		Marker ma = (Marker) (mBaiduMap.addOverlay(ooA));
		// The options asked for a draggable marker; this call turns dragging off on the marker
		// actually added.
		ma.setDraggable(false);// 设置是否允许用户拖动这个标志，true:允许拖动
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));// 把那个地方的经纬度放在中位置
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
	}
	
	@Override
	public void handleMsg(Message msg){
		// Concatenating "" turns a missing json value into the string "null" instead of passing
		// null.
		String data = msg.getData().get("json") + "";
		LG.d("gtgt", msg.getData().get("json")+"预警数据"); 
		// When the parser returns null, every view is left as it was.
		List<Map<String, String>> mYuJingList = JsonUtils.parseListAndMap(context, data);
		if(mYuJingList != null){
			if(mYuJingList.size() == 0){
				linYujing.setVisibility(View.GONE);
				tv_no_yujing.setVisibility(View.VISIBLE);
				tv_no_yujing.setText(mCityStr+"范围内暂时没有天气预警信号") ;
				mYujingbiaoshi.setVisibility(View.GONE) ;
				return ;
			}else{
				// Only the first warning in the list is shown; any others are ignored.
				Map<String, String> yujing = mYuJingList.get(0);
				// The icon is chosen from the warning's type and level values.
				mYujingbiaoshi.setImageResource(AlarmIconUtil.getAlarmIcon(yujing.get("type"), yujing.get("level")));
				tv_no_yujing.setVisibility(View.GONE);
				mYujingbiaoshi.setVisibility(View.VISIBLE);
				linYujing.setVisibility(View.VISIBLE);
				tvYujingdes.setText(yujing.get("description"));
				// All digit runs are removed from the title, so "A12B3" becomes "AB".
				tvYujingTitle.setText(yujing.get("title").replaceAll("\\d+", ""));
			}
		}
	}
}
