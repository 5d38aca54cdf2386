/*
 * Click handler for one chat thumbnail: it keeps the raw [img] tag and its URL, and on tap asks
 * the adapter to open the image popup.
 */
package cn.albevex.adapter;

import android.view.View;

class ImageClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    String segment;
    String imageUrl;

    public ImageClickListener(ChatMessageAdapter adapter, String segment, String imageUrl) {
        this.adapter = adapter;
        this.segment = segment;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(final View v) {
        adapter.showImagePopup(segment, imageUrl);
    }
}
