/*
 * Runs the app's home screen. It wires tiles to other screens and talks to a background service by
 * starting ".ddtService" intents that carry an "iCmd" command. The service answers with broadcasts
 * that onReceiveBro sorts by their "bmt" extra. State is shared with the service through the MyApp
 * object, mainly iCurrentActivity, iEmptyVec and the user info. If the user is offline at
 * creation, onCreate may ask for a reconnect and onResume shows a blocking spinner until the
 * "login" broadcast arrives; once online, initUi runs a single time and later resumes only refresh
 * the toggle's visibility.
 */
package com.example.testsocket;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.testsocket.kprogresshud.KProgressHUD;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HomeActivity extends MyActivity
{
	/**
	 * Application object shared with the service; setting iCurrentActivity to 1 tells the reply
	 * handlers below that replies belong to this screen.
	 */
	private MyApp app;
	private KProgressHUD hud;
	private TextView m_txtTitle = null;
	private TextView m_txtNearVec = null;
	private TextView m_txtCompanySearch = null;
	private View m_btnSend = null;
	private View m_btnSearch = null;
	private View m_btnNearObject = null;
	private View m_btnNearVec = null;
	private View m_btnCompanySearch = null;
	private View m_btnMyTrans = null;
	private View m_btnEmptyVec = null;
	private View m_btnMyUser = null;
	private View m_btnBaoXian = null;
	private Button m_btnEmptyLeft = null;
	private Button m_btnEmptyRight = null;
	private ImageView m_imgNearVec = null;
	private ImageView m_imgTop;
	private Context context;
	private int m_iEmpty = 0;    //0-GH重车；1-EMPTY空车
	private int m_iHuaGong = 0;	//1：化工企业  0：物流企业
	private Bitmap m_topBmp;
	/**
	 * Records whether initUi has run, so onResume can run it once after a login that completes
	 * after onCreate.
	 */
	private boolean m_bInitUi = false;
	/**
	 * Taken from app.getUserInfo() in onCreate; its iOnlineNum above 0 is treated as logged in
	 * throughout this class.
	 */
	ddtUserInfo userInfo = null;

	private String TAG = "===Client===";
	static final int RECONNECT_TIMER = 6000;
	/**
	 * Runs on the main thread, so the bitmap fetched on the worker thread in onCreate is applied
	 * here; it also carries the 5-second re-enable delay set in SwitchEmptyVec.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
				case 100:
					m_imgTop.setImageBitmap(m_topBmp);
					break;
			}
		}
	};
	Handler ReConnectHandler=new Handler();
	Runnable ReConnectRunnable=new Runnable(){
		@Override
		public void run() {
		}};

	@Override
	public void onReceiveBro(Context context, Intent intent) {
		if(intent.getAction().equals("ddt.service.command")){
			String sReturn = intent.getStringExtra("bmt");
			if(sReturn.equals("sdr")){
				if(app.iEmptyVec == 1){
					m_iEmpty = 1;
					setEmptyVecState();
					m_btnEmptyLeft.setEnabled(true);
					m_btnEmptyRight.setEnabled(true);
				}else if(app.iEmptyVec == 0){
					m_iEmpty = 0;
					setEmptyVecState();
					m_btnEmptyLeft.setEnabled(true);
					m_btnEmptyRight.setEnabled(true);
				}
			}else if(sReturn.equals("appn")){
				// The update check runs only while this screen is marked current.
				if(app.iCurrentActivity == 1){
					WindowManager wm = this.getWindowManager();
					ddtUpdate update = new ddtUpdate(context,wm);
					update.checkUpdate(app.iUpdateNow,app.sUpdateMsg);
				}
			}else if(sReturn.equals("login")){
				// Closes the spinner that onResume shows while offline.
				hud.dismiss();
				if(userInfo.iOnlineNum > 0){
					m_iEmpty = userInfo.iEmptyVec;
					setEmptyVecState();
					m_btnEmptyLeft.setEnabled(true);
					m_btnEmptyRight.setEnabled(true);
				}else{
					Toast.makeText(context,"登录失败，请重新登录系统。", Toast.LENGTH_SHORT).show();
					Intent it = new Intent(this,Client.class);
					// NEW_TASK together with CLEAR_TASK removes this screen and the rest of the
					// task, so Back cannot return to the home screen after a failed login.
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					AnimCommon.set(R.anim.in_from_right, R.anim.out_to_left);
					startActivity(it);
					finish();
				}
			}else if(sReturn.equals("editmi")){
				if(app.iCurrentActivity == 1){
					// Reply fields are tab-separated. A first field of "search" matches the
					// "search\t" command sent by ReadUserInfo, and field index 16 is read as the
					// user grade; a shorter reply or a non-numeric grade reads as a failure.
					String[] sNames = app.sEditMyInfoRtn.split("\t");
					if(sNames.length >= 2){
						if(sNames[0].equals("search")){
							if(sNames.length < 17 || !ddtFunction.isInteger(sNames[16])){
								Toast.makeText(context,"获取资料失败。", Toast.LENGTH_SHORT).show();
							}else if(userInfo.iOnlineNum > 0){
								userInfo.iUserGrade = Integer.parseInt(sNames[16]);
								app.setUserInfo(userInfo);
								callBackSendMsg();
							}
						}
					}
				}
			}
		}
	}

	class BtnBaoXianOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent it=new Intent(context,CompanyListActivity.class);
			it.putExtra("Title", "货运保险");
			AnimCommon.set(R.anim.in_from_right, R.anim.out_to_left);
			startActivity(it);
		}
	}
	class BtnMyUserOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent it=new Intent(context,CompanyListActivity.class);
			it.putExtra("Title", "我推荐的");
			AnimCommon.set(R.anim.in_from_right, R.anim.out_to_left);
			startActivity(it);
		}
	}
	/**
	 * Sending does not open a screen directly: ReadUserInfo asks the server for the user's grade,
	 * and the "editmi" reply continues the flow.
	 */
	class BtnSendOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			ReadUserInfo();
		}
	}
	class BtnSearchOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent it=new Intent(HomeActivity.this,SearchResultActivity.class);
			AnimCommon.set(R.anim.in_from_right, R.anim.out_to_left);
			startActivity(it);
		}
	}
	/**
	 * With location off (iLocEnable 0) a notice dialog replaces navigation; iType 0 asks the
	 * nearby screen for objects, while the vehicle tile passes 1.
	 */
	class BtnNearObjectOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if(app.iLocEnable == 0){
				showNoticeDialog();
			}else{
				Intent it=new Intent(HomeActivity.this,NearObjectActivity.class);
				it.putExtra("iType", 0);
				AnimCommon.set(R.anim.in_from_right, R.anim.out_to_left);
				startActivity(it);
			}
		}
	}
	/**
	 * In chemical mode this tile lists tank-cleaning companies instead of nearby vehicles, so no
	 * location check is needed.
	 */
	class BtnNearVecOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if(m_iHuaGong == 1){
				Intent it=new Intent(HomeActivity.this,CompanyListActivity.class);
				it.putExtra("Title", "洗罐企业");
				it.putExtra("UserName", "");
				AnimCommon.set(R.anim.in_from_right, R.anim.out_to_left);
				startActivity(it);
			}else if(m_iHuaGong == 0){
				if(app.iLocEnable == 0){
					showNoticeDialog();
				}else{
					Intent it=new Intent(HomeActivity.this,NearObjectActivity.class);
					it.putExtra("iType", 1);
					AnimCommon.set(R.anim.in_from_right, R.anim.out_to_left);
					startActivity(it);
				}
			}

		}
	}
	class BtnCompanySearchOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent it = null;
			if("40127".equals("40130")){
				it=new Intent(HomeActivity.this,CompanyListActivity.class);
			}else{
				if(m_iHuaGong == 1){
					it=new Intent(HomeActivity.this,CompanyListActivity.class);
					it.putExtra("Title", "化工企业");
					it.putExtra("UserName", "");
				}else if(m_iHuaGong == 0){
					it=new Intent(HomeActivity.this,SearchCompanyResultActivity.class);
				}
			}
			// it stays null only if m_iHuaGong is neither 0 nor 1, and then nothing opens.
			if(it != null){
				AnimCommon.set(R.anim.in_from_right, R.anim.out_to_left);
				startActivity(it);
			}
		}
	}
	class BtnMyTransOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent it=new Intent(HomeActivity.this,TransLineActivity.class);
			AnimCommon.set(R.anim.in_from_right, R.anim.out_to_left);
			startActivity(it);
		}}
	/**
	 * Left button means empty (1), right button means loaded (0), matching m_iEmpty.
	 */
	class BtnEmptyLeftOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			SwitchEmptyVec(1);
		}
	}
	class BtnEmptyRightOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			SwitchEmptyVec(0);
		}
	}
	/**
	 * Posted by SwitchEmptyVec to unlock both toggle buttons after 5 seconds.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			m_btnEmptyLeft.setEnabled(true);
			m_btnEmptyRight.setEnabled(true);
		}
	};

	/**
	 * Called on a worker thread. Any exception is swallowed and no message is posted, so the top
	 * image keeps its layout content; a null bitmap from a non-200 reply is still posted and set.
	 */
	private void GetTopImage(){
		Message msg = new Message();
		try{
			m_topBmp = getBitmap("http://images.example/wcom/images/w_pic.jpg");
			msg.what = 100;
			handler.sendMessage(msg);
		}catch(Exception e){;}
	}

	/**
	 * Uses a 5-second connect timeout and decodes the body only on HTTP 200, otherwise returning
	 * null. The connection is disconnected in finally, even when decoding throws.
	 */
	private Bitmap getBitmap(String path) throws IOException {
		Bitmap bitmap = null;
		URL url = new URL(path);//取得资源对象
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5*1000);
		conn.setRequestMethod("GET");
		try {
			if(conn.getResponseCode() == 200){
				InputStream inputStream = conn.getInputStream();//获取输入流
				bitmap = BitmapFactory.decodeStream(inputStream);//根据输入流来创建Bitmap对象
				inputStream.close();
			}
		} finally {
			conn.disconnect();
		}
		return bitmap;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)   {
		//设置为Tab窗口特征
		super.SetTabWindow(1);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity);
		app = (MyApp)getApplicationContext();
		// Marks the home screen as current, so the "appn" and "editmi" replies are acted on here.
		app.iCurrentActivity = 1;
		context = this;
		m_txtTitle = (TextView)findViewById(R.id.txt_title);
		m_txtCompanySearch = (TextView)findViewById(R.id.txt_company_search);
		hud = KProgressHUD.create(context);
		m_btnBaoXian = findViewById(R.id.btn_baoxian);
		m_btnMyUser = findViewById(R.id.btn_my_user);
		m_btnSend = findViewById(R.id.btn_send);
		m_btnSearch = findViewById(R.id.btn_search);
		m_btnNearObject = findViewById(R.id.btn_near_object);
		m_btnNearVec = findViewById(R.id.btn_near_vec);
		m_btnCompanySearch = findViewById(R.id.btn_company_search);
		m_btnMyTrans = findViewById(R.id.btn_my_trans);
		m_btnEmptyVec = findViewById(R.id.div_empty_vec);
		m_btnEmptyLeft = (Button)findViewById(R.id.btn_empty_left);
		m_btnEmptyRight = (Button)findViewById(R.id.btn_empty_right);
		m_txtNearVec = (TextView)findViewById(R.id.txt_near_vec);
		m_imgNearVec = (ImageView)findViewById(R.id.img_near_vec);
		m_btnBaoXian.setOnClickListener(new BtnBaoXianOnClickListener());
		m_btnMyUser.setOnClickListener(new BtnMyUserOnClickListener());
		m_btnSend.setOnClickListener(new BtnSendOnClickListener());
		m_btnSearch.setOnClickListener(new BtnSearchOnClickListener());
		m_btnNearObject.setOnClickListener(new BtnNearObjectOnClickListener());
		m_btnNearVec.setOnClickListener(new BtnNearVecOnClickListener());
		m_btnCompanySearch.setOnClickListener(new BtnCompanySearchOnClickListener());
		m_btnMyTrans.setOnClickListener(new BtnMyTransOnClickListener());
		m_btnEmptyLeft.setOnClickListener(new BtnEmptyLeftOnClickListener());
		m_btnEmptyRight.setOnClickListener(new BtnEmptyRightOnClickListener());
		if("40127".equals("40130"))m_txtCompanySearch.setText("物流公司"); 	//物流公司搜索

		m_imgTop = (ImageView) findViewById(R.id.web_top);
		// Android forbids network access on the main thread, so the download runs here and hands
		// the result to handler.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				GetTopImage();
			}
		});
		thread.start();
		userInfo = app.getUserInfo();
		// Offline: a reconnect command is sent only when the app was created more than 10000 ms
		// ago; for example, 4000 ms after creation nothing is sent, and onResume's spinner waits
		// for the login broadcast.
		if(userInfo.iOnlineNum == 0){
			m_bInitUi = false;
			long now = System.currentTimeMillis();
			if(now - app.iAppCreateTime > 10000L){
				Intent intent = new Intent(".ddtService").setPackage(getPackageName());
				intent.putExtra("iCmd", SocThread.RE_CONNECT);
				startService(intent);
			}
		}else{
			m_bInitUi = true;
			initUi();
		}
	}


	/**
	 * Applies the stored user info. User type "H" or "I" switches to chemical mode (m_iHuaGong 1)
	 * and relabels two tiles; only transport role 0 shows the loaded/empty toggle. Ends with a
	 * version-check request whose reply is "appn".
	 */
	private void initUi()
	{
		m_iEmpty = userInfo.iEmptyVec;
		setEmptyVecState();
		m_txtTitle.setText(userInfo.sTitle);
		if("1".equals("2")) m_txtTitle.setText("示例物流平台：0000-0000000");		//公司名称
		if(userInfo.sUserType.equals("H") || userInfo.sUserType.equals("I")){
			//化工企业
			m_txtNearVec.setText("洗罐企业");
			m_txtCompanySearch.setText("化工企业");
			m_imgNearVec.setImageResource(R.drawable.h_clean);
			m_iHuaGong = 1;
		}else{
			//物流企业
			m_iHuaGong = 0;
		}
		if(userInfo.iTransRole == 0)	{
			m_btnEmptyVec.setVisibility(View.VISIBLE);
		}else{
			m_btnEmptyVec.setVisibility(View.INVISIBLE);
		}
		GetNewVerSoftware();
	}

	/**
	 * Changes visibility only when the role is 0 or 1 and the toggle is not already in the
	 * matching state; any other role leaves it as it is.
	 */
	private void refreshUi(ddtUserInfo userInfo)
	{
		int i = m_btnEmptyVec.getVisibility();
		if(userInfo.iTransRole == 0 && i != View.VISIBLE) {
			m_btnEmptyVec.setVisibility(View.VISIBLE);
		}else if(userInfo.iTransRole == 1 && i != View.INVISIBLE){
			m_btnEmptyVec.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Shows the location notice, then widens it to the screen width minus 20 pixels; the width is
	 * set after show() so the window attributes exist.
	 */
	private void showNoticeDialog(){
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle("请打开定位功能");
		builder.setMessage("定位功能未开启！请到'服务'-'系统设置'中打开定位功能。");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		CustomDialog dialog = builder.create();
		dialog.show();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
		DisplayMetrics dm = new DisplayMetrics(); //获取屏幕分辨率显示
		d.getMetrics(dm);
		p.width = dm.widthPixels - 20;  //宽度为屏幕宽度减20像素
		dialog.getWindow().setAttributes(p);     //设置生效

	}

	private void GetNewVerSoftware()
	{
		{
			Intent intent = new Intent(".ddtService").setPackage(getPackageName());
			intent.putExtra("iCmd", SocThread.M_APP_VER);
			intent.putExtra("sCmd", "home");
			startService(intent);
		}
	}

	/**
	 * Routes on grade: below -10 shows the review dialog, -3 to -1 opens profile editing, and
	 * above 0 opens sending. Grades 0 and -4 to -10 do nothing; for example, grade -2 opens
	 * EditCustInfoActivity.
	 */
	private void callBackSendMsg()
	{
		if(userInfo.iUserGrade < -10){
			ShowWaitPassDialog("请联系客服审核通过后才能使用。",userInfo.sServicePhone);
		}else if(userInfo.iUserGrade <= -1 && userInfo.iUserGrade >= -3){
			Intent it=new Intent(context,EditCustInfoActivity.class);
			AnimCommon.set(R.anim.in_from_right, R.anim.out_to_left);
			startActivity(it);
		}else if(userInfo.iUserGrade > 0){
			Intent it=new Intent(context,SendMsgActivity.class);
			AnimCommon.set(R.anim.in_from_right, R.anim.out_to_left);
			startActivity(it);
		}
	}

	/**
	 * The call is placed only while online; ACTION_CALL dials directly and needs the CALL_PHONE
	 * permission.
	 */
	private void ShowWaitPassDialog(String sMsg,final String sPhone)
	{
		CustomDialog.Builder builder = new CustomDialog.Builder(HomeActivity.this);
		builder.setMessage(sMsg);
		builder.setTitle("资料审核中");
		builder.setPositiveButton("立即拨打", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(userInfo.iOnlineNum > 0){
					Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+sPhone));
					startActivity(intent);
				}
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		CustomDialog dialog = builder.create();
		dialog.show();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
		DisplayMetrics dm = new DisplayMetrics(); //获取屏幕分辨率显示
		d.getMetrics(dm);
		p.width = dm.widthPixels - 20;  //宽度为屏幕宽度减20像素
		dialog.getWindow().setAttributes(p);     //设置生效
	}

	/**
	 * Marks this screen current first, so the "editmi" reply it triggers passes the check in
	 * onReceiveBro.
	 */
	private void ReadUserInfo(){
		MyLog.i(TAG, "发送读取用户资料命令...");
		app.iCurrentActivity = 1;
		Intent intent = new Intent(".ddtService").setPackage(getPackageName());
		intent.putExtra("iCmd", SocThread.M_EDIT_MYINFO);
		intent.putExtra("sCmd", "search\t");
		intent.putExtra("Activity", "home");
		startService(intent);
	}

	/**
	 * Tab-separated replies: a first field of "d" carries the grade in field 1, for example "d\t5"
	 * sets grade 5 and opens the send screen. The limit -1 keeps trailing empty fields.
	 */
	private Handler handlerMsg = new Handler() {
		//此类继承Handler
		public void handleMessage(Message msg) {
			//该方法用于处理消息队列里面的消息
			super.handleMessage(msg);
			switch (msg.what) {
				case -100:
					Toast.makeText(context,"联网异常，请检查网络是否正常",Toast.LENGTH_SHORT).show();
					break;
				case 0:
					//解析返回数据，"d" 开头时第二项为用户等级
					String[] sNames = msg.obj.toString().split("\t",-1);
					if(sNames.length > 0){
						if(sNames[0].equals("d")){
							if(userInfo != null){
								userInfo.iUserGrade = Integer.parseInt(sNames[1]);
								app.setUserInfo(userInfo);
								callBackSendMsg();
							}
						}else{
							Toast.makeText(context,"用户状态异常",Toast.LENGTH_SHORT).show();
						}
					}
					break;
			}
		}
	};

	private void loadData(){
		Message msg = new Message();
		try{
			handlerMsg.sendMessage(msg);
		}catch(Exception e){;}
	}

	/**
	 * Stores the choice in app before the service confirms it. Both buttons stay locked until the
	 * "sdr" broadcast or the 5000 ms runnable, whichever comes first; the button colours change
	 * only when "sdr" calls setEmptyVecState.
	 */
	private void SwitchEmptyVec(int i)
	{
		m_iEmpty = i;
		app.iEmptyVec = m_iEmpty;
		if(i == 1) {
			Intent intent = new Intent(".ddtService").setPackage(getPackageName());
			intent.putExtra("iCmd", SocThread.UI_EMPTY_VEC);
			startService(intent);
		}else{
			Intent intent = new Intent(".ddtService").setPackage(getPackageName());
			intent.putExtra("iCmd", SocThread.UI_EMPTY_CANCEL);
			startService(intent);
		}
		m_btnEmptyLeft.setEnabled(false);
		m_btnEmptyRight.setEnabled(false);
		handler.postDelayed(runnable, 5*1000);
	}

	/**
	 * Highlights the chosen side in light blue and bold, and the other in dark gray; any value but
	 * 1 highlights the loaded (right) side.
	 */
	private void setEmptyVecState()
	{
		if(m_iEmpty == 1){
			m_btnEmptyLeft.setTextColor(getResources().getColor(R.drawable.light_blue));
			m_btnEmptyRight.setTextColor(getResources().getColor(R.drawable.dark_gray));
			m_btnEmptyLeft.getPaint().setFakeBoldText(true);
			m_btnEmptyRight.getPaint().setFakeBoldText(false);
		}else{
			m_btnEmptyLeft.setTextColor(getResources().getColor(R.drawable.dark_gray));
			m_btnEmptyRight.setTextColor(getResources().getColor(R.drawable.light_blue));
			m_btnEmptyLeft.getPaint().setFakeBoldText(false);
			m_btnEmptyRight.getPaint().setFakeBoldText(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(userInfo.iOnlineNum > 0){
			if(!m_bInitUi){
				m_bInitUi = true;
				initUi();
			}else{
				refreshUi(userInfo);
			}
		}else{
			refreshUi(app.ReadUserInfo());
			hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
					.setCancellable(false)
					.setAnimationSpeed(2)
					.setDimAmount(0.5f)
					.show();
		}
	}
}
