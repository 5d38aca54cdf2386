/*
 * Builds post-detail rows for a thread view. Each getView inflates postdetail_item, fills in the
 * author header and floor label, then splits the post message into text, quote and [img] segments
 * and adds one child view per segment to the row's layout. Images load through AQuery with an
 * AvatarImageCallback and open the ImagePreviewPopup on click through ImageClickListener. Floor
 * numbering reads static state from ActivitiesDetail and the static pageNumber here. The activity
 * passed in must be an ActivitiesDetail, because the constructor casts it.
 */
package cn.albevex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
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

import cn.albevex.activity.ActivitiesDetail;
import cn.albevex.activity.BaseActivity;
import cn.albevex.activity.R;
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

public class PostDetailAdapter extends BaseAdapter {
	Context context;
	AQuery query;
	List<PostsDetaiBean> posts;
	/**
	 * Static, so every instance shares the current page number used for floor labels; the floor
	 * arithmetic assumes 20 posts per page.
	 */
	public static int pageNumber = 1;
	LinearLayout.LayoutParams fullWidthParams = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	FrameLayout.LayoutParams frameFullWidthParams = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	/**
	 * One params object is shared by every post image; its gravity is set to centre again before
	 * each use.
	 */
	FrameLayout.LayoutParams wrapContentParams = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	Activity activity;
	ActivitiesDetail detailActivity;
	Gson gson;
	String avatarFilePath;
	String userId;
	Resources resources;

	int theme;

	public int getTheme() {
		return theme;
	}

	public void setTheme(int theme) {
		this.theme = theme;
	}
	
	public ImagePreviewPopup imageHelper;

	public PostDetailAdapter(Context context, List<PostsDetaiBean> posts,
			Activity activity) {
		super();
		this.context = context;
		this.posts = posts;
		query = new AQuery(context);
		this.activity = activity;
		detailActivity = (ActivitiesDetail) activity;
		gson = new Gson();
		avatarFilePath = PrefsUtil.getString(context,
				"avatar_file_path");
		userId = PrefsUtil.getString(context, "uid");
		if (context instanceof BaseActivity)
			setTheme(((BaseActivity) context).getThemes());
		resources = context.getResources();
		imageHelper = new ImagePreviewPopup(context, activity, query);	
		
		
	}

	/**
	 * Renders msg as Html with HtmlImageGetter for inline images, makes web and email links
	 * clickable through LinkMovementMethod, and lets ThemeHelper adjust the fixed near-black
	 * colour for the current theme.
	 */
	void setPostText(TextView textView, String msg) {
		textView.setLayoutParams(fullWidthParams);
		textView.setTextSize(17f);
		textView.setTextColor(0xff030303);
		textView.setLineSpacing(0, 1.23f);
		textView.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
		textView.setText(Html.fromHtml(msg,
				new HtmlImageGetter(textView, context), null));
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		ThemeHelper.applyTextTheme(textView, getTheme(), resources);
	}

