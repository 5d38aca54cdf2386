/*
 * Builds each floor of a thread's detail list from PostsDetaiBean entries. getView inflates a row
 * and fills in the author's avatar, name, birthday and city, the time and the floor label. It then
 * splits the message into text, quote and [img] pieces and adds one view per piece, in message
 * order, to the row's body layout. Images load through one AQuery, and image taps go to the shared
 * ImagePreviewPopup. Avatar taps go to AuthorClickListener and reply taps to ReplyClickListener2,
 * which read the adapter's context, uid and hosting PostsDetail.
 */
package cn.albevex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.activity.BaseActivity;
import cn.albevex.activity.PostsDetail;
import cn.albevex.bean.PostsDetaiBean;
import cn.albevex.bean.UserInfoBean;
import cn.albevex.util.DateUtil;
import cn.albevex.util.HtmlImageGetter;
import cn.albevex.util.ImageClickListener;
import cn.albevex.util.ImagePreviewPopup;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.ThemeHelper;

import com.androidquery.AQuery;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 帖子详细适配器
 */
public class PostsDetailAdapter extends BaseAdapter {
	
    Context context;
    AQuery query;
    List<PostsDetaiBean> posts;
    Activity activity;
    LinearLayout.LayoutParams wrapLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    LinearLayout.LayoutParams matchWrapLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    FrameLayout.LayoutParams frameMatchParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    FrameLayout.LayoutParams frameWrapParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    PostsDetail detail;
    /**
     * Static, so every instance shares it; floor numbers are derived from it at 20 posts per page.
     */
    public static int currentPage = 1;
    Gson gson;
    /**
     * Read once from preferences in the constructor; ReplyClickListener2 may later refresh uid in
     * place.
     */
    String uid,avatarPath;
    Resources resources;
    private int theme;
    public  ImagePreviewPopup mediaHelper;

    /**
     * 初始化数据
     * 
     * @param context
     * @param posts
     * @param activity
     */
    public PostsDetailAdapter(Context context, final List<PostsDetaiBean> posts, Activity activity) {
    	this.activity=activity;
        this.context = context;
        this.posts = posts;
        query = new AQuery(context);
        detail = (PostsDetail) activity;
        gson=new Gson();
        uid=PrefsUtil.getString(context, "uid");
        avatarPath=PrefsUtil.getString(context, "avatar_file_path");
        resources=context.getResources();
        // Theme stays 0 for other contexts, so the night branches are skipped unless setTheme is
        // called.
        if(context instanceof BaseActivity) {
        	setTheme(((BaseActivity)context).getThemes());
        }
        this.mediaHelper = new ImagePreviewPopup(context, activity, query);
    }

	public int getTheme() {
		return theme;
	}

	public void setTheme(int theme) {
		this.theme = theme;
	}
    /**
     * Renders t as HTML, with HtmlImageGetter resolving embedded images, and makes its links
     * tappable through LinkMovementMethod. ThemeHelper runs last, after the fixed size, colour and
     * spacing are set.
     */
    void styleText(TextView tv,String t){
    	tv.setLayoutParams(matchWrapLayoutParams);
		tv.setTextSize(17);
		tv.setTextColor(0xff030303);
		tv.setLineSpacing(0, 1.23f);
		Spanned spanned = Html.fromHtml(t,new HtmlImageGetter(tv,context),null);
		tv.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
		tv.setText(spanned);
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		ThemeHelper.applyTextTheme(tv, getTheme(), resources);
    }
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
    	View v;
    	// A fresh row is inflated on every call and convertView is not used, so each body layout
    	// starts empty before pieces are appended.
    	v=(LayoutInflater.from(context)).inflate(R.layout.postdetail_item,null);
    	PostsDetaiBean post=posts.get(position);//当前楼层数据
    	LinearLayout 
    	theLayout = (LinearLayout) v.findViewById(R.id.body);//帖子内容布局
    	ImageView author_icon=(ImageView)v.findViewById(R.id.avatar_img);//作者头像
    	author_icon.setOnClickListener(new AuthorClickListener(this, post));
    	UserInfoBean userinfo = post.getUserinfo();
    	
