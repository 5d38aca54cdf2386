/*
 * Click listener that does nothing; on the user's own avatar it makes the icon clickable without
 * an action.
 */
package cn.albevex.adapter;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;

    NoOpClickListener(final ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
    }
}