	@Override
	public int getCount() {
		return posts.size();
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
	public View getView(final int i, View v, ViewGroup viewgroup) {
		// The convertView is not reused: a fresh row is inflated on every call, so the segment
		// views added to parent below always start from an empty layout.
		v = LayoutInflater.from(context)
				.inflate(R.layout.postdetail_item, null);
		PostsDetaiBean detaiBean = posts.get(i);
		LinearLayout parent = (LinearLayout) v
				.findViewById(R.id.postListLayout);
		ImageView avartar = (ImageView) v.findViewById(R.id.post_avatar);
		avartar.setOnClickListener(new PostUserClickListener(this, detaiBean));
		AQuery aQuery = query.recycle(v);
		// Own posts use the saved avatar file when one exists, otherwise the network picture
		// without the memory cache; a missing userinfo gives a null URL.
		if (detaiBean.getAuthorid() != null
				&& detaiBean.getAuthorid().equals(userId)) {
			if (avatarFilePath.equals(""))
				aQuery.id(avartar)
						.image(detaiBean.getUserinfo() == null ? null : detaiBean.getUserinfo().getPic(), false, true,
								0, 0, null, R.anim.listitem_img_in);
			else
				aQuery.id(avartar).image(new File(avatarFilePath), false, 0,
						null);
		} else {
			aQuery.id(avartar).image(detaiBean.getUserinfo() == null ? null : detaiBean.getUserinfo().getPic(), true,
					true, 0, 0, null, R.anim.listitem_img_in);
		}
		((TextView) v.findViewById(R.id.post_user_name)).setText(detaiBean
				.getUserinfo() == null ? "" : detaiBean.getUserinfo().getUsername());
		TextView time = (TextView) v.findViewById(R.id.post_time);
		TextView reply = (TextView) v.findViewById(R.id.post_reply);
		TextView bbInfo = (TextView) v.findViewById(R.id.post_user_bb_info);
		UserInfoBean userinfo = detaiBean.getUserinfo();
		bbInfo.setText((userinfo == null ? "" : (userinfo.getBb_birthday() == null ? "" : userinfo.getBb_birthday()))
				+ "   "
				+ (userinfo == null ? "" : (userinfo.getResidecity() == null ? "" : userinfo.getResidecity())));
		reply.setOnClickListener(new ReplyClickListener(this, detaiBean));
		time.setText(DateUtil.formatPostTime(detaiBean.getDateline()));
		TextView levelText = (TextView) v.findViewById(R.id.post_user_level);
		// Floor label: in load-more mode the number is (startloadmorepage - 1) * 20 + i + 1, so
		// page 3, row 4 gives 45. Otherwise the first row of page 1 gets the thread-starter label,
		// and other rows use pageNumber the same way, so page 2, row 0 gives 21.
		if(ActivitiesDetail.isloadmore)
		    levelText.setText(String.valueOf((ActivitiesDetail.startloadmorepage - 1) * 20 + (i + 1))
				+ "楼");
		else {
		    if(i==0&&pageNumber==1)
		        levelText.setText("楼主");
		    else levelText.setText(String.valueOf(((pageNumber - 1) * 20 + (i + 1)))+"楼");
		}
		// The "\\n" literal matches a backslash followed by n, so those two-character sequences
		// are removed while real line breaks stay.
		String message = detaiBean.getMessage().replace("\\n", "");
		// Splitting on the [img] pattern leaves the text between tags; split drops trailing empty
		// strings, so a message made only of tags yields no segments at all.
		String[] texts = message
				.split("\\[img\\]([^\\[\\]]+?)\\[\\/img\\]");
		List<String> list = new ArrayList<String>();
		for (int j = 0; j < texts.length; j++) {
			list.add(texts[j]);
		}
		Pattern pattern = Pattern.compile("\\[img\\]([^\\[\\]]+?)\\[\\/img\\]");
		Matcher matcher = pattern.matcher(message);
		List<String> imgList = new ArrayList<String>();
		while (matcher.find()) {
			imgList.add(matcher.group());
		}
		// Interleave the text segments with the [img] tags in their original order
		int n = 0;
		List<String> resultList = new ArrayList<String>();
		// Each non-empty segment is followed by the next tag. For "a[img]x[/img]b[img]y[/img]" the
		// split gives a and b, so the result is a, tag x, b, tag y. A leading tag gives an empty
		// first segment, which is skipped before its tag is added.
		for (int j = 0; j < list.size(); j++) {
			String str = list.get(j);
			if (str.length() > 0&&!str.equals(""))
				resultList.add(str);
			if (n < imgList.size()) {
				resultList.add(imgList.get(n));
				n++;
			}	
		}
		// Appends any tags the loop did not reach, such as both tags of a message with no text.
		for(;n<imgList.size();n++)
			resultList.add(imgList.get(n));
		for (int j = 0; j < resultList.size(); j++) {
            String str = resultList.get(j);
            Pattern imgPattern = Pattern.compile("\\[img\\]([^\\[\\]]+?)\\[\\/img\\]");
            Matcher imgMatcher = imgPattern.matcher(str);
            if (imgMatcher.find()) {
                FrameLayout frameLayout = new FrameLayout(context);
                frameLayout.setLayoutParams(frameFullWidthParams);
                frameLayout.setPadding(0, 3, 0, 5);
                ImageView postImage = new ImageView(context);
                postImage.setDrawingCacheEnabled(true);
                wrapContentParams.gravity = Gravity.CENTER;
                postImage.setLayoutParams(wrapContentParams);
                if (getTheme() == R.style.night)
                    postImage
                            .setBackgroundResource(R.drawable.image_loading_night);
                else
                    postImage
                            .setBackgroundResource(R.drawable.image_loading);
                frameLayout.addView(postImage);
                parent.addView(frameLayout);
                // Takes the text between the markers: "[img]p.jpg[/img]" gives p.jpg, with 5 being
                // the length of "[img]".
                String url = str.substring(str.indexOf("[img]") + 5,
                        str.indexOf("[/img]"));
                
                // requireNonNull throws if imageHelper, a public field, has been set to null.
                postImage.setOnClickListener(new ImageClickListener(Objects.requireNonNull(imageHelper),str,url));
                aQuery.id(postImage).image(url, true, true, 0, 0,
                        new AvatarImageCallback(this, postImage)).animate(R.anim.listitem_img_in);
            } else {
                // start skips the 7-character opening tag, and the end >= start check drops the
                // quote box when no closing tag follows. "[quote]hi[/quote]ok" gives start 7 and
                // end 9, so the quote shows hi and the body, taken from end + 8, shows ok. Without
                // a closing tag the body is str with only the opening tag removed.
                if (str.indexOf("[quote]") != -1) {
                    TextView textView = new TextView(context);
                    textView.setLayoutParams(fullWidthParams);
                    int start = str.indexOf("[quote]") + 7;
                    int end = str.indexOf("[/quote]");
                    if (start != -1 && end >= start) {
                        textView.setTextSize(17f);
                        ThemeHelper.applyCaptionTheme(textView, getTheme(), resources);
                        textView.setPadding(35, 25, 10, 25);
                        textView.setMaxLines(5);
                        HtmlImageGetter imageGetter = new HtmlImageGetter(textView,
                                context);
                        textView
                                .setText(Html.fromHtml(
                                        str.substring(start, end), imageGetter, null));
                        parent.addView(textView);
                    }
                    TextView textView2 = new TextView(context);
                    textView2.setPadding(12, 10, 8, 10);
                    setPostText(textView2,
                            end >= start ? str.substring(end + 8, str.length()) : str.replace("[quote]", ""));
                    parent.addView(textView2);
                } else {
                    TextView textView = new TextView(context);
                    setPostText(textView, str);
                    textView.setPadding(12, 0, 8, 10);
                    parent.addView(textView);
                }

            }

        }
		return v;
	}

}
