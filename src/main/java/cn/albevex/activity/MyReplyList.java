/*
 * Fills in the PagedList hooks for the list of posts the user replied to. A row opens the post
 * through post(...), with the reply time as the last argument rather than the post's date.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.widget.BaseAdapter;

import cn.albevex.adapter.MyReplyAdapter;
import cn.albevex.bean.MyReplyListBean;
import cn.albevex.util.ApiUrls;

import java.util.List;

/** The posts I replied to; a row opens the post. */
public class MyReplyList extends PagedList<MyReplyListBean> {

	@Override
	String title() {
		return "我的回复";
	}

	@Override
	String url() {
		return ApiUrls.MY_REPLY_LIST;
	}

	@Override
	Class<MyReplyListBean> beanClass() {
		return MyReplyListBean.class;
	}

	@Override
	BaseAdapter createAdapter(List<MyReplyListBean> list) {
		return new MyReplyAdapter(this, list);
	}

	@Override
	String[] empty() {
		return new String[] { "还没有回复", "多多参与话题回复吧!" };
	}

	@Override
	Intent open(MyReplyListBean bean) {
		return post(bean.getSiteflag(), bean.getFid(), bean.getTid(), bean.getSubject(), bean.getViews(), bean.getReplies(),
				bean.getAuthorid(), bean.getAuthor(), bean.getReplytime());
	}
}
