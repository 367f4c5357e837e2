/*
 * Shows the account's charge and top-up records in a paged list filled by a background service.
 * onCreate builds the list with a hidden footer and calls loadData("open"), which only sends a
 * command intent to the service; the reply comes back as a broadcast to onReceiveBro, which reads
 * the status code in app.iNearObject. That code sets the row count, shows or hides the footer and
 * stores m_idLast. The scroll listener compares m_idLast with the last visible position to
 * schedule loadData("read"), and m_bIsLoading keeps a second request from starting while one is
 * pending.
 */
package com.example.testsocket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class AccountLogActivity extends MyActivity  {
	private String TAG = "===Client===";
	private ArrayList<ddtNearObject>  m_msgList;  
	private MyApp app;
	private Context context;
	private TextView m_txtNote = null;
	private TextView m_Title = null;
	private Button m_btnReturn = null;
	private ListView m_listView;
	private int m_iFirstLoad = 0;
	BaseAdapter adapter;
	private int m_idLast = 0;
	private int m_iWinState = 1;
    private int m_iListCount = 0;
    Handler handler = new Handler();  
    Runnable runnable = new Runnable() {  
        @Override  
        public void run() {  
            loadData("read");  
        }  
      
    };
	private boolean m_bIsLoading;
	private View loadMoreView;
    @Override  
    public void onReceiveBro(Context context, Intent intent) {  
        // Only broadcasts with action "ddt.service.command" and extra bmt "neo" are handled; the
        // rest are ignored.
        if(intent.getAction().equals("ddt.service.command") && intent.getStringExtra("bmt").equals("neo")) {  
        	// Status -1 hides the footer and leaves the row count as it was, so the note text
        	// shows only when nothing has ever been listed.
        	if (app.iNearObject == -1) {
        		
                loadMoreView.setVisibility(View.GONE);  
    			// Negative top padding collapses the footer's space, since GONE alone is set on a
    			// view that stays attached as a footer.
    			loadMoreView.setPadding(0, -200, 0, 0);
    			if (m_iListCount == 0) {
    				m_txtNote.setText("暂无数据");
    			
           		}
        	}
        	else {
    		// Status -3 publishes the list size as the row count; the footer appears only for 20
    		// or more rows, e.g. 25 rows show it and 12 hide it.
    		if (app.iNearObject == -3) {
    			m_txtNote.setText("");
    			m_iListCount = m_msgList.size();
    			if (m_iListCount >= 20) {
    				loadMoreView.setVisibility(View.VISIBLE);  
      			  	loadMoreView.setPadding(0, 10, 0, 10);
    			}
    			else {
    				loadMoreView.setVisibility(View.GONE);  
    			    loadMoreView.setPadding(0, -200, 0, 0); 
    			}
    			
    		}
        	m_bIsLoading = false;
        	// With 20 rows at positions 0 to 19 the footer sits at position 20, so m_idLast = 20
        	// matches the last visible position once the footer scrolls into view.
        	m_idLast = m_msgList.size();
        	adapter.notifyDataSetChanged();
        	}
        }

    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_log_activity);
		context = this;
		app = (MyApp)getApplicationContext();
		m_txtNote = (TextView)findViewById(R.id.txt_Note);
		m_Title = (TextView)findViewById(R.id.txt_title);
		m_Title.setText("消费充值记录");
        m_listView = (ListView) findViewById(R.id.msgListView); 
		m_btnReturn = (Button)findViewById(R.id.btn_return);
		m_btnReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				
			}			
		});
		// The adapter reads this list but never adds to it.
		m_msgList = app.CreateNearObject(100);
		
		adapter = new BaseAdapter() {//listView的数据适配器
			@Override
			public int getCount() {
				
				// The count comes from m_iListCount, not from the list, so rows appear only after
				// a -3 broadcast sets it.
				return m_iListCount;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHoldler holdler;
            // A recycled row keeps its holder in the view tag, so findViewById runs once per
            // inflated row.
            if(convertView == null) { 
                    holdler=new ViewHoldler();  
                    convertView = LayoutInflater.from(context).inflate(R.layout.account_log_list, parent,false);  
			        
                    holdler.item_oper_type=(TextView)convertView.findViewById(R.id.item_oper_type);
                    holdler.item_oper_time=(TextView)convertView.findViewById(R.id.item_oper_time);
                    holdler.item_charge=(TextView)convertView.findViewById(R.id.item_charge);
			
                    convertView.setTag(holdler);  
            }else{  
                    holdler=(ViewHoldler) convertView.getTag();  
            }  
			
            if (m_msgList .size()>0){
                // Positions past the list end return the row unchanged, which covers a count
                // larger than the list.
                if (position >= m_msgList.size())
            	  return convertView;
              
                ddtNearObject o = m_msgList.get(position);                
				// The fee is in hundredths, e.g. 1250 becomes 12.50 with the two-decimal format
				// below.
				double f = o.iChargeFee*0.01;
				String sTradeType = "";

                // Flags 0, 2 and 4 show a minus sign with the absolute amount in the logo colour;
                // flags 1 and 3 show a plus sign in dark green.
                if(o.iTradeFlag == 0) {
					sTradeType = "信息点击消费";

					holdler.item_charge.setTextColor(context.getResources().getColor(R.drawable.logo_text_color));
					holdler.item_charge.setText(String.format("- %.2f",Math.abs(f)));

                }					
				else if(o.iTradeFlag == 1) {
					sTradeType = "账户充值金额";

					holdler.item_charge.setTextColor(context.getResources().getColor(R.drawable.dark_green));
					holdler.item_charge.setText(String.format("+ %.2f",f));
                }				
				else if(o.iTradeFlag == 2) {
					sTradeType = "账户扣除年费";
					holdler.item_charge.setTextColor(context.getResources().getColor(R.drawable.logo_text_color));
					holdler.item_charge.setText(String.format("- %.2f",Math.abs(f)));
                }				
				else if(o.iTradeFlag == 3) {
					sTradeType = "后台人工充值";

					holdler.item_charge.setTextColor(context.getResources().getColor(R.drawable.dark_green));
					holdler.item_charge.setText(String.format("+ %.2f",f));
                }				
				else if(o.iTradeFlag == 4) {
					sTradeType = "后台人工扣费";

					holdler.item_charge.setTextColor(context.getResources().getColor(R.drawable.logo_text_color));
					holdler.item_charge.setText(String.format("- %.2f",Math.abs(f)));
                }				
				holdler.item_oper_type.setText(sTradeType);
				holdler.item_oper_time.setText(o.sLocTime);
            }
			return convertView;
			}
			class ViewHoldler{
                TextView item_oper_type;
                TextView item_oper_time;
				TextView item_charge;

            }  
		};
         // 地步加载进度条
         loadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
         // The footer is added before setAdapter and is not selectable.
         m_listView.addFooterView(loadMoreView, null, false);
         // 隐藏加载条
         loadMoreView.setVisibility(View.GONE);  
		 // 使其不显示
         loadMoreView.setPadding(0, -200, 0, 0);  
         
         m_listView.setAdapter(adapter);
         m_listView.setOnScrollListener(new listViewOnScrollListener());
         loadData("open");

         
	}  
	/**
	 * Marks a load as pending and asks the service for the account log; sCmd is "open" for the
	 * first page and "read" for later pages.
	 */
	private void loadData(String sCmd) {
		m_bIsLoading = true;  
		m_txtNote.setText("正在加载...");
        Intent intent = new Intent(".ddtService").setPackage(getPackageName());  
        intent.putExtra("iCmd", SocThread.M_ACCOUNT_LOG);  
        intent.putExtra("sCmd", sCmd); 
        startService(intent); 

	}

    public class listViewOnScrollListener implements AbsListView.OnScrollListener {  
  
        

		@Override  
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		    if(scrollState == SCROLL_STATE_IDLE){  
		    	// Each idle state cancels a pending load, so only the last stop within 300 ms
		    	// loads more. It loads only while the last result was -3 and no read is pending.
		    	handler.removeCallbacks(runnable);
		        int iLast = m_listView.getLastVisiblePosition();  
		        // The last visible index equals m_idLast only when the footer is on screen.
		        if (iLast == m_idLast && app.iNearObject == -3 && !m_bIsLoading) {//最后一个位置
				  	handler.postDelayed(runnable, 300);
		    	}
			   	 
			 }  
			
		}

		@Override  
		public void onScroll(AbsListView view,  int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}  
    } 

	protected void onPause()  {		
		super.onPause();
		// State 1 plays the slide-back transition and records 3 in app.iLastActivity; the state is
		// reset to 1 afterwards.
		switch(m_iWinState) {
		case 1:
	        this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);  
			app.iLastActivity = 3;
			break;
		case 2:
			this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case 3:
			this.overridePendingTransition(R.anim.in_from_bottom, R.anim.none);
			break;
		default:
			break;
		}
		m_iWinState = 1;
	}
	


}
