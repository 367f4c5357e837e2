/*
 * Takes a user name typed into a search field and opens UserInfoActivity for it when the
 * keyboard's search action fires. A TextWatcher shows the clear button only while the field holds
 * text. The clear button empties the field, which hides the button again through the same watcher.
 * m_iWinState marks whether the screen is left forward (2, on search) or backward (1), and onPause
 * uses it to pick the transition.
 */
package com.example.testsocket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

public class FriendSearchActivity extends MyActivity {

	private Context context;
	private MyApp app;
	private Button m_btnReturn = null;
	private EditText m_editUserName = null;
	private String m_sSearchUserName;
	private String TAG = "===Client===";
	private int m_iWinState = 1;// 1:后退 2：前进
	private Button m_btnSearchClear=null;

	@Override
	public void onReceiveBro(Context context, Intent intent) {
	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.friend_search_activity);
		context = this;
		app = (MyApp) getApplicationContext();
		m_btnReturn = (Button) findViewById(R.id.btn_return);
		m_btnReturn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set to 1 so that onPause plays the backward slide and records this screen in
				// app.iLastActivity.
				m_iWinState = 1;
				finish();
			}
		});
		
		// m_editUserName is assigned a few lines below; this works because the listener only runs
		// on a later click.
		m_btnSearchClear = (Button) findViewById(R.id.btn_edit_clear);
		m_btnSearchClear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_editUserName.setText("");
			}
		});
		
		m_editUserName = (EditText) findViewById(R.id.edit_userName);
		m_editUserName.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					m_iWinState = 2;
					// The query is trimmed and lowercased, written back into the field, and passed
					// as Title with IsFriend -1, so '  Bob ' becomes bob. AnimCommon.set is called
					// before startActivity.
					m_sSearchUserName = m_editUserName.getText().toString().trim().toLowerCase();
					m_editUserName.setText(m_sSearchUserName);
					Intent it = new Intent(context, UserInfoActivity.class);
					it.putExtra("Title", m_sSearchUserName);
					it.putExtra("IsFriend", -1);
					AnimCommon.set(R.anim.in_from_right, R.anim.out_to_left);
					startActivity(it);
					// 点击了输入法的搜索键.
					return true;
				}
				else 
					return false;
			}
		});
		// The watcher uses m_btnSearchClear, which is already assigned above, so text events from
		// here on can toggle it.
		m_editUserName.addTextChangedListener(m_TextWatcher);
	}

	@Override
	protected void onPause() {
		
		switch (m_iWinState) {
		case 1:
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			app.iLastActivity=11;
			break;
		case 2:
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		}
		
		// Reset so that a later pause without a new search, such as leaving through the return
		// button, uses the backward animation.
		m_iWinState = 1;
		super.onPause();
	}

	// ******************************
	// 添加搜索变化事件
	TextWatcher m_TextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			// toString never returns null here, so the test amounts to a non-empty check; the
			// clear button setting the field to an empty string lands here and hides the button.
			if ((m_editUserName.getText().toString() != null)&& !(m_editUserName.getText().toString().equals(""))) {
				m_btnSearchClear.setVisibility(View.VISIBLE);
			} else {
				m_btnSearchClear.setVisibility(View.INVISIBLE);
			}
		}
	};
}
