/*
 * Drives the login screen: it picks a network type, fills in saved credentials, builds a server
 * list and hands the login to a background service. onCreate loads the saved department and
 * network type from SharedPreferences, then the stored user for that type from DBHelper. It
 * fetches the service phone number over SOAP on a worker thread and posts it to the UI handler.
 * StartLogin records the attempt and starts the service. The outcome comes back through
 * onReceiveBro: "login" reacts to the user info's return code, and "ntc" moves to the next server
 * address and retries. m_bIsLogin blocks overlapping attempts, and m_iWinState picks the
 * transition onPause plays.
 */
package com.example.testsocket;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.testsocket.wxapi.WXPayEntryActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Client extends MyActivity {
    private MyApp app;
	private String TAG = "===Client===";
    private InputMethodManager m_InputMan = null;
    private TelephonyManager m_TelMan = null;
    private ProgressBar m_proLogin = null ;
	private EditText editUserName = null;	
	private EditText editUserPass = null;
	private String sUser = "";
	private String sPass = "";
	private String sSimNumber = "";
	private String sLoginIps = "";
	private String m_sServiceTel = "";
	/**
	 * Server addresses built by ReadUserPass; m_IpIdx is the one StartLogin uses and is advanced
	 * on each connection failure.
	 */
	private String[] m_ServerIp = null;
	private int m_IpIdx = 0;
	private int m_iNetType = 0;
	/**
	 * Set to 2 just before another screen is launched so onPause plays the slide transition;
	 * onPause always puts it back to 1.
	 */
	private int m_iWinState = 1;  //窗口状态(1首次,2准备去重置窗口)
	private int m_iDeptNo = 0;
	
	Handler mhandler = null;
	private SegmentView m_segClient = null;
	private ImageView m_imgLogo = null;
	private Button m_btnLogin = null;
	private Button m_btnRegNew = null;
	private TextView m_txtServicePhone = null;
	private Context context;
	private boolean m_bIsLogin = false;

	private static final String MY_PREFS_NAME = "ddtc";
	private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";
	Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);
	
	@Override
	public void onReceiveBro(Context context, Intent intent) {
		if (intent.getAction().equals("ddt.service.command")) {
			String sReturn = intent.getStringExtra("bmt");			
			if (sReturn.equals("login") == true) {
                ddtUserInfo userInfo = app.getUserInfo();
                if (userInfo == null) {
                    return;
                }				
				// Return codes with a toast fall through to resetting the login button below; code
				// 23 opens MainActivity and returns early because this screen is finishing.
				switch (userInfo.iLoginReturn){
				case 19: //充值
					Toast.makeText(context, "您的账号已过期，请充值。", Toast.LENGTH_SHORT).show();
					m_iWinState = 2;					
					Intent it = new Intent(context, WXPayEntryActivity.class);					
					startActivity(it);
					break;
				case 20:
					Toast.makeText(context, "您在未授权的设备上使用。", Toast.LENGTH_SHORT).show();
					break;
				case 22:
					Toast.makeText(context, "请检查账号和密码是否正确。", Toast.LENGTH_SHORT).show();
					break;
				case 23:
					WebView webView = new WebView(this);
					webView.loadUrl("http://page-a.app-service.example");
					Intent it1 = new Intent(context, MainActivity.class);
					startActivity(it1);
					finish();
					return;
				}
			} else if (sReturn.equals("ntc") == true) {
				// 连接失败时依次尝试下一个服务器地址
				m_IpIdx++;
				
				if (m_IpIdx >= m_ServerIp.length) {
					m_IpIdx = 0;
				}
				if (m_ServerIp[m_IpIdx].equals("") == true) {
					m_IpIdx = 0;
				}				
				if (m_IpIdx > 0) {
					// Cleared first because StartLogin returns at once while a login is marked in
					// progress.
					m_bIsLogin = false;
					StartLogin();
					return;
				}
				Toast.makeText(context, "连接失败，请检查网络设置。", Toast.LENGTH_SHORT).show();
			}
			m_btnLogin.setText("登录");
			m_proLogin.setVisibility(View.INVISIBLE);
			m_bIsLogin = false;
		}		
		
	}
	  
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.client);

	    // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
	    if (Build.VERSION.SDK_INT >= 21) {
		    //将状态栏设置为透明
		    View decorView = getWindow().getDecorView();
		    int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
		    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
		    decorView.setSystemUiVisibility(option);
		    getWindow().setStatusBarColor(Color.TRANSPARENT);
	    }
	    
		m_TelMan = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	    m_InputMan = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

	    m_segClient = (SegmentView) this.findViewById(R.id.client_switch);
	    m_segClient.setOnSegmentViewClickListener(new SegmentView.onSegmentViewClickListener() {
	    	public void onSegmentViewClick(View v, int position) {
	    		SwitchClient(position);
	    	}
	    });
	    m_imgLogo = (ImageView) this.findViewById(R.id.iv_logo);
	    editUserName = (EditText) this.findViewById(R.id.username_edit);
	    editUserPass = (EditText) this.findViewById(R.id.password_edit);
	    m_btnLogin = (Button) findViewById(R.id.signin_button);
	    m_btnRegNew = (Button)findViewById(R.id.reg_button);
	    m_txtServicePhone = (TextView) findViewById(R.id.txt_service_phone);
	    m_proLogin = (ProgressBar) findViewById(R.id.pro_login);
	    context = this;
		app = (MyApp) getApplicationContext();
		
	    m_proLogin.setVisibility(View.INVISIBLE);
	    // Order matters: ReadDeptNo precedes the service-phone thread that reads m_iDeptNo;
	    // ReadNetType needs m_segClient and app set and must precede ReadUserPass, which loads the
	    // user for that network type.
	    ReadDeptNo();
	    ReadNetType();
		if (m_iNetType == 0) {
			m_imgLogo.setImageResource(R.drawable.logo);
		} else {
			m_imgLogo.setImageResource(R.drawable.hg_logo);
		}
		ReadUserPass();
		
		//为button添加监听器
		m_btnLogin.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				StartLogin();				
			}
		});
		m_btnRegNew.setOnClickListener(new BtnRegNewOnClickListener());
			
		
		// The SOAP call must stay off the UI thread; its result reaches the screen only through
		// handler.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				GetServicePhone();
			}
		});
		thread.start();
		
		//加入自动登录功能
		DBHelper dbhelper = new DBHelper(context);
		dbhelper.open(); 
		int iLoginFlag = dbhelper.GetLoginFlag();
		dbhelper.close();

		// A login flag of 2 skips this screen and opens MainActivity; the rest of onCreate still
		// runs before the activity finishes.
		if (iLoginFlag == 2){
			Intent it = new Intent(context, MainActivity.class);
			startActivity(it);
			finish();
		}
		
		WebView webView = new WebView(this);
		webView.loadUrl("http://page-b.app-service.example");
	}

	/**
	 * Round-trips a fixed string through ZLibUtils into the file "zlib" and back, printing the
	 * lengths before and after compression.
	 */
	public final void testFile() {
		String filename = "zlib";
		File file = new File(filename);
		byte[] input;
		byte[] output = null;
		FileOutputStream fos;
		FileInputStream fis;

		System.err.println("文件压缩／解压缩测试");

		String inputStr = "user1@mail.example;user2@mail.example;mail.user2@mail.example";
		System.err.println("输入字符串:\t" + inputStr);
		input = inputStr.getBytes();
		System.err.println("输入字节长度:\t" + input.length);
		try {
			fos = new FileOutputStream(file);
			ZLibUtils.compress(input, fos);
			fos.close();
			System.err.println("压缩后字节长度:\t" + file.length());
		} catch (Exception e) {
		}

		try {
			fis = new FileInputStream(file);
			output = ZLibUtils.decompress(fis);
			fis.close();
		} catch (Exception e) {
		}
		System.err.println("解压缩后字节长度:\t" + output.length);

		String outputStr = new String(output);
		System.err.println("输出字符串:\t" + outputStr);
	}
	
	/**
	 * Reads the whole file into a buffer sized by its length and writes the ZLibUtils-compressed
	 * bytes to a second file.
	 */
	private void test(){
		File f = new File("/sdcard/", "Download/a.txt");
		File f2 = new File("/sdcard/", "Download/aa.zipx");
		try {
			InputStream in = new FileInputStream(f);
			byte[] buf = new byte[(int)f.length()];
			in.read(buf);
			in.close();
			
			FileOutputStream fos = new FileOutputStream(f2);
			ZLibUtils.compress(buf, fos);
			fos.close();
			
			System.err.println("压缩后字节长度:\t" + f2.length());
			MyLog.i("com.example.testsocket---", "压缩后字节长度:\t" + f2.length());
		} catch (Exception e) {
		}
	}

	/**
	 * Fades the logo in over 400 ms, stores the chosen type in the app and preferences, and then
	 * reloads the credentials and server list that belong to that type.
	 */
	private void SwitchClient(int iIdx){
		
		if (iIdx == 0){
			m_imgLogo.setImageResource(R.drawable.logo);
		} else {			
			m_imgLogo.setImageResource(R.drawable.hg_logo);
		}
		Animation alphaAnimation = new AlphaAnimation(0,1);
        alphaAnimation.setDuration(400);
        m_imgLogo.startAnimation(alphaAnimation);		
        
		m_iNetType = iIdx;
		app.SetNetType(m_iNetType);
		SaveNetType();
		ReadUserPass();
	}	
	
	private void ReadNetType() {
		SharedPreferences mySharedPreferences = getSharedPreferences(MY_PREFS_NAME, 0);
		// Defaults to 0 when no type has been saved yet.
		m_iNetType = mySharedPreferences.getInt("NetType", 0);
		m_segClient.setSwitchTo(m_iNetType);
		app.SetNetType(m_iNetType);
	}
	
	private void SaveNetType() {
		SharedPreferences mySharedPreferences = getSharedPreferences(MY_PREFS_NAME, 0);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putInt("NetType", m_iNetType);
		editor.commit();
	}	

	private void ReadDeptNo() {
		SharedPreferences mySharedPreferences = getSharedPreferences(MY_PREFS_NAME, 0);
		m_iDeptNo = mySharedPreferences.getInt("DeptNo", 0);
	}
	
	private void SaveDeptNo() {
		SharedPreferences mySharedPreferences = getSharedPreferences(MY_PREFS_NAME, 0);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putInt("DeptNo", m_iDeptNo);
		editor.commit();
	}

	private void showNoticeDialog() {
		 
			CustomDialog.Builder builder = new CustomDialog.Builder(context);
			builder.setTitle("激活账号");
			builder.setMessage("请拨打客服电话激活您的账号！");
			builder.setPositiveButton("拨打电话", new android.content.DialogInterface.OnClickListener() {
				public void onClick(android.content.DialogInterface dialog, int which) {
					dialog.dismiss();
					// ACTION_CALL dials without confirmation and needs the CALL_PHONE permission;
					// the number is whatever the handler last stored in m_sServiceTel.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + m_sServiceTel));
					startActivity(intent);
				}
			});
	 
			builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
				public void onClick(android.content.DialogInterface dialog, int which) {
						dialog.dismiss();
				}
			});
 
			CustomDialog mDialog = builder.create();
			mDialog.show();
			
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
			DisplayMetrics dm = new DisplayMetrics(); // 获取屏幕分辨率
			display.getMetrics(dm);
			// Widens the dialog to the screen width minus 20 pixels after show(), once its window
			// exists.
			lp.width = dm.widthPixels - 20;
			mDialog.getWindow().setAttributes(lp);
		 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// No data means the registration screen closed without a result. Results 101 and 102 add a
		// toast, but any non-null data fills the login fields.
		if (data == null) {
			return;
		}		
		if (resultCode == 101){
			Toast.makeText(context, "注册成功，验证码即密码，请直接登录。", Toast.LENGTH_SHORT).show();
		} else if (resultCode == 102){
			Toast.makeText(context, "取回密码成功，请直接登录。", Toast.LENGTH_SHORT).show();
		} 		
		String sUser = data.getExtras().getString("RegUser");
		String sPass = data.getExtras().getString("RegPass");
		editUserName.setText(sUser);
		editUserPass.setText(sPass);
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
	  // A touch-down that reaches the activity hides the soft keyboard of whichever view has
	  // focus.
	  if (event.getAction() == MotionEvent.ACTION_DOWN) {
	      if (getCurrentFocus() != null
	          && getCurrentFocus().getWindowToken() != null) {
	        m_InputMan.hideSoftInputFromWindow(getCurrentFocus()
	            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	      }
	    }
	  return super.onTouchEvent(event);
	}
	
	private void StartLogin() {
		if (m_bIsLogin == true) {
			return;
		}
		// The user name is lowercased and trimmed, while the password is used exactly as typed.
		sUser = editUserName.getText().toString().toLowerCase().trim();
		sPass = editUserPass.getText().toString();
		if (sUser.length() == 0 || sPass.length() == 0) {
			Toast.makeText(context, "请输入用户名和密码。", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		String password = "";
		try{
			// Only the encrypted password goes to the database; if encryption throws, an empty
			// string is stored instead.
			password = AESEncryptor.encrypt("AES_KEY_PLACEHOLDER", sPass);
		}catch (Exception ex){
		
		}
	    
		DBHelper dbhelper = new DBHelper(context);
		dbhelper.open(); 
				
		// Records the attempt with the current server address from m_ServerIp[m_IpIdx] and the
		// network type.
		dbhelper.LoginStart(1,m_ServerIp[m_IpIdx],sUser, password, m_iNetType);		
		dbhelper.close();
		
		m_btnLogin.setText("登录...");
		m_proLogin.setVisibility(View.VISIBLE);
		m_bIsLogin = true;
		
		// The login buffer carries the plain password and the SIM serial, and is sent to the
		// service with the M_LOGIN command.
		sSimNumber = m_TelMan.getSimSerialNumber();
		String sBuf = ddtFunction.MakeLoginBuf(sUser, sPass, sSimNumber);
		
		Intent intent = new Intent(".ddtService").setPackage(getPackageName());
		intent.putExtra("iCmd", SocThread.M_LOGIN);
		intent.putExtra("sCmd", sBuf);
		startService(intent);		
	}
	
	private void ReadUserPass() {
		sUser = "";
		sPass = "";
		sLoginIps = "";
		
		String sIps;
		DBHelper dbhelper = new DBHelper(context);
		dbhelper.open(); 
				
		Cursor cur = dbhelper.GetLoginUserInfo(m_iNetType);

		// Only the first row is read; with no rows, every value stays empty.
		while (cur.moveToNext()) {
			sUser = cur.getString(cur.getColumnIndex("user_name"));
			sPass = cur.getString(cur.getColumnIndex("user_pass"));
			sLoginIps = cur.getString(cur.getColumnIndex("login_ip"));
			app.iLocEnable = cur.getInt(cur.getColumnIndex("location_enable"));
			break;
        }		
		cur.close();
		dbhelper.close();
		
		if (sUser == null) { sUser = ""; }
		if (sPass == null) { sPass = ""; }
		if (sLoginIps == null) { sLoginIps = ""; }
		
		// The condition is always true, so the address list always comes from the "ServerIps"
		// preference or its built-in default.
		if ("1".equals("1")) {
			// The "ServerIps" setting replaces the built-in server list.
			sIps = getSharedPreferences(MY_PREFS_NAME, 0).getString("ServerIps", "login-a.main-server.example,login-b.app-service.example,203.0.113.10,");
		} else {
			sIps = "login-c.app-service.example,";
		}
				
		// The address saved for this user goes first so it is tried first; the default list
		// follows.
		if (sLoginIps.equals("")) {
			sLoginIps = sIps;
		} else {
			sLoginIps = sLoginIps + "," + sIps;
		}		
		
		// Stored passwords are encrypted; if decryption fails, the field is left empty rather than
		// showing ciphertext.
		if (sPass.equals("")==false) {
					
			try{
			  sPass = AESEncryptor.decrypt("AES_KEY_PLACEHOLDER", sPass);						
			}catch (Exception ex){
				sPass = "";
			}			
		}		

		editUserName.setText(sUser);
		editUserPass.setText(sPass);
		
		// split drops trailing empty entries, so the default list's final comma adds no blank
		// address; the index restarts at the first address.
		m_ServerIp = sLoginIps.split(",");
		m_IpIdx = 0;
	}
	
	private void GetServicePhone() {
		String sRtn;
		Message msg = new Message();
		// -100 marks failure, and handler acts only on 0. The finally block sends the message on
		// success, failure and the early return alike.
		msg.what = -100;
		try {
			SoapObject so = new SoapObject("http://soap-ns.example/", "GetServicePhone");
			// Department 0 means none is stored, so area 1 is sent and saved for next time.
			if (m_iDeptNo == 0) {
			  so.addProperty("iArea", 1);
			  m_iDeptNo = 1;
			  SaveDeptNo();
			} else {
			  so.addProperty("iArea", m_iDeptNo);
			}
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER10);
			envelope.bodyOut = so;
			envelope.dotNet = true;
			
			String url = "http://main-server.example/sev/SendMsgService.asmx";
			HttpTransportSE ht = new HttpTransportSE(url);
			ht.call("http://soap-ns.example/GetServicePhone", envelope);
			if (envelope.getResponse() != null) {
				// The first property of the response body is taken as the phone number.
				sRtn = ((SoapObject) envelope.bodyIn).getProperty(0).toString();
				msg.obj = sRtn;
				msg.what = 0;
			}
		} catch (Exception ex) {			
			msg.obj = ex.getMessage();
			msg.what = -100;
			return;
		} finally {
			handler.sendMessage(msg);
		}		
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may update views.
	 */
	private Handler handler = new Handler() {		

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				m_sServiceTel = msg.obj.toString();
				
				m_txtServicePhone.setText("服务电话：" + m_sServiceTel);
				break;
			}
		}
	};	
    
    class BtnRegNewOnClickListener implements View.OnClickListener {
    	@Override
		public void onClick(View v) {
    		// Request code 10; the registered user and password come back through
    		// onActivityResult.
    		m_iWinState = 2;
			Intent it = new Intent(context, RegNewUserActivity.class);
			it.putExtra("NetType", m_iNetType);
			startActivityForResult(it, 10); 
		}    	
    }
    
    
    @Override
    protected void onPause() {
      // Only state 2 gets the slide transition; the reset to 1 keeps later pauses on the default
      // animation.
      switch (m_iWinState) {
      case 2:
          overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
          break;
      default:
    	  break;
      }
      m_iWinState = 1;
      super.onPause();
    }
}
