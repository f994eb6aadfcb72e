/*
 * Serializable pair of a contact's name and phone number, so a list of them can travel as an
 * Intent extra.
 */
package com.zj.qixiangboshi.sms;

import java.io.Serializable;

/**
 * 联系人：姓名和电话号码
 */
public class ContactBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String phoneNum;

	public ContactBean(String name, String phoneNum) {
		this.name = name;
		this.phoneNum = phoneNum;
	}

	public String getName() {
		return name;
	}

	public String getPhoneNum() {
		return phoneNum;
	}
}
