/*
 * Value object for one city row, shared by the city, hotcity and tmpcity tables. It is Parcelable
 * so it can travel in an Intent, as when QueryCityActivity returns the chosen city. The
 * two-argument constructor sets only name and postID, so refreshTime and isLocation stay 0 until
 * they are set.
 */
package com.zj.qixiangboshi.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 城市：城市表、热门城市表和已保存城市表共用
 */
public class City implements Parcelable {
	private String name;
	private String postID;
	private long refreshTime;
	private int isLocation;

	public City() {
	}

	public City(String name, String postID) {
		this.name = name;
		this.postID = postID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPostID() {
		return postID;
	}

	public void setPostID(String postID) {
		this.postID = postID;
	}

	public long getRefreshTime() {
		return refreshTime;
	}

	public void setRefreshTime(long refreshTime) {
		this.refreshTime = refreshTime;
	}

	public int getIsLocation() {
		return isLocation;
	}

	public void setIsLocation(int isLocation) {
		this.isLocation = isLocation;
	}

	@Override
	public String toString() {
		return "City [name=" + name + ", postID=" + postID + ", refreshTime="
				+ refreshTime + ", isLocation=" + isLocation + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order name, postID, refreshTime, isLocation must match the read order in
		// CREATOR.
		dest.writeString(name);
		dest.writeString(postID);
		dest.writeLong(refreshTime);
		dest.writeInt(isLocation);
	}

	public static final Parcelable.Creator<City> CREATOR = new Parcelable.Creator<City>() {
		@Override
		public City createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so the first string read becomes name and
			// the second becomes postID.
			City city = new City(source.readString(), source.readString());
			city.setRefreshTime(source.readLong());
			city.setIsLocation(source.readInt());
			return city;
		}

		@Override
		public City[] newArray(int size) {
			return new City[size];
		}
	};
}
