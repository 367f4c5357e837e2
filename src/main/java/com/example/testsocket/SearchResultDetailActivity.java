/*
 * Shows one search-result message and, once the background service answers a user-info request,
 * fills in the poster's name, dial buttons, avatar and a chat or add-friend action. onCreate reads
 * the message extras and starts the ".ddtService" service with a user-info command. The reply
 * arrives as a broadcast; doReceiveBro reads its tab-separated fields from the app object. The
 * avatar comes from the local database when possible, otherwise the service is asked for it and a
 * later broadcast reloads it. m_iWinState is set just before leaving and read in onPause to pick
 * the transition animation.
 */
package com.example.testsocket;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.testsocket.wxapi.WXPayEntryActivity;

public class SearchResultDetailActivity extends MyActivity {
	private Context m_Context;
	private MyApp m_app;
	private TextView m_txtMsg = null;
	private TextView m_txtOper = null;
	private TextView m_txtTime = null;
	private TextView m_txtNote = null;
	private ImageView m_imgHead = null;
	private Button[] m_btnPhone = null;
	private Button m_btnAction = null;
	private Button m_btnReturn = null;
	private String m_sMsgOper;//发布消息的用户
	private String m_sMsgId;//消息ID
	private String m_sLocalPhone;//从消息里面是提取的电话号码
	private String m_sCompanyName;//公司名称
	private int m_iHeadId = 0;//用户头像ID
	/**
	 * Read only in onPause, which then resets it to 1, so each exit not marked otherwise uses the
	 * backward animation.
	 */
	private int m_iWinState = 1;//-- 界面状态: 1=上一级按钮; 2=下一级页面; 3=加值页面
	private int m_iPcOnline = 0;//-- 在PC端在线
	private int m_iMobileOnline = 0;//-- 在Mobile端在线
	private int m_iUserId = 0;//用户ID 
	/**
	 * Set to 1 only when the reply reports a negative balance field; it then blocks OpenWebView
	 * and makes the first phone button dial the service phone instead of its label.
	 */
	private int m_iMaxClick = 0;//-- 0=允许点击; 1=禁止点击
	private String TAG = "===Client===";//记录打印调试
	
