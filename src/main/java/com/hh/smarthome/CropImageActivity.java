/*
 * Crops an image into a square avatar. onCreate decodes the picture named by the "PATH" extra at a
 * reduced size, keeps the largest centered square, and shows it. The OK button makes save() write
 * that square as a JPEG under Constant.HH_PATH and return its path in "PATH" with RESULT_OK.
 * Cancel, or an image that cannot be read, returns RESULT_CANCELED. The cropped field carries the
 * square from onCreate to save().
 */
package com.hh.smarthome;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.hh.smarthome.util.Constant;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 功能：裁剪头像。读取 "PATH" 中的图片，显示居中的正方形，确定后保存到 Constant.HH_PATH，
 * 以 RESULT_OK 返回，新图片路径放在 "PATH" 中；取消则返回 RESULT_CANCELED。
 */
public class CropImageActivity extends SuperActivity implements View.OnClickListener {

	/** 解码时的最大边长，避免原图过大 */
	private static final int MAX_SIZE = 1024;

	/** 裁剪后的正方形图片 */
	private Bitmap cropped;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setClientContentView(R.layout.cropimageact);
		onVisibleTitle(true);
		setTitleText("裁剪头像");
		Bitmap source = decode(getIntent().getStringExtra("PATH"));
		if (source == null) {
			Toast.makeText(this, "无法读取图片", Toast.LENGTH_LONG).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// Center crop example: an 800x600 source gives side 600 and offsets x=(800-600)/2=100,
		// y=0, so the middle 600x600 is kept.
		int side = Math.min(source.getWidth(), source.getHeight());
		cropped = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
				(source.getHeight() - side) / 2, side, side);
		((ImageView) findViewById(R.id.crop_image)).setImageBitmap(cropped);
		findViewById(R.id.crop_ok).setOnClickListener(this);
		findViewById(R.id.crop_cancel).setOnClickListener(this);
	}

	/** 按比例缩小解码，图片不存在时返回 null */
	private Bitmap decode(String path) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass only fills outWidth and outHeight, without allocating pixels, so the
		// sample size can be chosen before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// Doubles the sample size until the longer side divided by it is at most MAX_SIZE; a 3000
		// px side gives 3000, then 1500, then 750, so inSampleSize ends at 4.
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.crop_ok:
			save();
			break;
		case R.id.crop_cancel:
			setResult(RESULT_CANCELED);
			finish();
			break;
		default:
			break;
		}
	}

	/** 保存裁剪结果为 JPEG 并返回其路径 */
	private void save() {
		File dir = new File(Constant.HH_PATH);
		dir.mkdirs();
		// The timestamp gives each crop its own file name, so an earlier result is not
		// overwritten.
		File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "保存图片失败", Toast.LENGTH_LONG).show();
			return;
		}
		Intent data = new Intent();
		data.putExtra("PATH", file.getPath());
		setResult(RESULT_OK, data);
		finish();
	}
}
