/*
 * Opens the UserInfo screen for the author of a tapped incoming message, passing author id and
 * name as the onesuid and onesname extras and starting it through ActivityStackManager from the
 * adapter's activity.
 */
package cn.albevex.adapter;

import android.content.Intent;
import android.view.View;

import cn.albevex.activity.UserInfo;
import cn.albevex.bean.MessageInfoBean;
import cn.albevex.util.ActivityStackManager;

class MessageUserClickListener implements View.OnClickListener {
    private final MessageInfoBean bean;
    final ChatMessageAdapter adapter;

    MessageUserClickListener(final ChatMessageAdapter adapter, final MessageInfoBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(final View v) {
        final Intent intent = new Intent(adapter.context, UserInfo.class);
        intent.putExtra("onesuid", bean.getAuthorid());
        intent.putExtra("onesname", bean.getAuthor());
        ActivityStackManager.getInstance().startActivity(adapter.activity, intent);
    }
}
