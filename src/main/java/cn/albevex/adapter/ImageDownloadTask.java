/*
 * Downloads one popup image in the background with an Apache HttpClient, publishing whole-number
 * percentages that become the popup's percent text. On completion the bytes are decoded with a
 * sample factor based on their size, cached in the adapter's bitmapCache and shown. The URL is
 * recorded in doInBackground, so the cache key is the URL actually fetched. An empty download or
 * one that can't be decoded shows the chat_image_default placeholder and caches null, which the
 * save listener treats as nothing to save.
 */
package cn.albevex.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import cn.albevex.activity.R;
import cn.albevex.util.ImageUtil;

class ImageDownloadTask extends AsyncTask<String, Integer, byte[]> {
    String url;
    Bitmap bitmap;
    final ChatMessageAdapter adapter;

    ImageDownloadTask(final ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected byte[] doInBackground(String... params) {
        url = params[0];
        return downloadBytes(params[0]);
    }

    /**
     * Returns null when Content-Length is unknown (negative), on a 404, or on any exception; other
     * error statuses still return their body.
     */
    private byte[] downloadBytes(final String imageUrl) {
        byte[] result = null;
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpGet httpGet = new HttpGet(imageUrl);
            HttpResponse httpResponse = httpClient.execute(httpGet);
            HttpEntity entity = httpResponse.getEntity();
            long totalLength = entity.getContentLength();
            if ((totalLength >= 0)
                    && (httpResponse.getStatusLine().getStatusCode() != 404)) {
                InputStream inputStream = entity.getContent();
                if (null != inputStream) {
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int read = 0;
                    long downloaded = 0L;
                    while ((read = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, read);
                        downloaded += read;
                        // With a zero length no progress is published. E.g. 512 of 2048 bytes
                        // publishes 25.
                        if (totalLength > 0) {
                            float progress = ((float) downloaded
                                    / (float) totalLength) * 100f;
                            publishProgress(Integer.valueOf((int) progress));
                        }
                    }
                    inputStream.close();
                    result = outputStream.toByteArray();
                    if (null != outputStream) {
                        outputStream.flush();
                        outputStream.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, releasing the connection after errors too.
            httpClient.getConnectionManager().shutdown();
        }
        return result;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before the download starts.
        adapter.progressBar.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(byte[] result) {
        showResult(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        showProgress(values);
    }

    protected void showResult(final byte[] bytes) {
        super.onPostExecute(bytes);
        adapter.progressBar.setVisibility(View.GONE);
        if (bytes != null && bytes.length > 0) {
            BitmapFactory.Options viewOptions = new BitmapFactory.Options();
            // This pass only reads dimensions into viewOptions; the second decode below produces
            // the pixels.
            viewOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, viewOptions);
            viewOptions.inJustDecodeBounds = false;
            // Chosen from the byte count rather than the dimensions; an inSampleSize of 2 halves
            // each side.
            int sampleSize = ImageUtil.getSizeGrade(bytes.length);
            viewOptions.inSampleSize = sampleSize;
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, viewOptions);
            // Undecodable bytes fall back to the placeholder. A null entry is cached under url, so
            // reopening downloads again and Save refuses it.
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(adapter.context.getResources(),
                        R.drawable.chat_image_default);
                adapter.bitmapCache.put(url, null);
            } else {
                adapter.bitmapCache.put(url, new SoftReference<Bitmap>(bitmap));
            }
        } else {
            bitmap = BitmapFactory.decodeResource(adapter.context.getResources(),
                    R.drawable.chat_image_default);
            adapter.bitmapCache.put(url, null);
        }

        // Removes the loading overlay before the image is drawn.
        adapter.showOnly(adapter.loadingView);
        adapter.showBitmap(bitmap);
        // Enabled even for the placeholder; Save then finds null in the cache and shows a toast.
        adapter.saveButton.setClickable(true);
    }

    protected void showProgress(final Integer... values) {
        // Formats the first value, e.g. 25 as "25%".
        adapter.percentText.setText((new StringBuilder(String.valueOf(values[0]
                .toString()))).append("%").toString());
        super.onProgressUpdate(values);
    }
}
