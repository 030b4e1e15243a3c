/*
 * Shows the signed-in user's phone, address, nickname and avatar. MineAcountControl reloads these
 * on each resume and fills them in through its completion callback. Tapping the nickname or
 * address row opens an editor seeded with the current text. Tapping the avatar opens a popup
 * offering camera, album or cancel. A camera shot is written to a timestamped file, passed to the
 * crop screen, and the cropped path is uploaded; an album pick is resolved to a file path through
 * the media store and uploaded directly. A successful upload swaps the avatar image and stores the
 * new picture address in the application object.
 */
package com.hh.smarthome;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hh.smarthome.app.SmartHomeApplication;
import com.hh.smarthome.control.MineAcountControl;
import com.hh.smarthome.http.VolleyTool;
import com.hh.smarthome.util.Constant;
import com.hh.smarthome.view.AvatarPopWindow;
import com.hh.smarthome.view.CircularImage;

import java.io.File;

/**
 * @ClassName: MineAcountActivity
 * @Description:我的帐号界面
 */
public class MineAcountActivity extends SuperActivity implements View.OnClickListener,
		MineAcountControl.OnLoadInfomationCompleteListener {

    /**
     * Request code for the crop screen; onActivityResult tells its reply apart from the camera and
     * album replies by this value.
     */
    private final static int CAMERA_CROP_DATA = 3022;
    
	private LinearLayout phone_layout, address_layout, nickname_layout;
	private TextView phone, nickname, address;

	private CircularImage avatar;// 用户头像
	private TextView exitLogin;

	private MineAcountControl mMineAcountControl;
	private AvatarPopWindow avatarPopWindow;

	// 选择拍照或者相册选择的标志
	private int REQUEST_CODE_PICK_IMAGE = 0x101;// 相册选择
	private int REQUEST_CODE_CAPTURE_CAMEIA = 0x102;// 拍照选择
	/**
	 * Set by doTakePhoto before the camera starts, kept across a recreation through mFileName, and
	 * read when the capture result comes back.
	 */
	private File mCurrentPhotoFile;

	/**
	 * Null until the first doTakePhoto; while it is null, onCreate leaves mCurrentPhotoFile unset.
	 */
	private String mFileName;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.hh.smarthome.SuperActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setClientContentView(R.layout.mineacount);
		onVisibleTitle(true);
		setTitleText(R.string.mineacount);

		phone_layout = (LinearLayout) findViewById(R.id.phone_layout);
		address_layout = (LinearLayout) findViewById(R.id.address_layout);
		nickname_layout = (LinearLayout) findViewById(R.id.nickname_layout);

		phone = (TextView) findViewById(R.id.phone);
		nickname = (TextView) findViewById(R.id.nickname);
		address = (TextView) findViewById(R.id.address);

		avatar = (CircularImage) findViewById(R.id.avatar);

		exitLogin = (TextView) findViewById(R.id.exitLogin);

		// The control is created and given its listener here, before onResume calls
		// doMyInfomationControl on it.
		mMineAcountControl = new MineAcountControl(this);
		mMineAcountControl.setOnLoadInfomationCompleteListener(this);
		// On a fresh start savedInstanceState is null, so the photo path and file stay null until
		// a photo is taken.
		mFileName = savedInstanceState == null ? null : savedInstanceState.getString("mFileName");
		if (mFileName != null) {
			mCurrentPhotoFile = new File(mFileName);
		}

		phone_layout.setOnClickListener(this);
		address_layout.setOnClickListener(this);
		nickname_layout.setOnClickListener(this);
		avatar.setOnClickListener(this);
		exitLogin.setOnClickListener(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.hh.smarthome.SuperActivity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads account info on every resume, so values saved in the nickname or address editors
		// show when the user returns here.
		mMineAcountControl.doMyInfomationControl();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the pending photo path, which may be null, under the same key onCreate reads back.
		outState.putString("mFileName", mFileName);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.hh.smarthome.SuperActivity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.avatar:
			// 创建自定义的pop窗口
			avatarPopWindow = new AvatarPopWindow(this, itemsOnClick);
			// 设置窗的显示位置（此处是底部中央）
			avatarPopWindow.showAtLocation((View) this.findViewById(R.id.mainLayout1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			break;
		case R.id.nickname_layout:
			Intent nickname_intent = new Intent(this, NicknameActivity.class);
			// The editor is seeded with the text currently shown in the row.
			nickname_intent.putExtra("nickname", nickname.getText().toString());
			startActivity(nickname_intent);
			break;
		case R.id.address_layout:
			Intent address_intent = new Intent(this, AddressActivity.class);
			address_intent.putExtra("address", address.getText().toString());
			startActivity(address_intent);
			break;
		// 退出登录
		case R.id.exitLogin:
			// 返回到登录界面
			SmartHomeApplication.getInstance().exitToLogin(this);
			// The login screen is started from this activity after exitToLogin has run.
			startActivity(new Intent(this, LoginActivity.class));
			break;
		default:
			break;
		}
	}

	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// For camera and album, the popup is dismissed after the intent is launched; cancel
			// only dismisses it.
			switch (v.getId()) {
			case R.id.photograph:
				// 拍照
				doTakePhoto();
				avatarPopWindow.dismiss();
				break;

			case R.id.albumSelect:
				// 打开手机相册
				getImageFromAlbum();
				avatarPopWindow.dismiss();
				break;

			case R.id.cancel:
				avatarPopWindow.dismiss();
				break;

			default:
				break;
			}
		}

	};

	/**
	 * 返回选择图片的回调
	 * 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("MineAcountActivity", "requestCode------------>" + requestCode);
		
		
		// A cancelled camera wrote no photo, so only RESULT_OK goes on to the crop screen.
		if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA && resultCode == RESULT_OK) {
			//获取从拍照得到的图片的路径
			String photoPath = mCurrentPhotoFile.getPath();
			
			//调用裁剪
        	Intent intent = new Intent(getApplicationContext(), CropImageActivity.class);
        	intent.putExtra("PATH", photoPath);
        	// The crop reply comes back under CAMERA_CROP_DATA and is handled further down this
        	// method.
        	startActivityForResult(intent, CAMERA_CROP_DATA);
		}
		// 相册选择图片
		if (requestCode == REQUEST_CODE_PICK_IMAGE && null != data) {
			// 获取相册选择的图片路径
			Uri uri = data.getData();
			
			// getPath returns null when it finds no file path, and that null is passed on to the
			// upload unchanged.
			String imagePath = getPath(uri);
			uploadImage(imagePath);
		}

		//取得裁剪后的图片
        if (requestCode == CAMERA_CROP_DATA) {
        	if (null != data) {
            // The crop screen returns the cropped file path under the same PATH key used to send
            // it; an empty string uploads nothing.
            String path = data.getStringExtra("PATH");
            Log.d("MineAcountActivity", "裁剪后得到的图片的路径是 = " + path);
            if (path.length() > 0) {
                uploadImage(path);
            }
        	}
        }
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 判断sdcard是否被挂载
	 */
	protected void getImageFromCamera() {
		// Starts the camera only when external storage reports MEDIA_MOUNTED; any other state
		// shows a toast and starts nothing.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			doTakePhoto();
		} else {
			Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 拍照获取图片
	 * 
	 */
	protected void doTakePhoto() {
		try {
			// 启动摄像头拍摄照片，指定文件存储路径
			mFileName = Constant.HH_PATH + File.separator + System.currentTimeMillis() + ".jpg";
            mCurrentPhotoFile = new File(mFileName);
			// Creates the parent directories so the camera has a folder to write the file into.
			mCurrentPhotoFile.getParentFile().mkdirs();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);

			// With EXTRA_OUTPUT the camera writes the image to this file rather than returning it
			// in the result Intent, which is why the capture branch reads mCurrentPhotoFile
			// instead of data.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "未找到系统相机程序", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 用户相册选择
	 * 
	 */
	protected void getImageFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		// 指定开启系统相册
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
	}

	/**
	 * 获取图片的path
	 * @param uri
	 * @return
	 */
	public String getPath(Uri uri) {
		String path = null;
		// A Uri with no authority, such as a plain file Uri, skips the query and returns null.
		if (!TextUtils.isEmpty(uri.getAuthority())) {
			// managedQuery ties the cursor to this activity's lifecycle, so the cursor is not
			// closed here.
			Cursor cursor = this.managedQuery(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);

			// No cursor, no file path column or no row leaves path null.
			int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			if (column_index >= 0 && cursor.moveToFirst()) {
				path = cursor.getString(column_index);
			}
			Log.e("MineAcountActivity", "path---------------->" + path);
		}
		return path;
	}

	@Override
	public void onInfomationComplete(boolean isSuccess, String headpicture, String phoneVal, String addressVal,
			String nicknameVal) {
		// On failure nothing changes, so the screen keeps the values it showed before.
		if (isSuccess) {
			phone.setText(phoneVal);
			address.setText(addressVal);
			nickname.setText(nicknameVal);
			// Default and error images are set before the URL, so a missing or failing download
			// shows the stock avatar.
			avatar.setDefaultImageResId(R.drawable.avatar);
			avatar.setErrorImageResId(R.drawable.avatar);
			avatar.setImageUrl(headpicture, VolleyTool.getInstance(this).getmImageLoader());
		}
	}
	
	/**
	 * 上传图片
	 */
	private void uploadImage(String imagePath) {
		// The result arrives later through onUploadAvatarComplete.
		mMineAcountControl.doUploadAvatarControl(imagePath);
	}

	@Override
	public void onUploadAvatarComplete(boolean isSuccess, String headpicture) {
		if (isSuccess) {
			// 上传成功，修改头像
			avatar.setImageUrl(headpicture, VolleyTool.getInstance(this).getmImageLoader());
			// Storing the address in the application object lets other screens read it through
			// getHeadpicture, as the sliding menu in MonitoringDeviceAct does.
			SmartHomeApplication.getInstance().setHeadpicture(headpicture);
		}
	}
	
}
