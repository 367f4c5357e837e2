/*
 * Lists pending add-friend notifications from the local database for the app's current network
 * type, and lets the user agree to each one or clear them all. onResume reloads m_MsgList from the
 * database and refreshes the adapter, and the adapter builds one row per entry. Each row's agree
 * button sends an agree command to ".ddtService", records the agreement in the database, marks the
 * entry as agreed in memory and redraws the list. While the screen is in front, the app's
 * friend-add notice flag is set to 0; onPause sets it back to 1.
 */
package com.example.testsocket;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class FriendWillAddActivity extends MyActivity {

	private Context context;
	private MyApp app;
	
	private ListView m_listView = null;
	private Button m_btnReturn = null;
	private Button m_btnClear = null;
	/**
	 * This is the adapter's only data source. It is rebuilt from the database by
	 * ReadAddFriendNotification, and notifyDataSetChanged must follow any change to it so the
	 * ListView redraws.
	 */
	private ArrayList<Msg_Add_Friend> m_MsgList = null;
	private class Msg_Add_Friend{
		public int id;
		public String sUserName;
		public String sAddTime;
		/**
		 * A value of 0 means the request is not yet agreed, and the row shows the agree button;
		 * any other value shows the "agreed" label instead.
		 */
		public int iAgreed;
		public String sMsg;
	}
	
    private BaseAdapter ba;
    
    
	@Override
	public void onReceiveBro(Context context, Intent intent) {
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_willadd_activity);
		
		this.context = this;
		this.app = (MyApp) this.getApplicationContext();
		m_MsgList = new ArrayList<Msg_Add_Friend>();
		
        m_btnReturn = (Button)findViewById(R.id.btn_return);
        m_btnReturn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        m_btnClear = (Button)findViewById(R.id.btn_clear);
        m_btnClear.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				clearNotifications();
			}
		});
        
        m_listView = (ListView)findViewById(R.id.msgListView);
        
    	ba = new BaseAdapter(){
    		
    		@Override
            public View getView(final int position, View convertView, ViewGroup parent) {
    			
    			View view;
    			
    			if(FriendWillAddActivity.this.m_MsgList.size()==0){
    				view = null;
    				return null;
    			}
    			else{
    				final Msg_Add_Friend Msg;
    				
                    ViewHoldler holdler;
                    
                    // A new row layout is inflated only when no recycled view is passed in. Its
                    // child views are cached in a ViewHoldler stored as the view's tag, so a
                    // recycled row skips the findViewById lookups.
                    if (convertView == null) {
                    	holdler = new ViewHoldler();
                    	
                        view = LayoutInflater.from(FriendWillAddActivity.this.context)
                        		.inflate(R.layout.friend_add_list,parent,false);
                        
                        holdler.item_user_name = (TextView) view.findViewById(R.id.item_user_name);
                        holdler.item_msg = (TextView) view.findViewById(R.id.item_msg);
                        holdler.item_have_agreed = (TextView) view.findViewById(R.id.item_have_agreed);
                        holdler.item_btn_agree = (Button) view.findViewById(R.id.item_btn_agree);

                        view.setTag(holdler);

                    } else {
                    	holdler = (ViewHoldler) convertView.getTag();
                    	view = convertView;
                    }
                    
                    Msg = FriendWillAddActivity.this.m_MsgList.get(position);
                    holdler.item_user_name.setText(Msg.sUserName);
                    String sNoteTxt = ddtFunction.GetAddFriendSourceName(Msg.sMsg);
                    holdler.item_msg.setText(sNoteTxt);
                    // The database id and list position are stored on the button, so the click
                    // handler reads them at click time; a recycled button therefore carries the
                    // values of the row it was last bound to.
                    holdler.item_btn_agree.setTag(R.id.tag_first, Msg.id);
                    holdler.item_btn_agree.setTag(R.id.tag_second, position);
                     

                    if(Msg.iAgreed==0){//未同意
                    	holdler.item_btn_agree.setVisibility(View.VISIBLE);
                    	// The plain tag, the user name used in the command, is set only for rows
                    	// not yet agreed. In agreed rows the button is invisible and cannot be
                    	// clicked.
                    	holdler.item_btn_agree.setTag(Msg.sUserName);
                    	
                    	holdler.item_have_agreed.setVisibility(View.INVISIBLE);
                    }
                    else{//已同意
                    	holdler.item_btn_agree.setVisibility(View.INVISIBLE);
                    	holdler.item_have_agreed.setVisibility(View.VISIBLE);
                    }  

                	// A new listener is attached on every bind, so the captured Msg always belongs
                	// to the row this button currently shows.
                	holdler.item_btn_agree.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							int id = (Integer)v.getTag(R.id.tag_first);
							int pos = (Integer)v.getTag(R.id.tag_second);
							// The payload is the requester's user name plus a tab, for example
							// "bob" becomes "bob\t".
							String sBuf = (String)v.getTag() + "\t";
							
							Intent itnSvr = new Intent(".ddtService").setPackage(getPackageName());
							// 66: agree-to-add-friend command
							itnSvr.putExtra("iCmd", SocThread.N_ADD_FRIEND);
							itnSvr.putExtra("sCmd", sBuf);
							startService(itnSvr);
							
							AgreeAddFriend(id, Msg.sUserName);
							
							// For example, agreeing at position 3 changes entry 3's iAgreed from 0
							// to 1, and the redraw then hides its button and shows the agreed
							// label.
							Msg_Add_Friend Msg = FriendWillAddActivity.this.m_MsgList.get(pos);
							Msg.iAgreed = 1;
							FriendWillAddActivity.this.m_MsgList.set(pos, Msg);
							ba.notifyDataSetChanged();
						}                    		
                	});
    		}
				
				return view;
			}

			@Override
			public int getCount() {
				return m_MsgList.size();
			}

			@Override
			public Object getItem(int arg0) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}
			 
			class ViewHoldler {
				TextView item_user_name;
				TextView item_msg;
				TextView item_have_agreed;
				Button item_btn_agree;
			}
		}; 
		
		m_listView.setAdapter(ba);
	}
	
	private void clearNotifications() {
		// Asks for confirmation first; only the positive button deletes anything, and the negative
		// button just dismisses the dialog.
		new AlertDialog.Builder(this)
				.setTitle("确认要清空吗？")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								DBHelper helper = new DBHelper(context);
								helper.open();
								// Clears only the rows for the current network type; the reload
								// that follows refills the list from whatever remains in the
								// database.
								helper.ClearAddFriendNotification(app.GetNetType());
								helper.close();
								
								ReadAddFriendNotification();
								ba.notifyDataSetChanged();	//如果不用此，ListView不会清空
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).show();
	}
	
	private void AgreeAddFriend(int id, String sUserName){
		// Opens a fresh helper for this one update and closes it right after.
		DBHelper helper = new DBHelper(this.getApplicationContext());
		helper.open();
		helper.AgreeAddFriend(id, sUserName);
		helper.close();
	}
	
	private void ReadAddFriendNotification(){
		// The list is cleared before reading, so a reload replaces the old entries instead of
		// adding duplicates.
		m_MsgList.clear();
		
		DBHelper helper = new DBHelper(context);
		helper.open();
		// SetUnReadNewFriendWillAdd is called before the query, on the same open helper and for
		// the same network type.
		helper.SetUnReadNewFriendWillAdd(app.GetNetType());
		
		Cursor cur = helper.GetAddFriendNotification(app.GetNetType());
		while (cur.moveToNext()) {		
			Msg_Add_Friend msg = new Msg_Add_Friend();
			msg.id = cur.getInt(cur.getColumnIndex("id"));
			msg.sUserName = cur.getString(cur.getColumnIndex("d_user"));
			msg.sAddTime = cur.getString(cur.getColumnIndex("add_time"));
			msg.iAgreed = cur.getInt(cur.getColumnIndex("is_agree"));
			msg.sMsg = cur.getString(cur.getColumnIndex("msg"));
			
			m_MsgList.add(msg);
		}
		// The cursor is closed before its helper.
		cur.close();
		helper.close();		
	}
	
	@Override
	protected void onResume() {
		// The notification is cancelled and the list is reloaded on every return to the screen, so
		// entries added while the screen was away appear.
		super.onResume();
		
		NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE); 
		notificationManager.cancel(2);
		
		ReadAddFriendNotification();
		ba.notifyDataSetChanged();
        
		app.setFriendAddOnNotice(0);
	}

	@Override
	protected void onPause() {
		super.onPause();
    	// Runs before the slide transition override is set and before iLastActivity is recorded.
    	app.setFriendAddOnNotice(1);
    	overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
    	app.iLastActivity = 12;
	}
}
