/*
 * Keeps one working Bitmap that every rotation replaces, so the final crop uses whatever
 * orientation is current. The output always goes to the same private file.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.albevex.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 裁剪头像：显示选中的图片(可旋转)，确定后取中间的正方形存成JPEG，以"fileName"返回RESULT_OK
 */
public class HeadImage extends BaseActivity implements View.OnClickListener {

	static final int SIZE = 200;
	ImageView imageView;
	Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.headimage);
		imageView = (ImageView) findViewById(R.id.imageView);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.rotate_btn).setOnClickListener(this);
		findViewById(R.id.tv_complete).setOnClickListener(this);
		try {
			InputStream in = getContentResolver().openInputStream(getIntent().getData());
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			// Any open or decode failure falls through to the same null check as an unreadable
			// image.
			bitmap = null;
		}
		if (bitmap == null) {
			ToastUtil.show(this, "图片读取失败");
			finish();
			return;
		}
		imageView.setImageBitmap(bitmap);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.rotate_btn:
			Matrix matrix = new Matrix();
			matrix.postRotate(90);
			// Each tap replaces bitmap with a copy turned 90 degrees, so turns add up; a 300x200
			// image becomes 200x300.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			imageView.setImageBitmap(bitmap);
			break;
		case R.id.tv_complete:
			int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
			// The offsets center the square. For 300x200, side is 200 and the crop starts at x=50,
			// y=0.
			Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2,
					side, side);
			Bitmap head = Bitmap.createScaledBitmap(square, SIZE, SIZE, true);
			// The name is fixed, so each save overwrites the previous head.jpg.
			File file = new File(getFilesDir(), "head.jpg");
			try {
				FileOutputStream out = new FileOutputStream(file);
				head.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
			} catch (Exception e) {
				ToastUtil.show(this, "图片保存失败");
				return;
			}
			setResult(RESULT_OK, new Intent().putExtra("fileName", file.getPath()));
			finish();
			break;
		default:
			break;
		}
	}
}