    	AQuery _aq = query.recycle(v);
		// For your own avatar, a stored local file is used if there is one; otherwise the URL
		// loads with memory and file caching off. Other users' avatars use both caches. Without
		// userinfo the avatar is left as inflated.
		if(userinfo != null){
			if(userinfo.getUid().equals(uid)){
				if(!avatarPath.equals("")){
					_aq.id(author_icon).image(new File(avatarPath),false,0,null);
				}else{
					_aq.id(author_icon).image(userinfo.getPic(),false,false,0,0,null,R.anim.listitem_img_in);
				}
			}else{
				_aq.id(author_icon).image(userinfo.getPic(),true,true,0,0,null,R.anim.listitem_img_in);
			}
		}
		TextView username=(TextView)v.findViewById(R.id.name);
		username.setText((userinfo == null ? "" : userinfo.getUsername()));
    	//发帖时间
    	TextView author_time=(TextView)v.findViewById(R.id.time);
    	TextView content_reply=(TextView)v.findViewById(R.id.mhuifu);

    	//生日和地址
    	TextView birthday=(TextView)v.findViewById(R.id.tv_cityandbbbir);
    	// Missing userinfo or fields become empty strings, so the label can be just the separator.
    	birthday.setText((userinfo == null ? "" : (userinfo.getBb_birthday()==null?"":userinfo.getBb_birthday()))+"   "+(userinfo == null ? "" : (userinfo.getResidecity()==null?"":userinfo.getResidecity())));
    	
    	content_reply.setOnClickListener(new ReplyClickListener2(this, post));
    	
    	author_time.setText(DateUtil.formatDetailTime(post.getDateline()));//时间转换
    	TextView floorNumber = (TextView) v.findViewById(R.id.floor);//楼层
    	
    	// During load-more, numbering starts from PostsDetail.startloadmorepage: page 3, position
    	// 0 gives (3-1)*20+1 = 41楼. Otherwise page 1, position 0 is 楼主, and page 2, position 4
    	// gives 25楼.
    	if(PostsDetail.isloadmore == true)
    		floorNumber.setText(new StringBuilder(String.valueOf((PostsDetail.startloadmorepage-1) * 20 + (position+1))).append("楼").toString());
    	else{
    		if((position==0)&&(currentPage==1)){
    			floorNumber .setText("楼主");
    		}else {
    			floorNumber.setText(new StringBuilder(String.valueOf((currentPage - 1) * 20 + (position+1))).append("楼").toString());
			}
    	}

    	String msg=post.getMessage();
    	// The pattern is the two characters backslash and n, not a newline character, so only
    	// those literal sequences are removed.
    	msg=msg.replace("\\n", "");
    	// split keeps leading empty pieces but drops trailing ones: "[img]u[/img]x" gives
    	// ["","x"], and "a[img]u[/img]" gives ["a"].
    	String[] msg_strs=msg.split("\\[img\\]([^\\[\\]]+?)\\[\\/img\\]");
    	List<String> msgs=new ArrayList<String>();
    	
