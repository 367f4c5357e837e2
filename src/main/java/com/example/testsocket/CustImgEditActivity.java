/*
 * Shows one stored image file and, when editing is allowed, replaces it with a cropped photo from
 * the camera or the gallery. onCreate resolves the ImgFileName extra to a file in the app's
 * external pictures directory and keeps its Uri in m_imageUri, which serves as the camera output,
 * the crop output and the file read back at the end. Camera and gallery results come back through
 * onActivityResult, which starts the system crop at a size chosen by the image type. The cropped
 * file is then decoded and shown. ImgType 0 crops to 150 px square, any other value to 1200 px
 * square.
 */
package com.example.testsocket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

public class CustImgEditActivity extends Activity {

	private Context context;
	private MyApp app;
	private int m_iWinState = 1;
	private Button m_btnReturn = null;
	private TextView m_txtTitle = null;
	private Button m_btnCamera = null;
	private Button m_btnSelect = null;
	private ImageView m_img = null;
	private int m_iCanEditPic = 0;
	private int m_iImgType =0;//0:头像 1:背景
	private String m_sFileName;
	/**
	 * Shared by the capture, crop and read-back steps; the crop result is read from this Uri, not
	 * from the returned Intent's data.
	 */
	private Uri m_imageUri;

	// 从相册选择图片
	private static final int NEW_CHOOSE_BIG_PICTURE = 13;

	/**
	 * The two pick codes double as size flags in startPhotoZoom; onActivityResult translates the
	 * camera codes into them.
	 */
	private static final int NEW_CHOOSE_SMALL_PICTURE = 14;
	// 裁剪结果
	private static final int RESULT_REQUEST_CODE = 15;
	
