/*
 * Shows a charge amount fetched from a background service and pays it through the WeChat SDK.
 * onCreate registers with WeChat and asks the service for the amount with "get_charge". Replies
 * come back as broadcasts to onReceiveBro, which reads a tab-separated message from
 * app.getReturnMsg(). A non-zero amount enables submit, and submit sends "start_charge" with that
 * amount. The service's "start_charge" reply is turned into a PayReq for WeChat. WeChat's result
 * returns through onNewIntent to onResp, which closes the screen on success.
 */
package com.example.testsocket.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.testsocket.MyActivity;
import com.example.testsocket.MyApp;
import com.example.testsocket.R;
import com.example.testsocket.SocThread;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends MyActivity implements IWXAPIEventHandler {
	
	/**
	 * Selects the exit animation in onPause.
	 */
	private int m_iWinState=1;
    private Context context;
	private MyApp app;
	
	private Button m_BtnLeft=null;
	private Button m_btnSubmit = null;
    private TextView m_txtChargeValue = null;
    private TextView m_txtLog = null;

	private String m_sChargeValue;
		
    @Override
    public void onReceiveBro(Context context,Intent intent){
    	// The payload comes from app.getReturnMsg(), not from the broadcast intent.
    	if(intent.getAction().equals("ddt.service.command")){
    		if(intent.getStringExtra("bmt").equals("payinfo")){
    			// Limit -1 keeps trailing empty fields, so "get_charge\t12.50\t" splits into
    			// ["get_charge","12.50",""], length 3.
    			String sNames[]=app.getReturnMsg().split("\t",-1);
    			if(sNames.length>=2){
    				if(sNames[0].equals("get_charge")){
    					// Only the exact text "0.00" counts as zero, and then submit stays
    					// disabled.
    					if(!sNames[1].equals("0.00")){
    						// The raw text is kept so StartPay sends back exactly what the service
    						// reported.
    						m_sChargeValue = sNames[1];
    				        m_txtChargeValue.setText("￥" + sNames[1]);
    				        m_btnSubmit.setEnabled(true);
    					}
    				}else if(sNames[0].equals("start_charge")){
    					// Fields 1 to 6 map in order to partner, prepay id, package, nonce,
    					// timestamp and sign, and a reply with fewer fields is dropped.
    					if(sNames.length>=7){
    						PayReq req = new PayReq();
    						req.appId = MyApp.APP_ID;     // 公众账号ID
    						req.partnerId = sNames[1];// 商户号
    						req.prepayId = sNames[2];// 预支付交易会话ID
    						req.packageValue = sNames[3];// 扩展字段
    						req.nonceStr = sNames[4];// 随机字符串
    						req.timeStamp = sNames[5];// 时间戳
    						req.sign = sNames[6];// 签名
    						api.sendReq(req);
    					}
    				}
    			}
    		}
    	}
    }
    
    private String TAG="===Client===charge";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charge_activity);
            
        this.context=this;
        this.app=(MyApp)this.getApplicationContext();
        
        m_BtnLeft=(Button)this.findViewById(R.id.btn_left);
		m_BtnLeft.setOnClickListener(new BtnLeftOnClickListener());

        m_btnSubmit = (Button)this.findViewById(R.id.btn_submit);
        m_btnSubmit.setOnClickListener(new BtnSubmitOnClickListener());

        m_txtChargeValue = (TextView)this.findViewById(R.id.txt_charge_value);

        m_txtLog = (TextView)this.findViewById(R.id.txt_charge_log);

        // Submit stays disabled until a non-zero amount arrives, so the button cannot send an
        // empty amount.
        m_btnSubmit.setEnabled(false);
        
        this.api =  WXAPIFactory.createWXAPI(this, MyApp.APP_ID, false);
        this.api.registerApp(MyApp.APP_ID);
        // A fresh launch by the payment app carries its result in the launch intent.
        this.api.handleIntent(getIntent(), this);
        
        // Cleared before the request so only a value from this screen's reply can be sent.
        m_sChargeValue="";
        ReadChargeInfo();
    }

    /**
     * The reply arrives later, through onReceiveBro.
     */
    private void ReadChargeInfo(){
        Intent intent = new Intent(".ddtService").setPackage(getPackageName());
        intent.putExtra("iCmd", SocThread.M_PAY_INFO);
        intent.putExtra("sCmd", "get_charge\t");
        startService(intent);
    }
    
    private void StartPay(){
        Intent intent = new Intent(".ddtService").setPackage(getPackageName());
        intent.putExtra("iCmd", SocThread.M_PAY_INFO);
        // With amount "12.50" this sends "start_charge\t12.50\t", and the trailing tab ends the
        // last field.
        intent.putExtra("sCmd", "start_charge\t"+m_sChargeValue+"\t");
        startService(intent);
    }
    
	class BtnLeftOnClickListener implements View.OnClickListener{
		public void onClick(View v) {
			finish();
		}	
    }

	class BtnSubmitOnClickListener implements View.OnClickListener{
		public void onClick(View v) {
			StartPay();
		}
	}
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() now returns this latest intent rather than the launch one.
        setIntent(intent);
        // When WeChat returns to this running activity, the payment result arrives here and
        // handleIntent passes it to onResp.
        api.handleIntent(intent, this);
    }
 
	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
	}

	// 第三方应用发送到微信的请求处理后的响应结果
	@Override
	public void onResp(BaseResp resp) {
        // Only success closes the screen, while cancel, auth denial and any other code show a
        // toast and leave it open.
        switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
        	finish();
            break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
        	Toast.makeText(this, "取消支付", Toast.LENGTH_LONG).show();
            break;
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
        	Toast.makeText(this, "认证失败", Toast.LENGTH_LONG).show();
            break;
        default:
        	Toast.makeText(this, "未完成支付", Toast.LENGTH_LONG).show();
            break;
        }
	}

	private IWXAPI api;
    
    /**
     * Holds a prepay reply's parts by name.
     */
    public class ddtPayInfo{
    	public String nonce_str;
    	public String prepayid;
    	public String partnerid;
    	public String timestamp;
    	public String sign;
    	public String _package; 
    }

    @Override
    protected void onPause(){
    	// State 1 slides the screen out to the bottom and stores 101 in app.iLastActivity, while
    	// state 2 uses the side transition.
    	switch(m_iWinState){
        case 1:
            overridePendingTransition(R.anim.none, R.anim.out_to_bottom);
            app.iLastActivity=101;
            break;
        case 2:
        	overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        	break;
        }
        // Reset so the next pause uses the bottom exit unless the state is set again.
        m_iWinState = 1;
        super.onPause();
    }

}
