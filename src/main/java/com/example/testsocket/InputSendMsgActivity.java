/*
 * Runs the screen for entering or editing a goods-transport message and hands the outcome back to
 * the caller through setResult. The "Mode" extra chooses the path: 10 records a new route in the
 * local database and sends it to the background service, 2 inserts a new record and queues it for
 * resending, and 1 loads record "Id" for editing, deleting or marking done. Picker screens fill
 * the from and to cities, goods name, unit and remark through onActivityResult. m_input is the
 * shared record that onCreate loads, the pickers fill and the Done handler saves. In mode 10 the
 * screen stays open until the service's answer reaches onReceiveBro.
 */
package com.example.testsocket;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Each database helper below opens its own DBHelper and closes it before returning, so no
 * connection is held between calls.
 */
public class InputSendMsgActivity extends MyActivity {
	private MyApp app;
	
	private View m_divInfo = null;
	private SegmentView m_segGoodsType = null;
	private Button m_btnCancle = null;
	private Button m_btnDone = null;
	private Button m_btnFrom = null;
	private Button m_btnTo = null;
	private TextView m_editGoodsName = null;
	private Button m_btnGoodsName= null;
	private TextView m_editGoodsCount = null;
	private Button m_btnGoodsUnit = null;
	private Button m_btnDel = null;
	private Button m_btnGoneDel = null;
	private TextView m_editTransFee = null;
	private TextView m_editRemark = null;
	private Button m_btnRemark = null;
	private TextView m_debugLog = null;
	private Context context = null;
	/**
	 * Picks the exit animation in onPause: 1 is the default slide, and 2 is set just before a
	 * picker screen opens. onPause puts it back to 1 after each use.
	 */
	private int m_iWinState = 1;
	
	/**
	 * 10, 2 or 1 from the "Id"/"Mode" extras. The Done handler may change it to 5 before it is
	 * returned to the caller.
	 */
	private int m_iMode;
	private int m_id;
	/**
	 * Button texts captured after a mode 1 load, so Done can tell whether the from and to cities
	 * changed. They are never set in the other modes, and equals(null) is false, so Done always
	 * takes the save branch there.
	 */
	private String m_sFrom;
	private String m_sTo; 
	/**
	 * Numeric code saved with the record and sent to the server. Done parses it with
	 * Integer.parseInt, so it must always hold digits.
	 */
	private String m_sVirtualCity = "";
	private inputInfo m_input;
	
	/**
	 * Handles the service's answer to a route sent by AddTransLine2Server. The answer is read from
	 * app.sEditTransLineRtn, not from the intent.
	 */
	@Override
	public void onReceiveBro(Context context, Intent intent) {
		if (intent.getAction().equals("ddt.service.command")){
			String bmt = intent.getStringExtra("bmt");
			if (bmt.equals("edittransline")){
				// The answer must have at least three tab-separated fields, with fields 1 and 2
				// numeric. For example, "add\t12\t-1" gives iRtn = -1: the route just stored
				// locally under m_input.id is deleted, the user is told the route limit was
				// exceeded, and the screen stays open.
				String[] sNames = app.sEditTransLineRtn.split("\t");
				if (sNames.length>=3 && ddtFunction.isInteger(sNames[1]) && ddtFunction.isInteger(sNames[2])){
					int iRtn = Integer.parseInt(sNames[2]);
					if (sNames[0].equals("add")){
						if (iRtn>=0){
						m_iWinState = 1;
	        			Intent data = new Intent();
	        			data.putExtra("Id", m_input.id);
	        			data.putExtra("Mode", m_iMode);
	        			setResult(2, data);
	        			finish();						
						}
						else{
							DelTransLine(m_input.id);
							Toast.makeText(context, "已超过最大定制线路数。", Toast.LENGTH_SHORT).show();
						}
					}
				}								
			}
		}
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.input_msg_activity);

		app = (MyApp)getApplicationContext();
		
		context = this;
		
		m_input = new inputInfo();
		
