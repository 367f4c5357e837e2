/*
 * Handles an offer to upgrade the app. checkUpdate splits the message into version name, text and
 * download url, then either starts the download at once or shows a two-button dialog whose confirm
 * button starts it. The download runs on a background thread that writes the package to
 * app-specific external storage and reports progress, success or failure to mHandler. mHandler
 * updates the progress dialog on the thread that created it and, on success, launches the
 * installer.
 */
package com.example.testsocket;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 软件升级。升级信息为 "版本名=说明=下载地址":询问后(强制升级时直接)下载新安装包,
 * 显示进度,下载完成后交给系统安装。
 */
public class ddtUpdate {
	private Context mContext;
	private WindowManager mWindowManager;
	private Dialog mDownloadDialog;
	private ProgressBar mProgress;
	private String mUrl = "";
	private File mApkFile;

	/**
	 * what 1 carries the percentage in arg1, 2 means done, and any other value, which the code
	 * sends as -1, means failure.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 下载中
				mProgress.setProgress(msg.arg1);
				break;
			case 2: // 下载完成
				mDownloadDialog.dismiss();
				installApk();
				break;
			default: // 下载失败
				mDownloadDialog.dismiss();
				Toast.makeText(mContext, "下载失败，请稍后再试。", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	public ddtUpdate(Context context, WindowManager wm) {
		mContext = context;
		mWindowManager = wm;
	}

	public void checkUpdate(int iUpdateNow, String sUpdateMsg) {
		// The limit of 3 keeps any further '=' inside the url, e.g. "2.1=Fixes=a=b" gives name
		// "2.1", text "Fixes" and url "a=b"; with no '=' the whole string is the message and mUrl
		// stays empty.
		String[] s = sUpdateMsg.split("=", 3);
		String sMsg = s.length > 1 ? s[1] : sUpdateMsg;
		if (s.length > 2)
			mUrl = s[2];
		if (iUpdateNow > 0) {
			// 强制升级
			showDownloadDialog();
			return;
		}
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setTitle("发现新版本" + (s.length > 1 ? s[0] : ""));
		builder.setMessage(sMsg);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		CustomDialog dialog = builder.create();
		dialog.show();
		DisplayMetrics dm = new DisplayMetrics();
		mWindowManager.getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		// Set after show, this widens the dialog to the screen width minus 20 px.
		p.width = dm.widthPixels - 20;
		dialog.getWindow().setAttributes(p);
	}

	private void showDownloadDialog() {
		mDownloadDialog = new Dialog(mContext, R.style.my_dialog_style);
		mDownloadDialog.setContentView(R.layout.ddt_update);
		// The download dialog cannot be cancelled, so it stays until the handler receives a done
		// or failure message.
		mDownloadDialog.setCancelable(false);
		mProgress = (ProgressBar) mDownloadDialog.findViewById(R.id.update_progress);
		mDownloadDialog.show();
		mApkFile = new File(mContext.getExternalFilesDir(null), "ddt_update.apk");
		new Thread(new Runnable() {
			public void run() {
				downloadApk();
			}
		}).start();
	}

	private void downloadApk() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(8000);
			int length = conn.getContentLength();
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(mApkFile);
			byte[] buf = new byte[4096];
			int count = 0, n;
			while ((n = is.read(buf)) > 0) {
				fos.write(buf, 0, n);
				count += n;
				// Without a content length no progress is sent; e.g. 2 MB read out of 8 MB gives
				// 25.
				if (length > 0)
					mHandler.obtainMessage(1, count * 100 / length, 0).sendToTarget();
			}
			fos.close();
			is.close();
			// The response code is checked only after the body has been read; any code other than
			// 200 reports failure.
			mHandler.sendEmptyMessage(conn.getResponseCode() == 200 ? 2 : -1);
		} catch (Exception e) {
			mHandler.sendEmptyMessage(-1);
		}
	}

	private void installApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(mApkFile), "application/vnd.android.package-archive");
		// NEW_TASK lets the installer start from mContext even when it is not an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}
}
