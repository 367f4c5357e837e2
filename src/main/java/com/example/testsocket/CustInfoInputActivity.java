/*
 * Shows a titled text field filled from the Info extra and, when the CanEdit extra is non-zero,
 * lets the user send the edited text back to the caller. Saving puts the text into an Info extra,
 * sets result code 1 and finishes; the return button finishes without setting any result.
 */
package com.example.testsocket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class CustInfoInputActivity extends Activity {

	private Context context;
	private MyApp app;
	private int m_iWinState = 1;
	private Button m_btnReturn = null;
	private Button m_btnSubmit = null;
	private EditText m_editInfo = null;
	private int m_iCanEdit=0;
	private TextView m_txtTitle =null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cust_edit_activity);
		context = this;
		app = (MyApp)getApplicationContext();
		
		m_txtTitle = (TextView) findViewById(R.id.txt_title);
		m_editInfo = (EditText) findViewById(R.id.edit_info);
		Intent intent = this.getIntent();

		String szTitle = intent.getStringExtra("Title");
		String szInfo = intent.getStringExtra("Info");
		m_iCanEdit=intent.getIntExtra("CanEdit", 0);
		
		m_txtTitle.setText(szTitle);
		m_editInfo.setText(szInfo);
		
		m_btnReturn = (Button) findViewById(R.id.btn_return);
		m_btnReturn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		m_btnSubmit = (Button) findViewById(R.id.btn_save);
		m_btnSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doSubmitInfo();
			}
		});
		// 不可编辑
		if (m_iCanEdit == 0) {
			// With CanEdit at 0 the save button is removed from the layout and the field is
			// disabled, so the return button is the only way out.
			m_btnSubmit.setVisibility(View.GONE);
			m_editInfo.setEnabled(false);
		}
		m_editInfo.setFocusable(true);
	}

	private void doSubmitInfo() {
		// The text is returned untrimmed, so an emptied field sends back an empty Info string.
		final String szEdit = m_editInfo.getText().toString(); 
		Intent data = new Intent();
		data.putExtra("Info", szEdit);
		setResult(1, data);
		finish();
	}

	@Override
	protected void onPause() {

		// Case 1 records 32 in app.iLastActivity before super.onPause runs.
		switch (m_iWinState) {
		case 1:
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			app.iLastActivity=32;
			break;
		case 2:
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		}
		m_iWinState = 1;
		super.onPause();
	}
}
