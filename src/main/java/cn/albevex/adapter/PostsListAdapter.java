/*
 * Binds the forum thread list. getView reuses rows through PostsListHolder and fills in the
 * author, time, subject, reply and view counts, status and attachment icons, and avatar for each
 * PostsListBean. setSortMode chooses whether the time shown is the last reply or the posting time.
 * bindStatusIcon appends an attachment icon to the subject through PostsImageGetter and picks at
 * most one status flag, with night drawables under the night theme. The logged-in uid and local
 * avatar path are read once, in the constructor.
 */
package cn.albevex.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.BaseActivity;
import cn.albevex.bean.PostsListBean;
import cn.albevex.util.DateUtil;
import cn.albevex.util.PrefsUtil;

import com.androidquery.AQuery;

import java.io.File;
import java.util.List;

/**
 * 帖子或主题列表的适配器
 */
public class PostsListAdapter extends BaseAdapter {

    Context context;
    Activity activity;
    AQuery query;
    String uid, avatarPath;
    List<PostsListBean> posts;
    /**
     * "1" shows each thread's last-post time; any other value shows its creation time.
     */
    private String sortMode = "1";
    private int theme;

    /**
     * 初始化数据
     * 
     * @param context
     * @param activity
     * @param data
     */
    public PostsListAdapter(Context context, Activity activity,
                            List<PostsListBean> data) {
        this.context = context;
        this.posts = data;
        this.activity = activity;
        query = new AQuery(context);
        uid = PrefsUtil.getString(context, "uid");
        avatarPath = PrefsUtil.getString(context, "avatar_file_path");
        if (context instanceof BaseActivity) {
        	// Theme stays 0 for other contexts, so day drawables are used unless setTheme is
        	// called.
        	setTheme(((BaseActivity)context).getThemes());
        }
    }

	public int getTheme() {
		return theme;
	}

	public void setTheme(int theme) {
		this.theme = theme;
	}

    public void setSortMode(String sortMode) {
        this.sortMode = sortMode;
    }

    /**
     * Sets the status icon and the attachment icon after the subject
     * 
     * @param holder
     * @param bean
     */
    private void bindStatusIcon(PostsListHolder holder, PostsListBean bean) {
    	// Flags are exclusive and checked in this order: pinned (displayorder above 0), then
    	// digest above 0, then heats above 100. Otherwise the background is cleared so that a
    	// recycled row loses its old flag. Null displayorder or digest counts as 0; for example,
    	// displayorder "0", digest null and heats "150" give the hot flag.
    	if(getTheme() == R.style.night) {
    		// An attachment value of "2" appends an icon after the subject; its src is a raw
    		// resource id that PostsImageGetter parses.
    		if (bean.getAttachment().equals("2")) {
                holder.subject.append(Html.fromHtml("  <img src=\"2130838053\">", imageGetter, null));
            }
            int displayorder = Integer.valueOf((bean.getDisplayorder()==null?"0":bean.getDisplayorder()));
            if (displayorder > 0) {
                holder.statusIcon.setBackgroundResource(R.drawable.post_flag_top_night);
            } else {
                int digest = Integer.valueOf((bean.getDigest()==null?"0":bean.getDigest()));
                if (digest > 0) {
                    holder.statusIcon.setBackgroundResource(R.drawable.post_flag_digest_night);
                } else {
                    int heat = Integer.valueOf(bean.getHeats());
                    if (heat > 100) {
                        holder.statusIcon.setBackgroundResource(R.drawable.post_flag_hot_night);
                    } else {
                        holder.statusIcon.setBackgroundDrawable(null);
                    }
                }
            }
    	}else{
	        if (bean.getAttachment().equals("2")) {
	            holder.subject.append(Html.fromHtml("  <img src=\"2130838300\">", imageGetter, null));
	        }
	        int displayorder = Integer.valueOf((bean.getDisplayorder()==null?"0":bean.getDisplayorder()));
	        if (displayorder > 0) {
	            holder.statusIcon.setBackgroundResource(R.drawable.post_flag_top);
	        } else {
	            int digest = Integer.valueOf((bean.getDigest()==null?"0":bean.getDigest()));
	            if (digest > 0) {
	                holder.statusIcon.setBackgroundResource(R.drawable.post_flag_digest);
	            } else {
	                int heat = Integer.valueOf(bean.getHeats());
	                if (heat > 100) {
	                    holder.statusIcon.setBackgroundResource(R.drawable.post_flag_hot);
	                } else {
	                    holder.statusIcon.setBackgroundDrawable(null);
	                }
	            }
	        }
    	}
    }

    /**
     * Although it is declared after the constructor, a field initializer runs before the
     * constructor body.
     */
    Html.ImageGetter imageGetter = new PostsImageGetter(this);

    public int getCount() {
        return posts.size();
    }

    public Object getItem(int item) {
        return null;
    }

    public long getItemId(int id) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        PostsListHolder holder;
        // Views are looked up once per inflated row and cached in its tag; a recycled row is only
        // rebound.
        if (convertView == null) {
            convertView = (LayoutInflater.from(context)).inflate(
                    R.layout.postslist_lv_item, null);
            holder = new PostsListHolder();

            holder.avatar = (ImageView) convertView
                    .findViewById(R.id.avatar_img);
            holder.statusIcon = (ImageView) convertView
                    .findViewById(R.id.iv_is_hot);
            holder.authorName = (TextView) convertView
                    .findViewById(R.id.author);
            holder.subject = (TextView) convertView
                    .findViewById(R.id.title);
            holder.date = (TextView) convertView
                    .findViewById(R.id.time);
            holder.counts = (TextView) convertView
                    .findViewById(R.id.count);
            holder.birthday = (TextView) convertView
                    .findViewById(R.id.bb_age);

            convertView.setTag(holder);
        } else {
            holder = (PostsListHolder) convertView.getTag();
        }
        PostsListBean bean = posts.get(position);
        holder.authorName.setText(bean.getAuthor());
        if (sortMode.equals("1")) {
            holder.date.setText(DateUtil.formatListTime(bean.getLastpost()));
        } else {
            holder.date.setText(DateUtil.formatListTime(bean.getDateline()));
        }
        // For example, a 40-character subject shows its first 30 characters plus "...", 33
        // characters in all.
        if (bean.getSubject().length() > 30) {
            String subshow = bean.getSubject().substring(0, 30) + "...";
            holder.subject.setText(subshow);
        } else {
            holder.subject.setText(bean.getSubject());
        }

        // Shown as replies/views, for example 12/340.
        holder.counts.setText(bean.getReplies() + "/" + bean.getViews());

        // This must come after the subject text is set, because setText would replace an icon that
        // had already been appended.
        bindStatusIcon(holder, bean);

        holder.birthday.setText(bean.getBb_birthday());

        // recycle binds the shared AQuery to this row. Your own avatar uses the stored local file,
        // or else the URL with caching off; other authors' avatars use memory and file caches.
        AQuery _aq = query.recycle(convertView);
        if (bean.getAuthorid().equals(uid)) {
            if (!avatarPath.equals("")) {
                _aq.id(holder.avatar).image(new File(avatarPath), false, 0,
                        null);
            } else {
                _aq.id(holder.avatar).image(bean.getPic(), false, false, 0, 0,
                        null, R.anim.listitem_img_in);
            }
        } else {
            _aq.id(holder.avatar).image(bean.getPic(), true, true, 0, 0, null,
                    R.anim.listitem_img_in);
        }

        return convertView;

    }

}
