/*
 * Settings screen that shows the app name and version, toggles location reporting, checks for
 * updates and logs out. Each action is sent to the package's ".ddtService" as an intent with an
 * iCmd code. Update replies return through onReceiveBro as "ddt.service.command" broadcasts. The
 * location flag lives in app.iLocEnable and is also stored through DBHelper. Logout clears the
 * stored login flag and finishes with result 10, which ServiceActivity uses to exit the app.
 */
package com.example.testsocket;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

public class SettingActivity extends MyActivity {
	private Context context;
	private MyApp app;
	private TextView m_txtSoftName = null;
	private Button m_btnReturn = null;
	private Button m_btnUpgrade = null;
	private Button m_btnLogOut = null;
	private Button m_btnDebug = null;
	private Button m_btnDebug2 = null;
	private UISwitchButton m_swcLoc = null;

	@Override
	public void onReceiveBro(Context context, Intent intent) {
		String sAction = intent.getAction();
		if (sAction.equals("ddt.service.command")) {
			String sReturn = intent.getStringExtra("bmt");
			// On "appn", ddtUpdate.checkUpdate gets the update flag and message held in the app;
			// on "appnn", a toast reports that no upgrade is needed. Both replies re-enable the
			// button that doUpgrade disabled.
			if (sReturn.equals("appn")) {
				WindowManager wm = this.getWindowManager();
				ddtUpdate ddtUpdate = new ddtUpdate(context, wm);
				ddtUpdate.checkUpdate(app.iUpdateNow, app.sUpdateMsg);
				
				m_btnUpgrade.setEnabled(true);
			} else if (sReturn.equals("appnn")) {
				Toast.makeText(context, "已经是最新版本，无需升级。", Toast.LENGTH_SHORT).show();
				m_btnUpgrade.setEnabled(true);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);

		this.context = this;
		app = (MyApp) getApplicationContext();
		// Records 32 as the current screen; onPause writes the same value to iLastActivity.
		app.iCurrentActivity = 32;

		String appName = "示例货运";
		String verName = "";
		// If either package lookup throws, the fixed app name and an empty version are kept.
		try {
			PackageManager pckMan = context.getPackageManager();
			PackageInfo packageInfo;
			ApplicationInfo applicationInfo = pckMan.getApplicationInfo(getPackageName(), 0);
			appName = (String) pckMan.getApplicationLabel(applicationInfo);
			packageInfo = pckMan.getPackageInfo(context.getPackageName(), 0);
			verName = packageInfo.versionName;
		} catch (Exception e) {
		}
		m_swcLoc = (UISwitchButton) findViewById(R.id.switch_loc);
		// The initial state is set before the listener is attached, so creating the screen sends
		// no start or stop command.
		if (app.iLocEnable == 0)
			m_swcLoc.setChecked(false);
		else
			m_swcLoc.setChecked(true);
		m_swcLoc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton view, boolean isChecked) {
				// Each toggle updates the app flag, tells the service to start or stop location,
				// and then stores the flag through DBHelper.
				if (isChecked) {
					app.iLocEnable = 1;
					Intent intent = new Intent(".ddtService").setPackage(getPackageName());
					intent.putExtra("iCmd", SocThread.UI_START_LOC);
					startService(intent);

				} else {
					app.iLocEnable = 0;
					Intent intent = new Intent(".ddtService").setPackage(getPackageName());
					intent.putExtra("iCmd", SocThread.UI_STOP_LOC);
					startService(intent);
				}
				SaveLocEnableFlag(app.iLocEnable);
			}
		});

		m_txtSoftName = (TextView) findViewById(R.id.txt_softName);
		// The name and version are joined with no separator.
		m_txtSoftName.setText(appName + verName);

		m_btnReturn = (Button) findViewById(R.id.btn_return);
		m_btnReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		m_btnUpgrade = (Button) findViewById(R.id.btn_upgrade);
		m_btnUpgrade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				doUpgrade();
			}
		});

		m_btnLogOut = (Button) findViewById(R.id.btn_logout);
		m_btnLogOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				doLogout();
			}
		});

		// Both debug buttons are hidden but still wired. They send DEBUG_ON and DEBUG_OFF.
		m_btnDebug = (Button) findViewById(R.id.btn_debug);
		m_btnDebug.setVisibility(View.GONE);
		m_btnDebug.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SendCommand(SocThread.DEBUG_ON);
			}
		});

		m_btnDebug2 = (Button) findViewById(R.id.btn_debug2);
		m_btnDebug2.setVisibility(View.GONE);
		m_btnDebug2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SendCommand(SocThread.DEBUG_OFF);
			}
		});

	}

	/**
	 * Opens, updates and closes the database on each call; the flag is 1 for on and 0 for off.
	 */
	private void SaveLocEnableFlag(int iEnable) {
		DBHelper dbHelper = new DBHelper(context);
		dbHelper.open();
		dbHelper.UpdateLocationEnable(iEnable);
		dbHelper.close();
	}

	/**
	 * Sends iCmd as a bare command with no sCmd extra.
	 */
	private void SendCommand(int iCmd) {
		Intent intent = new Intent(".ddtService").setPackage(getPackageName());
		intent.putExtra("iCmd", iCmd);
		startService(intent);
	}

	/**
	 * The button stays disabled until an "appn" or "appnn" broadcast re-enables it, so repeated
	 * taps send only one request.
	 */
	private void doUpgrade() {
		m_btnUpgrade.setEnabled(false);
		Intent intent = new Intent(".ddtService").setPackage(getPackageName());
		intent.putExtra("iCmd", SocThread.M_APP_VER);
		intent.putExtra("sCmd", "setting");
		startService(intent);
	}

	private void doLogout() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("确认要退出登录吗？");
		builder.setTitle("退出");

		// On confirm, the stored login flag is cleared before result 10 is set and the screen
		// finishes. ServiceActivity then clears the user name and exits.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				DBHelper dbHelper = new DBHelper(context);
				dbHelper.open();
				dbHelper.UpdateLoginFlag(0);
				dbHelper.close();

				Intent data = new Intent();
				setResult(10, data);
				
				finish();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		CustomDialog createDialog = builder.create();
		createDialog.show();

		// Widens the dialog to the screen width less 20 pixels, e.g. 1080 becomes 1060. This is
		// applied after show(), once the dialog's window exists.
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = createDialog.getWindow().getAttributes();

		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		lp.width = dm.widthPixels - 20;

		createDialog.getWindow().setAttributes(lp);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Sets the slide-out animation and records 32 as the last screen on every pause.
		this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		app.iLastActivity = 32;
	}

}
