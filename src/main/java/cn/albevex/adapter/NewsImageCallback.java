/*
 * On a successful load, replaces the attachment icon's placeholder with the bitmap, then gives the
 * row's thumbnail the bitmap's pixel size and makes it visible; a failed load changes nothing.
 */
package cn.albevex.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

class NewsImageCallback extends BitmapAjaxCallback {
	final NewsAdapter2 adapter;

	NewsImageCallback(NewsAdapter2 adapter, NewsViewHolder2 holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	private final NewsViewHolder2 holder;

	@Override
	protected void callback(String url, ImageView iv, Bitmap bm,
			AjaxStatus status) {
		super.callback(url, iv, bm, status);
		if (bm != null) {
			iv.setBackgroundDrawable(null);
			iv.setImageBitmap(bm);

			// The cast needs the thumbnail's parent in the row layout to be a FrameLayout; the
			// thumbnail's own image is not set here.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.thumbnail
					.getLayoutParams();
			params.width = bm.getWidth();
			params.height = bm.getHeight();

			holder.thumbnail.setLayoutParams(params);

			holder.thumbnail.setVisibility(View.VISIBLE);
		}
	}

}
