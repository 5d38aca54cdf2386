// Stand-in for the Umeng social SDK: an image to share.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage implements UMediaObject {

	private final Bitmap bitmap;

	public UMImage(Context context, Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
