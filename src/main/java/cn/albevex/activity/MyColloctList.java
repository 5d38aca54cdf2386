/*
 * Fills in the PagedList hooks for the collected-posts list. A row opens the post through
 * post(...), with the collection's dateline as the last argument.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.widget.BaseAdapter;

import cn.albevex.adapter.MyCollectAdapter;
import cn.albevex.bean.MyCollectListBean;
import cn.albevex.util.ApiUrls;

import java.util.List;

/** The posts I collected; a row opens the post. */
public class MyColloctList extends PagedList<MyCollectListBean> {

	@Override
	String title() {
		return "我的收藏";
	}

	@Override
	String url() {
		return ApiUrls.MY_COLLECT_LIST;
	}

	@Override
	Class<MyCollectListBean> beanClass() {
		return MyCollectListBean.class;
	}

	@Override
	BaseAdapter createAdapter(List<MyCollectListBean> list) {
		return new MyCollectAdapter(this, list);
	}

	@Override
	String[] empty() {
		return new String[] { "还没有收藏", "看到喜欢的话题就收藏起来吧!" };
	}

	@Override
	Intent open(MyCollectListBean bean) {
		// dateline takes the last slot here, where MyReplyList passes its replytime instead.
		return post(bean.getSiteflag(), bean.getFid(), bean.getTid(), bean.getSubject(), bean.getViews(), bean.getReplies(),
				bean.getAuthorid(), bean.getAuthor(), bean.getDateline());
	}
}