	@Override
	public void onReceiveBro(Context context, Intent intent) {
		doReceiveBro(context, intent);				
	}
	/** 收到广播的处理 **/
	private void doReceiveBro(Context context, Intent intent)
	{
		// Only this action is handled; the "bmt" extra names which reply arrived.
		if(intent.getAction().equals("ddt.service.command"))
		{
			String sReturn = intent.getStringExtra("bmt");
			if(sReturn.equals("uif"))
			{
				// The -1 limit keeps trailing empty fields, so an empty friend marker in field 4
				// still counts toward the 18-field check; "1\tA\t\t" gives 4 elements this way
				// instead of 2.
				String[] sNames = m_app.getReturnMsg().split("\t",-1);
				if(sNames.length>=1)//-- 如果有返回数据
				{
					if(!ddtFunction.isInteger(sNames[0]))
						return;
					int i = Integer.parseInt(sNames[0]);
					if(i>0)
					{
						// Fields up to index 17 are read below, so shorter replies are ignored.
						if(sNames.length>=18)
						{
							// These are exactly the fields passed to Integer.parseInt below, so a
							// non-numeric value skips the whole update instead of throwing.
							if(ddtFunction.isInteger(sNames[5])&&ddtFunction.isInteger(sNames[6])&&ddtFunction.isInteger(sNames[13])
							&&ddtFunction.isInteger(sNames[14])&&ddtFunction.isInteger(sNames[15])&&ddtFunction.isInteger(sNames[17]))
							{
								m_sCompanyName = sNames[16];
								String sPhone = "";
								// Joined with a space because SetPhoneButton turns spaces into
								// commas and splits there.
								if(m_sLocalPhone.length()>0)
									sPhone = m_sLocalPhone + " " + sNames[3];
								else
									sPhone = sNames[3];
								// A non-empty field 4 means the poster is already a friend.
								if(sNames[4].length()>0)
								{//-- 已是好友，直接打开聊天窗口
									m_btnAction.setText("发送消息");
									m_btnAction.setOnClickListener(new BtnChatOnClickListener());
								}
								else
								{
									m_btnAction.setText("添加好友");
									m_btnAction.setOnClickListener(new BtnAddOnClickListener());
								}
								int iClickReturn = Integer.parseInt(sNames[17]); 
								// On a negative balance no numbers or avatar are shown; only the
								// service-phone button stays visible.
								if(iClickReturn<0)
								{//-- 余额不足
									m_txtOper.setText("");
									m_btnPhone[0].setText("拨打客服电话");
									m_btnPhone[0].setVisibility(android.view.View.VISIBLE);
									m_iMaxClick = 1;
									ShowWillChargeDialog("充值后才能查看");
								}
								else
								{
									SetPhoneButton(sPhone);
									m_iHeadId = Integer.parseInt(sNames[5]);
									GetImgCache(m_sMsgOper,m_iHeadId);
									m_iPcOnline = Integer.parseInt(sNames[13]);
									m_iMobileOnline = Integer.parseInt(sNames[14]);
									m_iUserId = Integer.parseInt(sNames[15]);
								}
							}
						}
					}
				}
			}
			else if(sReturn.equals("ohdi"))
			{
				// Answer to a picture request sent by GetImgCache; m_iHeadId was stored from the
				// earlier user-info reply.
				ReadNewImg(m_sMsgOper,m_iHeadId);
			}
			else if(sReturn.equals("fdwd"))
			{
				// Answer to the add-friend request from BtnAddOnClickListener.
				Toast.makeText(context, "已发送请求，等待对方回应。", Toast.LENGTH_SHORT).show();
				this.finish();
			}
		}
	}
	/** 定制显示界面 **/
    @Override
    public void onCreate(Bundle savedInstanceState)
    {	
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.search_detail_activity);
    	//获取当前环境
    	m_Context = this;
		m_app = (MyApp) getApplicationContext();
		//初始化控制逻辑
		m_imgHead = (ImageView)findViewById(R.id.iv_userPic);
		m_btnReturn = (Button)findViewById(R.id.btn_return);
		m_btnReturn.setOnClickListener(new View.OnClickListener() {//返回按钮逻辑
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		m_imgHead.setOnClickListener(new View.OnClickListener() {//点击头像，获取更详细信息
			@Override
			public void onClick(View view) {
				OpenWebView();
			}
		});
		
		m_txtMsg = (TextView)findViewById(R.id.msg_info);
		m_txtOper = (TextView)findViewById(R.id.msg_oper);
		m_txtTime = (TextView)findViewById(R.id.add_time);
		m_txtNote = (TextView)findViewById(R.id.note_txt);
		m_btnAction = (Button)findViewById(R.id.btn_action);
		m_btnPhone = new Button[5];
		m_btnPhone[0] = (Button)findViewById(R.id.btn_phone1);
		m_btnPhone[1] = (Button)findViewById(R.id.btn_phone2);
		m_btnPhone[2] = (Button)findViewById(R.id.btn_phone3);
		m_btnPhone[3] = (Button)findViewById(R.id.btn_phone4);
		m_btnPhone[4] = (Button)findViewById(R.id.btn_phone5);
    	// All five buttons start hidden; SetPhoneButton or the low-balance branch reveals them.
    	for(int i=0; i<m_btnPhone.length; i++)
    	{
    		m_btnPhone[i].setVisibility(android.view.View.GONE);
    		m_btnPhone[i].setOnClickListener(new BtnPhoneOnClickListener());
    	}
    	//处理主界面传递过来的键值数据
    	Intent intent = getIntent();//得到Intent
    	String sMsg = intent.getStringExtra("Msg");
    	String sAddTime = intent.getStringExtra("AddTime");
    	m_sMsgOper = intent.getStringExtra("MsgOper");
    	m_sMsgId = intent.getStringExtra("MsgId");
    	m_sLocalPhone = GetLocalPhone(intent.getStringExtra("LocalPhone"));
    	m_txtMsg.setText(sMsg);
    	m_txtTime.setText("发布时间："+sAddTime);
    	//拼装消息内容，准备向服务端发起请求
    	ddtUserInfo userInfo = m_app.getUserInfo();
    	// finish() does not stop onCreate, so the request is kept in the else branch.
    	if(userInfo==null)
    	{
    		Toast.makeText(m_Context, "系统未连接，请稍后再试。", Toast.LENGTH_SHORT).show();
	        this.finish();
    	}
    	else
    	{
    		m_txtNote.setVisibility(android.view.View.GONE);
    		// Builds name, type 0x25 and message ID, each followed by a tab, e.g. "bob\t37\tM1\t".
    		String sBuf = String.format("%s\t%d\t%s\t",
					m_sMsgOper,//-- Object Name
					0x25,//-- Object Type
					m_sMsgId//-- 消息ID
					);
    		Intent it = new Intent(".ddtService").setPackage(getPackageName());//--传到后台开始跑
            it.putExtra("iCmd", SocThread.M_USER_INFO);
    		it.putExtra("sCmd", sBuf);
	      	startService(it);
    	}
    }
	/** 查看个人信息 **/
	private void OpenWebView()
	{
		// Ignored while the low-balance state is active.
		if(m_iMaxClick<=0)
		{
			Intent it = new Intent(m_Context, CompanyListActivity.class);
			it.putExtra("UserName", m_sMsgOper);
			it.putExtra("UserId", m_iUserId);
			m_iWinState = 2;
	    	startActivity(it);
		}
	}
	/** 从消息内提取电话号 **/
	private String GetLocalPhone(String sBuf)
	{
		// Returns the text between the first 【 and first 】 only when at least four characters lie
		// between; "【12345】" gives i=0, j=6 and returns "12345", while "【123】" gives j-i=4 and
		// returns "". With no 【, i is -1 and the test fails.
		int i = sBuf.indexOf("【");
		int j = sBuf.indexOf("】");
		if(j-i>4&&i>=0)
		{
			return sBuf.substring(i+1,j);
		}
		else
			return "";
	}
	/** 根据电话设置按钮 **/
	private void SetPhoneButton(String sPhone)
	{
		ddtUserInfo userInfo = m_app.getUserInfo();
		if(m_sCompanyName.length()>0)
			m_txtOper.setText(m_sCompanyName);
		else
			m_txtOper.setText(m_sMsgOper);
		// Dashes are dropped and spaces become commas, so "0755-0123 13800000000" splits into
		// "07550123" and "13800000000".
		sPhone = sPhone.replace("-","");
		sPhone = sPhone.replace(" ",",");
		String[] sNames = sPhone.split(",");
		int j = 0;
		for(int i=0; i<sNames.length; i++)
		{
			// An eight-character entry with '0' at positions 0 and 4 is skipped, e.g. "07550123";
			// entries of four characters or fewer are also skipped.
			if(sNames[i].length()==8&&sNames[i].substring(0, 1).equals("0")&&sNames[i].substring(4, 5).equals("0"))
				continue;
			if(sNames[i].length()>4)
			{
				// At most five numbers are shown; returning here also skips the click counter
				// update below.
				if(j>=m_btnPhone.length)
					return;
				m_btnPhone[j].setText("拨打："+sNames[i]);//-- 拨打电话的按钮显示
				m_btnPhone[j++].setVisibility(android.view.View.VISIBLE);
			}
		}
		// The counter is written back through setUserInfo on the app object.
		userInfo.iClickMsgCount++;//增加界面点击次数
		m_app.setUserInfo(userInfo);
	}
	/** 从本地缓存取图像 **/
	private void GetImgCache(String sUserName,int iHeadId)
	{
		Intent it = null;
		DBHelper oper = new DBHelper(m_Context);
		oper.open();
		byte[] buf = null;
		Cursor cur = oper.GetFriend(sUserName);
		// For a stored friend, a positive server head ID that differs from the stored one triggers
		// a fresh download with flag 1; otherwise the stored blob is shown when its ID is
		// positive. Non-friends use the image cache keyed by name and head ID, and fall back to a
		// download with flag 0.
		if(cur.moveToNext())
		{
			int id = cur.getInt(cur.getColumnIndex("head_id"));
			if(iHeadId>0&&iHeadId!=id)
			{//-- 如果服务器有更新
				it = new Intent(".ddtService").setPackage(getPackageName());//--传到后台开始跑
	            it.putExtra("iCmd", SocThread.M_GET_HEAD_PIC);//-- 请求处理图片的请求
	    		// Name, a 0x08 separator, the flag digit, another 0x08, then tab-separated "u" and
	    		// the flag again.
	    		String sBuf = String.format("%s%c%d%c\t%s\t%d\t",
	    				sUserName,//-- ObjectName
	    				0x08,//-- 分隔符
	    				1,
	    				0x08,//-- 分隔符
	    				"u",//-- u=用户
	    				1
	    				);
	    		it.putExtra("sCmd", sBuf);
		      	startService(it);
			}
			else if(id>0)
			{
				buf = cur.getBlob(cur.getColumnIndex("head_img"));
	    		Bitmap bmp = BitmapFactory.decodeByteArray(buf, 0, buf.length);
	    		if(bmp != null)
	    			m_imgHead.setImageBitmap(bmp);
			}
		}
		else
		{
			buf = oper.GetImageFromCache(sUserName, iHeadId);
			if(buf != null)
			{
				Bitmap bmp = BitmapFactory.decodeByteArray(buf, 0, buf.length);
	    		if(bmp != null)
	    			m_imgHead.setImageBitmap(bmp);
			}
			else
			{//-- 如果本地没有图片，则联网获取。
				it = new Intent(".ddtService").setPackage(getPackageName());//--传到后台开始跑
	            it.putExtra("iCmd", SocThread.M_GET_HEAD_PIC);//-- 请求处理图片的请求
	    		String sBuf = String.format("%s%c%d%c\t%s\t%d\t",
	    				sUserName,//-- ObjectName
	    				0x08,//-- 分隔符
	    				0,
	    				0x08,//-- 分隔符
	    				"u",//-- u=用户
	    				0
	    				);
	    		it.putExtra("sCmd", sBuf);
		      	startService(it);
			}
		}
		// Cursor and database are closed on every branch.
		cur.close();
		oper.close();
	}
	/** 读取并显示新的图像 **/
	private void ReadNewImg(String sUserName,int iHeadId)
	{
		DBHelper oper = new DBHelper(m_Context);
		oper.open();
		byte[] buf = oper.GetImageFromCache(sUserName, iHeadId);
		if(buf != null)
		{
			Bitmap bmp = BitmapFactory.decodeByteArray(buf, 0, buf.length);
    		m_imgHead.setImageBitmap(bmp);
		}
		oper.close();
	}
	/** 余额不足的对话框 **/
	private void ShowWillChargeDialog(String sMsg)
	{
		// Both buttons close this screen; the positive one also opens the payment screen.
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(sMsg);
        builder.setTitle("余额不足");
        builder.setPositiveButton("立即充值", 
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
			        	finish();//结束当前窗口，返回上一级窗口
			        	// Setting the state after finish() still works because onPause runs later,
			        	// after this handler returns.
			        	m_iWinState = 3;
                        Intent it = new Intent(SearchResultDetailActivity.this,WXPayEntryActivity.class);
			        	startActivity(it);
                    }
                });
        
