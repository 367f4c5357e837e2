/*
 * Shows a pick-one screen whose fixed list of words is chosen by the "Option" extra, under a title
 * taken from the "Title" extra. The choice is returned to the caller. onCreate reads the extras,
 * then fills m_ListData through CreateListData, which must run before the adapter or CreateButtons
 * reads the list. Option 1 shows the entries as a grid of buttons. Every other option shows them
 * in a ListView. A button tap, a row tap or the left button stores the text in m_sDone, and
 * DoneSelect returns it and closes the screen.
 */
package com.example.testsocket;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class OtherSelectActivity extends MyActivity {
	private Context context;
	private Button m_BtnLeft = null;
	private TextView m_Title = null;
	/**
	 * Text sent back under "Done"; the left button leaves it empty to signal no choice.
	 */
	private String m_sDone = "";
	/**
	 * Picks the list (1 to 4) and offsets the result code; any other value leaves m_ListData
	 * empty, so nothing is shown.
	 */
	private int m_iOption = 0;
	private LinearLayout m_parent;
	private ArrayList<String> m_ListData = null;
	private ListView m_listView = null;
	BaseAdapter ba;
	private AdapterView.OnItemClickListener onClickListener = new AdapterView.OnItemClickListener() { 
		@Override 
		public void onItemClick(AdapterView<?> parent, View view, 
				int position, long id) { 
			// Adapter rows map one-to-one onto m_ListData, so the row position indexes the list
			// directly.
			m_sDone = m_ListData.get(position); 
			DoneSelect();
		} 
    }; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.other_select_activity);
		
		m_ListData = new ArrayList<String>();
		Intent intent = this.getIntent();
		m_iOption = intent.getIntExtra("Option", 0);
		String sTitle = intent.getStringExtra("Title");
		
		m_Title = (TextView) findViewById(R.id.txt_title);
		m_Title.setText(sTitle);		
		CreateListData();
		
		m_BtnLeft = (Button) findViewById(R.id.btn_left);
		m_parent = (LinearLayout) findViewById(R.id.ll_parent);
		m_BtnLeft.setOnClickListener(new BtnLeftOnClickListener());
		
		m_listView = (ListView) findViewById(R.id.msgListView);
		
		ba=new BaseAdapter() {			
			@Override
			public int getCount() {
				// Option 1 reports zero rows, because its entries are drawn as buttons by
				// CreateButtons instead.
				return (m_iOption==1)?0:m_ListData.size();
			}
			@Override
			public Object getItem(int arg0) {
				return null;
			}
			@Override
			public long getItemId(int position) {
				return 0;
			}
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The row layout is inflated only when there is no recycled view, and its TextView
				// is cached in the view's tag for reuse.
				ViewHoldler holdler = null;
				if (convertView == null) {
					holdler = new ViewHoldler();
					convertView = LayoutInflater.from(context).inflate(
							R.layout.other_select_list, parent, false);
					holdler.item_msg = (TextView) convertView.findViewById(R.id.item_msg);
					convertView.setTag(holdler);
				} else {
					holdler = (ViewHoldler) convertView.getTag();
				}
				// A null entry is written as empty text so a recycled row does not keep the
				// previous row's text.
				if (position<m_ListData.size()){
					if (m_ListData.size()>0){
						String Msg = m_ListData.get(position);
						if (Msg!=null){
							holdler.item_msg.setText(Msg);
						}else{
							holdler.item_msg.setText("");
						}
					}
				}
				return convertView;
			}
			class ViewHoldler {
				TextView item_msg;
			}
		};
		
		// Only one presentation is built: buttons added to m_parent for option 1, or the adapter
		// and row listener otherwise.
		if (m_iOption == 1){		
			m_listView.setVisibility(View.GONE);
			CreateButtons();
		}else{
			m_listView.setAdapter(ba);
			m_listView.setOnItemClickListener(onClickListener);
		}
		 
	}
	@Override
    public void onReceiveBro(Context context, Intent intent){
	}
	private void CreateListData(){
		switch (m_iOption){
		case 1:
			m_ListData.add("普货");
			m_ListData.add("整车");
			m_ListData.add("零担");
			m_ListData.add("重货");
			m_ListData.add("抛货");
			m_ListData.add("轻货");
			m_ListData.add("泡货");
			m_ListData.add("钢材");
			m_ListData.add("设备");
			m_ListData.add("树苗");
			m_ListData.add("化工");
			m_ListData.add("焦炭");
			m_ListData.add("煤炭");
			m_ListData.add("铸件");
			m_ListData.add("配件");
			m_ListData.add("化肥");
			m_ListData.add("木板");
			m_ListData.add("木材");
			m_ListData.add("玻璃");
			m_ListData.add("蔬菜");
			m_ListData.add("粮食");
			m_ListData.add("水果");
			m_ListData.add("饮料");
			m_ListData.add("食品");
			m_ListData.add("铁粉");
			m_ListData.add("饲料");
			m_ListData.add("挖机");
			m_ListData.add("冻品");
			m_ListData.add("建材");
			m_ListData.add("原料");
			m_ListData.add("矿产");
			m_ListData.add("面粉");
			m_ListData.add("危险品");
			m_ListData.add("收割机");
			m_ListData.add("牧畜");
			break;
		case 2:
			m_ListData.add("吨");
			m_ListData.add("方");
			m_ListData.add("米");
			m_ListData.add("辆");
			m_ListData.add("车");
			m_ListData.add("条");
			m_ListData.add("公斤");
			m_ListData.add("个");
			break;
		case 3:
			m_ListData.add("车已定好");
			m_ListData.add("马上装车");
			m_ListData.add("不占空间");
			m_ListData.add("在一个厂装");
			m_ListData.add("货在本站");
			m_ListData.add("货主在本站等");
			m_ListData.add("货主跟车");
			m_ListData.add("货主管饭");
			m_ListData.add("两货可一起走");
			m_ListData.add("今定明装");
			m_ListData.add("晚上也可以装");
			m_ListData.add("求多部后八轮或半挂");
			m_ListData.add("求大小车");
			m_ListData.add("货已定，请勿打扰");
			m_ListData.add("装车付一半运费，货到付清");
			m_ListData.add("货到就卸，不压车");
			m_ListData.add("不怕雨淋");
			m_ListData.add("到付运费");
			m_ListData.add("价格好商量");
			m_ListData.add("价高急走");
			m_ListData.add("过几天装货");
			m_ListData.add("求装好底货车");
			m_ListData.add("求零担货");
			m_ListData.add("求整车货");
			m_ListData.add("求5.6米车");
			m_ListData.add("求6.8米车");
			m_ListData.add("求9.6米车");
			m_ListData.add("求12.5米车");
			m_ListData.add("求13米车");
			m_ListData.add("求13.5米车");
			m_ListData.add("求17.5米车");
			break;
		case 4:
			m_ListData.add("罐车");
			m_ListData.add("槽罐车");
			m_ListData.add("油罐车");
			m_ListData.add("不锈钢罐车");
			m_ListData.add("铁罐车");
			m_ListData.add("天然气罐车");
			m_ListData.add("液氯罐车");
			m_ListData.add("液化气罐车");
			m_ListData.add("压力罐车");
			m_ListData.add("铝罐车");
			m_ListData.add("玻璃钢罐车");
			m_ListData.add("干净罐车");
			break;
		}
	}
	private void DoneSelect(){
		Intent data = new Intent();
		data.putExtra("Done", m_sDone); 
		// The result code is 10 plus the option, so option 2 returns 12 and the caller can tell
		// which picker answered.
		setResult(10+m_iOption, data);
		finish();
	}
	private void CreateButtons(){
		// iCount is the number of buttons per row.
		int iCount = 3;
		int iMid = 0;
		Button btn;
		LinearLayout ll = null;
		for (iMid=0;iMid<m_ListData.size();iMid++){
			btn = new Button(context);
			btn.setText(m_ListData.get(iMid));
			btn.setTag(iMid);
			btn.setTextColor(Color.WHITE);
			btn.setSingleLine();
			btn.setBackgroundResource(R.drawable.blue_button_selector);
			// A new horizontal row starts at indexes 0, 3, 6 and so on.
			if (iMid%iCount==0){
				ll = new LinearLayout(context);   
				ll.setOrientation(LinearLayout.HORIZONTAL);
			}
			// Weight 1 with full width splits each row evenly between its cells.
			LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			lp0.setMargins(5, 5, 5, 0);
			ll.addView(btn,lp0);
			// A row is attached to m_parent only once it holds three buttons; a partly filled last
			// row is attached after the loop.
			if ((iMid+1)%iCount==0){
				m_parent.addView(ll);
			}
			// 为按钮绑定监听器 
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int iMid = (Integer) v.getTag();
					Button btn = (Button)v;
					// The button's own label becomes the returned value, matching the list entry
					// at its tag.
					m_sDone = btn.getText().toString();
					DoneSelect();
				}
			});
		}
		// After the loop iMid equals the list size, so the remainder is the number of buttons in
		// the unattached last row; option 1 has 35 entries, so 35 % 3 = 2.
		iMid = iMid%iCount;
		if (iMid>0){
			// Empty weighted TextViews pad the last row to three cells so its buttons keep the
			// same width; with a remainder of 2, one pad is added.
			for (int iy=0;iy<iCount-iMid;iy++){
				TextView tv = new TextView(context);
				LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				ll.addView(tv,lp1);
			}
			m_parent.addView(ll);
		}
	}
	class BtnLeftOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Cancelling still calls DoneSelect, so the caller gets the normal result code with an
			// empty "Done".
			m_sDone = "";
			DoneSelect();
		}
	}
	protected void onPause(){
		super.onPause();
		// On pause the screen plays the slide-to-bottom exit animation.
		overridePendingTransition(R.anim.none, R.anim.out_to_bottom);
	}
}
