/*
 * Lets the user choose which of eight index entries to show. It loads the saved selection from
 * SharedPreferenceTool and saves a new one when the right title button is tapped. Each checkbox
 * stands for one index string, "0" to "7", matching its position in checkBoxs and its case in
 * onCheckedChanged. The list written back is listNewZhishu, which only the checkbox listener
 * builds; the back arrow closes without saving.
 */
package com.zj.qixiangboshi.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zj.qixiangboshi.R;
import com.zj.qixiangboshi.TQApplication;
import com.zj.qixiangboshi.tools.SharedPreferenceTool;
import com.zj.qixiangboshi.tools.ToastShow;

import java.util.ArrayList;
import java.util.List;

public class EditZhishuAty extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private CheckBox cbLiangshai;
	private CheckBox cbMeibian;
	private CheckBox cbQiche;
	private CheckBox cbZiwai;
	private CheckBox cbChuanyi;
	private CheckBox cbRenti;
	private CheckBox cbGanmao;
	private CheckBox cbChenlian;
	private Context context;
	/**
	 * Selection read at startup; used only to set the starting checkbox states.
	 */
	private List<String> listZhishu;
	/**
	 * Selection that gets saved. It grows and shrinks as boxes are toggled, holding entries in the
	 * order they were checked.
	 */
	private List<String> listNewZhishu;
	private TextView tvOk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TQApplication.getInstance().addActivity(this);
		context = this;
		setContentView(R.layout.aty_bianjizhishu);
		listZhishu = SharedPreferenceTool.getZhishu(context);
		listNewZhishu = new ArrayList<String>();
		initViews();
	}

	private void initViews() {
		this.findViewById(R.id.img_title_aty_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_aty_text)).setText("编辑指数");
		tvOk = (TextView) findViewById(R.id.tv_title_aty_right);
		tvOk.setVisibility(View.VISIBLE);
		tvOk.setOnClickListener(this);
		tvOk.setText("完成");
		cbLiangshai = (CheckBox) findViewById(R.id.cb_aty_bianjizs_liangshai);
		cbMeibian = (CheckBox) findViewById(R.id.cb_aty_bianjizs_meibian);
		cbQiche = (CheckBox) findViewById(R.id.cb_aty_bianjizs_qiche);
		cbZiwai = (CheckBox) findViewById(R.id.cb_aty_bianjizs_ziwaixian);
		cbChuanyi = (CheckBox) findViewById(R.id.cb_aty_bianjizs_chuanyi);
		cbRenti = (CheckBox) findViewById(R.id.cb_aty_bianjizs_renti);
		cbGanmao = (CheckBox) findViewById(R.id.cb_aty_bianjizs_ganmao);
		cbChenlian = (CheckBox) findViewById(R.id.cb_aty_bianjizs_chenlian);
		cbLiangshai.setOnCheckedChangeListener(this);
		cbMeibian.setOnCheckedChangeListener(this);
		cbQiche.setOnCheckedChangeListener(this);
		cbZiwai.setOnCheckedChangeListener(this);
		cbChuanyi.setOnCheckedChangeListener(this);
		cbRenti.setOnCheckedChangeListener(this);
		cbGanmao.setOnCheckedChangeListener(this);
		cbChenlian.setOnCheckedChangeListener(this);
		// The order must match the strings in onCheckedChanged, since box i is checked when the
		// saved list contains the string form of i.
		checkBoxs = new CheckBox[] { cbLiangshai, cbMeibian, cbQiche, cbZiwai,
				cbChuanyi, cbRenti, cbGanmao, cbChenlian };
		// Listeners are attached above, so each box this loop changes to checked fires
		// onCheckedChanged and adds its string to listNewZhishu. For example, with saved entries
		// "0" and "3" and boxes starting unchecked, the first and fourth boxes get checked and
		// listNewZhishu becomes ["0","3"] before the user touches anything.
		for (int i = 0; i < 8; i++) {
			if (listZhishu.contains(i + "")) {
				checkBoxs[i].setChecked(true);
			} else {
				checkBoxs[i].setChecked(false);
			}

		}

	}

	private CheckBox[] checkBoxs;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_title_aty_back:
			this.finish();
			break;
		case R.id.tv_title_aty_right:
			// Saves listNewZhishu, not listZhishu, so what is stored is whatever the listener has
			// collected.
			SharedPreferenceTool.saveZhishu(context, listNewZhishu);
			ToastShow.show2sToast(context, "保存成功");
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_aty_bianjizs_liangshai:
			if (isChecked) {
				listNewZhishu.add("0");
			} else {
				// indexOf finds the position of "0", and the int overload of remove deletes the
				// entry at that position.
				listNewZhishu.remove(listNewZhishu.indexOf("0"));
			}
			break;

		case R.id.cb_aty_bianjizs_meibian:
			if (isChecked) {
				listNewZhishu.add("1");
			} else {
				listNewZhishu.remove(listNewZhishu.indexOf("1"));
			}
			break;

		case R.id.cb_aty_bianjizs_qiche:
			if (isChecked) {
				listNewZhishu.add("2");
			} else {
				listNewZhishu.remove(listNewZhishu.indexOf("2"));
			}
			break;

		case R.id.cb_aty_bianjizs_ziwaixian:
			if (isChecked) {
				listNewZhishu.add("3");
			} else {
				listNewZhishu.remove(listNewZhishu.indexOf("3"));
			}
			break;

		case R.id.cb_aty_bianjizs_chuanyi:
			if (isChecked) {
				listNewZhishu.add("4");
			} else {
				listNewZhishu.remove(listNewZhishu.indexOf("4"));
			}
			break;

		case R.id.cb_aty_bianjizs_renti:
			if (isChecked) {
				listNewZhishu.add("5");
			} else {
				listNewZhishu.remove(listNewZhishu.indexOf("5"));
			}
			break;

		case R.id.cb_aty_bianjizs_ganmao:
			if (isChecked) {
				listNewZhishu.add("6");
			} else {
				listNewZhishu.remove(listNewZhishu.indexOf("6"));
			}
			break;

		case R.id.cb_aty_bianjizs_chenlian:
			if (isChecked) {
				listNewZhishu.add("7");
			} else {
				listNewZhishu.remove(listNewZhishu.indexOf("7"));
			}
			break;
		default:
			break;
		}
	}
}
