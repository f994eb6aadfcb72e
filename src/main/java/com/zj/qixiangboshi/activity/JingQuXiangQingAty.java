/*
 * Shows one scenic spot's details. onCreate wires the views and requests the record whose id came
 * in the launching Intent. handleMsg parses the reply with JsonUtils into a map, and initData
 * writes that map into the title bar, text views, header image and picture list.
 */
package com.zj.qixiangboshi.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.qixiangboshi.R;
import com.zj.qixiangboshi.adp.JingQuXiangQingAdp;
import com.zj.qixiangboshi.info.Constants;
import com.zj.qixiangboshi.tools.JsonUtils;
import com.zj.qixiangboshi.tools.LG;
import com.zj.qixiangboshi.tools.QXBSRunner;
import com.zj.qixiangboshi.views.NoScrolListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JingQuXiangQingAty extends BaseActivity{
	private Map<String, Object> map = new HashMap<String, Object>();
	private TextView title;
	private TextView address;
	private TextView transitInfo;
	private ScrollView mScrollView;
	private ImageView title_pic;
	private NoScrolListview listview;
	private JingQuXiangQingAdp jingQuXiangQingAdp;
	private List<String> list = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_jingquxiangqing);
		findViewById(R.id.img_title_aty_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mScrollView = (ScrollView)findViewById(R.id.scrollview);
		// Posted so the scroll runs after the first layout pass, keeping the page at the top while
		// it loads.
		mScrollView.post(new Runnable() {
			@Override
			public void run() {
				mScrollView.scrollTo(0, 0);
			}
		});
		listview = (NoScrolListview) findViewById(R.id.pic_listview);
		title = (TextView) findViewById(R.id.title);
		address = (TextView) findViewById(R.id.address);
		transitInfo = (TextView) findViewById(R.id.transitInfo);
		title_pic = (ImageView) findViewById(R.id.title_pic);
		jingQuXiangQingAdp = new JingQuXiangQingAdp(this, list);
		listview.setAdapter(jingQuXiangQingAdp);
		Map<String, String> params = new HashMap<String, String>();
		requestData(Constants.TAG_JINGQUXIANGQING, QXBSRunner.Method_GET, Constants.URL_JINGQUXIANGQING
				+ getIntent().getStringExtra("id"), params);
	}

	private void initData() {
		((TextView) findViewById(R.id.tv_title_aty_text)).setText(""
				+ map.get("title"));
		// String concatenation turns an absent key into the text "null".
		title.setText("【" + map.get("title") + "】");
		address.setText("" + map.get("address"));
		transitInfo.setText("" + map.get("transitInfo"));
		ImageLoader.getInstance().displayImage(""+map.get("title_pic"), title_pic);
		// The "pics" value must be a List, otherwise this cast throws at run time.
		jingQuXiangQingAdp.replaceData((List<String>) map.get("pics"));
		jingQuXiangQingAdp.notifyDataSetChanged();
		// Scrolls back to the top after the picture list has been filled, since the new rows may
		// have moved the view.
		mScrollView.post(new Runnable() {
			@Override
			public void run() {
				mScrollView.scrollTo(0, 0);
			}
		});
	}
	
	@Override
	public void handleMsg(Message msg) {
		// msg.what is not checked, so any message reaching the handler is parsed as a detail
		// reply; only one request is sent from this screen.
		LG.d("gtgt",msg.getData().getString("json") +"景区推荐");
		map = JsonUtils.parseToMapObject(msg.getData().getString("json"), this);
		if (map != null) {
			initData();
		}
	}
}