	// 拍照获取原始图片
	private static final int CAMERA_REQUEST_CODE_SMALL = 16;// 头像
	private static final int CAMERA_REQUEST_CODE_BIG = 17;// 背景

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cust_img_activity);
		context = this;
		app = (MyApp)getApplicationContext();
		ddtUserInfo userInfo = app.getUserInfo();
		// With no user info the screen closes at once, and none of the views or listeners are set
		// up.
		if (userInfo == null) {
			finish();// 从登录界面跳入
		} else {
			m_img = (ImageView) findViewById(R.id.iv_userPic);
			m_txtTitle = (TextView) findViewById(R.id.txt_title);
			Intent intent = this.getIntent();
			String szTitle = intent.getStringExtra("Title");
			m_txtTitle.setText(szTitle);
			m_iCanEditPic = intent.getIntExtra("CanEditPic", 0);
			m_iImgType= intent.getIntExtra("ImgType", 0);
			m_sFileName = intent.getStringExtra("ImgFileName");
			// This one file is both the image shown on open and the target that every later
			// capture and crop writes to.
			File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), m_sFileName);
			m_imageUri = Uri.fromFile(file);
			
			m_btnReturn = (Button) findViewById(R.id.btn_return);
			m_btnReturn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			m_btnCamera = (Button) findViewById(R.id.btn_camera);
			m_btnCamera.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					TakeCamera();
				}
			});
			
			m_btnSelect = (Button) findViewById(R.id.btn_select);
			m_btnSelect.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SelectImg();
				}
			});
			//显示图片
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			// decodeFile returns null when the file does not exist yet, so the view then keeps
			// whatever image it already has.
			if(bitmap!=null){
				m_img.setImageBitmap(bitmap);
			}
			// 不可编辑
			if (m_iCanEditPic == 0) {
				// Read-only mode: both buttons are disabled and greyed, so the image can only be
				// viewed.
				m_btnCamera.setEnabled(false);
				m_btnSelect.setEnabled(false);
				m_btnCamera.setTextColor(context.getResources().getColor(
						R.drawable.gray));
				m_btnSelect.setTextColor(context.getResources().getColor(
						R.drawable.gray));
			}
		}

	}
	//拍照
	private void TakeCamera() {
		// Asks the camera app to write straight into m_imageUri. The request code records the
		// image type so the later crop gets the right size. Without external storage it only shows
		// a toast.
		Intent intentFromCapture = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可以用，可用进行存储
		if (ddtFunction.hasSdcard()) {
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
					m_imageUri);
			intentFromCapture.putExtra("return-data", false);
			intentFromCapture.putExtra("noFaceDetection",true);// 关闭人脸检测
			if(m_iImgType==0)
				startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE_SMALL);
			else
				startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE_BIG);
		} else {
			Toast.makeText(context, "未找到存储卡，无法存储照片！",
					Toast.LENGTH_LONG).show();
		}
	}
	//从照片库选择
	private void SelectImg() {
		// The picker's result carries the chosen image Uri in its data, which onActivityResult
		// passes on to the crop.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null); //从数据库取图片
		intent.setType("image/*");
		if (m_iImgType == 0)
			startActivityForResult(intent,
					NEW_CHOOSE_SMALL_PICTURE);
		else
			startActivityForResult(intent,
					NEW_CHOOSE_BIG_PICTURE);
	}
	// 裁剪
	public void startPhotoZoom(Uri uri, int iFlag) {
		// 调用系统中自带的图片剪裁
		Intent intent = new Intent("com.android.camera.action.CROP");
		// iFlag must be one of the two pick codes for the aspect and output size to be set; any
		// other value starts the crop without them. The result always returns under
		// RESULT_REQUEST_CODE.
		intent.setDataAndType(uri, "image/*");
		// 下面这个crop = true是设置在开启的Intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");

		if (iFlag == NEW_CHOOSE_SMALL_PICTURE) {
			intent.putExtra("aspectX", 1);// 裁剪框比例
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 150);// 输出图片大小
			intent.putExtra("outputY", 150);
		} else if (iFlag == NEW_CHOOSE_BIG_PICTURE) {
			intent.putExtra("aspectX", 1);// 裁剪框比例
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 1200);// 输出图片大小
			intent.putExtra("outputY", 1200);
		}
		// The crop writes a JPEG into m_imageUri with return-data off, so the bitmap is read back
		// from that file rather than from the result Intent.
		intent.putExtra("output", m_imageUri);
		
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("return-data", false);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}
	/**
	 * 显示裁剪后的图片并返回结果
	 * 
	 * @param bmpImg
	 *            裁剪后的图片
	 * */
	private void UploadImg(Bitmap bmpImg) {
		// Shows the cropped bitmap and sets result code 1 with an empty Intent, so the calling
		// screen learns that the image changed.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmpImg.compress(Bitmap.CompressFormat.JPEG, 90, baos);
		m_img.setImageBitmap(bmpImg);
		Intent data = new Intent();
		setResult(1, data);
	}

	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		super.onActivityResult(requestCode, resultCode, data);
	    // Cancelled results are ignored, so backing out of the camera, the picker or the crop
	    // leaves the shown image unchanged.
	    if (resultCode != RESULT_CANCELED) {  
	        switch (requestCode) {  
	        // 如果是直接从相册获取  
	        case NEW_CHOOSE_BIG_PICTURE:  
	            if (data!=null) {  
	                startPhotoZoom(data.getData(),requestCode);  
	            }  
	            break;
	        case NEW_CHOOSE_SMALL_PICTURE:  
	            if (data!=null) {  
	                startPhotoZoom(data.getData(),requestCode);  
	            }  
	            break;  
	        // 如果是调用相机拍照  
	        case CAMERA_REQUEST_CODE_BIG:  
	            // The captured photo is already in m_imageUri, so it is cropped in place, using
	            // the size flag that matches the capture code.
	            startPhotoZoom(m_imageUri, NEW_CHOOSE_BIG_PICTURE);  
	            break;  
	        case CAMERA_REQUEST_CODE_SMALL:  
	            startPhotoZoom(m_imageUri, NEW_CHOOSE_SMALL_PICTURE);  
	            break;  
	        // 取得裁剪后的图片  
	        case RESULT_REQUEST_CODE:  
	            // The crop output is opened from m_imageUri; any exception while reading, decoding
	            // or showing it is caught here.
	            if (data!=null) {  
	            	Bitmap photo = null;
	            	try { 
	            	InputStream in = getContentResolver().openInputStream(m_imageUri);
	            	photo = BitmapFactory.decodeStream(in);
	            	in.close();
	            	UploadImg(photo);
	            	}
	             catch (Exception e) {} 
	            } 
	            break;  
	        default:  
	        	break;  
	        }  
	       
	    }
	}
	@Override
	protected void onPause() {
		
		// Case 1 stores 33 in app.iLastActivity; this class only ever assigns 1 to m_iWinState, so
		// that branch is the one taken.
		switch (m_iWinState) {
		case 1:
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			app.iLastActivity=33;
			break;
		case 2:
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		}
		m_iWinState = 1;
		super.onPause();
	}
}
