/*
 * Binds NewsBean entries to mine_do_list_item rows showing an author avatar and name, a subject, a
 * formatted post date and birthday, view and reply counts, the group the topic was posted in, and
 * an optional attached image. getView reuses rows through a NewsViewHolder stored as the view tag
 * and loads images through an AQuery recycled onto each row. Each bind ends with applyTheme, so
 * recycled rows take the current theme. Tapping the avatar opens the author's profile through
 * NewsClickListener.
 */
package cn.albevex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.bean.NewsBean;
import cn.albevex.util.DateUtil;

import com.androidquery.AQuery;

import java.util.List;

public class NewsAdapter extends BaseAdapter {

    /**
     * Built once on the context; getView recycles it onto each row before loading images.
     */
    AQuery query;
    Context context;
    List<NewsBean> newsList;
    /**
     * Stays 0 until setTheme is called; getView and applyTheme both compare it with R.style.night.
     */
    private int theme;
    Activity activity;
    /**
     * Cached from the context for the color lookups in applyTheme.
     */
    Resources resources;

    public NewsAdapter(Activity activity, Context context, List<NewsBean> newsList) {
        super();
        this.context = context;
        this.newsList = newsList;
        this.activity = activity;
        query = new AQuery(this.context);
        resources = this.context.getResources();
    }

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        // Takes effect on each row the next time getView binds it; this setter does not ask the
        // list to redraw.
        this.theme = theme;
    }


    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, and getItemId always returns 0; rows read newsList by position in getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NewsViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mine_do_list_item, null);

            holder = new NewsViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.avatar_img);
            holder.groupName = (TextView) convertView.findViewById(R.id.tv_type);
            holder.dateline = (TextView) convertView.findViewById(R.id.pub_time);
            holder.views = (TextView) convertView.findViewById(R.id.tv_look);
            holder.replies = (TextView) convertView.findViewById(R.id.tv_reply);
            holder.author = (TextView) convertView.findViewById(R.id.username_tx);
            holder.subject = (TextView) convertView.findViewById(R.id.tv_title);
            holder.birthday = (TextView) convertView.findViewById(R.id.bb_age);
            holder.attachImage = (ImageView) convertView.findViewById(R.id.content_img);
            holder.attachBar = (ImageView) convertView.findViewById(R.id.iv_night);
            holder.topBackground = (ImageView) convertView.findViewById(R.id.iv_line);
            holder.contentBackground = (ImageView) convertView.findViewById(R.id.iv_line2);
            holder.bottomBackground = (ImageView) convertView.findViewById(R.id.iv_dot);
            holder.attachIndicator = (ImageView) convertView.findViewById(R.id.iv_connight);

            convertView.setTag(holder);
        } else {
            holder = (NewsViewHolder) convertView.getTag();

        }

        // position must be below newsList.size(), the count getCount reports.
        NewsBean bean = newsList.get(position);

        AQuery recycle = query.recycle(convertView);
        // The avatar load passes only the URL, with no callback, placeholder or animation.
        recycle.id(holder.icon).image(bean.getIcon());

        holder.dateline.setText(DateUtil.formatDate(bean.getDateline()));
        // The counts are appended to fixed labels as the bean returns them.
        holder.views.setText("浏览：" + bean.getViews());
        holder.replies.setText("回复：" + bean.getReplies());

        holder.subject.setText(bean.getSubject());
        holder.author.setText(bean.getAuthor());

        holder.birthday.setText(DateUtil.formatBirthday(bean.getBb_birthday()));

        // The group name is wrapped in a fixed phrase; a null name shows as the text "null".
        holder.groupName.setText("在" + bean.getGroupname() + "发表了新话题");

        // Replaced on every bind, so a recycled avatar opens the author of the row now shown.
        holder.icon.setOnClickListener(new NewsClickListener(this, bean));

        // An empty string and "0" both mean no attachment. getAttachedimage must not return null,
        // since equals is called on its result.
        if (!bean.getAttachedimage().equals("") && !bean.getAttachedimage().equals("0")) {
            holder.attachImage.setVisibility(View.VISIBLE);
            // The indicator appears only when there is an attachment and the theme is R.style.night.
            // Otherwise it stays hidden, even on a recycled row.
            if (getTheme() == R.style.night) {
                holder.attachIndicator.setVisibility(View.VISIBLE);
            } else {
                holder.attachIndicator.setVisibility(View.GONE);
            }
            // Loads the attachment with resource R.drawable.default_avatar as the preloading bitmap and
            // R.anim.listitem_img_in as the animation. The drawable is decoded again on every bind that has an
            // attachment.
            recycle.id(holder.attachImage).image(bean.getAttachedimage(), true, true, 0, 0,
                    BitmapFactory.decodeResource(context.getResources(), R.drawable.default_avatar), R.anim.listitem_img_in);

        } else {
            // The image and its indicator are both hidden, so a recycled row that had an
            // attachment shows neither.
            holder.attachImage.setVisibility(View.GONE);
            holder.attachIndicator.setVisibility(View.GONE);
        }
        // Sets attachBar but not attachIndicator, whose visibility was chosen in the branch above.
        applyTheme(holder);

        return convertView;
    }

    /**
     * Theme R.style.night shows the attach bar and uses one background and color set. Any other value
     * hides the bar and uses the other set. Each branch sets the same views so that neither leaves
     * colors behind.
     */
    private void applyTheme(NewsViewHolder holder) {

        if (getTheme() == R.style.night) {
            holder.topBackground.setBackgroundResource(R.drawable.news_item_bg_night);
            holder.contentBackground.setBackgroundResource(R.drawable.news_item_bg_night);
            holder.attachBar.setVisibility(View.VISIBLE);
            holder.bottomBackground.setBackgroundResource(R.drawable.news_item_bottom_bg_night);
            // Night uses one color for subject and group name and a second for author, date, views
            // and replies.
            int color = resources.getColor(R.color.nightTextColor3);
            holder.subject.setTextColor(color);
            holder.groupName.setTextColor(color);
            int color1 = resources.getColor(R.color.nightTextColor1);
            holder.author.setTextColor(color1);
            holder.dateline.setTextColor(color1);
            holder.views.setTextColor(color1);
            holder.replies.setTextColor(color1);
        } else {
            holder.attachBar.setVisibility(View.GONE);
            holder.contentBackground.setBackgroundResource(R.drawable.news_item_bg);
            holder.topBackground.setBackgroundResource(R.drawable.news_item_bg);
            holder.bottomBackground.setBackgroundResource(R.drawable.news_item_bottom_bg);
            // Day splits the colors three ways: subject, then author, then group name with date,
            // views and replies.
            int color = resources.getColor(R.color.minNewTextColor);
            holder.subject.setTextColor(color);
            int color1 = resources.getColor(R.color.circle_name_color);
            holder.author.setTextColor(color1);
            int color2 = resources.getColor(R.color.postsList_Font2);
            holder.groupName.setTextColor(color2);
            holder.dateline.setTextColor(color2);
            holder.views.setTextColor(color2);
            holder.replies.setTextColor(color2);
        }

    }

}
