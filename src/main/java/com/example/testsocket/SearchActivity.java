/*
 * Lets the user pick a departure and a destination region, each as up to three levels (province,
 * prefecture city, county city), plus optional keywords, then opens SearchResultActivity with a
 * tab-separated command string and a route title. The departure starts from the location held by
 * the app object, and either side can then be replaced through CitySelectActivity, whose result
 * code tells which side to update. m_iWinState is set just before each way of leaving the screen
 * so onPause can pick the matching transition animation, after which it is reset.
 */
package com.example.testsocket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class SearchActivity extends MyActivity
{
    private Button m_btnReturn = null;
    private Button m_btnFrom = null;
    private Button m_btnTo = null;
    private Button m_btnSearch = null;
    private EditText m_editKeyWords = null;

    private Context ctx;

    /**
     * An empty string means that level is unset; the search check and the title logic test these
     * with equals(""), so they start as "" rather than null.
     */
    private String m_sFromCity1 = "";		//1：省，自治区，直辖市
    private String m_sFromCity2 = "";		//2：地级市
    private String m_sFromCity3 = "";		//3：县级市
    private String m_sToCity1 = "";			//1
    private String m_sToCity2 = "";			//2
    private String m_sToCity3 = "";			//3

    private MyApp app;
    /**
     * Chooses onPause's animation: 1 for leaving back (return button or default), 2 for opening
     * the city picker, 3 for opening the result screen.
     */
    private int m_iWinState = 1;	//1,2,3

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);

        ctx = this;
        // The application object must be a MyApp; it supplies the current location and receives
        // iLastActivity.
        app = (MyApp)this.getApplicationContext();

        m_editKeyWords = (EditText)findViewById(R.id.edit_keyWords);
        //设置查询
        m_btnSearch = (Button)findViewById(R.id.btn_search);
        m_btnSearch.setOnClickListener(new BtnSearchOnClickListener());
        //返回
        m_btnReturn = (Button)findViewById(R.id.btn_return);
        m_btnReturn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
            	m_iWinState = 1;
                finish();
            }
        });
        //出发地
        m_btnFrom = (Button)findViewById(R.id.btn_from);
        m_btnFrom.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
            	m_iWinState = 2;
                Intent it = new Intent(ctx, CitySelectActivity.class);
                // Option 1 asks the picker for the departure side; request code 100 is not
                // inspected by onActivityResult.
                it.putExtra("Option", 1);
                it.putExtra("Title", "出发地");
                startActivityForResult(it, 100);
            }
        });
        //目的地
        m_btnTo = (Button)findViewById(R.id.btn_to);
        m_btnTo.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
            	m_iWinState = 2;
                Intent it = new Intent(ctx, CitySelectActivity.class);
                it.putExtra("Option", 2);
                it.putExtra("Title", "目的地");
                startActivityForResult(it, 100);
            }
        });
        
        // Called after m_btnFrom is bound, because it writes that button's label.
        SelectLocationCityAsFromCity();
    }

