/*
 * Shows a tab screen whose five layout rows each open another screen. onCreateView inflates the
 * layout, and initView finds the rows, sets the title text and hides the title bar's right item
 * and back image. It then makes this fragment the click listener for all five rows. onClick picks
 * the target from the clicked view's id. Two rows start their own activities, and three start
 * WebviewDetailAty with "url" and "name" extras.
 */
package com.zj.qixiangboshi.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zj.qixiangboshi.R;
import com.zj.qixiangboshi.activity.QiXiangReDian;
import com.zj.qixiangboshi.activity.TianQiYuJingAty;
import com.zj.qixiangboshi.activity.WebviewDetailAty;
import com.zj.qixiangboshi.tools.SetClickUtil;

public class ThreeTabfrag extends Fragment implements View.OnClickListener {
	private View convertView;
	private Context context;
	private LinearLayout tianqiyujing_linout;
	private LinearLayout jiangshuiliangtu_linout;
	private LinearLayout zhongyaotianqi_linout;
	private LinearLayout nongyongtianqi_linout;
	private LinearLayout qixiangredian_linout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		convertView = inflater.inflate(R.layout.frag_threetab, null);
		// onCreate already set context. It is set again here because onClick builds every Intent
		// from it.
		context = getActivity();
		initView();

		return convertView;
	}

	private void initView() {
		tianqiyujing_linout = (LinearLayout) convertView
				.findViewById(R.id.tianqiyujing_linout);

		jiangshuiliangtu_linout = (LinearLayout) convertView
				.findViewById(R.id.jiangshuiliangtu_linout);
		zhongyaotianqi_linout = (LinearLayout) convertView
				.findViewById(R.id.zhongyaotianqi_linout);
		nongyongtianqi_linout = (LinearLayout) convertView
				.findViewById(R.id.nongyongtianqi_linout);
		qixiangredian_linout = (LinearLayout) convertView
				.findViewById(R.id.qixiangredian_linout);

		((TextView) convertView.findViewById(R.id.tv_title_aty_text))
				.setText("河南气象");
		convertView.findViewById(R.id.tv_title_aty_right).setVisibility(
				View.GONE);
		convertView.findViewById(R.id.img_title_aty_back).setVisibility(
				View.GONE);

		// Registering the fragment itself means each row click reaches onClick below, where the
		// row is told apart only by its view id.
		SetClickUtil.setOnClickListeners(this, tianqiyujing_linout,
				jiangshuiliangtu_linout, zhongyaotianqi_linout,
				nongyongtianqi_linout, qixiangredian_linout);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public void onClick(View v) {
		// An id that matches no case starts nothing.
		switch (v.getId()) {

		case R.id.tianqiyujing_linout:
			startActivity(new Intent(context, TianQiYuJingAty.class));
			break;
		case R.id.jiangshuiliangtu_linout:
			// This case and the next two open the same WebviewDetailAty. They differ only in the
			// trailing number of the "url" path and in the "name" label passed alongside it.
			startActivity(new Intent(context, WebviewDetailAty.class)
					.putExtra("url",
							"http://203.0.113.1:8080/service/weatherdoc/3")
					.putExtra("name", "降水量图"));
			break;

		case R.id.zhongyaotianqi_linout:
			startActivity(new Intent(context, WebviewDetailAty.class)
					.putExtra("url",
							"http://203.0.113.1:8080/service/weatherdoc/4")

					.putExtra("name", "重要天气"));
			break;
		case R.id.nongyongtianqi_linout:
			startActivity(new Intent(context, WebviewDetailAty.class)
					.putExtra("url",
							"http://203.0.113.1:8080/service/weatherdoc/5")

					.putExtra("name", "农用天气"));
			break;
		case R.id.qixiangredian_linout:
			startActivity(new Intent(context, QiXiangReDian.class));
			break;
		}

	}

}