		Intent intent = getIntent();
		// Both extras default to 0 when missing. Mode 0 matches no branch below and leaves every
		// field empty.
		m_id = intent.getIntExtra("Id", 0);
		m_iMode = intent.getIntExtra("Mode", 0);
		
		m_segGoodsType = (SegmentView)findViewById(R.id.seg_goods_select);
		m_btnCancle = (Button)findViewById(R.id.btn_cancle);
		m_btnDone = (Button)findViewById(R.id.btn_done);
		m_btnFrom = (Button)findViewById(R.id.btn_from);
		m_btnTo = (Button)findViewById(R.id.btn_to);
		m_editGoodsName = (TextView)findViewById(R.id.edit_goodsName);
		m_btnGoodsName = (Button)findViewById(R.id.btn_goodsName);
		m_editGoodsCount = (TextView)findViewById(R.id.edit_goodsCount);		
		m_btnGoodsUnit = (Button)findViewById(R.id.btn_goodsUnit);
		m_editTransFee = (TextView)findViewById(R.id.edit_fee);
		m_editRemark = (TextView)findViewById(R.id.edit_remark);
		m_btnRemark = (Button)findViewById(R.id.btn_remark);
		m_btnDel = (Button)findViewById(R.id.btn_del);
		m_btnGoneDel = (Button)findViewById(R.id.btn_gone_del);
		m_debugLog = (TextView)findViewById(R.id.txt_log);
		m_divInfo = findViewById(R.id.div_info);
		
