package cn.albevex.activity;

import android.content.Intent;
import android.widget.BaseAdapter;

import cn.albevex.adapter.PublishPostsAdapter;
import cn.albevex.bean.publishPostsBean;
import cn.albevex.util.ApiUrls;

import java.util.List;
import java.util.Map;

/** The posts of a user (extra uid: from my panel or her page); a row opens the post. */
public class PublishPostsList extends PagedList<publishPostsBean> {

	@Override
	String title() {
		return "发表的话题";
	}

	@Override
	String url() {
		return ApiUrls.threadList;
	}

	/** As UserInfo asks for her posts: uid, page and size. */
	@Override
	Map<String, String> params() {
		Map<String, String> params = super.params();
		params.put("uid", getIntent().getStringExtra("uid"));
		params.put("size", String.valueOf(PAGECOUNT));
		return params;
	}

	@Override
	Class<publishPostsBean> beanClass() {
		return publishPostsBean.class;
	}

	@Override
	BaseAdapter createAdapter(List<publishPostsBean> list) {
		return new PublishPostsAdapter(this, list);
	}

	@Override
	String[] empty() {
		return new String[] { "还没有发表话题", "快去圈子里发表话题吧!" };
	}

	@Override
	Intent open(publishPostsBean bean) {
		return post(bean.getSiteflag(), bean.getFid(), bean.getTid(), bean.getSubject(), bean.getViews(), bean.getReplies(),
				bean.getAuthorid(), bean.getAuthor(), bean.getDateline());
	}
}
