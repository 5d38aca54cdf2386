/*
 * Click handler for a post's reply button. It logs the event, sends signed-out users to Login,
 * refuses replies on a closed thread, and otherwise opens CircleReplyPosts to reply to this post.
 * The thread details come from the adapter's CirclePostDetail.
 */
package cn.albevex.adapter;

import android.content.Intent;
import android.view.View;

import cn.albevex.activity.CircleReplyPosts;
import cn.albevex.activity.Login;
import cn.albevex.bean.PostsDetaiBean;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.EventReporter;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.ToastUtil;

class ReplyClickListener3 implements android.view.View.OnClickListener {
	final PostDetailAdapter2 adapter;
	private final PostsDetaiBean post;

	ReplyClickListener3(PostDetailAdapter2 postDetailAdapter2, PostsDetaiBean post) {
		super();
		adapter = postDetailAdapter2;
		this.post = post;
	}

	@Override
	public void onClick(View view) {
		EventReporter.reportEvent(adapter.context, "detail_replysomebody");
		// An empty stored uid means no user is signed in; Login receives show_type "2" and is
		// launched through ActivityStackManager.
		if (PrefsUtil.getString(adapter.context, "uid").equals("")) {
			Intent intent = new Intent(adapter.context, Login.class);
			intent.putExtra("show_type", "2");
			ActivityStackManager.getInstance().startActivityForResultDefault(
					adapter.activity, intent);
		} else {
			// A closed value of "1" blocks the reply with a toast; null or any other value lets it
			// proceed.
			if (null != adapter.detailActivity.closed
					&& adapter.detailActivity.closed.equals("1")) {
				ToastUtil.show(adapter.context, "该贴已关闭回复...");
			} else {
				Intent com = new Intent(adapter.context, CircleReplyPosts.class);
				com.putExtra("fid", adapter.detailActivity.fid);
				com.putExtra("tid", adapter.detailActivity.tid);
				com.putExtra("title", adapter.detailActivity.title);
				com.putExtra("reppost", post.getPid());
				com.putExtra("authorid", adapter.detailActivity.authorid);
				com.putExtra("author", adapter.detailActivity.author);
				// reppost carries this post's pid while the other extras describe the thread;
				// request code 1 tags the result returned to adapter.activity.
				adapter.activity.startActivityForResult(com, 1);

			}
		}

	}
}
