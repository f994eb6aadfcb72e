/*
 * Knowledge-library tab: a title bar with its back and right-hand views hidden, plus two entries.
 * One entry opens the knowledge list screen and the other opens RiLiAty. Both are passed to
 * SetClickUtil.setOnClickListeners with this fragment, and onClick handles their ids.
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
import com.zj.qixiangboshi.activity.KnowledgeListActivity;
import com.zj.qixiangboshi.rili.RiLiAty;
import com.zj.qixiangboshi.tools.SetClickUtil;

/**
 * 气象宝库
 */
public class FourTabfrag extends Fragment implements View.OnClickListener {
	private View convertView;
	private Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		convertView = inflater.inflate(R.layout.frag_fourtab, null);
		// Kept for onClick, which starts activities with it; it is the host activity from the
		// latest onCreateView.
		context = getActivity();
		((TextView) convertView.findViewById(R.id.tv_title_aty_text)).setText("气象宝库");
		convertView.findViewById(R.id.tv_title_aty_right).setVisibility(View.GONE);
		convertView.findViewById(R.id.img_title_aty_back).setVisibility(View.GONE);
		SetClickUtil.setOnClickListeners(this,
				convertView.findViewById(R.id.qixiangzhishi_linout),
				convertView.findViewById(R.id.wannianli_linout));
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the view id; any id other than the two entries does nothing.
		switch (v.getId()) {
		case R.id.qixiangzhishi_linout:
			KnowledgeListActivity.actionStart(context);
			break;
		case R.id.wannianli_linout:
			startActivity(new Intent(context, RiLiAty.class));
			break;
		}
	}
}
