/*
 * Life-guide tab: a title bar with its back and right-hand views hidden, plus four entries that
 * each open their own screen. Some open it with a direct Intent and others through that screen's
 * actionStart helper. All four entries are passed to SetClickUtil.setOnClickListeners with this
 * fragment, and onClick handles their ids.
 */
package com.zj.qixiangboshi.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zj.qixiangboshi.R;
import com.zj.qixiangboshi.activity.BirthdayActivity;
import com.zj.qixiangboshi.activity.JingQuTuiJianAty;
import com.zj.qixiangboshi.activity.QinQingActivity;
import com.zj.qixiangboshi.activity.ShiJingFenXiangAty;
import com.zj.qixiangboshi.tools.SetClickUtil;

/**
 * 生活指南
 */
public class SecondTabfrag extends Fragment implements View.OnClickListener {
	private View convertView;
	private Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		convertView = inflater.inflate(R.layout.frag_secondtab, null);
		// Kept for the click handler, which uses it to build Intents and to call actionStart.
		context = getActivity();
		((TextView) convertView.findViewById(R.id.tv_title_aty_text)).setText("生活指南");
		convertView.findViewById(R.id.tv_title_aty_right).setVisibility(View.GONE);
		convertView.findViewById(R.id.img_title_aty_back).setVisibility(View.GONE);
		SetClickUtil.setOnClickListeners(this,
				convertView.findViewById(R.id.jingqutuijian_linout),
				convertView.findViewById(R.id.shijingfenxiang_linout),
				convertView.findViewById(R.id.qinqingqixiang_linout),
				convertView.findViewById(R.id.shengriqixiang_linout));
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Each of the four entry ids maps to one screen; a click from any other view does nothing.
		switch (v.getId()) {
		case R.id.jingqutuijian_linout:
			startActivity(new Intent(context, JingQuTuiJianAty.class));
			break;
		case R.id.shijingfenxiang_linout:
			startActivity(new Intent(context, ShiJingFenXiangAty.class));
			break;
		case R.id.qinqingqixiang_linout:
			QinQingActivity.actionStart(context);
			break;
		case R.id.shengriqixiang_linout:
			BirthdayActivity.actionStart(context);
			break;
		}
	}
}
