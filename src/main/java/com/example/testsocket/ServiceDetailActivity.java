/*
 * Shows the user's service details as a seven-row list of labels and values fetched from a SOAP
 * web service. When the app has no user info, onCreate shows a toast and finishes. Otherwise it
 * builds the list with empty values and runs loadData on a new thread. loadData posts one Message
 * to the handler on the UI thread, which either splits the reply by tabs into m_msgList and
 * redraws the list or shows a network error toast. onPause picks the exit animation from
 * m_iWinState.
 */
package com.example.testsocket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ServiceDetailActivity extends MyActivity {
	private Context context;
	private MyApp app;
	BaseAdapter detailAdapter;
	private ListView m_listView;
	
	/**
	 * Tab-separated fields of the last successful reply. It is null until then, so rows show
	 * labels only.
	 */
	String[] m_msgList = null;
	ddtUserInfo userInfo = null;
	private Button m_btnReturn = null;
	/**
	 * Selects the transition used in onPause; it is reset to 1 after each pause.
	 */
	private int	m_iWinState = 1;
	 private String[] m_items = { "登录用户名（邀请码）", "姓名", "服务截止日期", "每天最多发布",
			"每天最大查看专线", "每天免费查看信息", "服务费每年" };
	@Override
	public void onReceiveBro(Context context, Intent intent) {
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_detail_activity);
		
		this.context = this;
		app = (MyApp) getApplicationContext();
		
		this.userInfo =  app.getUserInfo();
		// Without user info nothing else is set up. finish() does not end onCreate, so the else
		// branch is what keeps the list code from running.
		if(userInfo == null) {
			Toast.makeText(this.context, "未连接服务器，请稍后重试。", Toast.LENGTH_SHORT).show();
			this.finish();
		} else {
		m_listView = (ListView)findViewById(R.id.msgListView);
		m_btnReturn = (Button)findViewById(R.id.btn_return);
		m_btnReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		detailAdapter = new BaseAdapter() {
			@Override
			public long getItemId(int arg0) {
				return 0;
			}

			@Override
			public Object getItem(int arg0) {
				return null;
			}

			@Override
			public int getCount() {
				return m_items.length;
			}
			
			// Reuses row views through the holder stored as the view's tag. The value is filled
			// only when the reply has an entry at this position. Row 0 shows app.sUserName instead
			// of field 0, and rows 3 to 6 append a unit, e.g. field 3 "20" shows "20 条".
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHoldler holdler;
				if(convertView == null) {
					holdler = new ViewHoldler();
					convertView = LayoutInflater.from(context).inflate(R.layout.service_detail_list, parent, false);
					holdler.item_title = (TextView)convertView.findViewById(R.id.item_title);
					holdler.item_sub_title = (TextView)convertView.findViewById(R.id.item_sub_title);
					convertView.setTag(holdler);
				}
				else {
					holdler = (ViewHoldler) convertView.getTag();
				}
				holdler.item_title.setText(m_items[position]);
			
				if(m_msgList != null && m_msgList.length > 0 && position < m_msgList.length) {
					String s = "";
					switch (position) {
					case 0:
						s = app.sUserName;
						break;
					case 1:
						s = m_msgList[1];
						break;
					case 2:
						s = m_msgList[2];
						break;
					case 3:
						s = m_msgList[3]+" 条";
						break;
					case 4:
						s = m_msgList[4]+" 条";
						break;
					case 5:
						s = m_msgList[5]+" 条";
						break;
					case 6:
						s = m_msgList[6]+" 元";
						break;
					default:
						break;
					}
					holdler.item_sub_title.setText(s);
				}
				return convertView;
			}
			
			class ViewHoldler {
				TextView item_title;
				TextView item_sub_title;
			}
		};
		
		m_listView.setAdapter(detailAdapter);

		
		// The SOAP call blocks, so it runs off the UI thread, and the results come back through
		// handler.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				loadData();
			}
		});
		thread.start();
		}
	}
	
	/**
	 * what starts as -100, so a null response as well as any exception reaches the handler as an
	 * error. The finally block sends exactly one message.
	 */
	private void loadData() {
		Message msg = new Message();
		msg.what = -100;
		try {
			SoapObject so = new SoapObject("http://logistics.example/", "GetMyService");
			so.addProperty("online_num", app.iOnlineNum);
			so.addProperty("user_name", app.sUserName);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER10);
			envelope.bodyOut = so;
			// ksoap2's .NET mode, used here for the .asmx endpoint.
			envelope.dotNet = true;
			String url = "http://service.example:56789/PubWebService.asmx";
			HttpTransportSE ht = new HttpTransportSE(url);
			ht.call("http://logistics.example/GetMyService", envelope);
			if (envelope.getResponse() != null) {
				SoapObject result = (SoapObject) envelope.bodyIn;
				// The first property of the response body is taken as the whole tab-separated
				// string.
				String sRtn = result.getProperty(0).toString();
				
				msg.obj = sRtn;
				msg.what = 0;
			}
		} catch (Exception e) {
			msg.obj = e.getMessage();
			msg.what = -100;
		} finally {
			handler.sendMessage(msg);
		}
		
	}
	
    /**
     * Created during construction on the UI thread, so messages from the worker thread are handled
     * there and can update views.
     */
    private Handler handler = new Handler() {
        @Override
		public void handleMessage(Message msg) {
            // 表示已经完成响应，可以更新界面
            switch (msg.what) {
            case 0:{
				String sBuf = msg.obj.toString();
				 // Limit -1 keeps trailing empty fields, so "a\tb\t\t" yields four entries and the
				 // positions stay aligned with the rows.
				 m_msgList = sBuf.split("\t",-1);
				detailAdapter.notifyDataSetChanged();
			}
			break;
            case -100:
				Toast.makeText(ServiceDetailActivity.this, "联网异常，请检查网络是否正常", Toast.LENGTH_SHORT).show();
				break;
			}
		}
    };
	 
   @Override
   protected void onPause() {
       super.onPause();
		// Case 1 slides out and records 33 in app.iLastActivity; cases 2 and 3 choose other
		// animations.
		switch (this.m_iWinState) {
		case 1:
			this.overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			app.iLastActivity = 33;
			break;
        case 2:
			this.overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
			break;
        case 3:
			this.overridePendingTransition(R.anim.in_from_bottom,R.anim.none);
			break;
		default:
			break;
		}
		m_iWinState = 1;
   }

}
