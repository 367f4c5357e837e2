/*
 * Lets a user with loaded session info pick a gallery image, have it cropped to a fixed shape, and
 * upload it as Base64 JPEG text to a SOAP web service. The older buttons ask the picker to crop in
 * one step: big pictures go to a temp file on external storage, and the head picture comes back as
 * a bitmap. The newer buttons pick first, then send the chosen URI to a separate crop activity
 * that returns a bitmap. onActivityResult routes each result by request code to UploadImg, which
 * encodes the image and starts a worker thread running UploadPic. That worker posts one Message to
 * handler, which writes the outcome into the status label.
 */
package com.example.testsocket;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 客户端 Activity
 * 
 */

public class UploadPicActivity extends Activity {

	/**
	 * The old flow uses request codes 11 and 12, where the picker crops itself. The new flow uses
	 * 13 and 14, where the picker only selects, and startPhotoZoom also uses 13 and 14 to choose
	 * the crop shape.
	 */
	private static final int CHOOSE_BIG_PICTURE = 11;
	private static final int CHOOSE_SMALL_PICTURE = 12;
	/**
	 * Appended directly to the external storage root path, so it must start with a separator.
	 * GetBigPic uses it as the crop output, and onActivityResult reads it back.
	 */
	private static final String IMAGE_FILE_NAME = "/d_temp_big_.jpg";// 临时图片保存

	private static final int NEW_CHOOSE_BIG_PICTURE = 13;
	private static final int NEW_CHOOSE_SMALL_PICTURE = 14;

	// 裁剪后图像
	private static final int RESULT_REQUEST_CODE = 15;

	private Context context;
	private MyApp app;
	/**
	 * onPause chooses the exit animation from this value and resets it to 1 afterwards. Nothing
	 * else in this class changes it.
	 */
	private int m_iWinState = 1;

	// 按钮
	private Button m_btnReturn = null;
	private Button m_btnPicInfo = null;
	private Button m_btnPicHonor = null;
	private Button m_btnPicHead = null;
	private Button m_btnPicHeadNew = null;
	private Button m_btnPicInfoNew = null;
	private Button m_btnPicHonorNew = null;

	// 标签
	private TextView m_txtUserId = null;
	private TextView m_txtUserName = null;
	private TextView m_txtImgDen = null;
	private TextView m_txtNote = null;

	// 用户信息
	private int m_iOnlineNum = 0;
	private String m_sUserName;
	private int m_iUserId;

	// 图片信息
	private int m_iPicIdx;
	/**
	 * Written on the UI thread in UploadImg just before the worker thread starts, and read by that
	 * worker in UploadPic.
	 */
	private String m_sImgBase64Str;

	// 本地图片地址
	Uri m_imageUri;

	/**
	 * There is a single entry, so the dialog click handlers only act when which is 0.
	 */
	private String[] items = new String[] { "选择本地图片" };

