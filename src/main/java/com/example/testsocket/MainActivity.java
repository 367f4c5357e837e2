/*
 * Hosts four tab screens (Home, Friend, Msg, Service) in a TabActivity, switched by a RadioGroup,
 * and drives the background ddtService by starting it with intents whose "iCmd" extra holds a
 * SocThread command. onCreate builds the tabs, starts the heartbeat polling and routes the launch
 * intent through doOpenActivity; onNewIntent reruns that routing for later intents. onResume,
 * onStop and onDestroy share MyApp.iLastActivity: stop and destroy reset it to 0, which makes the
 * next resume send a start command, while a positive value with nobody online sends a reconnect.
 */
package com.example.testsocket;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

public class MainActivity extends TabActivity implements
		RadioGroup.OnCheckedChangeListener {
	private RadioGroup mainTab;
	private TabHost tabHost;
	private long exitTime = 0;
	private Context context;
	private MyApp app ;
	private String TAG = "===Client===" + "1";

	@Override
	protected void onPause() {
		// The pending transition is applied only when AnimCommon holds both a non-zero enter and
		// exit animation id; clearing them afterwards keeps the same pair from being reused on a
		// later pause.
		if (AnimCommon.in != 0 && AnimCommon.out != 0) {
			super.overridePendingTransition(AnimCommon.in, AnimCommon.out);
			AnimCommon.clear();
		}
		super.onPause();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		app = (MyApp)getApplicationContext();
		context = this;
		app.addActivity(this);//根据情况可关闭Activity
		mainTab = (RadioGroup) findViewById(R.id.main_tab);
		mainTab.setOnCheckedChangeListener(this);
		tabHost = getTabHost();
		TabHost.TabSpec spec;

		// Each tab tag set here must match the tags used in onCheckedChanged, or selecting a radio
		// button will not find its tab.
		Intent intent = new Intent().setClass(this, HomeActivity.class);
		spec = tabHost.newTabSpec("Home")
				.setIndicator("Home")
				.setContent(intent);
		tabHost.addTab(spec);
		intent = new Intent().setClass(this, FriendActivity.class);
		spec = tabHost.newTabSpec("Friend")
				.setIndicator("Friend")
				.setContent(intent);
		tabHost.addTab(spec);
		intent = new Intent().setClass(this, MsgActivity.class);
		spec = tabHost.newTabSpec("Msg")
				.setIndicator("Msg")
				.setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, ServiceActivity.class);
		spec = tabHost.newTabSpec("Service")
				.setIndicator("Service")
				.setContent(intent);
		tabHost.addTab(spec);
		tabHost.setCurrentTabByTag("Home");

		// Starts repeated heartbeat delivery to ddtService; onDestroy stops it with the same
		// service class and action, so the two calls must stay paired.
		ddtFunction.startPollingService(this, ddtService.HEART_TIMER, ddtService.class, ".ddtService",SocThread.M_HEART);		
		doOpenActivity();
	}

	/**
	 * Checking a radio button, whether by the user or through setChecked in doOpenActivity and
	 * onResume, lands here and shows the tab with the matching tag.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio_button1:
			tabHost.setCurrentTabByTag("Home");
			break;
		case R.id.radio_button2:
			tabHost.setCurrentTabByTag("Friend");
			break;
		case R.id.radio_button3:
			tabHost.setCurrentTabByTag("Msg");
			break;
		case R.id.radio_button4:
			tabHost.setCurrentTabByTag("Service");
			break;
		default:
			break;
		}
	}
	
	/**
	 * When the user count is 0 it only asks the service to log in again; otherwise the
	 * "NoticeType" extra picks the screen: 1 selects Msg and opens ChatActivity titled with
	 * "FromUser", 2 selects Friend, 3 selects Home and opens TransLineActivity, and 0 or a missing
	 * extra leaves the current tab.
	 */
	private void doOpenActivity()
	{
		ddtUserInfo userInfo = app.getUserInfo();
		if(userInfo.iOnlineNum==0)
		{
			// The action string is limited to this app's package so the intent resolves only to
			// its own service.
			Intent msgIntent = new Intent(".ddtService").setPackage(getPackageName());
			msgIntent.putExtra("iCmd", SocThread.RE_LOGIN);
			startService(msgIntent);			
		}
		else
		{
			Intent in = getIntent();
			int iNotice = in.getIntExtra("NoticeType", 0);
			String sFromUser = in.getStringExtra("FromUser");
			if(iNotice==1)
			{
				RadioButton nRadio = (RadioButton)mainTab.findViewById(R.id.radio_button3);
				nRadio.setChecked(true);
				
				Intent it = new Intent(this,ChatActivity.class);
				it.putExtra("Title", sFromUser);			
				startActivity(it);				
			}
			else if(iNotice==2)
			{
				RadioButton nRadio = (RadioButton)mainTab.findViewById(R.id.radio_button2);
				nRadio.setChecked(true);									
			}
			else if(iNotice == 3)
			{
				RadioButton nRadio = (RadioButton)mainTab.findViewById(R.id.radio_button1);
				nRadio.setChecked(true);
				Intent it = new Intent(this,TransLineActivity.class);
				startActivity(it);
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		MyLog.i(TAG, "last activity=" + app.iLastActivity);
		try
		{
			// After onStop or onDestroy reset iLastActivity to 0, every return to this screen
			// sends UI_START_LOC with the fixed "skchk" argument.
			if (app.iLastActivity == 0) {
				Intent msgIntent = new Intent(".ddtService").setPackage(getPackageName());
				msgIntent.putExtra("iCmd", SocThread.UI_START_LOC);
				msgIntent.putExtra("sCmd", "skchk");
				startService(msgIntent);
			}			
			ddtUserInfo userInfo = app.getUserInfo();
			if(app.iOnlineNum>0)
			{
				// Only grades -9 through -1 qualify; for example -3 selects the Service tab and
				// opens EditCustInfoActivity, provided iAutoOpenEditMyInfo is 0.
				if (userInfo.iUserGrade < 0 && userInfo.iUserGrade>-10)
				{
					if(app.iAutoOpenEditMyInfo==0)
					{
						RadioButton nRadio = (RadioButton)mainTab.findViewById(R.id.radio_button4);
						nRadio.setChecked(true);
						Intent it = new Intent(this,EditCustInfoActivity.class);
						startActivity(it);
					}
				}				
			}
			else
			{
				if(app.iLastActivity>0)
				{
					Intent intent = new Intent(".ddtService").setPackage(getPackageName());
					intent.putExtra("iCmd", SocThread.RE_CONNECT);
					startService(intent);									
				}
			}
		}catch(Exception e){}
	}
	
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent is what lets doOpenActivity read the new "NoticeType" and
		// "FromUser" through getIntent.
		setIntent(intent);
		doOpenActivity();
	}
	
	@Override
	protected void onStop()
	{
		try
		{
			app.iLastActivity = 0;
			super.onStop();
		}
		catch(Exception e){}
	}
	
	@Override
	protected void onDestroy() {
		try
		{
			app.iLastActivity=0;
			ddtFunction.stopPollingService(this, ddtService.class, ".ddtService");
		}catch(Exception e){}
		super.onDestroy();
	}

}
