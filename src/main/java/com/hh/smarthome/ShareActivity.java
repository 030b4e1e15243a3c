/*
 * Shows a QR code for sharing a device. onCreate puts the "deviceid" extra and the application's
 * user id into a JSON object, encodes its string with ZXing's QRCodeWriter at QR_SIZE square, and
 * sets the resulting bitmap on the image view. Any failure is only printed, so the image stays
 * empty.
 */
package com.hh.smarthome;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONObject;

/**
 * 
 * @todo 分享设备界面：显示含 deviceid 和 userid 的二维码，他人扫描后由 DeviceControl.doShareControl 添加
 */
public class ShareActivity extends SuperActivity {

	/** 二维码边长（像素） */
	private static final int QR_SIZE = 400;

	private ImageView share_qrcode;
	private String deviceid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setClientContentView(R.layout.shareact);
		onVisibleTitle(true);
		setTitleText("分享设备");
		deviceid = getIntent().getExtras().getString("deviceid");
		share_qrcode = (ImageView) findViewById(R.id.share_qrcode);
		try {
			JSONObject json = new JSONObject();
			json.put("deviceid", deviceid);
			json.put("userid", app.getUserid());
			share_qrcode.setImageBitmap(createQRCode(json.toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 生成二维码图片：黑色模块，白色底
	 */
	private Bitmap createQRCode(String content) throws WriterException {
		// Width and height are read back from the matrix instead of being assumed to be QR_SIZE,
		// so the pixel array and bitmap match what the writer produced.
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// The row-major index y*width+x matches the stride of width passed to setPixels;
				// set modules become opaque black, and all others opaque white.
				pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

}
