/*
 * Callback that receives a City object to update the interface with.
 */
package com.zj.qixiangboshi.interfaces;

import com.zj.qixiangboshi.beans.City;

public interface UpdateUIInterface {
	void UpdateUI(City info);
}
