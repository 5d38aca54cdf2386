/*
 * Renders each post of a thread as a row: author avatar, name, birthday and city, reply time and
 * floor label, then the message body built as child views at bind time. The body is split into
 * text and [img]...[/img] segments kept in their original order. Images get their own ImageView
 * with a click-to-preview listener, text goes through setHtmlText, and [quote] text becomes a
 * capped quote block above the reply. AuthorClickListener2 and ReplyClickListener3 read this
 * adapter's context, activity and detailActivity fields, and floor numbers depend on the static
 * currentPage and on CirclePostDetail's paging fields.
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
import cn.albevex.activity.CirclePostDetail;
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

public class PostDetailAdapter2 extends BaseAdapter {
	Context context;
	List<PostsDetaiBean> posts;
	AQuery query;
	Gson gson;
	String uid;
	String avatarPath;
	/**
	 * Layout params objects shared by every view that getView builds, instead of being allocated
	 * per view.
	 */
	LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	FrameLayout.LayoutParams wrapParams = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	CirclePostDetail detailActivity;
	/**
	 * Static and shared by all instances; getView uses it to number floors at 20 posts per page.
	 */
	public static int currentPage = 1;
	int themeMode;
	Activity activity;
	Resources resources;

	public PostDetailAdapter2(Context context, List<PostsDetaiBean> posts,
			Activity activity) {
		this.context = context;
		this.posts = posts;
		this.query = new AQuery(context);
		this.activity = activity;
		// The activity must be a CirclePostDetail, or this cast throws ClassCastException.
		// ReplyClickListener3 reads the thread's fields from it.
		detailActivity = (CirclePostDetail) activity;
		gson = new Gson();
		avatarPath = PrefsUtil.getString(context, "avatar_file_path");
		uid = PrefsUtil.getString(context, "uid");
		// Only a BaseActivity context supplies a theme; otherwise themeMode stays 0 and the day
		// resources are used.
		if (context instanceof BaseActivity) {
			BaseActivity baseActivity = (BaseActivity) context;
			setThemeMode(baseActivity.getThemes());
		}
		resources = context.getResources();
		photoBrowser = new ImagePreviewPopup(context, activity, query);

	}

	public ImagePreviewPopup photoBrowser;

	public int getThemeMode() {
		return themeMode;
	}

	public void setThemeMode(int themeMode) {
		this.themeMode = themeMode;
	}

	@Override
	public int getCount() {
		return posts.size();
	}

	@Override
	public Object getItem(int pos) {
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored. The body views are
		// appended to preload_layout, so a reused row would still hold the previous post's
		// children.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.list_item_post_detail_front, null);
		PostsDetaiBean post = posts.get(pos);
		LinearLayout preload_layout = (LinearLayout) convertView
				.findViewById(R.id.preload_layout);

		ImageView preloadAvatar = (ImageView) convertView
				.findViewById(R.id.iv_preload_avatar2);
		preloadAvatar.setOnClickListener(new AuthorClickListener2(this, post));
		AQuery q;
		q = query.recycle(convertView);

		// For the signed-in user's own post, a stored local avatar file is preferred over the
		// remote figurl, and the remote load of your own avatar skips the memory cache.
		if (post.getAuthorid() != null && post.getAuthorid().equals(uid)) {
			if (avatarPath.equals("")) {
				q.id(preloadAvatar).image(post.getUserinfo() == null ? null
						: post.getUserinfo().getFigurl(), false,
						true, 0, 0, null, R.anim.alpha_in_cover_image);
			} else {
				File avatarFile = new File(avatarPath);
				q.id(preloadAvatar).image(avatarFile, false, 0, null);
			}
		} else {
			q.id(preloadAvatar).image(post.getUserinfo() == null ? null
					: post.getUserinfo().getFigurl(), true,
					true, 0, 0, null, R.anim.alpha_in_cover_image);
		}
		// 用户姓名
		TextView userName = (TextView) convertView
				.findViewById(R.id.index_tv_name);
		userName.setText(post.getUserinfo() == null ? "" : post.getUserinfo().getUsername());
		// 回贴时间
		TextView replyTime = (TextView) convertView
				.findViewById(R.id.tv_preload_reply_time2);
		TextView tv_reply_some = (TextView) convertView
				.findViewById(R.id.tv_reply_some);
		TextView tv_preload_user_info = (TextView) convertView
				.findViewById(R.id.tv_preload_user_info2);
		UserInfoBean userinfo = post.getUserinfo();
		// Missing user info or fields print as empty text, which leaves just the three-space
		// separator.
		tv_preload_user_info
				.setText((userinfo == null ? ""
						: userinfo.getBb_birthday() == null ? "" : userinfo
								.getBb_birthday())
						+ "   "
						+ (userinfo == null ? "" : userinfo.getCityname() == null ? ""
								: userinfo.getCityname()));
		tv_reply_some.setOnClickListener(new ReplyClickListener3(this, post));

		String replyDate = DateUtil.formatDateline(post.getDateline());
		replyTime.setText(replyDate);

		TextView floor_number = (TextView) convertView
				.findViewById(R.id.tv_postdetail_floor_number2);
		// Floors assume 20 posts per page. In load-more mode, startloadmorepage 3 and pos 4 give
		// 45楼. Otherwise pos 0 on page 1 shows 楼主 and pos 0 on page 2 shows 21楼.
		if (CirclePostDetail.isloadmore) {
			int f_size = (CirclePostDetail.startloadmorepage - 1) * 20
					+ (pos + 1);
			floor_number.setText(f_size + "楼");
		} else {
			if (pos == 0 && currentPage == 1) {
				floor_number.setText("楼主");
			} else {
				floor_number.setText(((currentPage - 1) * 20 + (pos + 1))
						+ "楼");
			}

		}

		// Removes the literal two-character sequence backslash-n, not real line breaks.
		String htmlText = post.getMessage().replace("\\n", "");
		// split drops trailing empty strings, so a body made only of images yields no text pieces
		// at all. Leading empty pieces stay and are skipped during the merge.
		String[] message_strs = htmlText
				.split("\\[img\\]([^\\[\\]]+?)\\[\\/img\\]");
		ArrayList<String> message_f = new ArrayList<String>();
		for (int i = 0; i < message_strs.length; i++) {
			message_f.add(message_strs[i]);
		}
		// 创建 Pattern 对象
		final Pattern pt = Pattern.compile("\\[img\\]([^\\[\\]]+?)\\[\\/img\\]");
		// 现在创建 matcher 对象
		final Matcher mt = pt.matcher(htmlText);
		ArrayList<String> message_s = new ArrayList<String>();
		while (mt.find()) {
			message_s.add(mt.group());
		}
		// 按原顺序交替合并文字和图片
		ArrayList<String> message_a = new ArrayList<String>();
		// Alternates text piece i with image tag j: "[img]x[/img]b" gives the pieces "" and "b",
		// which merge as the tag followed by "b".
		for (int i = 0, j = 0; i < message_f.size(); i++) {
			if (message_f.get(i).length() > 0
					&& !message_f.get(i).equals(""))
				message_a.add(message_f.get(i));
			if (j < message_s.size()) {
				message_a.add(message_s.get(j));
				j++;
			}
		}
		// Appends the image tags left over when there are more tags than text pieces. For example,
		// "a[img]x[/img][img]y[/img]" splits to just "a", so the second tag is added here.
		for (int i = message_f.size(), j = message_s.size(); i < j; i++) {
			message_a.add(message_s.get(i));
		}
		// 显示列表信息
		for (int i = 0; i < message_a.size(); i++) {
			final Pattern pier = Pattern
					.compile("\\[img\\]([^\\[\\]]+?)\\[\\/img\\]");

			final Matcher matcher = pier.matcher(message_a.get(i));
			// 图片
			if (matcher.find()) {
				FrameLayout fl = new FrameLayout(context);
				fl.setLayoutParams(frameParams);
				fl.setPadding(0, 3, 0, 5);
				ImageView iv = new ImageView(context);
				iv.setDrawingCacheEnabled(true);
				// wrapParams is one shared object, so every image in the row uses the same
				// centered wrap_content params.
				wrapParams.gravity = Gravity.CENTER;
				iv.setLayoutParams(wrapParams);
				// 夜间主题
				if (getThemeMode() == R.style.night) {
					iv.setBackgroundResource(R.drawable.image_loading_night);
				} else {
					iv.setBackgroundResource(R.drawable.image_loading);
				}

				fl.addView(iv);
				preload_layout.addView(fl);
				int start = matcher.group().indexOf("[img]");
				int end = matcher.group().indexOf("[/img]");

				// "[img]" is 5 characters long, so for "[img]p.jpg[/img]" start is 0 and end is
				// 10, which gives "p.jpg".
				final String initUrl = matcher.group().substring(start + 5, end);
				iv.setOnClickListener(new ImageClickListener(Objects
						.requireNonNull(photoBrowser),
						matcher.group(), initUrl));
				// Loads with memory and file caching; ImageLoadCallback is given this ImageView,
				// and the fade-in animation is chained onto the load.
				q.id(iv).image(initUrl, true, true, 0, 0,
						new ImageLoadCallback(this, iv)).animate(R.anim.alpha_in_cover_image);
			} else {
				if (message_a.get(i).indexOf("[quote]") != -1) {
					// 回复楼层引用内容
					TextView tv = new TextView(context);
					tv.setLayoutParams(lineParams);
					// Adding 7 skips "[quote]", so start is at least 7 here. For
					// "[quote]hi[/quote]ok", start 7 and end 9 give the quote "hi", and skipping
					// the 8-character closing tag leaves the reply "ok".
					int start = message_a.get(i).indexOf("[quote]") + 7;
					int end = message_a.get(i).indexOf("[/quote]");
					// Without a closing tag, end is -1: the quote block is skipped and the whole
					// segment, minus "[quote]", becomes normal text.
					if (start != -1 && end >= start) {
						tv.setTextSize(17);
						ThemeHelper.applyCaptionTheme(tv, getThemeMode(),
								resources);
						tv.setPadding(35, 25, 10, 25);
						// Quoted text is capped at five lines and styled by the caption theme.
						tv.setMaxLines(5);
						HtmlImageGetter imgGetter = new HtmlImageGetter(tv,
								context);
						Spanned sp = Html.fromHtml(message_a.get(i).substring(
								start, end), imgGetter, null);
						tv.setText(sp);
						preload_layout.addView(tv);
					}

					TextView t = new TextView(context);
					t.setPadding(12, 10, 8, 10);
					// 正文内容
					setHtmlText(
							t,
							end >= start ? message_a.get(i).substring(end + 8,
									message_a.get(i).length()) : message_a.get(i).replace("[quote]", ""));
					preload_layout.addView(t);
				} else {
					// 贴子内容
					TextView t = new TextView(context);
					setHtmlText(t, message_a.get(i));
					t.setPadding(12, 0, 8, 10);
					preload_layout.addView(t);

				}

			}

		}

		return convertView;
	}

	/**
	 * 正文加载HTML数据工具类
	 */
	void setHtmlText(TextView view, String url) {
		view.setLayoutParams(lineParams);
		view.setTextSize(17);
		view.setTextColor(0xFF030303);
		view.setLineSpacing(0, 1.23f);
		HtmlImageGetter imgGetter = new HtmlImageGetter(view, context);
		Spanned sp = Html.fromHtml(url, imgGetter, null);
		// The auto-link mask is set before setText because Android applies it when the text is
		// set. LinkMovementMethod makes the resulting links tappable.
		view.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
		view.setText(sp);
		view.setMovementMethod(LinkMovementMethod.getInstance());
		// Runs after the fixed 0xFF030303 color, so the theme helper's settings are applied last.
		ThemeHelper.applyTextTheme(view, getThemeMode(), resources);

	}

}
