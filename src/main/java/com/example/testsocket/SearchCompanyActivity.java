/*
 * Follows the same departure and destination picking flow as SearchActivity, but the search button
 * builds a URL query string and opens CompanyListActivity with it and a route title. The departure
 * is seeded from the app's stored location, either side can be replaced through
 * CitySelectActivity, and the result code decides which side changes. m_iWinState is set before
 * each navigation so onPause can play the matching animation, then it is reset to 1.
 */
package com.example.testsocket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.net.URLEncoder;

public class SearchCompanyActivity extends MyActivity
{
    private Button m_btnReturn = null;
    private Button m_btnFrom = null;
    private Button m_btnTo = null;
    private Button m_btnSearch = null;
    private EditText m_editKeyWords = null;

    private Context ctx;

    /**
     * Each level is "" when unset; the empty-check and title code rely on that, so they are
     * initialised to "" rather than null.
     */
    private String m_sFromCity1 = "";		//1：省，自治区，直辖市
    private String m_sFromCity2 = "";		//2：地级市
    private String m_sFromCity3 = "";		//3：县级市
    private String m_sToCity1 = "";			//1
    private String m_sToCity2 = "";			//2
    private String m_sToCity3 = "";			//3

    private MyApp app;
    /**
     * 1 means leaving back, 2 opening the city picker, 3 opening the company list; onPause reads
     * it.
     */
    private int m_iWinState = 1;	//1,2,3

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_company_activity);

        ctx = this;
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
                // Option 1 requests the departure side; the picker's result code, not request code
                // 100, is what onActivityResult checks.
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
        
        // Must follow binding m_btnFrom, since it sets that button's text.
        SelectLocationCityAsFromCity();
    }

//选择当前位置，作为出发地
    private void SelectLocationCityAsFromCity()
    {
        // Copies the province, city and county resolved from the app's location into the departure
        // fields and shows them on the departure button.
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
        // Result code 1 replaces all three departure levels, 2 all three destination levels; any
        // other code changes neither side.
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
		// Picks the transition for whichever navigation just happened.
		switch(m_iWinState)
		{
		case 1:
	    	overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	        // Only the back-style exit writes 2 to iLastActivity.
	        app.iLastActivity = 2;
	    	break;
		case 2:
			overridePendingTransition(R.anim.in_from_bottom, R.anim.none); //从下方进入
			break;
		case 3:
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left); //从右边进来 左边退出
			break;
		}
		
		// Resetting means a pause with no preceding button action, such as the system back key,
		// uses case 1.
		m_iWinState = 1;
		super.onPause();
	}

    class BtnSearchOnClickListener implements View.OnClickListener
    {
		public void onClick(View v) 
		{
		    // Requires at least one province-level value; with both empty a toast is shown and
		    // nothing is launched.
		    if(m_sFromCity1.equals("") && m_sToCity1.equals(""))
		    {
		    	Toast.makeText(ctx, "请选择出发地或目的地后重新搜索。", Toast.LENGTH_SHORT).show();
		    }
		    else
		    {
		    	m_editKeyWords.getText().toString();
		    	String sOutCity1 = "";
		    	String sToCity1 = "";
		    	// Only the two province values are percent-encoded as UTF-8, and the city and
		    	// county levels are inserted as they are. If encoding throws, the exception is
		    	// ignored and any value not yet encoded stays "", so its key carries no value.
		    	try
		    	{
		    		sOutCity1 = URLEncoder.encode(m_sFromCity1, "UTF-8");
		    		sToCity1  = URLEncoder.encode(m_sToCity1, "UTF-8");
		    	}
		    	catch(Exception e)
		    	{
		    	}
		    	// Example: with only provinces X and Y set this gives
		    	// "fp=X&fc=&fc2=&tp=Y&tc=&tc2=", where X and Y are in their encoded form.
		    	String sBuf = String.format("fp=%s&fc=%s&fc2=%s&tp=%s&tc=%s&tc2=%s", 
		    			sOutCity1,m_sFromCity2,m_sFromCity3,
		    			sToCity1,m_sToCity2,m_sToCity3);
		    	
		    	// Set before launching so the resulting pause slides in from the right.
		    	m_iWinState = 3;
		    	
		    	String sTitle;
		    	// Example: departure ("P","","") and destination ("Q","C","") give "P-C"; a side
		    	// with no province or city shows as 全国.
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
		        Intent it = new Intent(ctx, CompanyListActivity.class);
				it.putExtra("Title", sTitle);
				it.putExtra("sCmd", sBuf);
				startActivity(it);
		    }
		}
    }
	/**
	 * Empty override of MyActivity's broadcast hook, so broadcasts have no effect on this screen.
	 */
	@Override
	public void onReceiveBro(Context context, Intent intent) {
	}
}
