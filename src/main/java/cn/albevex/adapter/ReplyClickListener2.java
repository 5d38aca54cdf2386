/*
 * Handles a tap on a floor's reply button. It records an analytics event, makes sure a user is
 * logged in, refuses closed threads, and otherwise opens the reply screen. Thread details come
 * from the adapter's hosting PostsDetail, and this floor's pid is sent as the post being replied
 * to.
 */
package cn.albevex.adapter;

import android.content.Intent;
import android.view.View;

import cn.albevex.activity.Login;
import cn.albevex.activity.ReplyPosts;
import cn.albevex.bean.PostsDetaiBean;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.EventReporter;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.ToastUtil;

class ReplyClickListener2 implements View.OnClickListener {
    private final PostsDetaiBean post;
    final PostsDetailAdapter adapter;

    ReplyClickListener2(PostsDetailAdapter adapter, PostsDetaiBean post) {
        this.adapter = adapter;
        this.post = post;
    }

    public void onClick(View v) {
        EventReporter.reportEvent(this.adapter.context, "detail_replysomebody");
        // The adapter read uid when it was built, so an empty value is re-read and stored back; a
        // login that happened since then is then seen by this and later taps.
        if (("".equals(this.adapter.uid)))
            this.adapter.uid = PrefsUtil.getString(this.adapter.context, "uid");
        if (this.adapter.uid.equals("")) {
            Intent login = new Intent(this.adapter.context, Login.class);
            login.putExtra("show_type", "2");
            ActivityStackManager.getInstance().startActivityForResultDefault(this.adapter.activity, login);
        } else {
            // Only "1" counts as closed and shows a toast; a null value is treated as open.
            if ((this.adapter.detail.closed != null) && (this.adapter.detail.closed.equals("1"))) {
                ToastUtil.show(this.adapter.context, "该贴已关闭回复...");
            } else {
                Intent reply = new Intent(this.adapter.context, ReplyPosts.class);
                reply.putExtra("fid", this.adapter.detail.fid);
                reply.putExtra("tid", this.adapter.detail.tid);
                reply.putExtra("fname", this.adapter.detail.fname);
                reply.putExtra("reppost", this.post.getPid());
                reply.putExtra("site", this.adapter.detail.site);
                reply.putExtra("authorid", this.adapter.detail.authorid);
                reply.putExtra("author", this.adapter.detail.author);
                // The result comes back to the activity under request code 1.
                this.adapter.activity.startActivityForResult(reply, 1);
            }
        }
    }
}
