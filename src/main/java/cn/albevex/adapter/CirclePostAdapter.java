/*
 * Renders forum thread rows for a ListView from CirclePostListBean entries, reusing views through
 * ThreadViewHolder tags. getView fills in author, time, subject and counts, then applyStyle picks
 * a flag icon and, depending on the night-mode flag and the theme, colours and backgrounds. Inline
 * icons are put into the subject as Html img tags whose src is a numeric resource id, which
 * DrawableImageGetter resolves. Callers set the sort key and night-mode flag, and the next getView
 * reads them.
 */
package cn.albevex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.BaseActivity;
import cn.albevex.activity.R;
import cn.albevex.bean.CirclePostListBean;
import cn.albevex.util.DateUtil;
import cn.albevex.util.PrefsUtil;

import com.androidquery.AQuery;

import java.io.File;
import java.util.List;

public class CirclePostAdapter extends BaseAdapter {

	List<CirclePostListBean> threads;
	Activity activity;
	AQuery query;
	Context context;
	Html.ImageGetter imageGetter = new DrawableImageGetter(this);
	String avatarFilePath;
	String userId;
	private int theme;
	private boolean nightMode = false;
	/**
	 * "1" selects each row's last-post time; any other value selects its creation dateline.
	 */
	private String sortKey = "1";

	public CirclePostAdapter(final Context context, Activity activity,
			List<CirclePostListBean> threads) {
		super();
		this.context = context;
		this.threads = threads;
		this.activity = activity;
		query = new AQuery(context);
		avatarFilePath = PrefsUtil.getString(context,
				"avatar_file_path");
		// Compared with each row's author id to decide whether to show the locally saved avatar.
		userId = PrefsUtil.getString(context, "uid");
		if (context instanceof BaseActivity)
			setTheme(((BaseActivity) context).getThemes());
	}
    /**
     * Flag priority: a positive display order wins, then digest "1", then 50 or more replies;
     * otherwise the flag is cleared. For example order "0", digest "0" and replies "50" give the
     * hot flag. A null display order counts as 0, but replies must parse as an integer or valueOf
     * throws. Attachment "2" appends an inline icon to the subject.
     */
    private void applyTopStyle(ThreadViewHolder holder, CirclePostListBean bean) {
	    int displayOrder = Integer.valueOf(bean.getDisplayorder()==null?"0":bean.getDisplayorder());
        if(displayOrder>0){
            holder.flag.setBackgroundResource(R.drawable.post_flag_top_night);
        }else if("1".equals(bean.getDigest())){
            holder.flag.setBackgroundResource(R.drawable.post_flag_digest_night);
        }else if(Integer.valueOf(bean.getReplies())>=50){
            holder.flag.setBackgroundResource(R.drawable.post_flag_hot_night);
        }else holder.flag.setBackgroundDrawable(null);
        if("2".equals(bean.getAttachment()))
            holder.subject.append(Html.fromHtml(
                    "  <img src=\"2130838053\">",
                    imageGetter, null));
    }
    /**
     * Same rules as applyTopStyle, using the daytime flag drawables and a different inline
     * attachment icon.
     */
    private void applyPlainStyle(ThreadViewHolder holder, CirclePostListBean bean) {
        int displayOrder = Integer.valueOf(bean.getDisplayorder()==null?"0":bean.getDisplayorder());
        if(displayOrder>0){
            holder.flag.setBackgroundResource(R.drawable.post_flag_top);
        }else if("1".equals(bean.getDigest())){
            holder.flag.setBackgroundResource(R.drawable.post_flag_digest);
        }else if(Integer.valueOf(bean.getReplies())>=50){
            holder.flag.setBackgroundResource(R.drawable.post_flag_hot);
        }else holder.flag.setBackgroundDrawable(null);
        if("2".equals(bean.getAttachment()))
            holder.subject.append(Html.fromHtml(
                    "  <img src=\"2130838300\">",
                    imageGetter, null));
    }
	