	private String TAG = "===Client===thread";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_pic_activity);
		context = this;

		// The cast requires the application class to be MyApp.
		app = (MyApp) getApplicationContext();
		ddtUserInfo dui = app.getUserInfo();
		// Without user info the activity closes at once, and no views or listeners are set up.
		if(null == dui){
			finish();
		}
		else{
			m_iOnlineNum = dui.iOnlineNum;

			m_txtUserName = (TextView) findViewById(R.id.txt_user_name);
			m_txtUserId = (TextView) findViewById(R.id.txt_user_id);
			m_txtImgDen = (TextView) findViewById(R.id.txt_img_den);
			m_txtNote = (TextView) findViewById(R.id.txt_upload_state);

			Intent intent = getIntent();
			m_sUserName = intent.getStringExtra("sUserName");
			// Falls back to 0 when the caller passed no user id.
			m_iUserId = intent.getIntExtra("iUserId", 0);

			m_txtUserName.setText("用户名：" + m_sUserName);
			m_txtUserId.setText("用户id：" + Integer.toString(m_iUserId));

			// 返回
			m_btnReturn = (Button) findViewById(R.id.btn_return);
			m_btnReturn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

			// 新上传公司简介
			m_btnPicInfoNew = (Button) findViewById(R.id.btn_info_new);
			m_btnPicInfoNew.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Set before the dialog opens so that the picker, the crop shape and the
					// uploaded pic_idx all see the same index.
					m_iPicIdx = 0;
					NewShowDialog("公司简介");
				}
			});

			// 新上传企业荣誉
			m_btnPicHonorNew = (Button) findViewById(R.id.btn_honor_new);
			m_btnPicHonorNew.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					m_iPicIdx = 1;
					NewShowDialog("企业荣誉");
				}
			});

			// 新上传头像
			m_btnPicHeadNew = (Button) findViewById(R.id.btn_head_new);
			m_btnPicHeadNew.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					m_iPicIdx = 2;
					NewShowDialog("头像");
				}
			});

			// 旧上传公司简介
			m_btnPicInfo = (Button) findViewById(R.id.btn_info);
			m_btnPicInfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					m_iPicIdx = 0;
					showDialog("公司简介");
				}
			});

			// 上传企业荣誉
			m_btnPicHonor = (Button) findViewById(R.id.btn_honor);
			m_btnPicHonor.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					m_iPicIdx = 1;
					showDialog("企业荣誉");
				}
			});

			// 上传头像
			m_btnPicHead = (Button) findViewById(R.id.btn_head);
			m_btnPicHead.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					m_iPicIdx = 2;
					showDialog("头像");
				}
			});
		}
	}

	// 删除本地的图像
	private void delTempFile() {
		// This is the same path GetBigPic passes as the crop output. Deleting it means a leftover
		// image from an earlier pick cannot be read as the new one.
		File smallPic = new File(Environment.getExternalStorageDirectory()
				+ IMAGE_FILE_NAME);
		if (smallPic.exists()) {
			smallPic.delete();
		}
	}

	// 获取图片
	private void GetPic() {
		Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT, null);
		intentFromGallery.setType("image/*"); // 设置文件类型
		// Index 2 is sent under the small-picture code so that startPhotoZoom later applies a
		// square crop.
		if (m_iPicIdx == 2) {
			startActivityForResult(intentFromGallery, NEW_CHOOSE_SMALL_PICTURE);
		} else {
			startActivityForResult(intentFromGallery, NEW_CHOOSE_BIG_PICTURE);
		}
	}

	private void NewShowDialog(String sTitle) {
		// An online count of zero ends the activity rather than showing the picker.
		if (m_iOnlineNum == 0) {
			finish();
		} else {
			new AlertDialog.Builder(this).setTitle(sTitle)
					.setItems(items, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0: // 从图库获取
								GetPic();
								break;
							}

						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
		}
	}

	private void showDialog(String sTitle) {
		if (m_iOnlineNum == 0) {
			finish();
		} else {
			new AlertDialog.Builder(this).setTitle(sTitle)
					.setItems(items, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0: // 从图库获取
								// Indices 0 and 1 crop to the temp file. Index 2 returns a small
								// bitmap inline.
								if (m_iPicIdx < 2) {
									GetBigPic();
								} else if (m_iPicIdx == 2) {
									GetSmallPic();
								}
								break;
							}
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
		}
	}

	// 开启新的intent 进行图片裁剪
	public void startPhotoZoom(Uri uri, int iFlag) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		intent.putExtra("crop", "true");// 可裁剪

		// aspectX aspectY 是宽高的比例

		// outputX outputY 是裁剪图片宽高

		if (iFlag == NEW_CHOOSE_SMALL_PICTURE) {
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 150);
			intent.putExtra("outputY", 150);
		}
		else if(iFlag == NEW_CHOOSE_BIG_PICTURE){
			intent.putExtra("aspectX", 16);
			intent.putExtra("aspectY", 10);
			intent.putExtra("outputX", 480);
			intent.putExtra("outputY", 300);
		}
		// The cropped bitmap comes back in the result extra "data", which is read under
		// RESULT_REQUEST_CODE.
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true); // 无人脸识别
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	// 获取到小头像
	private void GetSmallPic() {
		Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT, null);
		intentFromGallery.setType("image/*"); // 设置文件类型
		// The picker crops here and returns the bitmap in the "data" extra, which is read under
		// CHOOSE_SMALL_PICTURE.
		intentFromGallery.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intentFromGallery.putExtra("aspectX", 1);
		intentFromGallery.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intentFromGallery.putExtra("outputX", 150);
		intentFromGallery.putExtra("outputY", 150);
		intentFromGallery.putExtra("scale", true); // 支持缩放
		intentFromGallery.putExtra("return-data", true);// 是否将数据保留在Bitmap中返回
		intentFromGallery.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());// 返回格式
		intentFromGallery.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intentFromGallery, CHOOSE_SMALL_PICTURE);
	}

	// 获取到大图片
	private void GetBigPic() {
		// Deleting first means any non-empty file found later was written by this pick.
		delTempFile();
		File portraitPic = new File(Environment.getExternalStorageDirectory()
				+ IMAGE_FILE_NAME);
		m_imageUri = Uri.fromFile(portraitPic);

		Intent intentFromGallery = new Intent();
		intentFromGallery.setType("image/*");
		intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
		intentFromGallery.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intentFromGallery.putExtra("aspectX", 16);
		intentFromGallery.putExtra("aspectY", 10);
		// outputX,outputY 是剪裁图片的宽高
		intentFromGallery.putExtra("outputX", 480);
		intentFromGallery.putExtra("outputY", 300);
		intentFromGallery.putExtra("scale", true);
		intentFromGallery.putExtra("return-data", false);// 这里最为关键。
															// 设置为false的时候根据后面的值(intent.putExtra)保存为文件
		intentFromGallery.putExtra(MediaStore.EXTRA_OUTPUT, m_imageUri);// 保存路径(文件路径)
		intentFromGallery.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());// 返回格式
		intentFromGallery.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intentFromGallery, CHOOSE_BIG_PICTURE);
	}

	// 从Uri解码出图片
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(getContentResolver()
					.openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	// 获取图片后对图片进行操作
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		// Cancelled results are skipped for every request code.
		if (resultCode != Activity.RESULT_CANCELED) {
			switch (requestCode) {
			case CHOOSE_BIG_PICTURE:// 选择本地大图片截取
				// When m_imageUri is null, the temp file path is rebuilt. A missing or empty file
				// has length 0, which ends handling without an upload.
				if (m_imageUri == null) {
					File smallPic = new File(Environment
							.getExternalStorageDirectory() + IMAGE_FILE_NAME);
					if (smallPic.length() == 0) {
						return;
					}
					Uri portraitUri = Uri.fromFile(smallPic);
					m_imageUri = portraitUri;
				}
				if (m_imageUri != null) {
					Bitmap photo = decodeUriAsBitmap(m_imageUri);
					if (photo != null) {
						int iHeight = photo.getHeight();
						int iWidth = photo.getWidth();
						m_txtImgDen.setText("图片大小：" + iWidth + "*" + iHeight);
						UploadImg(photo);
					}
				}
				break;
			case CHOOSE_SMALL_PICTURE:// 从相册返回数据上传小头像
				// getParcelableExtra returns null when the extra is absent, and the label then
				// reports that no image data arrived.
				Bitmap photo = data != null ? (Bitmap) data.getParcelableExtra("data") : null;// 接收小图片数据
				if (photo != null) {
					int iHeight = photo.getHeight();
					int iWidth = photo.getWidth();
					m_txtImgDen.setText("图片大小：" + iWidth + "*" + iHeight);
					UploadImg(photo);
				} else {
					m_txtImgDen.setText("未取到图像数据。");
				}
				break;
			case NEW_CHOOSE_BIG_PICTURE:// 选择本地大图片截取
				if (data != null) {
					Uri uri = data.getData();
					// requestCode (13 or 14) is passed on so startPhotoZoom picks the crop shape.
					// The cropped result later returns as RESULT_REQUEST_CODE.
					startPhotoZoom(uri, requestCode);
				}
				break;
			case NEW_CHOOSE_SMALL_PICTURE:// 从相册返回数据上传小头像
				if (data != null) {
					Uri uri = data.getData();
					startPhotoZoom(uri, requestCode);
				}
				break;
			case RESULT_REQUEST_CODE:// 剪切后
				Bitmap cropped = data != null ? (Bitmap) data.getParcelableExtra("data") : null;// 接收小图片数据
				if (cropped != null) {
					int iHeight = cropped.getHeight();
					int iWidth = cropped.getWidth();
					m_txtImgDen.setText("图片大小：" + iWidth + "*" + iHeight);
					UploadImg(cropped);
				} else {
					m_txtImgDen.setText("未取到图像数据。");
				}
				break;
			}
		}
		// super is called for all codes, including cancelled ones.
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 上传图片到服务器端
	private void UploadImg(Bitmap bmp) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG at quality 90. Flag 0 is Base64.DEFAULT, which wraps the output with line breaks.
		bmp.compress(Bitmap.CompressFormat.JPEG, 90, baos);
		byte[] buf = baos.toByteArray();
		m_sImgBase64Str = new String(Base64.encode(buf, 0));

		// The network call runs off the UI thread. handler runs on the main thread, so its result
		// cannot be handled until this method returns, which means the "uploading" text is always
		// shown first and then replaced.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				UploadPic();
			}
		});
		thread.start();
		m_txtNote.setText("正在上传...");
	}

	// 与服务器交互的方法
	private void UploadPic() {
		Message msg = new Message();
		// Starting at -100 means a call that returns no response is still reported as a failure,
		// because the finally block always sends the message.
		msg.what = -100;
		try {
			String namespace = "http://service.example/";
			// 调用的方法名称
			String methodName = "UploadFile";
			// EndPoint
			String endPoint = "http://upload.example:56789/PubWebService.asmx";
			// SOAP Action
			String soapAction = "http://service.example/UploadFile";
			// 指定WebService的命名空间和调用的方法名
			SoapObject rpc = new SoapObject(namespace, methodName);

			// 设置调用WebService接口需要传入的参数
			rpc.addProperty("image", m_sImgBase64Str);
			rpc.addProperty("online_num", m_iOnlineNum);
			rpc.addProperty("user_id", m_iUserId);
			rpc.addProperty("pic_idx", m_iPicIdx);

			// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER10);
			// 是.Net开发的WebService，设置为true
			envelope.dotNet = true;
			envelope.bodyOut = rpc;

			HttpTransportSE ht = new HttpTransportSE(endPoint);

			// 调用web service
			ht.call(soapAction, envelope);

			if (envelope.getResponse() != null) {
				SoapObject result = (SoapObject) envelope.bodyIn;
				// The first property of the response body is taken as the server's reply text and
				// shown to the user.
				String sRtn = result.getProperty(0).toString();
				msg.obj = sRtn;
				msg.what = 0;// 返回当前活动码
			}
		} catch (Exception ex) {
			// Any exception, including a failed cast of bodyIn, is reported as a failure.
			msg.obj = ex.getMessage();
			msg.what = -100;
		} finally{
			// The finally block sends exactly one message per upload, whatever the outcome.
			handler.sendMessage(msg);
		}
	}

	// 消息响应
	private Handler handler = new Handler() {
		// Created without a Looper argument while the activity is constructed, so it runs on the
		// main thread and may update views.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String sRtn = msg.obj.toString();
				m_txtNote.setText(sRtn);
				break;
			case -100:
				// The exception text stored in obj is not shown; failures display only fixed text.
				m_txtNote.setText("上传失败");
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onPause() {
		// Only state 1 writes to app.iLastActivity, and each state uses its own pair of slide
		// animations.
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
		super.onPause();
	}
}
