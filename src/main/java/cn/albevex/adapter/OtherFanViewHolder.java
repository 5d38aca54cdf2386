package cn.albevex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The Class OtherFanViewHolder
 */
class OtherFanViewHolder {
	
	/** 头像. */
	ImageView avatar;

	/** 隐藏的头像. */
	ImageView hiddenView;
	
	/** 用户名. */
	TextView name;
	
	/** 状态. */
	TextView status;
	
	/** 所在城市. */
	TextView location;
	
	/** 关注按钮. */
	TextView followButton;

	final OtherFanAdapter adapter;

	/**
	 * Created only when a row is first inflated, then stored as its tag.
	 */
	OtherFanViewHolder(OtherFanAdapter adapter) {
		this.adapter = adapter;
	}

}
