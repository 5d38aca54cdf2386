/*
 * Binds a list of publishPostsBean rows, recycling them through PublishHolder the same way the
 * thread list does. The user's own avatar is decoded once into a Bitmap in the constructor and set
 * directly on matching rows. Missing reply and view counts fall back to 0. bindAttachmentIcon only
 * appends an attachment icon, and statusIcon is left as inflated.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.BaseActivity;
import cn.albevex.bean.publishPostsBean;
import cn.albevex.util.DateUtil;
import cn.albevex.util.PrefsUtil;

import com.androidquery.AQuery;

import java.util.List;

public class PublishPostsAdapter extends BaseAdapter {
    Context context;
    AQuery query;
    List<publishPostsBean> posts;
    String uid,avatarPath;
    Bitmap avatarBitmap;
    int theme;
    
    /**
     * 初始化数据
     * 
     * @param context
     * @param data
     */
    public PublishPostsAdapter(Context context,List<publishPostsBean> data) {
        this.context = context;
        this.posts=data;
        query = new AQuery(context);
        uid=PrefsUtil.getString(context, "uid");
        avatarPath=PrefsUtil.getString(context, "avatar_file_path");
        // An empty path decodes the bundled default avatar; otherwise the file at that path is
        // decoded, once per adapter.
        if("".equals(avatarPath)){
        	avatarBitmap=BitmapFactory.decodeResource(context.getResources(), R.drawable.default_avatar);
        }else{
        	avatarBitmap=BitmapFactory.decodeFile(avatarPath);
        }
        if(context instanceof BaseActivity) {
        	// theme stays 0 for other contexts, which selects the day icon.
        	theme = ((BaseActivity)context).getThemes();
        }
    }
    
    Html.ImageGetter imageGetter = new PublishImageGetter(this);
    /**
     * Appends the attachment icon after the subject
     * @param holder
     * @param bean
     */
    private void bindAttachmentIcon(PublishHolder holder, publishPostsBean bean) {
    	if(theme == R.style.night) {
    		// Any non-empty attachedimage appends the icon; its src is a resource id that
    		// PublishImageGetter parses.
    		if (!bean.getAttachedimage().equals("")) {
    			holder.subject.append(Html.fromHtml("  <img src=\"2130838053\">", imageGetter, null));
    			
    		}
    	}else {
            if (!bean.getAttachedimage().equals("")) {
                holder.subject.append(Html.fromHtml("  <img src=\"2130838300\">", imageGetter, null));
            }
    	}
    }
    
    public int getCount(){
        return posts.size();
    }

    public Object getItem(int item){
        return null;
    }

    public long getItemId(int id){
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent){
        
        PublishHolder holder;
        if (convertView == null) {
        	convertView = (LayoutInflater.from(context)).inflate(R.layout.publish_lv_item,null);
        	holder = new PublishHolder();
        	
        	holder.avatar = (ImageView) convertView .findViewById(R.id.avatar_img);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_is_hot);
            holder.authorName = (TextView) convertView.findViewById(R.id.author);
            holder.subject = (TextView) convertView .findViewById(R.id.title);
            holder.date = (TextView) convertView.findViewById(R.id.time);
            holder.counts=(TextView)convertView.findViewById(R.id.count);
            holder.birthday=(TextView)convertView.findViewById(R.id.bb_age);
            
            convertView.setTag(holder);
        } else {
            holder = (PublishHolder) convertView.getTag();
        }
        
        // Defaults for missing counts: null replies with views "7" shows 0/7.
        String r = "0";
        String views = "0";
        
        publishPostsBean bean = posts.get(position);
        holder.birthday.setText(bean.getAuthorbbinfo()==null?"":bean.getAuthorbbinfo());
        holder.authorName.setText(bean.getAuthor());
        holder.date.setText(DateUtil.formatListTime(bean.getDateline()));//时间转换
        // A null subject skips truncation; a subject longer than 30 characters shows its first 30
        // plus "...".
        if (bean.getSubject() != null && bean.getSubject().length() > 30) {
            String subshow = bean.getSubject().substring(0, 30) + "...";
            holder.subject.setText(subshow);
        } else {
            holder.subject.setText(bean.getSubject());
        }
        
        // This runs after setText so that the appended icon is not overwritten.
        bindAttachmentIcon(holder, bean);
    	if(bean.getReplies() != null)
    		r = bean.getReplies();
    	if(bean.getViews() != null)
    		views = bean.getViews();
        holder.counts.setText(r + "/" + views);

        AQuery _aq = query.recycle(convertView);
        // Your own posts with a stored path get the bitmap decoded in the constructor, with no
        // loading. With no path, the URL loads with caching off; other authors use both caches.
        if(bean.getAuthorid().equals(uid)){
        	if(!avatarPath.equals("")){
        		holder.avatar.setImageBitmap(avatarBitmap);
        	}else{
        		_aq.id(holder.avatar).image(bean.getPic(),false,false,0,0,null,R.anim.listitem_img_in);
        	}
        }else{
        	_aq.id(holder.avatar).image(bean.getPic(),true,true,0,0,null,R.anim.listitem_img_in);
        }
        return convertView;

    }
}
