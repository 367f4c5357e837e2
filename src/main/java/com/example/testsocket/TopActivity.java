/*
 * Builds window parameters for a 1-by-1 pixel, fully transparent system-alert window at the
 * top-left corner that is told about touches outside it; the parameters stay local to onCreate,
 * and broadcasts are ignored.
 */
package com.example.testsocket;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

public class TopActivity extends MyActivity{

	private WindowManager mWindowManager;
	private Context mContext;
	/**
	 * Does nothing with any broadcast it receives.
	 */
	@Override
	public void onReceiveBro(Context context, Intent intent) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getApplicationContext();
		mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		int flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH //收发外部窗口的touch事件
     			    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM //可以锁定硬键盘
     			    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS; //可以布局在窗口外
		
		params.flags=flags;
		// 设置弹框透明
		params.format = PixelFormat.TRANSLUCENT;
		// Zero alpha and the 1-by-1 size leave nothing visible on screen.
		params.alpha = 0.0f;

		params.width = 1;
		params.height =1;

		params.gravity = Gravity.TOP | Gravity.LEFT;
	}
}
