/*
 * Checks for a newer app version and offers to download it. init must run before Update or
 * isUpdate so that serverVersion is set and the background fetch has started. Update then either
 * shows the prompt or, while the download URL is still unknown, lets mHandler poll every two
 * seconds until the URL appears.
 */
package com.zj.qixiangboshi.updata;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class UpdateManager {
	
	/**
	 * Descriptor location handed to ReadServerVersion by init.
	 */
	private static final String VERSIONURL = "http://203.0.113.10:8080/download/android_version.xml";
	private Context mContext;
	
	private static UpdateManager  manager;
	private ReadServerVersion serverVersion;
	
	private UpdateManager(){
		
	} 
	
	public static UpdateManager getInstance(){
		if (manager == null) {
			manager = new UpdateManager();
		}
		return manager;
	}
	
	/**
	 * 初始化读xml
	 */
	public void init(){
		serverVersion = ReadServerVersion.getInstance(VERSIONURL);
	}
	
	/**
	 * 检查更新，有新版本时弹出提示
	 */
	public void Update(Context context){	
		
		// Kept so the delayed handler check can still show the dialog after Update has returned.
		mContext = context;
		if(serverVersion.getDownUrl()==null){
			mHandler.sendEmptyMessage(1);
		}else{
			if (serverVersion.hasNewVersion(context)) {
				showDialog(context);
			}
		}		
	}	
	public boolean isUpdate(Context context){
	    return serverVersion.hasNewVersion(context);
	}
	
	//显示更新
	private void showDialog(final Context context){
		Dialog dialog = new AlertDialog.Builder(context)
			.setTitle("更新提示")
			.setMessage(serverVersion.getTipsInfo())
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Starts ApkDownLoad with the server's download URL and two label strings.
					ApkDownLoad downLoad = new ApkDownLoad(context,
							serverVersion.getDownUrl(),
							"气象博士",
							"版本升级");
					downLoad.execute();//开始下载
				}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();//取消对话框
				}
			})
			.create();
		dialog.show();
	}
	
	//版本信息未读取到时，每2秒重新检查一次
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Log.d("gtgt", "循环消息");
				// Keeps rescheduling, with no retry limit, for as long as the URL stays null. Once
				// the URL is set, the same new-version check as in Update runs.
				if (serverVersion.getDownUrl()==null) {
					mHandler.sendEmptyMessageDelayed(1,2000);
					Log.d("TAG", "循环消息的接受与发送：："
							+ "：：：：：：：：：：：：");
				}else{
					if (serverVersion.hasNewVersion(mContext)) {
						showDialog(mContext);
					}
				}
			}
			
		}
	};

}
