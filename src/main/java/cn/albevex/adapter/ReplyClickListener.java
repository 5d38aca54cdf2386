/*
 * Handles a tap on "reply to this post" in a post detail, first reporting a "detail_replysomebody"
 * event. Guests, whose uid is empty, are sent to Login with show_type "2". A thread whose closed
 * flag is "1" only shows a toast. Otherwise CircleReplyPosts opens with request code 1, getting
 * the thread's fid, tid, title and author from adapter.detailActivity plus the tapped post's pid.
 */
package cn.albevex.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import cn.albevex.activity.CircleReplyPosts;
import cn.albevex.activity.Login;
import cn.albevex.bean.PostsDetaiBean;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.EventReporter;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.ToastUtil;

class ReplyClickListener implements OnClickListener {
    
    final PostDetailAdapter adapter;

    private final PostsDetaiBean bean;

    ReplyClickListener(PostDetailAdapter adapter, PostsDetaiBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        EventReporter.reportEvent(adapter.context, "detail_replysomebody");

        String uid = PrefsUtil.getString(adapter.context, "uid");

        if (uid.equals("")) { // 如果当前用户未登录
            Intent intent = new Intent(adapter.context, Login.class);
            intent.putExtra("show_type", "2");
            // Login is started through ActivityStackManager, unlike the reply screen below, which
            // starts directly from adapter.activity.
            ActivityStackManager.getInstance().startActivityForResultDefault(adapter.activity, intent);

        } else {
            // Checking for null first means a missing closed flag counts as open.
            if (adapter.detailActivity.closed != null && adapter.detailActivity.closed.equals("1")) {
                ToastUtil.show(adapter.context, "该贴已关闭回复...");
            } else {
                Intent intent = new Intent(adapter.context, CircleReplyPosts.class);
                intent.putExtra("fid", adapter.detailActivity.fid);
                intent.putExtra("tid", adapter.detailActivity.tid);
                intent.putExtra("title", adapter.detailActivity.title);
                // reppost names the specific post being replied to, separate from the thread-level
                // tid.
                intent.putExtra("reppost", bean.getPid());
                intent.putExtra("authorid", adapter.detailActivity.authorid);
                intent.putExtra("author", adapter.detailActivity.author);
                adapter.activity.startActivityForResult(intent, 1);
            }
        }

    }
}