	/**
	 * With night mode on, both branches also set the row background, the caption, subject and info
	 * colours and the topic image background, choosing night or day variants by theme. With night
	 * mode off only the flag and attachment icon change, so colours stay as the layout or an
	 * earlier binding left them.
	 */
	private void applyStyle(ThreadViewHolder holder, CirclePostListBean bean) {
		Resources resources = context.getResources();
		if (isNightMode()) {
		    if(getTheme()==R.style.night){
		        applyTopStyle(holder, bean);
		        holder.layout
                .setBackgroundResource(R.drawable.circle_post_item_bg_night);
	            int captionColor = resources
                .getColor(R.color.nightTextColor1);
	            holder.author.setTextColor(captionColor);
	            holder.reply.setTextColor(captionColor);
	            holder.time.setTextColor(captionColor);
	            int subjectColor = resources
                .getColor(R.color.nightTextColor3);
	            holder.subject.setTextColor(subjectColor);
	            int bbInfoColor = resources
                .getColor(R.color.nightTextColor3);
	            holder.bbInfo.setTextColor(bbInfoColor);
	            holder.topicImage.setBackgroundResource(android.R.drawable.screen_background_dark_transparent);
		        
		    }
		    else{
		        applyPlainStyle(holder, bean);
		        holder.layout
                .setBackgroundResource(R.drawable.circle_post_item_bg);
	            int captionColor = resources
                .getColor(R.color.postsList_Font2);
	            holder.author.setTextColor(captionColor);
	            holder.reply.setTextColor(captionColor);
	            holder.time.setTextColor(captionColor);
	            int subjectColor = resources
                .getColor(R.color.postsList_Font1);
	            holder.subject.setTextColor(subjectColor);
	            int bbInfoColor = resources
                .getColor(R.color.postsList_Font3);
	            holder.bbInfo.setTextColor(bbInfoColor);
	            holder.topicImage.setBackgroundResource(android.R.color.transparent);
		    }
		}else{
		    if(getTheme()==R.style.night){
		        applyTopStyle(holder, bean);
		    } else applyPlainStyle(holder, bean);
		}
		
	}

	@Override
	public View getView(int i, View v, ViewGroup viewgroup) {
		ThreadViewHolder holder;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(
					R.layout.postslist_lv_item, null);
			holder = new ThreadViewHolder();
			holder.layout = v.findViewById(R.id.thread_layout);
			holder.avatar = (ImageView) v.findViewById(R.id.post_avatar);
			holder.flag = (ImageView) v.findViewById(R.id.topicFlag);
			holder.topicImage = (ImageView) v.findViewById(R.id.topic_image);
			holder.author = (TextView) v.findViewById(R.id.c_author);
			holder.subject = (TextView) v.findViewById(R.id.c_subject);
			holder.time = (TextView) v.findViewById(R.id.post_time);
			holder.reply = (TextView) v.findViewById(R.id.c_reply);
			holder.bbInfo=(TextView)v.findViewById(R.id.c_subbb_info);
			v.setTag(holder);
		} else {
			holder = (ThreadViewHolder) v.getTag();
		}
		// Cleared first because the help icon, the subject and the attachment icon are appended
		// below; without this a recycled row would keep the previous row's text.
		holder.subject.setText("");
		CirclePostListBean bean = threads.get(i);
		holder.author.setText(bean.getAuthor());
		if (sortKey.equals("1"))
			holder.time.setText(DateUtil.formatListTime(bean.getLastpost()));
		else
			holder.time.setText(DateUtil.formatListTime(bean.getDateline()));
		// When ishelp is "1" the help icon starts the subject, and the subject text is appended
		// after it.
		if ("1".equals(bean.getIshelp())) {
			holder.subject.setText(Html.fromHtml("<img src=\"2130837712\">", imageGetter, null));
		}
		if (bean.getSubject() != null) {
			// Subjects over 30 characters are cut: a 35-character subject shows its first 30
			// characters followed by an ellipsis.
			if (bean.getSubject().length() > 30) {
				holder.subject
						.append(bean.getSubject().substring(0, 30) + "...");
			} else
				holder.subject.append(bean.getSubject());
		}
		// Shows replies over views, so 12 replies and 340 views give "12/340".
		holder.reply.setText(bean.getReplies() + "/" + bean.getViews());
		applyStyle(holder, bean);
		holder.bbInfo.setText(bean.getAuthorbbinfo());
		AQuery aQuery = query.recycle(v);
		// For the current user's own threads the avatar comes from the saved file path when one is
		// stored, otherwise from the network without the memory cache; other authors' avatars use
		// both caches. getAuthorid must not be null here.
		if (bean.getAuthorid().equals(userId)) {
			if (avatarFilePath.equals(""))
				aQuery.id(holder.avatar)
						.image(bean.getPic(), false, true, 0, 0, null,
								R.anim.listitem_img_in);
			else
				aQuery.id(holder.avatar).image(new File(avatarFilePath), false, 0,
						null);
		} else {
			aQuery.id(holder.avatar).image(bean.getPic(), true, true, 0, 0, null,
					R.anim.listitem_img_in);
		}
		return v;
	}

	public void setTheme(int theme) {
		this.theme = theme;
	}
	

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public void setNightMode(boolean nightMode) {
		this.nightMode = nightMode;
	}

	public boolean isNightMode() {
		return nightMode;
	}

	public int getTheme() {
		return theme;
	}

	@Override
	public int getCount() {
		return threads.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

}
