/*
 * Runs a three-level place picker (province, city, district) as a grid of buttons that is redrawn
 * for each level. onCreate reads the extras and draws level 0. A click at level 0 stores the
 * province and draws its cities. A city click either draws its districts or ends the pick,
 * depending on CityLevels, and a district click always ends it. The left button steps back one
 * level using the m_iProv and m_iCity indices. DoneSelect returns the chosen names as city1 to
 * city3, with the Option extra as the result code.
 */
package com.example.testsocket;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class CitySelectActivity extends Activity{

	private Context ctx;

	private ViewGroup m_parent;

	private LayoutTransition mTransition;

	private Button m_BtnLeft = null;

	private Button m_BtnDone = null;

	private TextView m_Title = null;

	private ChinaCity m_chinaCity;
	
	/**
	 * Selected names returned by DoneSelect; m_sCity and m_sCity2 are cleared whenever a higher
	 * level is redrawn, so an unchosen level is returned as an empty string.
	 */
	private String m_sProv = "";

	private String m_sCity = "";
	
	private String m_sCity2 = "";
	
	/**
	 * Index of the chosen province and city in ChinaCity's lists, or -1 when that level is not
	 * chosen; the left button reads these to tell which level is on screen.
	 */
	private int m_iProv = -1;

	private int m_iCity = -1;

	private int m_iOption = 0;

	private int m_iCityLevels = 3;

	private int TEXT_SIZE;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;

		setContentView(R.layout.city_select_activity);

		// 获得传递过来的参数
		Intent intent = getIntent();
		// Passed back as the result code in DoneSelect, so the caller tells picks apart by
		// resultCode rather than by its request code.
		m_iOption = intent.getIntExtra("Option", 0);
		// Any value below 3 ends the pick as soon as a city is clicked, with city3 left empty.
		m_iCityLevels = intent.getIntExtra("CityLevels", 3); //省市区
		String sTitle = intent.getStringExtra("Title");

		m_Title = (TextView) findViewById(R.id.txt_title);
		m_Title.setText(sTitle);

		m_BtnLeft = (Button) findViewById(R.id.btn_left);
		m_BtnDone = (Button) findViewById(R.id.btn_done);

		m_parent = (ViewGroup) findViewById(R.id.ll_parent);
		m_chinaCity = new ChinaCity();

		// 为button添加监听器
		m_BtnLeft.setOnClickListener(new BtnLeftOnClickListener());
		m_BtnDone.setOnClickListener(new BtnDoneOnClickListener());

		// 生成第一组button
		CreateProvButtons(-1);

	}

	/**
	 * 创建第一组按钮，一级城市
	 */
	private void CreateProvButtons(int iProv) {
		ArrayList<String> citys = new ArrayList<String>();
		// Going back to the top level forgets the province and city indices so the left button
		// acts as cancel again.
		m_iProv = -1;
		m_iCity = -1;
		m_sCity = "";
		m_sCity2 = "";

		// 获得button的内容集合
		m_chinaCity.CreateCity1(citys);
		m_parent.removeAllViews();

		// 创建button
		CreateButtons(citys, 0);
		m_BtnLeft.setText("取消");
	}

	private void CreateCityButtons(int iParent, String sParent) {
		ArrayList<String> citys = new ArrayList<String>();
		m_iCity = -1;
		m_sCity = "";
		m_sCity2 = "";

		// 获得button的内容集合
		m_chinaCity.CreateCity2(citys, iParent);
		m_parent.removeAllViews();

		// 创建button
		CreateButtons(citys, 1);
		m_BtnLeft.setText(sParent);
		m_BtnLeft.setTag(iParent);
	}
	
	private void CreateCity2Buttons(int iParent, String sParent) {
		//iParent是城市索引,省已经有了
		ArrayList<String> citys = new ArrayList<String>();

		// 获得button的内容集合
		m_chinaCity.CreateCity3(citys, m_iProv, m_iCity);
		m_parent.removeAllViews();

		// 创建button
		CreateButtons(citys, 2);
		m_BtnLeft.setText(sParent);
		m_BtnLeft.setTag(iParent);
	}

	/**
	 * 创建Button
	 * 
	 * @param citys
	 *            有Button标题组成的集合
	 * @param iLevel
	 *            层级索引 0开始
	 */
	private void CreateButtons(ArrayList<String> citys, int iLevel) {
		int i = 0;
		int iCount = 3; // 每行显示3个button
		LinearLayout ll = null;

		// Buttons are packed three to a row: a new row starts when i % 3 == 0 and is attached when
		// (i + 1) % 3 == 0; e.g. 7 names attach rows after i = 2 and i = 5, leaving the seventh
		// button's row for the padding step below.
		for (i = 0; i < citys.size(); i++) {
			Button btn = new Button(ctx);
			btn.setText(citys.get(i));
			btn.setTextSize(16);
			btn.setTag(i);
			btn.setTextColor(0xFFFFFFFF);
			btn.setSingleLine();
			btn.setBackgroundResource(R.drawable.city_select_button);

			// 创建LinearLayout
			if (i % iCount == 0) {
				ll = new LinearLayout(ctx);
				ll.setOrientation(LinearLayout.HORIZONTAL);
			}

			LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			lp0.setMargins(1, 1, 0, 0);
			ll.addView(btn, lp0);
			if ((i + 1) % iCount == 0) {
				m_parent.addView(ll);
			}

			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) throws NumberFormatException {
					// The tag is the button's position in citys, which is the index ChinaCity
					// expects for the next level.
					int idx = (Integer) v.getTag();
					Button btn = (Button) v;
					String sTxt = btn.getText().toString();
					
					switch (iLevel) {
					case 0:
						//点中的是城省级
						m_sProv = sTxt;
						m_iProv = idx;
						CreateCityButtons(idx, sTxt);						
						break;
					case 1:
						//点中的是市级
						m_sCity = sTxt;
						m_iCity = idx;
						if (m_iCityLevels >= 3) {// 显示区级
							CreateCity2Buttons(idx, sTxt);
						} else {
							DoneSelect();
						}
						break;
					case 2:
						//点中的是区级
						m_sCity2 = sTxt;
						DoneSelect();
						break;
					}
				}

			});// 设置监听
		}

		// 用空白TextView补齐最后一行
		int iLastRowCount = i % iCount;
		if (iLastRowCount > 0) {
			for (int j = 0; j < (iCount - iLastRowCount); j++) {
				android.widget.TextView tv = new android.widget.TextView(ctx);
				LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
				ll.addView(tv, lp1);
			}
			m_parent.addView(ll);
		}
	}

	private void DoneSelect() {
		Intent data = new Intent();
		data.putExtra("city1", m_sProv); /*设置结果，并进行传送*/
		data.putExtra("city2", m_sCity);
		data.putExtra("city3", m_sCity2);
		this.setResult(m_iOption, data);
		this.finish();
	}
	
	class BtnLeftOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Both indices set means the district level is shown, so the city level of the same
			// province is redrawn.
			if (m_iCity >= 0 && m_iProv >= 0) { //第三级时返回第二级
				CreateCityButtons(m_iProv, m_sProv);
			} else if (m_iProv >= 0) { //第2级时返回第1级
				CreateProvButtons(m_iProv);
			} else if (m_iProv < 0) { //第1级直接返回
				finish();
			}
		}

	}

	class BtnDoneOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			DoneSelect();
		}

	}

    @Override
    protected void onPause() {
      super.onPause();
      // Plays the slide-out-to-bottom animation whenever this screen loses the foreground.
      overridePendingTransition(R.anim.none, R.anim.out_to_bottom);
    }
  }
