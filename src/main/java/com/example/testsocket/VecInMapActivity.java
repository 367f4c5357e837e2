/*
 * Shows the device's last known position, taken from the application object, on a map screen. The
 * camera is centred there at zoom 11 and an arrow marker is dropped on the same point; when no
 * location is available a toast is shown instead. The embedded MapView's resume, pause and destroy
 * calls are driven by the activity's own lifecycle. onPause picks the exit animation from
 * m_iWinState and then resets it.
 */
package com.example.testsocket;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

public class VecInMapActivity extends Activity {
	
	private Context context;
	private MyApp app;
	
	private Button m_btnReturn = null;
	private Button m_btnShare = null;
	private TextView m_Title = null;
	
	/**
	 * Selects the transition played in onPause; it is put back to 1 after every pause, so any
	 * other value lasts for one pause only.
	 */
	private int m_iWinState = 1;
	
	private MapView mMapView = null;
	 /**
	  * Assigned only in the located branch of onCreate, so it stays null when app.getLocation()
	  * returned null.
	  */
	 BaiduMap mBaidumap=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// SDK initialisation runs before setContentView inflates the layout that holds the
		// MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.map_activity);
		context = this;
		app = (MyApp) getApplicationContext();
		m_Title = (TextView) findViewById(R.id.txt_title);
		m_Title.setText("同城小车");
		m_btnReturn = (Button) findViewById(R.id.btn_return);
		m_btnReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		m_btnShare = (Button) findViewById(R.id.btn_share);
		m_btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		m_btnShare.setVisibility(View.INVISIBLE);
		mMapView = (MapView) findViewById(R.id.bmapView);
		// A null result leaves the map at its default view with no marker.
		ddtLocation loc = app.getLocation();
		
		if(null == loc){
			Toast.makeText(context, "无法定位，请检查定位功能是否正常。" ,Toast.LENGTH_SHORT).show();
		}else{
		// The camera and the marker are both at loc.
		mBaidumap=mMapView.getMap();
		// LatLng takes latitude first, then longitude.
		LatLng cenpt = new LatLng(loc.dLatitude,loc.dLongitude);
		MapStatus mMapStatus = new MapStatus.Builder()
		.target(cenpt)
		.zoom(11)
		.build();
		MapStatusUpdate mMapStatusUpdate =MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaidumap.setMapStatus(mMapStatusUpdate);
		//构建Marker图标   
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.arrow);     
		//构建MarkerOption，用于在地图上添加Marker    
		OverlayOptions option = new MarkerOptions()   .position(cenpt)   .icon(bitmap);      
		//在地图上添加Marker，并显示   
		mBaidumap.addOverlay(option);
		}
	}
	
	private void GetVecData() {
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mMapView is set in onCreate whether or not a location was found, so it is available
		// here.
		mMapView.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
		mMapView.onPause();
		// Value 1 plays the platform slide pair and records 13 in app.iLastActivity, 2 plays the
		// app's in-from-right/out-to-left pair, and any other value plays neither.
		switch (m_iWinState) {
		case 1:
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			app.iLastActivity = 13;
			break;
		case 2:
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		default:
			break;
		}
		m_iWinState = 1;
	}

}
