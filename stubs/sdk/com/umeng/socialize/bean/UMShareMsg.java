// Stand-in for the Umeng social SDK: a message to post.
package com.umeng.socialize.bean;

import com.umeng.socialize.media.UMRichMedia;

public class UMShareMsg {

	public String text;
	private UMRichMedia media;

	public void setMediaData(UMRichMedia media) {
		this.media = media;
	}
}
