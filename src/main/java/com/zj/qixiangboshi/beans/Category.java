/*
 * Title holder built from either a resource id or a literal string; the other field stays 0 or
 * null.
 */
package com.zj.qixiangboshi.beans;

public class Category {
	
	public int mTitleRes;
	public String mTitleStr;

	public Category(String title) {
		mTitleStr = title;
	}

	public Category(int titleRes) {
		mTitleRes = titleRes;
	}
}