//选择当前位置，作为出发地
    private void SelectLocationCityAsFromCity()
    {
        // Fills an inputInfo from the app's location and copies its province, city and county into
        // the departure fields, so a search can run without ever opening the picker.
        ddtLocation location = app.getLocation();
        inputInfo	it = new inputInfo();
        ddtFunction.SelectLocationCity(location, it);
        
    	String sTxt = ddtFunction.MakeCitysStaff(it.sFromProv,it.sFromCity,it.sFromCity2, "出发地");
    	m_btnFrom.setText(sTxt);
    	
    	m_sFromCity1 = it.sFromProv;
    	m_sFromCity2 = it.sFromCity;
    	m_sFromCity3 = it.sFromCity2;
    }
    
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only the result code picks the side: 1 overwrites all three departure levels, 2 all
        // three destination levels, and any other code leaves both sides unchanged.
        if(1 == resultCode)		//出发地
        {
			m_sFromCity1 = data.getExtras().getString("city1");
			m_sFromCity2 = data.getExtras().getString("city2");
			m_sFromCity3 = data.getExtras().getString("city3");
        	
        	String sTxt = ddtFunction.MakeCitysStaff(m_sFromCity1,m_sFromCity2, m_sFromCity3, "出发地");
        	m_btnFrom.setText(sTxt);
        }
        else if(2 == resultCode)	//目的地
        {
			m_sToCity1 = data.getExtras().getString("city1");
			m_sToCity2 = data.getExtras().getString("city2");
			m_sToCity3 = data.getExtras().getString("city3");
        	String sTxt = ddtFunction.MakeCitysStaff(m_sToCity1,m_sToCity2, m_sToCity3, "目的地");
        	m_btnTo.setText(sTxt);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
	protected void onPause() 
	{
		// Each pause consumes the state set by the most recent navigation action.
		switch(m_iWinState)
		{
		case 1:
	    	overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	        // Only the back-style exit records 2 in iLastActivity.
	        app.iLastActivity = 2;
	    	break;
		case 2:
			overridePendingTransition(R.anim.in_from_bottom, R.anim.none); //从下方进入
			break;
		case 3:
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left); //从右边进来 左边退出
			break;
		}
		
		// Reset so a pause not preceded by one of the buttons, such as the system back key, falls
		// back to case 1.
		m_iWinState = 1;
		super.onPause();
	}

    class BtnSearchOnClickListener implements View.OnClickListener
    {
		public void onClick(View v) 
		{
		    // At least one province-level value must be set; otherwise a toast asks the user to
		    // choose and nothing is launched.
		    if(m_sFromCity1.equals("") && m_sToCity1.equals(""))
		    {
		    	Toast.makeText(ctx, "请选择出发地或目的地后重新搜索。", Toast.LENGTH_SHORT).show();
		    }
		    else
		    {
		    	String sKeyWords = m_editKeyWords.getText().toString();    	
		    	int iType = 23;
		    	// Eight fields, each followed by a tab including the last: the six city levels,
		    	// the keywords, and iType, which %c writes as one character rather than as digits.
		    	String sBuf = String.format("%s\t%s\t%s\t%s\t%s\t%s\t%s\t%c\t", 
		    			m_sFromCity1,m_sFromCity2,m_sFromCity3,
		    			m_sToCity1,m_sToCity2,m_sToCity3,sKeyWords, iType);
		    	
		    	// Set before startActivity so the pause this launch causes uses the
		    	// slide-from-right animation.
		    	m_iWinState = 3;
		    	
		    	String sTitle;
		    	// Example: departure ("P","A","B") and destination ("Q","","") give "A,B-Q"; a
		    	// side with no province or city shows as 全国.
		    	if(m_sFromCity2.equals(""))
		    	{
		    		if(m_sFromCity1.equals(""))
		    		{
			    		sTitle = "全国";
		    		}
		    		else
		    		{
			    		sTitle = m_sFromCity1;
		    		}
		    	}
		    	else
		    	{
		    		sTitle = m_sFromCity2;
		    		if(!m_sFromCity3.equals(""))
		    		{
		    			sTitle = sTitle + "," + m_sFromCity3;
		    		}
		    	}
		    	
		    	if(m_sToCity2.equals(""))
		    	{
		    		if(m_sToCity1.equals(""))
		    		{
			    		sTitle = sTitle + "-全国";
		    		}
		    		else
		    		{
			    		sTitle = sTitle + "-" + m_sToCity1;
		    		}
		    	}
		    	else
		    	{
		    		sTitle = sTitle + "-" + m_sToCity2;
		    		if(!m_sToCity3.equals(""))
		    		{
			    		sTitle = sTitle + "," + m_sToCity3;
		    		}
		    	}
		        //启动子窗口
				Intent it = new Intent(ctx, SearchResultActivity.class);
				it.putExtra("Title", sTitle);
				it.putExtra("sCmd", sBuf);
				startActivity(it);
		    }
		}
    }
	/**
	 * Overrides MyActivity's broadcast hook with an empty body, so broadcasts do nothing on this
	 * screen.
	 */
	@Override
	public void onReceiveBro(Context context, Intent intent) {
	}
}
