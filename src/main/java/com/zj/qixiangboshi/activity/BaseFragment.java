/*
 * Fragment counterpart of BaseActivity's request path. requestData checks the network and sends
 * the call through QXBSRunner with an inner RequestInterface. Its onComplete posts a Message, with
 * the tag as what and the body under "json", to the fragment's Handler, which passes it to
 * handleMsg.
 */
package com.zj.qixiangboshi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.zj.qixiangboshi.interfaces.RequestInterface;
import com.zj.qixiangboshi.tools.NetUtil;
import com.zj.qixiangboshi.tools.QXBSRunner;
import com.zj.qixiangboshi.tools.ToastShow;

import java.util.Map;

public abstract class BaseFragment extends Fragment{
	
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			handleMsg(msg);
		}
	};
	
	public abstract void handleMsg(Message msg);
	
	RequestInterface requestInterface = new RequestInterface() {
		
		@Override
		public void onError(String error) {
			
		}
		
		@Override
		public void onComplete(int tag, String json) {
			Message msg = handler.obtainMessage();
			msg.what = tag;
			Bundle bundle = new Bundle();
			bundle.putString("json", json);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	};
	
	/**
	 * 
	 * @param tag 请求标示符
	 * @param method 请求方式
	 * @param url 请求地址
	 * @param params 请求参数
	 */
	public void requestData(int tag, String method, String url, Map<String, String> params){
		if (NetUtil.getNetworkState(getActivity()) == 0) {
			ToastShow.show1sToast(getActivity(), "您的网络不给力");
		} else {
			QXBSRunner.getData(tag, method, url, params, requestInterface);
		}
	}
}