    	for(int i=0;i<msg_strs.length;i++){
    		msgs.add(msg_strs[i]);
    	}
    	Matcher matcher=Pattern.compile("\\[img\\]([^\\[\\]]+?)\\[\\/img\\]").matcher(msg);
    	List<String> img_tags=new ArrayList<String>();
    	while (matcher.find()) {
    		img_tags.add(matcher.group());
    	}
    	// 文字段与图片标签交替排列
    	List<String> mc=new ArrayList<String>();
    	int i2=0;
    	// Text piece i is followed by image tag i, and empty pieces are skipped. For ["","x"] with
    	// one tag this yields [tag, "x"], which keeps the original order.
    	for(int i=0;i<msgs.size();i++){
    		String s=msgs.get(i);
    		if((s.length()>0)&&(!s.equals("")))
    			mc.add(s);
    		if(i2 < img_tags.size()){
    			mc.add(img_tags.get(i2));
    			i2+=1;
    		}
    	}
    	// Tags that have no text piece left to pair with are appended here. For example,
    	// "a[img]1[/img][img]2[/img]" splits to ["a"], so tag 2 is appended here.
    	for(;i2<img_tags.size();i2++)
    		mc.add(img_tags.get(i2));
    	for(int i=0;i<mc.size();i++){// 按顺序加入图片和文字内容
    		String c=mc.get(i);
    		Matcher m=Pattern.compile("\\[img\\]([^\\[\\]]+?)\\[\\/img\\]").matcher(c);
    		// The FrameLayout wrapper is the parent that ImageLoadCallback2 casts to.
    		if(m.find()){
    			FrameLayout frameLayout = new FrameLayout(context);
    			frameLayout.setLayoutParams(frameMatchParams);
    			frameLayout.setPadding(0, 3, 0, 5);
    			ImageView iv = new ImageView(context);
    			iv.setDrawingCacheEnabled(true);
    			// One params object is shared by every image view, so each one is centred.
    			frameWrapParams.gravity = Gravity.CENTER;
    			iv.setLayoutParams(frameWrapParams);
	    		if(getTheme() == R.style.night) {
	    			iv.setBackgroundResource(R.drawable.image_loading_night);
	    		} else {
	    			iv.setBackgroundResource(R.drawable.image_loading);
	    		}
    			frameLayout.addView(iv);
    			theLayout.addView(frameLayout);
				// The piece is exactly one tag returned by the matcher, so both indexes exist; 5
				// is the length of "[img]".
				int start=c.indexOf("[img]")+5;//+[img]
				int end=c.indexOf("[/img]");//图片url
				String url=c.substring(start, end);
    			// 图片查看监听
				iv.setOnClickListener(new ImageClickListener(Objects.requireNonNull(mediaHelper), c, url));

    			// The themed placeholder stays until ImageLoadCallback2 receives a bitmap.
    			_aq.id(iv).image(url,true,true,0,0,new ImageLoadCallback2(this, iv)).animate(R.anim.listitem_img_in);

    		}//非图片的文字内容
    		else{
    			// start cannot be -1 here, because [quote] was found; only end can be missing.
    			if(c.indexOf("[quote]")!=-1){
    				int start=c.indexOf("[quote]")+7;//+7为[quote]的长度
    				int end=c.indexOf("[/quote]");
    				
					TextView quote =new TextView(context);
					quote.setLayoutParams(matchWrapLayoutParams);
					// A quote view is added only when the quote is closed. Its inner HTML is
					// flattened to plain text by toString and limited to five lines.
					if((start!=-1)&&(end!=-1)){
						quote.setTextSize(17);
						ThemeHelper.applyCaptionTheme(quote, getTheme(), resources);
						quote.setPadding(35, 25, 10, 25);
						quote.setMaxLines(5);
						HtmlImageGetter g = new HtmlImageGetter(quote,context);
						String t=c.substring(start, end);
						Spanned spanned = Html.fromHtml(t,g,null);
						quote.setText(spanned.toString());
						theLayout.addView(quote);
					}
    				TextView content_ =new TextView(context);
    				content_.setPadding(12, 10, 8, 10);
    				// With a closing tag, the body is the text after "[/quote]" (8 characters).
    				// Without one, the whole piece minus "[quote]" is shown.
    				styleText(content_,end!=-1?c.substring(end+8, c.length()):c.replace("[quote]", ""));
    				theLayout.addView(content_);
    			}else{
    				TextView content_ =new TextView(context);
    				styleText(content_,c);
    				content_.setPadding(12, 0, 8, 10);
    				theLayout.addView(content_);
    			}
    		}
    	}
		return v;
    }
}
