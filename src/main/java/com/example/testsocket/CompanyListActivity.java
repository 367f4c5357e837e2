/*
 * Shows a web page in a WebView, choosing the address in onCreate from the Title, UserName and
 * UserId extras of the launching Intent, and lets the user share it. onCreate sets the header
 * text, picks and loads the URL, then installs a client that keeps ordinary links inside the view
 * and hands tel: and pay links to other apps. The share button either opens a popup whose items
 * build a webpage share request sent through app.wxApi, or opens a plain-text share chooser. The
 * back key and the onPause transition both depend on fields that onCreate sets.
 */
package com.example.testsocket;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

public class CompanyListActivity extends MyActivity {
	private WebView webview;
	private Button m_btnReturn = null;
	private Context context;
	private MyApp app;
	private Button m_btnShare = null;
	private Button m_btnCancelShare = null;
	private TextView m_Title = null;
	/**
	 * Null when the launching Intent has no UserName extra; that case loads the findcar page, and
	 * the back key then steps through WebView history.
	 */
	private String m_sUserName;
	private int m_iUserId;
	/**
	 * Set in onCreate before the page loads; the geolocation prompt compares each requesting
	 * origin's host against this address.
	 */
	private String m_sWebAddress;
	private String m_sCompanyName;
	private String m_sTitle;
	private String m_sWebType;
	private RewritePopwindow mPopupWindow = null;
	/**
	 * Chooses the exit animation in onPause: 1 slides right and records this screen in
	 * app.iLastActivity, 2 uses the forward animation; onPause resets it to 1.
	 */
	private int m_iWinState = 1;
	ddtUserInfo userInfo = null;

