/*
 * Binds hot-post beans to rows with a subject, forum name, author, a bbinfo line, an avatar loaded
 * through AQuery, and a digest or hot flag. The constructor reads the stored uid and the local
 * avatar file path from PrefsUtil. getView uses these to show the current user's own avatar from
 * disk rather than from its URL. The theme is not read from the context here: it stays 0 until
 * setTheme is called. applyItemStyle then uses it to pick night or day colors, backgrounds and
 * flag drawables. Rows are recycled through a HotLineViewHolder stored as the view tag.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.albevex.bean.HotLineListBean;
import cn.albevex.util.PrefsUtil;

import com.androidquery.AQuery;

import java.io.File;
import java.util.List;

public class HotLineAdapter extends BaseAdapter {
    /**
     * Compared with R.style.night in applyItemStyle; any other value, including the default 0,
     * selects the day styling.
     */
    int theme;
    private Context context;
    private List<HotLineListBean> items;
    AQuery query;
    /**
     * Read once at construction, so a later change of the stored uid or avatar path reaches rows
     * only through a new adapter.
     */
    String uid;
    Resources resources;
    String avatarPath;

    public HotLineAdapter(Context context, List<HotLineListBean> items) {
        super();
        this.context = context;
        this.items = items;
        query = new AQuery(context);

        uid = PrefsUtil.getString(context, "uid");
        avatarPath = PrefsUtil.getString(context, "avatar_file_path");
        resources = this.context.getResources();
    }

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View cv, ViewGroup parent) {
        HotLineViewHolder holder;
        if (cv == null) {
            holder = new HotLineViewHolder();
            cv = LayoutInflater.from(context).inflate(R.layout.hot_list_item,
                    null);
            holder.subjectView = (TextView) cv
                    .findViewById(R.id.title);
            holder.headerLayout = (RelativeLayout) cv
                    .findViewById(R.id.hot_content);
            holder.rightLayout = (RelativeLayout) cv
                    .findViewById(R.id.hot_seletor);
            holder.forumView = (TextView) cv.findViewById(R.id.work);
            holder.authorView = (TextView) cv
                    .findViewById(R.id.name);
            holder.bbInfoView = (TextView) cv
                    .findViewById(R.id.birthday);
            holder.avatar = (ImageView) cv
                    .findViewById(R.id.iv_head);
            holder.leftIcon = (ImageView) cv.findViewById(R.id.iv_night);
            holder.digestIcon = (ImageView) cv.findViewById(R.id.iv_is_hot);
            holder.divider = cv.findViewById(R.id.ll_head);
            cv.setTag(holder);
        } else {
            holder = (HotLineViewHolder) cv.getTag();
        }

        // Only the first row gets 10 pixels of top padding. The else branch resets it because a
        // holder may move between positions.
        if (position == 0) {
            holder.headerLayout.setPadding(0, 10, 0, 0);
        } else {
            holder.headerLayout.setPadding(0, 0, 0, 0);
        }
        HotLineListBean item = items.get(position);
        holder.subjectView.setText(item.getSubject());
        holder.forumView.setText(item.getForumname());
        holder.authorView.setText(item.getAuthor());
        holder.bbInfoView.setText(item.getBbinfo());
        // Gets an AQuery rooted at this row's view for the image calls that follow.
        AQuery _aq = query.recycle(cv);
        // The current user's own avatar is loaded from the local file when available
        if (item.getAuthorid() != null && item.getAuthorid().equals(uid)) {
            if (!avatarPath.equals("")) {
                // Loads the stored local file without the memory cache.
                _aq.id(holder.avatar).image(new File(avatarPath), false, 0,
                        null);
            } else {
                // For the user's own avatar fetched by URL, the memory and file caches are both
                // off, so it is requested again rather than served from cache.
                _aq.id(holder.avatar).image(item.getAvatar(), false, false, 0, 0, null,
                        R.anim.listitem_img_in);
            }
        } else {
            _aq.id(holder.avatar).image(item.getAvatar(), true, true, 0, 0, null,
                    R.anim.listitem_img_in);
        }

        // A digest flag takes precedence over hot. Unlike HeadLineAdapter, hot here is a "1" flag,
        // not a count. applyItemStyle repeats this choice with drawables for the current theme.
        if (item.getDigest() != null && item.getDigest().equals("1")) {
            holder.digestIcon.setBackgroundResource(R.drawable.post_flag_digest);
        } else if (item.getHot() != null && item.getHot().equals("1")) {
            holder.digestIcon
                    .setBackgroundResource(R.drawable.post_flag_hot);
        } else {
            holder.digestIcon.setBackgroundDrawable(null);
        }

        applyItemStyle(holder, item);

        return cv;
    }

    /**
     * Every themed property is set in both branches, so a recycled row never keeps the other
     * theme's styling. In the night branch, subject and forum share one color, author and bbinfo
     * share another, leftIcon is shown and the header gets a solid purple background.
     */
    private void applyItemStyle(HotLineViewHolder viewHolder, HotLineListBean item) {
        if (getTheme() == R.style.night) {
            viewHolder.leftIcon.setVisibility(View.VISIBLE);
            int day_item_subject_text = resources
                    .getColor(R.color.nightTextColor3);
            viewHolder.subjectView.setTextColor(day_item_subject_text);
            viewHolder.forumView.setTextColor(day_item_subject_text);
            int day_item_other_text = resources.getColor(R.color.nightTextColor1);
            viewHolder.authorView.setTextColor(day_item_other_text);
            viewHolder.bbInfoView.setTextColor(day_item_other_text);
            int day_item_background = resources.getColor(R.color.purple);
            viewHolder.headerLayout.setBackgroundColor(day_item_background);
            viewHolder.rightLayout
                    .setBackgroundResource(R.drawable.hot_item_right_bg_night);
            viewHolder.divider.setBackgroundResource(R.drawable.mine_surround_night);
            if (item.getDigest() != null && item.getDigest().equals("1")) {
                viewHolder.digestIcon
                        .setBackgroundResource(R.drawable.post_flag_digest_night);
            } else if (item.getHot() != null && item.getHot().equals("1")) {
                viewHolder.digestIcon
                        .setBackgroundResource(R.drawable.post_flag_hot_night);
            } else {
                viewHolder.digestIcon.setBackgroundDrawable(null);
            }
        } else {
            // The day branch hides leftIcon and gives the forum name its own third color, separate
            // from the subject and from author/bbinfo.
            viewHolder.leftIcon.setVisibility(View.GONE);
            int night_item_subject_text = resources
                    .getColor(R.color.postsList_Font1);
            viewHolder.subjectView.setTextColor(night_item_subject_text);
            int night_item_other_text = resources
                    .getColor(R.color.postsList_Font2);
            viewHolder.authorView.setTextColor(night_item_other_text);
            viewHolder.bbInfoView.setTextColor(night_item_other_text);
            int night_item_name_text = resources
                    .getColor(R.color.postsList_Font3);
            viewHolder.forumView.setTextColor(night_item_name_text);
            int night_item_background = resources
                    .getColor(R.color.hotItemColor);
            viewHolder.headerLayout.setBackgroundColor(night_item_background);
            viewHolder.rightLayout
                    .setBackgroundResource(R.drawable.hot_item_right_bg);
            viewHolder.divider.setBackgroundResource(R.drawable.hot_item_divider);
            if (item.getDigest() != null && item.getDigest().equals("1")) {
                viewHolder.digestIcon
                        .setBackgroundResource(R.drawable.post_flag_digest);
            } else if (item.getHot() != null && item.getHot().equals("1")) {
                viewHolder.digestIcon
                        .setBackgroundResource(R.drawable.post_flag_hot);
            } else {
                viewHolder.digestIcon.setBackgroundDrawable(null);
            }
        }
    }

}