		// 读取用户信息
		ddtUserInfo info = app.getUserInfo();
		// Without user info the screen closes before any listener is attached.
		if (info == null)
		{
			Toast.makeText(context, "系统未连接，请稍后再试。", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		
		// 根据用户类型选择虚拟城市
		if (info.sUserType.equals("H") || info.sUserType.equals("I"))
			m_sVirtualCity = "80128";
		else
			m_sVirtualCity = "80127";
		
		// Only users of type "X" get the two-option selector; its position sets m_sVirtualCity
		// through SwitchVirtualCity.
		if (info.sUserType.equals("X")){
			// 标签名字
			m_segGoodsType.setSegmentText("普货", 0);
			m_segGoodsType.setSegmentText("化工", 1);
			// 注册事件
			m_segGoodsType.setOnSegmentViewClickListener(new SegmentView.onSegmentViewClickListener(){
				public void onSegmentViewClick(View v, int position){
					SwitchVirtualCity(position);
				}				
			});
			m_segGoodsType.setVisibility(View.VISIBLE);
		} else {
			m_segGoodsType.setVisibility(View.GONE);
		}
		
		if (m_iMode == 10){
			// 定制线路
			m_btnDel.setVisibility(View.INVISIBLE);
			m_btnGoneDel.setVisibility(View.INVISIBLE);
			m_divInfo.setVisibility(View.INVISIBLE);
		}else if (m_iMode == 2){
			// 拷贝主信息界面
			m_btnDel.setVisibility(View.INVISIBLE);
			m_btnGoneDel.setVisibility(View.INVISIBLE);
			if (info.sUserType.equals("H") || info.sUserType.equals("I"))
				m_btnGoodsUnit.setText("方");
		}else if (m_iMode == 1){
			// 主界面发车
			m_btnDel.setVisibility(View.VISIBLE);
			m_btnGoneDel.setVisibility(View.VISIBLE);
			m_btnDel.setEnabled(true);
			
			// 读取数据库中的数据
			GetInputInfo(m_id);
			
			// In edit mode the stored record's code replaces the one chosen from the user type,
			// and the selector is moved to match it. Any other code leaves the selector as it is.
			m_sVirtualCity = Integer.toString(m_input.iVirtualCity);
			if (m_sVirtualCity.equals("80127")) 
				m_segGoodsType.setSwitchTo(0);
			else if (m_sVirtualCity.equals("80128")) 
				m_segGoodsType.setSwitchTo(1);
			
			m_btnFrom.setText(ddtFunction.MakeCitysStaff(m_input.sFromProv, m_input.sFromCity, m_input.sFromCity2, "出发地"));
			m_btnTo.setText(ddtFunction.MakeCitysStaff(m_input.sToProv, m_input.sToCity, m_input.sToCity2, "目的地"));
			m_editGoodsName.setText(m_input.sGoodsName);
			m_editGoodsCount.setText(m_input.sGoodsCount);
			m_btnGoodsUnit.setText(m_input.sGoodsUnit);
			m_editTransFee.setText(m_input.sTransFee);
			m_editRemark.setText(m_input.sRemark);
			
			m_sFrom = m_btnFrom.getText().toString();
			m_sTo = m_btnTo.getText().toString();
			// "Goods gone" is enabled only for a record already sent at least once.
			if (m_input.iSendCount>0)
				m_btnGoneDel.setEnabled(true);
			else
				m_btnGoneDel.setEnabled(false);			
		}
		
		m_btnFrom.setOnClickListener(new BtnFromCityOnClickListener());
		m_btnTo.setOnClickListener(new BtnToCityOnClickListener());
		m_btnGoodsName.setOnClickListener(new BtnGoodsNameOnClickListener());
		m_btnGoodsUnit.setOnClickListener(new BtnGoodsUnitOnClickListener());		
		m_btnRemark.setOnClickListener(new BtnRemarkOnClickListener());
		m_btnCancle.setOnClickListener(new BtnCancleOnClickListener());
		m_btnDone.setOnClickListener(new BtnDoneOnClickListener());
		m_btnDel.setOnClickListener(new BtnDelOnClickListener());
		m_btnGoneDel.setOnClickListener(new BtnGoneDelOnClickListener());
		m_editGoodsName.setOnFocusChangeListener(new EditGoodsNameOnFocusChangeListener());
		
		// 试图将上次的发源地送入发源地环节(修改时保留记录的出发地)
		if (m_iMode != 1)
			GetLastInputFromCity();
	}
	
	/**
	 * Index 0 chooses "80127"; any other index chooses "80128".
	 */
	private void SwitchVirtualCity(int iIdx){
		if (iIdx == 0){
			m_sVirtualCity = "80127";
		} else {
			m_sVirtualCity = "80128";
		}
	}
	
	/**
	 * Called last in onCreate for a new record or route: the from-city fields and button take the
	 * values last saved by SaveInputFromCity. With nothing saved, the fields become empty strings.
	 */
	private void GetLastInputFromCity(){
		SharedPreferences preferences = getSharedPreferences("ddtc", 0);
		m_input.sFromProv = preferences.getString("inputFromProv", "");
		m_input.sFromCity = preferences.getString("inputFromCity", "");
		m_input.sFromCity2 = preferences.getString("inputFromCity2", "");
		String sTxt = ddtFunction.MakeCitysStaff(m_input.sFromProv, m_input.sFromCity, m_input.sFromCity2, "出发地");
		m_btnFrom.setText(sTxt);
	}
	
	/**
	 * Written after each successful Done in modes 10, 2 and 1, so the next new entry starts from
	 * this from city. commit writes synchronously on the UI thread.
	 */
	private void SaveInputFromCity(){
		SharedPreferences preferences = getSharedPreferences("ddtc", 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("inputFromProv", m_input.sFromProv);
		editor.putString("inputFromCity", m_input.sFromCity);
		editor.putString("inputFromCity2", m_input.sFromCity2);
		editor.commit();		
	}
	
	/**
	 * Only fills the from city when no province is set yet, taking it from the app's current
	 * location.
	 */
	private void SelectLocationCityAsFromCity(){
		if (m_input.sFromProv.length()<=0){
    		ddtLocation location = app.getLocation();
    		ddtFunction.SelectLocationCity(location, m_input);    		
    		String sTxt = ddtFunction.MakeCitysStaff(m_input.sFromProv, m_input.sFromCity, m_input.sFromCity2, "出发地");
    		m_btnFrom.setText(sTxt);
		}
	}
	
    /**
     * Returns the new row id, or a negative value when the route already exists; Done tests this.
     */
    private int NewTransLine(){
    	int id;
  	   	DBHelper dbh = new DBHelper(context);
	   	dbh.open();
	   	id = dbh.NewTransLine(m_input, app.GetNetType());
	   	dbh.close();
	   	return id;
    }
    private void DelTransLine(int id){
  	   	DBHelper dbh = new DBHelper(context);
	   	dbh.open();
	   	dbh.DelTransLine(id);
	   	dbh.close();    	
    }
    private void UpdateTransLineServerId(int iServerId, int id){
  	   	DBHelper dbh = new DBHelper(context);
	   	dbh.open();
	   	dbh.UpdateTransLineServerId(iServerId, id);
	   	dbh.close();    	
    }    
    /**
     * Sends a tab-separated "add" command with a trailing tab: id, the three from fields, the
     * three to fields, then the code. The reply arrives later through onReceiveBro.
     */
    private void AddTransLine2Server(int id){
        String sBuf;
        sBuf = String.format("%s\t%d\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t", 
        		"add", id, 
        		m_input.sFromProv, m_input.sFromCity, m_input.sFromCity2,
        		m_input.sToProv, m_input.sToCity, m_input.sToCity2,
        		m_sVirtualCity);
        
        Intent it = new Intent(".ddtService").setPackage(getPackageName());
        it.putExtra("iCmd", SocThread.M_TRANS_LINE);
        it.putExtra("sCmd", sBuf);
        startService(it);
    }
	/**
	 * Only the first matching row is read. With no row, m_input keeps its defaults.
	 */
	private void GetInputInfo(int id){
		Cursor cur;
	   	DBHelper dbh = new DBHelper(context);
	   	dbh.open();
	   	cur = dbh.GetInputInfo(id, app.GetNetType());
	   	if (cur.moveToNext()) 
	   		ddtFunction.ReadInputInfoFromDB(m_input, cur);
	   	cur.close();
	   	dbh.close();
	}
	/**
	 * Returns the id of the new row, which Done passes to AddNewReSendMsg and back to the caller.
	 */
	private int InsertInputInfo(){
	   	int id;
	   	DBHelper dbh = new DBHelper(context);
	   	dbh.open();
	   	id = dbh.InsertInputInfo(m_input, app.GetNetType());
	   	dbh.close();
	   	
	   	return id;
	}
	private void AddNewReSendMsg(int id){
		DBHelper dbh = new DBHelper(context);
	   	dbh.open();
		dbh.AddNewReSendMsg(id);
		dbh.close();
	}
	private void UpdateInputInfo(){
		DBHelper dbh = new DBHelper(context);
	   	dbh.open();
		dbh.UpdateInputInfo(m_input, app.GetNetType());
		dbh.close();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// A picker closed without data changes nothing, and in that case super is not called
		// either.
		if (data != null) {
			String sTxt;
			
			// 在页面返回时，获取传递过来的参数
            switch (requestCode) {    
            // Request codes 1 to 5 match the startActivityForResult calls in the click listeners
            // below.
            case 1:
            	// 出发地
            	m_input.sFromProv = data.getExtras().getString("city1");
            	m_input.sFromCity = data.getExtras().getString("city2");
            	m_input.sFromCity2 = data.getExtras().getString("city3");
            	sTxt = ddtFunction.MakeCitysStaff(m_input.sFromProv, m_input.sFromCity, m_input.sFromCity2, "出发地");
                m_btnFrom.setText(sTxt);
            	break;
            case 2:
            	// 目的地
            	m_input.sToProv = data.getExtras().getString("city1");
            	m_input.sToCity = data.getExtras().getString("city2");
            	m_input.sToCity2 = data.getExtras().getString("city3");
            	sTxt = ddtFunction.MakeCitysStaff(m_input.sToProv, m_input.sToCity, m_input.sToCity2, "目的地");
                m_btnTo.setText(sTxt);     
            	break;    
            case 3:
            	// 完成货物名称选择
            	sTxt = data.getExtras().getString("Done");
            	// An empty "Done" value leaves the field unchanged, so the picker cannot clear it.
            	if (sTxt.length()>0)
            		m_editGoodsName.setText(sTxt);
            	break;
            case 4:
            	// 完成货物单位选择
            	sTxt = data.getExtras().getString("Done");
            	if (sTxt.length()>0)
            		m_btnGoodsUnit.setText(sTxt);
            	break;
            case 5:
            	// 完成备注
            	sTxt = data.getExtras().getString("Done");
            	if (sTxt.length()>0)
            		m_editRemark.setText(sTxt);
            	break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }		
	}
	
	@Override 
	protected void onPause(){	
		switch (m_iWinState){
		case 1:
			// overridePendingTransition is called here, while the activity is pausing, so it sets
			// the animation of the transition now taking place.
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
		case 2:
			overridePendingTransition(R.anim.in_from_bottom, R.anim.none); 
			break;
		}
		m_iWinState = 1;		// 默认				
    	super.onPause();  		
	}
	
	/**
	 * Result code 1 with no extras tells the caller nothing changed.
	 */
	class BtnCancleOnClickListener implements View.OnClickListener{		
	    public void onClick(View v){
	    	m_iWinState = 1;
			Intent data = new Intent();  
			setResult(1, data); 
			finish();
	    }
	}
	
	/**
	 * Validates, saves according to the mode, and returns "Id" and "Mode" with result code 2. Mode
	 * 10 instead returns early and waits for onReceiveBro.
	 */
	class BtnDoneOnClickListener implements View.OnClickListener{		
		public void onClick(View v){
	    	if (m_input.sFromProv.length()==0){
        		Toast.makeText(context, "请选择出发地。", Toast.LENGTH_SHORT).show();	    	
	    	    return;
	    	}
	    	if (m_input.sToProv.length()==0){
        		Toast.makeText(context, "请选择目的地。", Toast.LENGTH_SHORT).show();	    	
	    	    return;
	    	}	
	    		    	
	    	// An empty goods name gets a default label, so the stored name is never empty.
	    	if (m_editGoodsName.getText().toString().length()==0){
	    		m_editGoodsName.setText("有货");
	    	}
	    	
	    	// Edit mode 2 on the record stamps the current local time, e.g. "2024-01-05 09:30:00"
	    	// shape, as the new send time.
	    	if (m_input.iEditMode == 2){
	    		// 修改发送时间
	            SimpleDateFormat sDateFormat    =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    
	            m_input.sSendTime=sDateFormat.format(new Date());  	    		
	    	}
	    	
	    	int id = m_id;
	    	String sGoodsName = m_editGoodsName.getText().toString().trim();
	    	String sGoodsCount = m_editGoodsCount.getText().toString().trim();
	    	String sGoodsUnit = m_btnGoodsUnit.getText().toString();
	    	String sTransFee = m_editTransFee.getText().toString().trim();
	    	String sRemark = m_editRemark.getText().toString().trim();
	    	String sFrom = m_btnFrom.getText().toString();
	    	String sTo = m_btnTo.getText().toString();
	    	
	    	// From and to cities are compared by their displayed button text, not by the province
	    	// and city fields.
	    	if (sGoodsName.equals(m_input.sGoodsName) &&
	    		sGoodsCount.equals(m_input.sGoodsCount) &&
	    		sGoodsUnit.equals(m_input.sGoodsUnit) &&
	    		sTransFee.equals(m_input.sTransFee) &&
	    		sRemark.equals(m_input.sRemark) &&
	    		sFrom.equals(m_sFrom) &&
	    		sTo.equals(m_sTo) &&
	    		Integer.parseInt(m_sVirtualCity) == m_input.iVirtualCity){
	    		
	    		// With nothing changed the screen still finishes below, returning result 2 with
	    		// the unchanged id and mode.
	    		Toast.makeText(context, "数据没有变化,无需保存！", Toast.LENGTH_SHORT).show();
	    		
	    	} else {
		    	m_input.sGoodsName = sGoodsName;
		    	m_input.sGoodsCount = sGoodsCount;
		    	m_input.sTransFee = sTransFee;
		    	m_input.sRemark = sRemark;		    
		    	m_input.sGoodsUnit = sGoodsUnit;
		    	
		    	if (m_iMode == 10){
		    		// 定制线路
		    		
	    	    	if (m_input.sFromCity.length()==0){
	            		Toast.makeText(context, "请选择出发地所在市。", Toast.LENGTH_SHORT).show();	    	
	        	    	return;
	        		}
		    		// In route mode the remark field stores the virtual-city code instead of the
		    		// typed remark.
		    		m_input.sRemark = m_sVirtualCity;
		    		
		    		// 在DB中新增一条定制线路
		    	   	id = NewTransLine();
		    	   	if (id<0){
		    	   		// 已存在此记录，提示用户
		        		Toast.makeText(context, "此线路已存在，请修改出发地或目的地。", Toast.LENGTH_SHORT).show();	    	
		    	   		return;
		    	   	} 
		    	   	// 定制线路
		    	   	m_input.id = id;		    		    
		    	   	// 定制线路加入服务器端
		    	   	AddTransLine2Server(id);
		    	   	
		    	   	// 保存此出发地      
		    	   	SaveInputFromCity();
		    	   	// 等待服务器返回结果后再关闭界面
		    	   	return;
		    	} else if (m_iMode == 2){
		    		// 复制
		        	m_input.iVirtualCity = Integer.parseInt(m_sVirtualCity);	        	
		        	id = InsertInputInfo();
		        	AddNewReSendMsg(id);
		        	
		        	// 保存此出发地      
		        	SaveInputFromCity();
		    	} else if (m_iMode == 1) {
		    		// 发车修改
		    		m_input.iVirtualCity = Integer.parseInt(m_sVirtualCity);
		    		UpdateInputInfo();
		    		// A record that was already sent comes back with mode 5, so the caller can
		    		// tell a changed sent record from an unsent one.
		    		if (m_input.iSendCount>0)
		    			m_iMode = 5;
		    		
		        	// 保存此出发地    	        	
		        	SaveInputFromCity();
		    	}
	    	}
	    	
	    	m_iWinState = 1;
			Intent data = new Intent();
			data.putExtra("Id", id);
			data.putExtra("Mode", m_iMode);
			setResult(2, data); 
			finish();	
	    }
	}	
	
    class BtnFromCityOnClickListener implements View.OnClickListener{
   	 	public void onClick(View v){    		    	    
       	 	m_iWinState = 2;
       	 	Intent it = new Intent(context, CitySelectActivity.class); 
       	 	it.putExtra("Option", 1);
       	 	it.putExtra("Title", "出发地"); 	
       	 	
       	 	// 如果是定制线路，则只需要省市选择即可
       	 	if (m_iMode == 10)
       	 		it.putExtra("CityLevels", 2);
       	 	
       	 	startActivityForResult(it, 1);    	 	    	
    	}
    }
    class BtnToCityOnClickListener implements View.OnClickListener{
      	 public void onClick(View v){       		
      		m_iWinState = 2;
      		Intent it = new Intent(context, CitySelectActivity.class); 
      		it.putExtra("Option", 2);
      		it.putExtra("Title", "目的地");    

      		// 如果是定制线路，则只需要省市选择即可
         	if (m_iMode == 10)
         		it.putExtra("CityLevels", 2);      		
      		
      		startActivityForResult(it, 2);    	 	    	  		
      	}
    }
    
    class BtnGoodsNameOnClickListener implements View.OnClickListener{
     	public void onClick(View v){       		
     		m_iWinState = 2;
     		Intent it = new Intent(context, OtherSelectActivity.class); 		
     		it.putExtra("Option", 1);
     		it.putExtra("Title", "货物名称");  
     		// The goods-name picker receives the current code, so its choices can depend on the
     		// selector.
     		it.putExtra("CityCode", m_sVirtualCity);
     		startActivityForResult(it, 3);    	 	    	  		
     	}
    }

    class BtnGoodsUnitOnClickListener implements View.OnClickListener{
     	public void onClick(View v){       		
    		m_iWinState = 2;
     		Intent it = new Intent(context, OtherSelectActivity.class); 		
     		it.putExtra("Option", 2);
     		it.putExtra("Title", "货物单位");  
     		startActivityForResult(it, 4);    	 	    	  		
     	}
    }
    
    class BtnRemarkOnClickListener implements View.OnClickListener{
     	public void onClick(View v){       		
    		m_iWinState = 2;
     		Intent it = new Intent(context, OtherSelectActivity.class); 	
     		// Code "80128" opens remark option 4; any other code opens option 3.
     		if (m_sVirtualCity.equals("80128"))
     			it.putExtra("Option", 4);
     		else
     			it.putExtra("Option", 3);
     			
     		it.putExtra("Title", "备注");  
     		startActivityForResult(it, 5);    	 	    	  		
     	}
    }    
    
    /**
     * Only marks record m_id with a delete flag, then starts the service with UI_SEND_MSG; the
     * caller receives mode 3.
     */
    class BtnDelOnClickListener implements View.OnClickListener{
     	public void onClick(View v){ 
	    	DBHelper dbh = new DBHelper(context);
		   	dbh.open();
		   	dbh.MakeDelFlagInputInfo(m_id);
		   	dbh.close();    
		   	
		   	Intent itSrv = new Intent(".ddtService").setPackage(getPackageName());
		 	itSrv.putExtra("iCmd", SocThread.UI_SEND_MSG);
		 	startService(itSrv);
		   	
    		m_iWinState = 1;
			// 删除数据
			Intent data = new Intent();
			data.putExtra("Id", m_id);
			data.putExtra("Mode", 3);
			setResult(2, data);			
			finish();
     	}
    }    
    
    /**
     * Marks record m_id as done, tells the service the same way as delete, and returns mode 4.
     */
    class BtnGoneDelOnClickListener implements View.OnClickListener{
     	public void onClick(View v){ 
	    	DBHelper dbh = new DBHelper(context);
		   	dbh.open();		   		
		   	dbh.InputInfoIsDone(m_id);
		   	dbh.close();

		   	Intent itSrv = new Intent(".ddtService").setPackage(getPackageName());
		 	itSrv.putExtra("iCmd", SocThread.UI_SEND_MSG);
		 	startService(itSrv);
	   	
    		m_iWinState = 1;
			// 标记货已走
			Intent data = new Intent();
			data.putExtra("Id", m_id);
			data.putExtra("Mode", 4);
			setResult(2, data);			
			finish();

     	}
    }     
    
   	/**
   	 * When the goods-name field loses focus holding one of two fixed codes, diagnostic text is
   	 * written to m_debugLog. "11083" shows the app's debug log lines; "11084" lists every stored
   	 * send record with its send, resend, done and count values.
   	 */
   	class EditGoodsNameOnFocusChangeListener implements View.OnFocusChangeListener{
	    public void onFocusChange(View v, boolean hasFocus){	    	
			if (!hasFocus){
				if (m_editGoodsName.getText().toString().equals("11083")){
		    		// debug log
					ArrayList<String> sLog = app.GetDebugLog();
					String s = "";
					if (sLog!=null){
						for (int i=0;i<sLog.size();i++)
							s = s + sLog.get(i) + "\n";
						m_debugLog.setText(s);
					}					
				} else if (m_editGoodsName.getText().toString().equals("11084")){
		    		// inputInfo history
					String s = "";
					DBHelper dbh = new DBHelper(context);
				   	dbh.open();
				   	Cursor cur = dbh.GetAllSendMsgHis(app.GetNetType());
				   	while (cur.moveToNext()){
			   			inputInfo info = new inputInfo();
			   			ddtFunction.ReadInputInfoFromDB(info, cur);
			   			s = s + info.sFromCity + " to " + info.sToCity
			   					+ info.sGoodsName
			   					+ info.sRemark 
			   					+ ",发送=" + info.iSend
			   					+ ",重发=" + info.iResend
			   					+ ",货走=" + info.iHasDone
			   					+ ",次数=" + info.iSendCount
			   					+ "\n";
			   		}
				   	cur.close();
				   	dbh.close();
					m_debugLog.setText(s);
				}				 
			}
		}
	}
 
}