	@Override
	public void onReceiveBro(Context context, Intent intent) {
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.companylist_activity);
		context = this;
		app = (MyApp) getApplicationContext();
		m_btnReturn = (Button) findViewById(R.id.btn_return);
		m_btnReturn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		m_btnShare = (Button) findViewById(R.id.btn_share);
		m_btnShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Share(v);
			}
		});
		Intent intent = this.getIntent();
		m_sUserName = intent.getStringExtra("UserName");
		m_iUserId = intent.getIntExtra("UserId", 0);
		m_sCompanyName = intent.getStringExtra("CompanyName");
		m_sTitle = intent.getStringExtra("Title");
		// Missing extras become empty strings, so the equals and length checks below never see
		// null.
		if (m_sCompanyName == null)
			m_sCompanyName = "";
		if (m_sTitle == null)
			m_sTitle = "";
		// Header text: a non-empty Title wins; otherwise the user name is cut to its first 8 chars
		// plus an ellipsis, so a 10-char name like abcdefghij shows as abcdefgh....
		String szTitle = m_sUserName;
		if (m_sTitle.length() > 0)
			szTitle = m_sTitle;
		else {
			if (szTitle == null)
				szTitle = "";
			if (szTitle.length() > 8)
				szTitle = szTitle.substring(0, 8) + "...";
		}
		m_Title = (TextView) findViewById(R.id.txt_title);
		m_Title.setText(szTitle);
		// 链接到指定网站
		webview = (WebView) findViewById(R.id.webView);
		// 设置支持Javascript
		webview.getSettings().setJavaScriptEnabled(true);
		// .net里点链接之后又跳转到另外一个页面，如果不加这一句就跳到了手机默认浏览器中
		webview.setWebViewClient(new HelloWebViewClient());
		// userInfo supplies iOnlineNum for the two Title cases whose addresses carry a query
		// string.
		userInfo=app.getUserInfo();
		// Four fixed Title values map to fixed pages, and two of them also change the share
		// button. With no match, a missing UserName opens the findcar list, with the sCmd extra
		// appended as the query when present; otherwise the company content page for m_iUserId is
		// opened.
		if (m_sTitle.equals("洗罐企业"))
			m_sWebAddress = "http://www.logistics.example"
					+ "/wcom/company_xg.aspx";
		else if (m_sTitle.equals("化工企业"))
			m_sWebAddress = "http://www.logistics.example"
					+ "/wcom/company_hg.aspx";
		else if (m_sTitle.equals("我推荐的"))
		{
			m_btnShare.setText("立即邀请");
			m_sWebAddress = "http://www.logistics.example"
					+ "/wx/and_sev_muser.aspx?online_num="+userInfo.iOnlineNum+"&user_name="+app.sUserName;
		}
		else if(m_sTitle.equals("货运保险"))
		{
			m_btnShare.setVisibility(View.INVISIBLE);
			m_sWebAddress = "http://www.logistics.example"
					+ "/wx/app_to_web.aspx?online_num="+userInfo.iOnlineNum+"&user_name="+app.sUserName+"&act=baoxian";
		}
		else if (m_sUserName == null)
			m_sWebAddress = "http://203.0.113.10"
					+ "/wcom/findcar-all.aspx" + (intent.hasExtra("sCmd") ? "?" + intent.getStringExtra("sCmd") : "");
		else
			m_sWebAddress = "http://www.logistics.example"
					+ "/wcom/com_content.aspx?user_id=" + m_iUserId;
		// 加载需要显示的网页
		webview.loadUrl(m_sWebAddress);
		// These settings are applied after loadUrl; they enable JavaScript again and turn on file
		// access and DOM storage for the view.
		WebSettings webSettings = webview.getSettings();
		// 设置与Js交互的权限
		webSettings.setJavaScriptEnabled(true);

		webSettings.setAllowFileAccess(true);

		webSettings.setDomStorageEnabled(true);

		// Geolocation is granted, without being remembered, only when the requesting origin has
		// the same host as m_sWebAddress.
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onGeolocationPermissionsShowPrompt(String origin,
					GeolocationPermissions.Callback callback) {
				// 只允许本页面所在网站获取位置
				callback.invoke(origin, Uri.parse(origin).getHost().equals(Uri.parse(m_sWebAddress).getHost()), false);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}
		});

		// 设置不用系统浏览器打开,直接显示在当前WebView
		webview.setWebViewClient(new WebViewClient() {
			// Replaces the HelloWebViewClient set earlier. tel: links and weixin pay links are
			// handed to another app through ACTION_VIEW, and every other URL is loaded into this
			// same WebView. Returning true each time means the WebView never handles a URL on its
			// own.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(url));

					// 启动
					startActivity(intent);
					return true;
				}
				// 如果是微信支付
				else if (url.startsWith("weixin://wap/pay?")) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
					return true;
				} else {
					view.loadUrl(url);
					return true;
				}
			}
		});
	}

	// Web视图
	private class HelloWebViewClient extends WebViewClient {
		/**
		 * Loads each clicked link in this view rather than in an outside browser; onCreate swaps
		 * this client out before any page can be clicked.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	// 为弹出窗口实现监听类
	private OnClickListener itemsOnClick = new OnClickListener() {
		// Closes the popup and restores the window alpha first, then maps the session item to flag
		// 0 and the timeline item to flag 1 for shareToWeiXin; any other id only closes the menu.
		public void onClick(View v) {
			mPopupWindow.dismiss();
			mPopupWindow.backgroundAlpha(CompanyListActivity.this, 1f);
			switch (v.getId()) {
			case R.id.weixinghaoyou: {
				shareToWeiXin(0);
				break;
			}
			case R.id.pengyouquan: {
				shareToWeiXin(1);
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * Builds a webpage share whose link carries app.sUserName as uid, with a recoloured launcher
	 * icon as the thumbnail; flag 0 targets a chat session, any other value the timeline.
	 */
	private void shareToWeiXin(int flag) {
		// 1、创建网页对象 WXWebpageObject
		WXWebpageObject wxObj = new WXWebpageObject();
		wxObj.webpageUrl = "http://www.logistics.example"
				+ "/wx/wshareg.aspx?uid=" + app.sUserName;
		// 2、使用网页对象创建媒体对象 WXMediaMessage
		WXMediaMessage msg = new WXMediaMessage(wxObj);
		msg.title = app.sUserName + "邀请您使用示例货运平台";
		msg.description = "发货、找货、商城兑换、办理ETC卡最高返现600元";
		// 3、创建缩略图Bitmap，赋值给 WXMediaMessage
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher);
		thumb = ddtFunction.changeColor(thumb);
		msg.setThumbImage(thumb);
		// 4、创建SendMessageToWX.Req对象
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// 5、req.transaction字段用于唯一标识该消息，不可为空
		req.transaction = buildTransaction("webpage");
		// 6、req.message字段存放WXMediaMessage对象
		req.message = msg;
		// 7、req.scene表示发送到朋友圈还是会话
		req.scene = (flag == 0) ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		// 8、调用 IWXAPI的sendReq方法发送对象
		app.wxApi.sendReq(req);
	}

	/**
	 * The id is the type followed by the current millis, so type webpage at 1234 ms gives
	 * webpage1234; a null type yields just the millis.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();

	}

	// 显示微信分享选项菜单
	private void openPopShareMenu(View v) {
		// A new popup is built on every call; itemsOnClick dismisses whichever one mPopupWindow
		// holds.
		mPopupWindow = new RewritePopwindow(this, itemsOnClick);
		mPopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
	}

	// 分享
	private void Share(View v) {
		// Only the recommendation title uses the popup menu. Every other page shares
		// app.sUserName, the invitation text and the WebView's current URL as plain text through
		// the system chooser.
		if(m_sTitle.equals("我推荐的"))
		{
			openPopShareMenu(v);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain"); // 纯文本
		// 添加分享内容标题
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		intent.putExtra(Intent.EXTRA_TEXT, app.sUserName
				+ "邀请您使用示例货运平台" + webview.getUrl());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(intent, "选择分享类型"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through WebView history only when no UserName extra was given and history
		// exists; every other key, or back with no history, gets the default handling.
		boolean bResultX = false;
		if (m_sUserName == null) {
			if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
				webview.goBack();
				bResultX = true;
			} else {
				bResultX = super.onKeyDown(keyCode, event);
			}
		} else
			bResultX = super.onKeyDown(keyCode, event);

		return bResultX;

	}
	@Override
	protected void onPause() {
		
		// Runs before super.onPause so the chosen transition applies to this screen leaving; case
		// 1 also stores 13 in app.iLastActivity.
		switch (m_iWinState) {
		case 1:
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			app.iLastActivity=13;
			break;
		case 2:
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		}
		m_iWinState = 1;
		super.onPause();
	}
}
