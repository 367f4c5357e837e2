/*
 * Base screen that subscribes to the "ddt.service.command" broadcast and forwards each one to the
 * subclass's onReceiveBro, and registers itself with MyApp for its lifetime. The TabWindow flag
 * picks when the receiver is registered: 1 (tab screens) from onCreate to onDestroy, 0 (other
 * screens) from onResume to onPause. Subclasses must call SetTabWindow before super.onCreate for
 * the flag to take effect.
 */
package com.example.testsocket;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;

public abstract class MyActivity extends Activity {
	private int TabWindow = 0;
	private BroadcastReceiver m_broReceiver = new BroadcastReceiver(){
		public void onReceive(Context context, Intent intent) {
			onReceiveBro(context,intent);
		}
	};
	public abstract void onReceiveBro(Context context, Intent intent);
	public void SetTabWindow(int i)
	{
		//1为Tabhost中的window 0为其他窗口
		this.TabWindow = i;
	}
	/**
	 * Sends MY_LOGOUT to the service, then stops the service and asks MyApp to exit the client, in
	 * that order.
	 */
	public void AppExit() {
		Intent msgIntent = new Intent(".ddtService").setPackage(getPackageName());
		msgIntent.putExtra("iCmd", SocThread.MY_LOGOUT);
		startService(msgIntent);
		stopService(msgIntent);
		MyApp app = (MyApp) getApplicationContext();
		app.exitClient();
	}
   /**
    * In tab mode a Back press shows the home screen instead of finishing the tab activity; other
    * keys and non-tab screens keep the default handling.
    */
   public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (this.TabWindow == 0)
			result = super.onKeyDown(keyCode, event);
		else {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);
				result = true;
			} else {
				result = super.onKeyDown(keyCode, event);
			}
		}
		return result;
	}
	private void registerBroadcastReceiver(){
		//注册广播
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("ddt.service.command");
		registerReceiver(m_broReceiver, myIntentFilter);		
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//1的时候只在create初始化
		if(this.TabWindow==1)
			registerBroadcastReceiver();
		
		MyApp app = (MyApp) getApplicationContext();
		app.addActivity(this);
	}
	@Override
	protected void onDestroy() {
		if(this.TabWindow==1)
			unregisterReceiver(m_broReceiver);
		MyApp app = (MyApp) getApplicationContext();
		app.removeActivity(this);
		super.onDestroy();
	}
	@Override
	protected void onResume()
	{
		if(this.TabWindow==0)
			registerBroadcastReceiver();
		super.onResume();
	}
	@Override
	protected void onPause()
	{
		if(this.TabWindow==0)
			unregisterReceiver(m_broReceiver);
		super.onPause();
	}	
}
