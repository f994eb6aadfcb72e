/*
 * Splash screen that posts a client-credentials token request and, after a fixed 3000 ms, opens
 * either the main screen or the guide screen and closes itself. Navigation does not wait for the
 * token reply. When the reply arrives, handleMsg passes its JSON to JsonUtils.parseOauth.
 */
package com.zj.qixiangboshi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zj.qixiangboshi.MainActivity;
import com.zj.qixiangboshi.R;
import com.zj.qixiangboshi.TQApplication;
import com.zj.qixiangboshi.info.Constants;
import com.zj.qixiangboshi.tools.JsonUtils;
import com.zj.qixiangboshi.tools.LG;
import com.zj.qixiangboshi.tools.QXBSRunner;
import com.zj.qixiangboshi.tools.SharedPreferenceTool;

import java.util.HashMap;
import java.util.Map;

public class WelcomeAty extends BaseActivity {

	private Activity context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = WelcomeAty.this;
		TQApplication.getInstance().addActivity(context);
		setContentView(R.layout.aty_welcome);

		Map<String, String> params = new HashMap<String, String>();
		params.put("client_id", "YOUR_CLIENT_ID");
		params.put("client_secret", "YOUR_CLIENT_SECRET");
		params.put("grant_type", "client_credentials");
		params.put("scope", "read");
		// Asks for a token with request code TAG_WELCOMEATY. The reply is handled in handleMsg.
		requestData(Constants.TAG_WELCOMEATY, QXBSRunner.Method_POST, Constants.URL_WELCOMEATY, params);

		// The Handler is created on the main thread in onCreate, so run executes there once the
		// delay ends, whatever the state of the token request.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// Only a stored guide tag equal to TAG_GUIDE skips the guide. Any other value,
				// including none, opens GuideAty.
				if (Constants.TAG_GUIDE.equals(SharedPreferenceTool.getSeeGuideTag(context))) {// 判断是否进入过引导页
					startActivity(new Intent(context, MainActivity.class));
				} else {
					startActivity(new Intent(context, GuideAty.class));
				}
				// The splash finishes after starting the next screen, so pressing back there does
				// not return to it.
				finish();
			}
		}, 3000);

	}

	@Override
	public void handleMsg(Message msg) {
		LG.d("gtgt", "welcome返回的token");
		// The reply body is read from the "json" string in the message's data bundle.
		JsonUtils.parseOauth(context, msg.getData().getString("json"));
	}

}
