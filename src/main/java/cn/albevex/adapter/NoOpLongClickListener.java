/*
 * Long-click listener returning false, so the press is reported as not consumed and nothing else
 * happens.
 */
package cn.albevex.adapter;

import android.view.View;

class NoOpLongClickListener implements View.OnLongClickListener {
    final ChatMessageAdapter adapter;

    NoOpLongClickListener(final ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
