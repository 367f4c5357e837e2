/*
 * Lets the user top up the account through WeChat Pay, with a background service doing the server
 * exchange. onCreate disables the submit button and asks the service for the amount to charge. The
 * reply arrives as a "payinfo" broadcast whose tab-separated text is read from app.getReturnMsg().
 * A get_charge reply stores the amount and enables the button. Pressing the button sends
 * start_charge with that amount, and the start_charge reply supplies the fields of the PayReq
 * passed to app.wxApi.
 */
package com.example.testsocket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class ChargeActivity extends MyActivity {
	private String TAG = "===Client===charge";
	private MyApp app;
	private Context context;
	private Button m_btnSubmit = null;
	private TextView m_txtChargeValue = null;
	private TextView m_txtLog = null;
	private String m_sChargeValue;
	private IWXAPI api;
	private int m_iWinState = 1;

	@Override  
	public void onReceiveBro(Context context, Intent intent) {  
		if(intent.getAction().equals("ddt.service.command") &&  intent.getStringExtra("bmt").equals("payinfo") ) {  
	    	// A limit of -1 keeps trailing empty fields, so indexes stay fixed;
	    	// "get_charge\t10.00" gives ["get_charge", "10.00"].
	    	String [] sNames = app.getReturnMsg().split("\t",-1);//取出服务端发送的回复
	    	if (sNames.length >= 2) {
		    	if (sNames[0].equals("get_charge")) {

		    		// An amount of "0.00" leaves the button disabled and the amount empty.
		    		if (!sNames[1].equals("0.00")) {
		    			m_sChargeValue = sNames[1];
		    			m_txtChargeValue.setText("￥"+sNames[1]);
		    			m_btnSubmit.setEnabled(true);
		    		}
		    	}
		    	else if (sNames[0].equals("start_charge")) {
		    		// At least seven fields are needed, the reply name plus the six payment values
		    		// in the order partner, prepay, package, nonce, timestamp, sign.
		    		if (sNames.length >= 7) {

		    		    PayReq req = new PayReq();
		    		    req.appId			= "YOUR_WECHAT_APP_ID";  
		    		    req.partnerId		= sNames[1];  
		    		    req.prepayId		= sNames[2];  
		    		    req.packageValue	= sNames[3];  
		    		    req.nonceStr		= sNames[4];  
		    		    req.timeStamp		= sNames[5];  
		    		    req.sign			= sNames[6];
		    		    api.sendReq(req);         			
		    		}
		    	}
	    	}
	    }  



	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.charge_activity);
		context = this;
		app = (MyApp)getApplicationContext();
		m_btnSubmit = (Button)findViewById(R.id.btn_submit);
		m_btnSubmit.setOnClickListener(new BtnSubmitOnClickListener());
		m_txtChargeValue = (TextView)findViewById(R.id.txt_charge_value);
		m_txtLog = (TextView)findViewById(R.id.txt_charge_log);
		// Submission stays off until a nonzero amount arrives, so StartPay never sends an empty
		// amount.
		m_btnSubmit.setEnabled(false);

		api = app.wxApi;
		m_sChargeValue = "";
		ReadChargeInfo();
		
	}
    private void ReadChargeInfo() {  
        Intent intent = new Intent(".ddtService").setPackage(getPackageName());  
        intent.putExtra("iCmd", SocThread.M_PAY_INFO);  
        intent.putExtra("sCmd", "get_charge"+"\t");  
        startService(intent);  
     }

    private void StartPay() {  
        Intent intent = new Intent(".ddtService").setPackage(getPackageName());  
        intent.putExtra("iCmd", SocThread.M_PAY_INFO);  
        // The amount is sent exactly as received, e.g. "start_charge\t10.00\t".
        intent.putExtra("sCmd", "start_charge"+"\t"+m_sChargeValue+"\t");  
        startService(intent);  
     }
	public class ddtPayInfo {
		public String partnerid;
		public String prepayid;
		public String _package;
		public String nonce_str;
		public String timestamp;
		public String sign;
	}

	protected void onPause()
	{
		// State 1 plays the slide-down exit and records 101 in app.iLastActivity; the state is
		// reset to 1 before super.onPause runs.
		switch(m_iWinState) {
		case 1:
			overridePendingTransition(R.anim.none, R.anim.out_to_bottom);
			app.iLastActivity = 101;
			
			break;
		case 2:
			this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;		
		}
		m_iWinState = 1;
		super.onPause();
	}
	class BtnSubmitOnClickListener implements View.OnClickListener {  
		@Override  
		public void onClick(View v) {  
	
			StartPay();
		 }
	 }

}
