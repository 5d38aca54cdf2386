/*
 * Dismisses the adapter's current image popup on tap; the touch listener suppresses this after a
 * drag or zoom.
 */
package cn.albevex.adapter;

import android.view.View;

// 处理popupWindow的点击事件
class PopupCloseClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;

    PopupCloseClickListener(final ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(final View v) {
        adapter.popupWindow.dismiss();
    }
}
