/*
 * Click listener bound to one content string and url; each click opens the preview popup for them.
 */
package cn.albevex.util;

import android.view.View;

public class ImageClickListener implements View.OnClickListener {
	final ImagePreviewPopup owner;
	String content;
	String url;

	public ImageClickListener(ImagePreviewPopup owner, String content, String url) {
		this.owner = owner;
		this.content = content;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		owner.show(content, url);
	}
}
