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

    /**
     * The event is reported before any check, so it also counts taps that end at the login screen.
     */
    public void onClick(View paramView) {
        EventReporter.reportEvent(this.adapter.context, "detail_replysomebody");
        // uid is re-read when empty, so a login made after the adapter was built takes effect. The
        // new value is kept on the adapter for later taps.
        if (("".equals(this.adapter.uid)))
            this.adapter.uid = PrefsUtil.getString(this.adapter.context, "uid");
        if (this.adapter.uid.equals("")) {
            Intent localIntent1 = new Intent(this.adapter.context, Login.class);
            localIntent1.putExtra("show_type", "2");
            ActivityStackManager.getInstance().startActivityForResultDefault(this.adapter.activity, localIntent1);
        } else {
            // Replies are blocked only when closed equals "1". A null flag counts as open.
            if ((this.adapter.detail.closed != null) && (this.adapter.detail.closed.equals("1"))) {
                ToastUtil.show(this.adapter.context, "该贴已关闭回复...");
            } else {
                Intent localIntent2 = new Intent(this.adapter.context, ReplyPosts.class);
                localIntent2.putExtra("fid", this.adapter.detail.fid);
                localIntent2.putExtra("tid", this.adapter.detail.tid);
                localIntent2.putExtra("fname", this.adapter.detail.fname);
                // The reply targets this floor's pid within the thread held by PostsDetail. The
                // result comes back with request code 1.
                localIntent2.putExtra("reppost", this.post.getPid());
                localIntent2.putExtra("site", this.adapter.detail.site);
                localIntent2.putExtra("authorid", this.adapter.detail.authorid);
                localIntent2.putExtra("author", this.adapter.detail.author);
                this.adapter.activity.startActivityForResult(localIntent2, 1);
            }
        }
    }
}
