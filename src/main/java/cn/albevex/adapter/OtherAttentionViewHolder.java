package cn.albevex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The Class OtherAttentionViewHolder
 */
class OtherAttentionViewHolder {

	/** 头像. */
	ImageView avatar;
	/**
	 * Hidden by the adapter once at inflate and never shown by it.
	 */
	ImageView hiddenView;
	
	/** 用户名. */
	TextView name;
	
	/** 状态信息. */
	TextView status;
	
	/** 所在城市. */
	TextView location;
	
	/** 关注按钮. */
	TextView followButton;

	/**
	 * Owning adapter, set at construction and not read by the adapter's getView.
	 */
	final OtherAttentionAdapter adapter;

	OtherAttentionViewHolder(OtherAttentionAdapter adapter) {
		this.adapter = adapter;
	}
	
}
