/*
 * Avatar tap handler for a reminder row that opens the author's UserInfo screen with the author's
 * id and name.
 */
package cn.albevex.adapter;

import android.content.Intent;
import android.view.View;

import cn.albevex.activity.UserInfo;
import cn.albevex.bean.RemindListBean;

class RemindAuthorClickListener implements View.OnClickListener {
    final RemindListAdapter adapter;
    private final RemindListBean bean;

    RemindAuthorClickListener(RemindListAdapter adapter, RemindListBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    public void onClick(View v) {
        // Nothing happens when the author is the current user, using the id the adapter read at
        // construction.
        if (!bean.getAuthorid().equals(adapter.userId)) {
            Intent intent3 = new Intent(adapter.context, UserInfo.class);
            intent3.putExtra("onesuid", bean.getAuthorid());
            intent3.putExtra("onesname", bean.getAuthor());
            adapter.context.startActivity(intent3);
        }
    }
}
