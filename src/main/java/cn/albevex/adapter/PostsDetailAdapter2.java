/*
 * Builds the rows of a thread detail list: avatar, name, birthday and city, date, floor number,
 * and a body assembled at runtime from the post message. getView splits the message on
 * [img]...[/img] tags, interleaves text and image segments in order, renders images as themed
 * ImageViews loaded through AQuery and text as HTML TextViews, and sets [quote] blocks apart.
 * Avatar, reply and image taps go to separate listener classes that read this adapter's package
 * fields.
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
import cn.albevex.activity.R;
import cn.albevex.activity.SameCircleDetail;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PostsDetailAdapter2 extends BaseAdapter {
	/**
	 * Theme style id from the hosting BaseActivity; it stays 0 when the context is not one, and is
	 * compared with R.style.night.
	 */
	int theme;
	List<PostsDetaiBean> posts;
	LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	LinearLayout.LayoutParams matchParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    FrameLayout.LayoutParams frameMatchParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    FrameLayout.LayoutParams frameWrapParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	SameCircleDetail detailActivity;
	AQuery query;
	Context context;
	Activity activity;
	String userId;
	/**
	 * Static, so every instance shares one page number; it drives floor numbering when not in
	 * load-more mode.
	 */
	public static int currentPage = 1;
	Gson gson;
	public ImagePreviewPopup imageLoader;
	Resources resources;

    String avatarFilePath;
    
	public PostsDetailAdapter2(Context context,List<PostsDetaiBean> posts,Activity activity){
		this.activity = activity;
		this.context = context;
		this.posts = posts;
		query = new AQuery(context);
		// The cast is unconditional, so the activity passed in must be a SameCircleDetail; the
		// reply listener reads thread fields from it.
		detailActivity = (SameCircleDetail)activity;
		gson = new Gson();
		userId = PrefsUtil.getString(context, "uid");
        avatarFilePath = PrefsUtil.getString(context, "avatar_file_path");

        if (context instanceof BaseActivity)
            setTheme(((BaseActivity) context).getThemes());
        resources = context.getResources();

		imageLoader = new ImagePreviewPopup(context, activity, query);
	}
	
    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

	void setHtmlText(TextView tv,String noteText) {
		tv.setLayoutParams(matchParams);
		tv.setTextSize(17f);
		tv.setTextColor(0xff030303);
		tv.setLineSpacing(0, 1.23f);
		
		Html.ImageGetter imageGetter= new HtmlImageGetter(tv, context);
		Spanned spanned = Html.fromHtml(noteText, imageGetter, null);
		//只自动链接网址和邮箱，不链接电话号码
		tv.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
		// The autolink mask must already be set before setText, because TextView applies it while
		// setting the text.
		tv.setText(spanned); 
		
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		
		ThemeHelper.applyTextTheme(tv, getTheme(), resources);
	}

	public int getCount() {
		return posts.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so dynamically added
		// body views never carry over from another row.
		View view = LayoutInflater.from(context).inflate(R.layout.allfloor_detail, null);
		final PostsDetaiBean post = posts.get(position);
		LinearLayout rowLayout = (LinearLayout) view.findViewById(R.id.linearlayout);
		ImageView icon = (ImageView) view.findViewById(R.id.avater);
		icon.setOnClickListener(new PostAuthorClickListener(this, post));
		
		UserInfoBean userinfo = post.getUserinfo();
		// Rebinds the shared AQuery to this row so its id lookups and image loads target this
		// view.
		AQuery aq2 = query.recycle(view);

        if (userinfo != null) {
            // The current user's avatar comes from the local file when a path is stored, otherwise
            // by URL with memory and file caching off; other users' avatars use both caches.
            if (userinfo.getUid().equals(userId)) {
                if (!avatarFilePath.equals(""))
                    aq2.id(icon).image(new File(avatarFilePath), false, 0, null);
                else
                    aq2.id(icon).image(userinfo.getPic(), false, false, 0, 0, null, R.anim.listitem_img_in);
            } else
                aq2.id(icon).image(userinfo.getPic(), true, true, 0, 0, null, R.anim.listitem_img_in);
        }
		((TextView) view.findViewById(R.id.floor_username)).setText( userinfo==null? "":userinfo.getUsername());
		((TextView) view.findViewById(R.id.floor_info)).setText( (userinfo==null?"":(userinfo.getBb_birthday()==null?"":userinfo.getBb_birthday()))+"   "+ (userinfo==null?"":(userinfo.getResidecity()==null?"":userinfo.getResidecity())));
		TextView date = (TextView)view.findViewById(R.id.floor_date);
		TextView commentBtn = (TextView)view.findViewById(R.id.floor_comment_btn);
		commentBtn.setOnClickListener(new PostReplyClickListener(this, post));
		date.setText(DateUtil.formatDateTime(post.getDateline()));
		TextView floor = (TextView)view.findViewById(R.id.floor_no);
        //加载更多楼层开始
        if(SameCircleDetail.isloadmore){
        	// Load-more mode numbers from the page where loading started, 20 per page: start page
        	// 3, position 4 gives (3-1)*20+5 = 45.
        	floor.setText((SameCircleDetail.startloadmorepage-1)*20+(position+1)+"楼");
        }else{
        	// Only the first row of page 1 gets the original-poster label; otherwise page 2,
        	// position 0 gives (2-1)*20+1 = 21.
        	if (position == 0 && currentPage == 1) {
				floor.setText("楼主");
		    } else {
				floor.setText((currentPage - 1) * 20 + (position + 1) + "楼");
			}
        }
        //加载更多楼层结束

		String str = post.getMessage();
		
		// Removes literal backslash-n character pairs, not real newlines.
		String strvalue=str.replace("\\n", "");
		String pattern = "\\[img\\]([^\\[\\]]+?)\\[\\/img\\]";
		// split drops trailing empty strings, so images at the very end leave no text slot after
		// them; the while loop below appends those images.
		String[] customArray=strvalue.split(pattern);
		ArrayList<String> list = new ArrayList<String>();
		for(int i=0;i<customArray.length;i++){
			list.add(customArray[i]);
		}
		
		pattern="\\[img\\]([^\\[\\]]+?)\\[\\/img\\]";
		Pattern p = Pattern.compile(pattern); 
		Matcher m = p.matcher(strvalue); 
		ArrayList<String> imglist = new ArrayList<String>();
		while (m.find()) { 
			imglist.add(m.group());
		}
		ArrayList<String> list2 = new ArrayList<String>();
		int imgcount=0;
		// Interleaves in source order, each non-empty text piece followed by the next image:
		// "a[img]u1[/img]b" gives a, [img]u1[/img], b, and a leading image leaves an empty first
		// piece that is skipped.
		for(int i=0;i<list.size();i++){
			String cus=list.get(i);
			if(cus.length()>0&&!cus.equals("")){
			   list2.add(cus);
			}
			if(imgcount<imglist.size()){
				list2.add(imglist.get(imgcount));
				imgcount++;
			}
		}
		while(imgcount<imglist.size()){
			list2.add(imglist.get(imgcount));
			imgcount++;
		 }
		for(int i=0;i<list2.size();i++){
			String cus=list2.get(i);
	
			pattern="\\[img\\]([^\\[\\]]+?)\\[\\/img\\]";
			p = Pattern.compile(pattern);
			m = p.matcher(cus);
			if(m.find()){
				
				FrameLayout imgLayout=new FrameLayout(context);
				imgLayout.setLayoutParams(frameMatchParams);
				imgLayout.setPadding(0, 3, 0, 5);
				
				final ImageView image = new ImageView(context);
				image.setDrawingCacheEnabled(true);
		        // This params object is shared by every image view the adapter creates.
		        frameWrapParams.gravity = Gravity.CENTER;
		        image.setLayoutParams(frameWrapParams);

				// The placeholder background depends on the night theme; PostImageCallback clears
				// it once the bitmap arrives.
				if(getTheme() == R.style.night)
					image.setBackgroundResource(R.drawable.circledetail_postimage_background_evening);
				else
					image.setBackgroundResource(R.drawable.avatar_broder);
				

				imgLayout.addView(image);
				rowLayout.addView(imgLayout);
				// The URL lies between the tags; +5 skips the five characters of [img].
				String imgurl=cus.substring(cus.indexOf("[img]")+5,cus.indexOf("[/img]"));

				image.setOnClickListener(new ImageClickListener(imageLoader, cus, imgurl));
				
				aq2.id(image).image(imgurl, true, true, 0, 0, new PostImageCallback(this, image)).animate(R.anim.listitem_img_in);

			}else{
				if(cus.indexOf("[quote]")!=-1){
					TextView reptv = new TextView(context);
					reptv.setLayoutParams(matchParams);
					// The quote runs from just past [quote] (+7) to [/quote]; the quote view,
					// capped at 5 lines in the caption theme, is added only when a closing tag
					// exists.
					int start=cus.indexOf("[quote]")+7;
					int end=cus.indexOf("[/quote]");
					if(start!=-1&&end!=-1){
						String rep=cus.substring(start,end);
						reptv.setTextSize(17f);
                        ThemeHelper.applyCaptionTheme(reptv, getTheme(), resources);
						reptv.setPadding(35, 25, 10, 25);
						reptv.setMaxLines(5);
						Html.ImageGetter imageGetter = new HtmlImageGetter(reptv, context);
						Spanned spanned = Html.fromHtml(rep, imageGetter, null); 
						reptv.setText(spanned);
						rowLayout.addView(reptv);
					}
					TextView note = new TextView(context);
					note.setPadding(12, 10, 8, 10);
					int end2=cus.length();
					// +8 skips [/quote] and the text after it becomes the note; without a closing
					// tag the opening tag is removed and the rest is kept.
					cus=end!=-1?cus.substring(end+8, end2):cus.replace("[quote]", "");
					setHtmlText(note,cus);
					rowLayout.addView(note);
				}else{
					TextView note = new TextView(context);
					setHtmlText(note,cus);
					note.setPadding(12, 0, 8, 10);
					rowLayout.addView(note);
				}
			}
		}

		return view;
	}

}
