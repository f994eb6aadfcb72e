/*
 * Plain holder for one side-menu row, filled once by the constructor and read through its public
 * fields.
 */
package com.zj.qixiangboshi.beans;

/**
 * 侧边栏的一行：城市名、定位图标和高低温
 */
public class Item {
	public int mId;
	public String mTitleStr;
	public int mIconRes;
	public String mWendu;

	public Item(int id, String title, int iconRes, String wendu) {
		mId = id;
		mTitleStr = title;
		mIconRes = iconRes;
		mWendu = wendu;
	}
}
