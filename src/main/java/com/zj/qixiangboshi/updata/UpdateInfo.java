/*
 * Holds the server's version code, name and download URL, plus a description that ParseXml builds
 * up line by line.
 */
package com.zj.qixiangboshi.updata;

/**
 * 服务器上的版本信息
 */
public class UpdateInfo {
	private int versionCode;
	private String versionName;
	/**
	 * Never null, and exposed as a mutable builder that the parser appends to in place.
	 * versionName and downUrl stay null until set.
	 */
	private StringBuilder description = new StringBuilder();
	private String downUrl;

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public StringBuilder getDescription() {
		return description;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}
}
