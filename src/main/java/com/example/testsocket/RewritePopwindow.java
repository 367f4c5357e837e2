/*
 * A full-width share popup. Both share rows send their clicks to the caller's listener, while the
 * cancel row dismisses the popup and sets the activity window's alpha back to 1. The constructor
 * dims that window to 0.5 as soon as the popup is built, before it is shown.
 */
package com.example.testsocket;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

// 微信分享弹出窗口:微信好友、朋友圈、取消
public class RewritePopwindow extends PopupWindow {

	public RewritePopwindow(final Activity context, View.OnClickListener itemsOnClick) {
		super(LayoutInflater.from(context).inflate(R.layout.share_popwindow, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View view = getContentView();
		view.findViewById(R.id.weixinghaoyou).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.pengyouquan).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.share_cancle).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				backgroundAlpha(context, 1f);
			}
		});
		setAnimationStyle(R.style.pop_down_anim);
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.popup_bg)));
		// Only the cancel row restores the alpha, so after a share click or any other dismissal
		// the caller has to call backgroundAlpha(context, 1f) itself.
		backgroundAlpha(context, 0.5f);
	}

	// 设置背景透明度
	public void backgroundAlpha(Activity context, float bgAlpha) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().setAttributes(lp);
	}
}