        builder.setNegativeButton("取消", 
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
			        	finish();//结束当前窗口，返回上一级窗口
                    }
                });
        
        CustomDialog dialog = builder.create();
        dialog.show();

        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        // Widens the dialog to the screen width minus 20 pixels.
        lp.width = dm.widthPixels - 20;

        dialog.getWindow().setAttributes(lp);
	}
	/** CPhoneButton **/
	class BtnPhoneOnClickListener implements android.view.View.OnClickListener
	{
		@Override
		public void onClick(View v) {
    		Button btn = (Button)v;
        	ddtUserInfo userInfo = m_app.getUserInfo();
        	if(userInfo!=null)
        	{
        		String sPhone;
        		// In the low-balance state the label is ignored and the service phone from user
        		// info is dialed.
        		if(m_iMaxClick==1)//-- 如果是客服电话，立即拨打
        			sPhone = userInfo.sServicePhone;
        		else//-- 其他是[拨打：]开始的
        			sPhone = btn.getText().toString().substring(3);
        		// ACTION_CALL places the call directly and needs the CALL_PHONE permission.
        		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+sPhone));  
                startActivity(intent);
        	}
		}
    }
	/** CChatButton **/
	class BtnChatOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			// Marks a forward move so onPause uses the forward animation; this screen then closes.
			m_iWinState = 2;
			Intent it = new Intent(m_Context, ChatActivity.class);
			it.putExtra("Title", m_sMsgOper);
			it.putExtra("PcOnline", m_iPcOnline);
			it.putExtra("MobileOnline", m_iMobileOnline);
	    	startActivity(it);
	    	finish();
		}
    }
	/** CAddButton **/
	class BtnAddOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
    		//增加消息内容
    		String sBuf = m_sMsgOper + "\t" + String.valueOf(0x25) + "\t";
    		Intent it = new Intent(".ddtService").setPackage(getPackageName());//--传到后台开始跑
            it.putExtra("iCmd", SocThread.M_ADD_FRIEND);//-- 0x41 for add list
	    	it.putExtra("sCmd", sBuf);
	      	startService(it);
		}
    }
	//** 回滚效果 **/
	@Override
	protected void onPause() {
		// Runs the animation for the state set by whatever started the exit; state 1 also records
		// 13 in iLastActivity.
		switch(m_iWinState)
		{
		case 1://-- 上一级
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			m_app.iLastActivity = 13;
			break;
		case 2://-- 下一级
			overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
			break;
		case 3://-- 充值页面
			overridePendingTransition(R.anim.in_from_bottom, R.anim.none);
			break;
		}
		// Reset so a later pause not marked by a button counts as going back.
		m_iWinState = 1;
		super.onPause();
	}
}
