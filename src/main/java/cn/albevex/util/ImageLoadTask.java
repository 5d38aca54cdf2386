/*
 * Downloads an image on a background thread into memory and reports percent progress to the
 * popup's text view. Back on the UI thread it decodes the bytes with a size-based sample factor,
 * caches the bitmap by URL and shows it. On failure it shows a default image instead. It reads and
 * writes the owning popup's fields directly.
 */
package cn.albevex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.albevex.R;

/**
 * 下载预览大图，显示"N%"进度，解码后缓存并显示
 */
class ImageLoadTask extends AsyncTask<String, Integer, byte[]> {
	final ImagePreviewPopup popup;
	String url;

	ImageLoadTask(ImagePreviewPopup popup) {
		this.popup = popup;
	}

	@Override
	protected byte[] doInBackground(String... params) {
		// url is kept for onPostExecute, which uses it as the cache key.
		url = params[0];
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Content length is -1 when the server does not send it, and then no progress is
			// published.
			int total = conn.getContentLength();
			in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
				if (total > 0) {
					// Example: 512 of 2048 bytes read gives 25.
					publishProgress(out.size() * 100 / total);
				}
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure yields null, which onPostExecute turns into the default image.
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		popup.progressText.setText(values[0] + "%");
	}

	@Override
	protected void onPostExecute(byte[] bytes) {
		Bitmap bitmap = null;
		if (bytes != null && bytes.length > 0) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = ImageUtil.getSizeGrade(bytes.length);
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		}
		if (bitmap != null) {
			popup.bitmapCache.put(url, new SoftReference<Bitmap>(bitmap));
			popup.saveButton.setClickable(true);
		} else {
			// 下载或解码失败时显示默认图，不缓存
			bitmap = BitmapFactory.decodeResource(popup.context.getResources(), R.drawable.chat_image_default);
		}
		popup.showView(popup.toolbarLayout);
		popup.showBitmap(bitmap);
	}
}
