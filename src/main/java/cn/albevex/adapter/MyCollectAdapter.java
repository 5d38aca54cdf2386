/*
 * Lists collected posts, showing author, subject, author info, formatted date, reply/view counts
 * and an avatar. The constructor caches the uid and a local avatar file path from preferences.
 * getView uses them so the user's own posts show the locally stored avatar file whenever that path
 * is non-empty. Other avatars load from the post's pic URL with caching. The no-argument
 * constructor leaves context, collects and query null, so that instance cannot bind rows.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.MyCollectListBean;
import cn.albevex.util.DateUtil;
import cn.albevex.util.PrefsUtil;

import com.androidquery.AQuery;

import java.io.File;
import java.util.List;

public class MyCollectAdapter extends BaseAdapter {

    String uid;
    String avatarPath;
    private Context context;
    AQuery query;
    private List<MyCollectListBean> collects;

    public MyCollectAdapter() {
        super();
    }

    public MyCollectAdapter(Context context, List<MyCollectListBean> collects) {
        super();
        this.context = context;
        this.collects = collects;
        this.query = new AQuery(context);
        this.uid = PrefsUtil.getString(context, "uid");
        this.avatarPath = PrefsUtil.getString(context, "avatar_file_path");
    }

    @Override
    public int getCount() {
        return collects.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        CollectViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mycollect, null);
            holder = new CollectViewHolder(this);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
            holder.authorView = (TextView) convertView.findViewById(R.id.tv_collection_author);
            holder.subjectView = (TextView) convertView.findViewById(R.id.tv_collection_content);
            holder.dateView = (TextView) convertView.findViewById(R.id.tvCollectionTime);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_collection_reply);
            holder.infoView = (TextView) convertView.findViewById(R.id.is_mama);
            convertView.setTag(holder);
        } else {
            holder = (CollectViewHolder) convertView.getTag();
        }

        MyCollectListBean bean = collects.get(position);
        // The count reads replies/views, so 12 replies and 340 views show "12/340".
        holder.countView.setText(new StringBuilder(String.valueOf(bean.getReplies())).append("/").append(bean.getViews()).toString());
        holder.authorView.setText(bean.getAuthor());
        holder.subjectView.setText(bean.getSubject());
        holder.infoView.setText(bean.getAuthorbbinfo());
        // DateUtil.formatDate turns the post's dateline into the display text.
        holder.dateView.setText(DateUtil.formatDate(bean.getDateline()));
        // The avatar loads below go through this AQuery rooted at the row's view.
        AQuery aq = query.recycle(convertView);
        // For the user's own post, a non-empty stored path takes priority over the pic URL.
        if (bean.getAuthorid().equals(uid)) {
            if (!this.avatarPath.equals("")) {
                File avatar = new File(this.avatarPath);
                // The local file loads with no memory cache and no callback.
                aq.id(holder.avatarView).image(avatar, false, 0, null);
            } else {
                // With both caches off, the user's own avatar URL is fetched again on each bind
                // rather than read from a cache.
                aq.id(holder.avatarView).image(bean.getPic(), false, false, 0, 0, null, R.anim.abc_grow_fade_in_from_bottom);
      
            }
        } else {
            
                  // Other authors' avatars use memory and file caching and fade in.
                  aq.id(holder.avatarView).image(bean.getPic(), true,
              true, 0, 0, null, R.anim.abc_grow_fade_in_from_bottom);
            
        }

        return convertView;
    }

}
