package cn.albevex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The Class NearlyMamaViewHolder
 */
class NearlyMamaViewHolder {

	/** 头像. */
	ImageView avatar;
	/** 用户名. */
	TextView username;
	/** 宝宝生日. */
	TextView birthday;
	/** 距离. */
	TextView kilo;
	/** 关注按钮. */
	TextView followButton;

}
