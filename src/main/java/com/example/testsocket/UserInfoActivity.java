/*
 * Shows one user's profile and lets the viewer add, delete, chat with or call that user. onCreate
 * fills what the launching intent carries and then asks the background service for the full record
 * with a "name\tsource\t" command. onReceiveBro later gets the service's broadcast and reads the
 * tab-separated reply from app.getReturnMsg() into the views, phone buttons and head picture. The
 * head picture comes from the local database cache, or the service is asked for it and an "ohdi"
 * broadcast triggers a re-read. Actions that open another screen set m_iWinState to 2, and onPause
 * reads it to pick the transition animation.
 */
package com.example.testsocket;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class UserInfoActivity extends MyActivity {
	private View m_custInfo = null;
	private Button m_btnReturn = null;
	private TextView m_txtTitle = null;
	private ImageView m_imgHead = null;
	private TextView m_txtCustName = null;
	private TextView m_txtClickValue = null;
	private TextView m_txtCustAddress = null;
	private TextView m_txtPhone = null;
	private TextView m_labVecNo = null;
	private TextView m_labVecLen = null;
	private TextView m_labVecLoad = null;
	private TextView m_labTransLine = null;
	private TextView m_labVecType = null;
	private TextView m_txtVecNo = null;
	private TextView m_txtVecLen = null;
	private TextView m_txtVecLoad = null;
	private TextView m_txtTransLine = null;
	private TextView m_txtVecType = null;
	private TextView m_txtLocTime = null;
	private View m_divVecNo = null;
	private View m_divVecLen = null;
	private View m_divVecLoad = null;
	private View m_divTransLine = null;
	private View m_divVecType = null;
	private View m_divLocTime = null;
	private TextView m_txtImgNote = null;
	private TextView m_txtNote = null;
	private Button m_btnAction = null;
	private Button m_btnDel = null;
	private Button m_btnCall = null;
	/**
	 * Four dial buttons that SetPhoneButton fills in order; any slot it doesn't reach stays
	 * hidden.
	 */
	private Button[] m_btnPhone = null;
	private Button m_btnOption = null;
	private int m_iWinState = 1; // 1: 返回动画, 2: 打开新窗口动画
	private String m_sChatUserName;
	private int m_iHeadId = 0;
	private int m_iSource = 0;
	private int m_iPcOnline = 0;
	private int m_iMobileOnline = 0;
	/**
	 * When above zero, the profile is hidden, phone buttons are never filled and clicking the head
	 * picture does nothing.
	 */
	private int m_iMaxClick = 0;
	private int m_iSourceEx = 0;
	private int m_iUserId = 0;
	private int m_iClickValue = 0;
	private String m_sCompanyName = "";
	
	private MyApp app;
	private Context context;
	
	Handler handler = new Handler();
	/**
	 * Hides the head-picture hint when run; any exception from the view is swallowed.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				m_txtImgNote.setVisibility(View.GONE);
			} catch (Exception e) {
			}
		}
	};
	
	@Override
	public void onReceiveBro(Context cxt, Intent intent) {
		// Only service command broadcasts are handled; the "bmt" extra names which reply arrived.
		if (intent.getAction().equals("ddt.service.command")) {
			String sReturn = intent.getStringExtra("bmt");
			if (sReturn.equals("uif")) {
				// The -1 limit keeps trailing empty fields, so "5\tA\t\t" gives four elements
				// instead of two and the index checks below see the real field count.
				String[] sNames = app.getReturnMsg().split("\t", -1);
				// Field 0 is a status, and zero or less means no such user; a non-numeric value
				// makes parseInt throw here.
				int i = Integer.parseInt(sNames[0]);
				if (i <= 0) {
					new AlertDialog.Builder(cxt).setTitle("该用户不存在").setMessage(
							"无法找到该用户，请检查是否输入正确。").setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							}).show();
				}				
				else {
					// The reply fields are 1 name, 2 address, 3 phone, 4 friend marker, 5 head id,
					// 6 source, 7 to 11 vehicle data, 12 location time, 13 and 14 online flags, 15
					// user id and 16 company. A reply that is too short or has non-integer numeric
					// fields is ignored without any message.
					if (sNames.length >= 17 && 
							ddtFunction.isInteger(sNames[5]) &&
							ddtFunction.isInteger(sNames[6]) &&
							ddtFunction.isInteger(sNames[13]) &&
							ddtFunction.isInteger(sNames[14]) &&
							ddtFunction.isInteger(sNames[15])) {
						int iSource = Integer.valueOf(sNames[6]);
						m_txtVecNo.setText(sNames[7]);
						// An empty vehicle number clears the other vehicle fields, so units such
						// as "吨" never appear without a value.
						if (sNames[7].length() > 0) {
							m_txtVecLoad.setText(sNames[8]+"吨");
							m_txtVecLen.setText(sNames[9]+"米");
							m_txtVecType.setText(sNames[10]);
							m_txtTransLine.setText(sNames[11]);
						}
						else {
							m_txtVecLoad.setText("");
							m_txtVecLen.setText("");
							m_txtTransLine.setText("");
							m_txtVecType.setText("");
						}
						m_txtLocTime.setText(sNames[12]);
						m_iPcOnline = Integer.parseInt(sNames[13]);
						m_iMobileOnline = Integer.parseInt(sNames[14]);
						m_iUserId = Integer.parseInt(sNames[15]);
						m_sCompanyName = sNames[16];
	
						// This does nothing when the viewer is over the view limit.
						SetPhoneButton(sNames[3]);
						
						// 计数
						ddtUserInfo userInfo = app.getUserInfo();
						// Source 37 counts toward iClickMsgCount, which BtnPhoneOnClickListener
						// compares with iClickMax before dialing. The updated object is written
						// back to the app.
						if (iSource == 37)
							userInfo.iClickMsgCount ++;
						else if (iSource == 47)
							userInfo.iNearClickCount ++;
						app.setUserInfo(userInfo);
						
						m_txtCustName.setText(sNames[1]);
						m_txtCustAddress.setText(sNames[2]);
						m_txtPhone.setText(sNames[3]);
						// A non-empty field 4 means the users are already friends, so the action
						// button switches to chat, overriding what the IsFriend extra chose.
						if (sNames[4].length() > 0) {
							m_btnAction.setText("发送消息");
							m_btnAction.setOnClickListener(new BtnChatOnClickListener());
						}
						else {
							m_btnAction.setText("添加好友");
							m_btnAction.setOnClickListener(new BtnAddOnClickListener());
						}
						m_iHeadId = Integer.parseInt(sNames[5]);
						// The head id from the reply lets GetImgCache tell whether the cached
						// picture is stale.
						GetImgCache(m_sChatUserName, m_iHeadId);
					}
				}
			}else if (sReturn.equals("fdwd")) {
				Toast.makeText(cxt, "已发送请求，等待对方回应。", Toast.LENGTH_SHORT).show();
				finish();
			} else if (sReturn.equals("ohdi")) {
				// A new picture has been stored, so the cache is read again with the head id from
				// the last "uif" reply.
				ReadNewImg(m_sChatUserName, m_iHeadId);
			}

		}
	}
	
	/**
	 * Numbers are split on spaces or commas after removing dashes. For "0755-12345678 13800000000"
	 * the two tokens "075512345678" and "13800000000" both pass and fill two buttons.
	 * Eight-character tokens with '0' at positions 0 and 4 are skipped, as are tokens of four
	 * characters or fewer. The three-character "拨打：" prefix is what BtnPhoneOnClickListener strips
	 * with substring(3).
	 */
	private void SetPhoneButton(String sPhone) {
		if (m_iMaxClick > 0)
			return;
		
		String[] sNames = sPhone.replace("-", "").replace(" ", ",").split(",");
 
		int j = 0;
		for (int i=0; i<sNames.length; i++) {
			if (sNames[i].length() == 8 && sNames[i].substring(0, 1).equals("0") && sNames[i].substring(4, 5).equals("0"))
				continue;
			if (sNames[i].length() > 4) {
				// Extra numbers beyond the four buttons are dropped.
				if (j >= m_btnPhone.length)
					return;
				m_btnPhone[j].setText("拨打："+sNames[i]);
				m_btnPhone[j].setVisibility(View.VISIBLE);
				j ++;
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_activity);
		context = this;

		app = (MyApp) UserInfoActivity.this.getApplicationContext();

		m_imgHead = (ImageView)findViewById(R.id.iv_userPic);
		m_txtCustName = (TextView)findViewById(R.id.txt_custName);
		m_txtClickValue = (TextView)findViewById(R.id.txt_click_value);
		m_txtCustAddress = (TextView)findViewById(R.id.txt_custAddress);
		m_txtPhone = (TextView)findViewById(R.id.txt_phone);
		m_txtVecNo = (TextView)findViewById(R.id.txt_vec_no);
		m_txtVecLen = (TextView)findViewById(R.id.txt_vec_len);
		m_txtVecLoad = (TextView)findViewById(R.id.txt_vec_load);
		m_txtVecType = (TextView)findViewById(R.id.txt_vec_type);
		m_txtTransLine = (TextView)findViewById(R.id.txt_trans_line);
		m_txtLocTime = (TextView)findViewById(R.id.txt_loc_time);
		m_btnAction = (Button)findViewById(R.id.btn_action);
		m_btnDel = (Button)findViewById(R.id.btn_del);
		m_btnCall = (Button)findViewById(R.id.btn_call);
		m_txtNote = (TextView)findViewById(R.id.txt_note);
		m_custInfo = findViewById(R.id.cust_info);
		m_labVecNo = (TextView)findViewById(R.id.lab_vec_no);
		m_labVecLen = (TextView)findViewById(R.id.lab_vec_len);
		m_labVecLoad = (TextView)findViewById(R.id.lab_vec_load);
		m_labTransLine = (TextView)findViewById(R.id.lab_trans_line);
		m_labVecType = (TextView)findViewById(R.id.lab_vec_type);
		m_txtImgNote = (TextView)findViewById(R.id.txt_imgNote);
		m_divVecNo = findViewById(R.id.div_vec_no);
		m_divVecLen = findViewById(R.id.div_vec_len);
		m_divVecLoad = findViewById(R.id.div_vec_load);
		m_divTransLine = findViewById(R.id.div_trans_line);
		m_divVecType = findViewById(R.id.div_vec_type);
		m_divLocTime = findViewById(R.id.div_loc_time);
		
		// The buttons start hidden and appear only once a reply supplies numbers.
		m_btnPhone = new Button[4];
		m_btnPhone[0] = (Button)findViewById(R.id.btn_phone1);
		m_btnPhone[1] = (Button)findViewById(R.id.btn_phone2);
		m_btnPhone[2] = (Button)findViewById(R.id.btn_phone3);
		m_btnPhone[3] = (Button)findViewById(R.id.btn_phone4);
		
		for (int i=0; i<m_btnPhone.length; i++) {
			m_btnPhone[i].setVisibility(View.GONE);
			m_btnPhone[i].setOnClickListener(new BtnPhoneOnClickListener());
		}
		
		Intent intent = getIntent();
		m_iUserId			= intent.getIntExtra("UserId", 0);
		m_iClickValue		= intent.getIntExtra("ClickValue", 0);
		String sTitle 		= intent.getStringExtra("Title");
		int iEnableFlag     = intent.getIntExtra("IsFriend", 0);
		m_iSource = intent.getIntExtra("Source", 0);
		m_iPcOnline = intent.getIntExtra("PcOnline", 0);
		m_iMobileOnline = intent.getIntExtra("MobileOnline", 0);
		
		// From source 47, the caller already has vehicle data, so it is shown before the reply
		// arrives.
		if (m_iSource == 47) {
			m_txtVecNo.setText(intent.getStringExtra("VecNo"));
			m_txtVecLoad.setText(intent.getStringExtra("VecLoad"));
			m_txtVecLen.setText(intent.getStringExtra("VecLen"));
			m_txtLocTime.setText(intent.getStringExtra("LocTime"));
		}
		
		m_iMaxClick = intent.getIntExtra("MaxClick", 0);
		m_iSourceEx = intent.getIntExtra("SourceEx", 0);
		
		m_txtClickValue.setText(String.valueOf(m_iClickValue));
		
		// SourceEx 1 hides every vehicle and location row.
		if (m_iSourceEx == 1) {
			m_divVecNo.setVisibility(View.GONE);
			m_divVecLen.setVisibility(View.GONE);
			m_divVecLoad.setVisibility(View.GONE);
			m_divTransLine.setVisibility(View.GONE);
			m_divVecType.setVisibility(View.GONE);
			m_divLocTime.setVisibility(View.GONE);
		}
		
		m_txtTitle = (TextView)findViewById(R.id.txt_title);
		m_txtTitle.setText(sTitle);
		
		String sUserName = intent.getStringExtra("UserName");
		// Without a UserName extra, the title doubles as the user name sent to the service.
		if (sUserName != null)
			m_sChatUserName = sUserName;
		else
			m_sChatUserName = sTitle;
		
		// Any IsFriend value other than 0 or 1 shows "添加好友" but sets no listener, so the button
		// does nothing until a reply assigns one.
		if (iEnableFlag == 1) { 
			// 已添加好友
			m_btnAction.setText("发消息");
			m_btnAction.setOnClickListener(new BtnChatOnClickListener());
			m_btnDel.setVisibility(View.VISIBLE);
			m_btnDel.setOnClickListener(new BtnDelOnClickListener());
			
		}
		else if (iEnableFlag == 0) {
			// 未添加好友
			m_btnAction.setText("添加好友");
			m_btnAction.setOnClickListener(new BtnAddOnClickListener());
			m_btnDel.setVisibility(View.GONE);
		}
		else {
			m_btnAction.setText("添加好友");
			m_btnDel.setVisibility(View.GONE);			
		}
		
		// Over the limit, the whole profile block is hidden and only the customer-service call
		// button is offered.
		if (m_iMaxClick > 0) {
			m_txtNote.setText("已超过最大查看条数，如需继续查看请联系客服人员。");
			m_txtNote.setVisibility(View.VISIBLE);
			m_btnCall.setVisibility(View.VISIBLE);
			m_custInfo.setVisibility(View.GONE);			
		}
		else {
			m_btnCall.setVisibility(View.GONE);
			m_txtNote.setVisibility(View.GONE);			
		}
		
		// The request is sent before the null check below, so a reply can still arrive while the
		// activity is finishing.
		String sBuf = String.format("%s\t%d\t", m_sChatUserName, m_iSource);
		Intent intent1 = new Intent(".ddtService").setPackage(getPackageName());
		intent1.putExtra("iCmd", SocThread.M_USER_INFO);
		intent1.putExtra("sCmd", sBuf);
		startService(intent1);
		
		m_btnReturn = (Button)findViewById(R.id.btn_return);
		m_btnReturn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		m_btnOption = (Button)findViewById(R.id.btn_option);
		
		ddtUserInfo info = app.getUserInfo();
		// Without the logged-in user's info, the screen closes immediately and none of the
		// listeners below are attached.
		if (info == null) {
			finish();
		} else {
			// Only grade 10 sees the picture-management button.
			if (info.iUserGrade == 10)
				m_btnOption.setText("图片管理");
			else
				m_btnOption.setVisibility(View.GONE);
			
			m_btnOption.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					PicManage();
				}
			});
		
			m_btnCall = (Button)findViewById(R.id.btn_call);
			m_btnCall.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ddtUserInfo userInfo = app.getUserInfo();
					// This dials the service number stored on the logged-in user, not the viewed
					// user.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+userInfo.sServicePhone));  
				    startActivity(intent);  
				}
			});
			
			m_imgHead.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					OpenWebView();
				}
			});
			
			// The hint fades from fully opaque to invisible over three seconds, and fillAfter
			// keeps it invisible afterwards.
			AlphaAnimation aa = new AlphaAnimation(1, 0);
			aa.setDuration(3000);
			m_txtImgNote.setAnimation(aa);
			aa.setFillAfter(true);
			aa.startNow();
		}
	}
	
	/**
	 * Opens the company list for this user and marks the exit as a forward transition.
	 */
	private void OpenWebView() {
		if (m_iMaxClick > 0)
			return;
		Intent it=new Intent(context,CompanyListActivity.class);
		it.putExtra("UserName", m_sChatUserName);
		it.putExtra("UserId", m_iUserId);
		it.putExtra("CompanyName", m_sCompanyName);
		m_iWinState = 2;
		startActivity(it);
	}

	
	/**
	 * The picture is looked up by user name and head id, so an id that is out of date finds
	 * nothing and leaves the image unchanged.
	 */
	private void ReadNewImg(String sUserName, int iHeadId) {
		DBHelper helper = new DBHelper(context);
		helper.open();
		byte[] buf = helper.GetImageFromCache(sUserName, iHeadId);
		if (buf != null) {
    		Bitmap bmp = BitmapFactory.decodeByteArray(buf, 0, buf.length);
    		m_imgHead.setImageBitmap(bmp);
		}
		helper.close();
	}
	
	private void GetImgCache(String sUserName, int iHeadId) {
		DBHelper helper = new DBHelper(context);
		helper.open();
		// A friend row holds the stored head_id and picture blob; other users fall back to the
		// image cache.
		Cursor cur = helper.GetFriend(sUserName);
		if (cur.moveToNext()) {
			int id = cur.getInt(cur.getColumnIndex("head_id"));
			// The server's id is positive and differs from the stored one, so a fresh picture is
			// requested with flag 1 instead of showing the stored blob.
			if (iHeadId > 0 && iHeadId != id) { // 头像已更新，请求新图片
				Intent intent = new Intent(".ddtService").setPackage(getPackageName());
				intent.putExtra("iCmd", SocThread.M_GET_HEAD_PIC);
				// Character code 8 separates the name from the flag, for example "bob", 8, "1", 8,
				// then "\tu\t1\t".
				String sBuf = String.format("%s%c%d%c\t%s\t%d\t", sUserName, 8, 1, 8, "u", 1);
				intent.putExtra("sCmd", sBuf);
				startService(intent);
			} else if (id > 0) {
				byte[] buf = cur.getBlob(cur.getColumnIndex("head_img"));
	    		Bitmap bmp = BitmapFactory.decodeByteArray(buf, 0, buf.length);
	    		if (bmp != null)
	    			m_imgHead.setImageBitmap(bmp);
			}
		} else {
			// For a non-friend, the cache is keyed by name and head id; on a miss, the picture is
			// requested with flag 0, and the "ohdi" broadcast later triggers ReadNewImg.
			byte[] buf = helper.GetImageFromCache(sUserName, iHeadId);
			if (buf != null) {
	    		Bitmap bmp = BitmapFactory.decodeByteArray(buf, 0, buf.length);
	    		if (bmp != null)
	    			m_imgHead.setImageBitmap(bmp);
			}
			else {
				Intent intent = new Intent(".ddtService").setPackage(getPackageName());
				intent.putExtra("iCmd", SocThread.M_GET_HEAD_PIC);
				String sBuf = String.format("%s%c%d%c\t%s\t%d\t", sUserName, 8, 0, 8, "u", 0);
				intent.putExtra("sCmd", sBuf);
				startService(intent);
			}
		}
		// The cursor and helper are closed on every path, after any blob has been decoded.
		cur.close();
		helper.close();
	}
	
	class BtnAddOnClickListener implements OnClickListener {
		public void onClick(View v) {
			// The add request carries the source, so the service sees where the viewer found this
			// user; a "fdwd" reply then closes the screen.
			String sBuf = m_sChatUserName + "\t" + String.valueOf(m_iSource) + "\t";
			Intent intent = new Intent(".ddtService").setPackage(getPackageName());
			intent.putExtra("iCmd", SocThread.M_ADD_FRIEND);
			intent.putExtra("sCmd", sBuf);
			startService(intent);
		}
	}
	
	class BtnDelOnClickListener implements OnClickListener {
		public void onClick(View v) {
			doDelFriend();
		}
	}
	
	/**
	 * Opens the chat with this user's online flags and closes the profile, so going back skips it.
	 */
	class BtnChatOnClickListener implements OnClickListener {
		public void onClick(View v) {
			m_iWinState = 2;
			Intent it=new Intent(context,ChatActivity.class);
			it.putExtra("Title", m_sChatUserName);
			it.putExtra("PcOnline", m_iPcOnline);
			it.putExtra("MobileOnline", m_iMobileOnline);
			startActivity(it);
			finish();
		}
	}
	
	class BtnPhoneOnClickListener implements OnClickListener {
		public void onClick(View v) {
			Button btn = (Button)v;
			
			ddtUserInfo userInfo = app.getUserInfo();
			// Dialing is refused silently once the viewed-message count reaches the maximum.
			if (userInfo.iClickMsgCount >= userInfo.iClickMax) {
				return;				
			}
			
			String sPhone = btn.getText().toString().substring(3);
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+sPhone));  
		    startActivity(intent);  
		}
	}
	
	/**
	 * Asks for confirmation. On confirm, the delete command is sent and the screen closes with a
	 * forward transition; cancel only dismisses the dialog.
	 */
	private void doDelFriend() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("确认要删除好友吗？");
		builder.setTitle("删除");
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				String sBuf = String.format("%s\t", m_sChatUserName);
				Intent intent = new Intent(".ddtService").setPackage(getPackageName());
				intent.putExtra("iCmd", SocThread.M_DEL_FRIEND);
				intent.putExtra("sCmd", sBuf);
				startService(intent);
				
				m_iWinState = 2;
				finish();
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		CustomDialog dialog = builder.create();
		dialog.show();
	
        // The width is changed after show() so that it applies to the created dialog window,
        // leaving a 20-pixel margin.
        WindowManager m = getWindowManager();  
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高  
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值  
        
        DisplayMetrics dm = new DisplayMetrics();  
        d.getMetrics(dm);  
        
        p.width = dm.widthPixels - 20;    //宽度设置为屏幕宽度减20  
        dialog.getWindow().setAttributes(p);     //设置生效  

	}
	
	/**
	 * Opens picture management for the viewed user with a forward transition.
	 */
	public void PicManage() {
		m_iWinState = 2;	
		Intent it=new Intent(context,UploadPicActivity.class);
		it.putExtra("sUserName", m_sChatUserName);
		it.putExtra("iUserId", m_iUserId);
		startActivity(it);
	}
	
	@Override
	protected void onPause() {
	   // State 1 means a normal return, so the slide-back animation is used and 13 is recorded as
	   // the last activity. State 2 means another screen was opened.
	   switch (m_iWinState) {
	   case 1:
		   overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		   app.iLastActivity = 13;
		   break;
	   case 2:
		   overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		   break;
	   }
	   
	   // The state is reset so that a later pause without a new action uses the return animation.
	   m_iWinState = 1;
	   super.onPause();
   }
}
