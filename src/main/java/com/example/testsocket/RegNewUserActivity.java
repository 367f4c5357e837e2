/*
 * Registers a new user by phone number in two HTTP GET steps. DoSendSms asks the server to text a
 * verification code, and DoNewUser submits the phone number, the code and the gift code. Each
 * request first sets requestCode, runs on a background thread and posts the response body back
 * through handlerHttp, which routes code 100 to DoSendSmsReturn and code 101 to DoNewUserReturn. A
 * successful send starts a 60-second countdown on the get-code button. The register button is
 * enabled only while the code field has text. A register reply of 1 or 2 returns the phone number,
 * the code and the net type to the caller.
 */
package com.example.testsocket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class RegNewUserActivity extends MyActivity {
	//debug
    private String TAG = "===Client===reg";
    
    private MyApp app;
	private Context ctx;
	/**
	 * Read from the "NetType" extra; 0 selects the first title, any other value the second, and it
	 * is passed back on success.
	 */
	private int m_iNetType = 0;
    private TextView m_txtTitle = null;
    
	private EditText editTel = null;
	private EditText editVCode = null;
	private EditText editGiftCode = null;
	private Button m_btnReturn = null;
	private Button m_btnGetVCode = null;
	private Button btnRegNewUser = null;
	/**
	 * Seconds left before the get-code button can be used again.
	 */
	private int m_iCount = 0;
	private int m_iWinState = 1;
	private int m_iCanSendSms = 1;
	
	/**
	 * Must be set before sendRequestWithHttpURLConnection; it becomes message.what and decides
	 * which handler method reads the reply.
	 */
	private int requestCode = 0;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reg_user_activity);
        
		ctx = this;
        app =  (MyApp) getApplicationContext();
        Intent i = this.getIntent();
        m_iNetType = i.getIntExtra("NetType",0);
        m_txtTitle = (TextView) findViewById(R.id.txt_title);
        btnRegNewUser = (Button) findViewById(R.id.btn_reg);
        m_btnGetVCode = (Button) findViewById(R.id.btn_get_vcode);
        editTel = (EditText) findViewById(R.id.edit_tel);
        editVCode = (EditText) findViewById(R.id.edit_vcode);
        editGiftCode = (EditText) findViewById(R.id.edit_gift);
		if (m_iNetType==0){
			m_txtTitle.setText("普货网-新用户");
		}else{
			m_txtTitle.setText("危化网-新用户");
		}
        m_btnReturn=(Button) findViewById(R.id.btn_return);
        m_btnReturn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        // Starts disabled; EditVCodeChangedListener enables it once a code is typed.
        btnRegNewUser.setEnabled(false);
        btnRegNewUser.setOnClickListener(new BtnRegNewUserOnClickListener());
        m_btnGetVCode.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				DoSendSms();
			}
		});
        editVCode.addTextChangedListener(new EditVCodeChangedListener());
	}
	
	@Override
	public void onReceiveBro(Context context, Intent intent) {
	}
	public void showToast(String msg){
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Created on the main thread, so handleMessage runs there and may update views; msg.obj
	 * carries the response body as a String.
	 */
	private Handler handlerHttp = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// 处理消息
			super.handleMessage(msg);
			String response = (String) msg.obj;
			switch (msg.what) {
			case 100:
				DoSendSmsReturn(response);
				break;
			case 101:
				DoNewUserReturn(response);
				break;
			}
		}
	};
	private void sendRequestWithHttpURLConnection(final String sUrl) {
		// 开启线程来发起网络请求
		final int iCode = requestCode;
		new Thread(new Runnable() {
			public void run() {
				HttpURLConnection connection = null;
				try {
					URL url = new URL(sUrl);
					connection = (HttpURLConnection) url.openConnection();
					connection.setRequestMethod("GET");
					// Connecting and reading are each limited to 8 seconds.
					connection.setConnectTimeout(8000);
					connection.setReadTimeout(8000);
					InputStream in = connection.getInputStream();
					// 下面对获取到的输入流进行读取
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(in));
					StringBuilder response = new StringBuilder();
					String line;
					while ((line = reader.readLine()) != null) {
						// readLine strips line endings, so the lines are joined with no
						// separators.
						response.append(line);
					}
					// If any step before this throws, no message is posted and the screen stays as
					// it was.
					Message message = new Message();
					message.what = iCode;
					message.obj = response.toString();
					handlerHttp.sendMessage(message);
				} catch (Exception e) {
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		}).start();
	}
	Handler handler = new Handler();
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// On the first run m_iCount is 60, so the button is disabled and shows 60; each later
			// run counts down one second, and at 0 the button is restored.
			if (m_iCount==60){
				m_btnGetVCode.setEnabled(false);
				m_btnGetVCode.setText("重新获取("+m_iCount+")");
			}
			if (--m_iCount<=0){
				m_btnGetVCode.setEnabled(true);
				m_btnGetVCode.setText("获取验证码");
			}else{
				m_btnGetVCode.setText("重新获取("+m_iCount+")");
				handler.postDelayed(this, 1000);
			}
		}
	};
	private void DoSendSmsReturn(String sResult){
		String [] arrR = sResult.split("\r");
		// Only the first part is read as the result code; a non-numeric reply counts as 0.
		int iR = ddtFunction.isInteger(arrR[0]) ? Integer.parseInt(arrR[0]) : 0;
		// Negative codes re-enable the button at once; 0 or any positive code starts the 60-second
		// countdown.
		if (iR<0){
			m_iCanSendSms = 1;
			m_btnGetVCode.setEnabled(true);
		}else{
			m_iCanSendSms = 0;
			m_iCount = 60;
			handler.postDelayed(runnable, 0);
		}
		switch(iR){
		case -100:
			showToast("不要频繁发送验证码。");
			break;
		case -101://已有用户
			showToast("此号码已注册，请联系客服人员开通。");
			break;
		case -102:
			showToast("发送次数过多，请联系客服人员开通。");
			break;
		case -200:
			showToast("短信接口出现问题，请稍后再试。");
			break;
		case 0:
			showToast("生成验证码失败，请稍后再试。");
			break;
		case 1:
			showToast("发送验证码成功。");
			break;
		}
	}
	private void DoNewUserReturn(String sRtn){
		String sCode = editVCode.getText().toString().trim();
		String sTel = editTel.getText().toString().trim();
		String[] arrR = sRtn.split("\r");
		int iRtn = ddtFunction.isInteger(arrR[0]) ? Integer.parseInt(arrR[0]) : 0;
		// Zero or below shows the error code; 1 returns result 101 and 2 returns 102, with the
		// verification code passed back as the password. Other positive values do nothing.
		if (iRtn<=0){
			showToast("验证未通过,错误码="+iRtn);
			return;
		}else if (iRtn==1 || iRtn==2){
			Intent data = new Intent();
			data.putExtra("RegUser", sTel); 
			data.putExtra("RegPass", sCode); 
			data.putExtra("NetType", m_iNetType); 
			setResult(100+iRtn, data);
			finish();
			return;
		}
	}
	// 对查询参数进行URL编码
	private static String urlEncode(String s){
		try {
			// Encoding keeps characters such as '&' or spaces in user input from splitting the
			// query string.
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
	private void DoSendSms(){
		InputMethodManager inputMan = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard before the request so the toast is visible.
		inputMan.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		String sTel = editTel.getText().toString().trim();
        // An empty number is rejected locally and no request is sent.
        if(sTel.length()==0){
        	showToast("请输入手机号码。");
        	return;
        }
        String url = "http://www.freight.example/al_sendsms.ashx?mobile_number="+urlEncode(sTel);
        // Code 100 routes the reply to DoSendSmsReturn.
        requestCode = 100;
        sendRequestWithHttpURLConnection(url);
	}
	private void NewUser(){
		InputMethodManager inputMan = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		inputMan.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		DoNewUser();
	}
	public void DoNewUser(){
		String sCode = editVCode.getText().toString().trim();
        String sTel = editTel.getText().toString().trim();
        String sGiftCode = editGiftCode.getText().toString().trim();
        // City and user type are fixed values; phone, code and gift code are URL-encoded user
        // input.
        String url = "http://www.freight.example/reg_user.aspx?mobile_number="+urlEncode(sTel)+"&vcode="+urlEncode(sCode)+"&default_city=40127&user_type=1&gift_code="+urlEncode(sGiftCode);
        // Code 101 routes the reply to DoNewUserReturn.
        requestCode = 101;
        sendRequestWithHttpURLConnection(url);
	}
	class BtnRegNewUserOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			NewUser();  
        }
    }
	
	class EditVCodeChangedListener implements TextWatcher  {
		@Override 
		public void afterTextChanged(Editable s) { 
		}
		@Override 
		public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
		} 
		@Override 
		public void onTextChanged(CharSequence s, int start, int before, int count) { 
            // Keeps the register button enabled exactly while the code field is non-empty.
            if(editVCode.getText().toString().length()>0){ 
            	if (!btnRegNewUser.isEnabled()){
            		btnRegNewUser.setEnabled(true);
            	}
            }else{ 
            	if (btnRegNewUser.isEnabled()){
            		btnRegNewUser.setEnabled(false); 
            	}
            } 
        } 
	}
	
	protected void onPause(){
		// State 1 plays the slide transition and records 2 in app.iLastActivity; the state is
		// reset to 1 on every pause.
		switch (m_iWinState){
		case 1:
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			app.iLastActivity = 2;
			break;
		}
		m_iWinState = 1;
		super.onPause();
	}
}
