/*
 * Shows the display name of a user found by a search and lets the current user send that user an
 * add-friend request. The user name and display name come in as the "UserName" and "CustName"
 * extras of the launching intent. The add button sends a command string and command code to the
 * app's own ".ddtService", then closes the screen. The return button closes the screen without
 * sending anything.
 */
package com.example.testsocket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class FriendSearchResultActivity extends MyActivity{

	private Context ctx;
	private TextView m_txtCustName = null;
	private Button m_btnReturn = null;
	private Button m_btnAdd = null;
	private MyApp app;
	
	/**
	 * User name from the "UserName" extra, kept so the add button's listener can build its command
	 * string from it.
	 */
	private String m_sFriend;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_search_result_activity);
		
		ctx = this;
		app = (MyApp) getApplicationContext();
		
		Intent itn = getIntent();
        m_sFriend = itn.getStringExtra("UserName");
        String sCustName = itn.getStringExtra("CustName");
        
        m_txtCustName = (TextView)findViewById(R.id.txt_custName);
        m_txtCustName.setText(sCustName);
        
        m_btnAdd = (Button) findViewById(R.id.btn_addFriend);
        m_btnAdd.setOnClickListener(new BtnAddOnClickListener());
        
        m_btnReturn = (Button) findViewById(R.id.btn_return);
		m_btnReturn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	class BtnAddOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The command payload is the user name followed by a tab, for example "alice" becomes
			// "alice\t".
			String sBuf = m_sFriend + "\t";
			// setPackage keeps the intent inside this app; recent Android versions refuse
			// startService with an implicit intent.
			Intent itnSvr = new Intent(".ddtService").setPackage(getPackageName());
			// 65: add-friend request command
			itnSvr.putExtra("iCmd", SocThread.M_ADD_FRIEND);
			itnSvr.putExtra("sCmd", sBuf);
			startService(itnSvr);
			
			// The screen closes as soon as the request is handed to the service; it does not wait
			// for any reply.
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
    	overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
	}

	@Override
	public void onReceiveBro(Context context, Intent intent) {
		
	}
}
