/*
 * Binds a list of circle entries to list_item_circle rows, reusing convertView together with a
 * CircleViewHolder2 kept in the view's tag. Each bind first applies the day or night theme chosen
 * through setThemeMode. It then sets the counts, today's posts, the city label, a scrolling line
 * of thread subjects and the icon. The entry whose fid is "-10000" is drawn as a placeholder row
 * with a bundled icon, which is why every bind first makes the counters visible again on a
 * recycled row.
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
import cn.albevex.bean.CricleBean;
import cn.albevex.bean.ThreadlistBean;
import cn.albevex.util.CityCodes;
import cn.albevex.view.ScrollTextView;

import com.androidquery.AQuery;

import java.util.List;

/**
 * 圈子列表适配器
 * 
 * 
 */
public class CircleListAdapter extends BaseAdapter {
	Context context;
	List<CricleBean> circles;
	/**
	 * Base AQuery; getView derives a per-row instance from it with recycle, so image loads attach
	 * to the recycled row.
	 */
	AQuery query;
	/**
	 * Style resource id that applyTheme compares with R.style.night. It stays 0 until setThemeMode
	 * is called, which selects the day branch.
	 */
	private int themeMode;

	public CircleListAdapter(Context context, List<CricleBean> circles) {
		this.context = context;
		this.circles = circles;
		this.query = new AQuery(context);
	}

	@Override
	public int getCount() {
		return circles.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers read entries from the list they passed in.
		return null;
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		CircleViewHolder2 holder = null;
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.list_item_circle, null);
			holder = new CircleViewHolder2(this);
			holder.titleView = (TextView) view.findViewById(R.id.tv_title);
			holder.threadView = (TextView) view
					.findViewById(R.id.tv_thread_count);
			holder.memberView = (TextView) view
					.findViewById(R.id.tv_member_count);
			holder.scrollText = (ScrollTextView) view
					.findViewById(R.id.tv_time_max);
			holder.placeholderText = (TextView) view
					.findViewById(R.id.tv_time_max_def);
			holder.todayView = (TextView) view.findViewById(R.id.tv_post_count);
			holder.siteView = (TextView) view.findViewById(R.id.tv_urban);
			holder.iconView = (ImageView) view.findViewById(R.id.imv_icon);
			holder.threadIcon = (ImageView) view.findViewById(R.id.imv_thread);
			holder.memberIcon = (ImageView) view.findViewById(R.id.imv_member);
			holder.todayIcon = (ImageView) view.findViewById(R.id.imv_post);
			holder.divider = view.findViewById(R.id.v_divider);
			holder.dividerIcon = (ImageView) view.findViewById(R.id.v_icon);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (CircleViewHolder2) convertView.getTag();
		}

		// 应用主题
		applyTheme(holder);

		CricleBean circle = circles.get(position);
		// 显示
		holder.threadIcon.setVisibility(View.VISIBLE);
		holder.memberIcon.setVisibility(View.VISIBLE);
		holder.placeholderText.setVisibility(View.GONE);
		holder.todayView.setVisibility(View.VISIBLE);

		if (circle.getThreads() != null && !"".equals(circle.getThreads())) {
			holder.threadView.setVisibility(View.VISIBLE);
			holder.threadIcon.setVisibility(View.VISIBLE);
		} else {
			holder.threadView.setVisibility(View.GONE);
			holder.threadIcon.setVisibility(View.GONE);
		}

		// A member count of "0" is treated like a missing one and hides both the count and its
		// icon.
		if (circle.getMembers() != null && !"0".equals(circle.getMembers())
				&& !"".equals(circle.getMembers())) {
			holder.memberView.setVisibility(View.VISIBLE);
			holder.memberIcon.setVisibility(View.VISIBLE);
		} else {
			holder.memberView.setVisibility(View.GONE);
			holder.memberIcon.setVisibility(View.GONE);
		}

		if (circle.getTodayposts() != null && !"".equals(circle.getTodayposts())) {
			holder.todayView.setVisibility(View.VISIBLE);
		} else {
			holder.todayView.setVisibility(View.GONE);
		}

		holder.titleView.setText(circle.getName());
		holder.threadView.setText(circle.getThreads());
		holder.memberView.setText(circle.getMembers());
		String prefix = "今日: ";
		String todayPosts = circle.getTodayposts();
		// A null count still gets the text "今日: 0", although the view was hidden above when the
		// value was null or empty.
		if (todayPosts == null) {
			todayPosts = "0";
		}
		holder.todayView.setText(prefix + todayPosts);
		holder.siteView.setVisibility(View.GONE);

		// Only entries whose siteflag is neither "mmq" nor "tlq" show a city label, which
		// CityCodes.codeToCity resolves from the flag.
		if (!"mmq".equals(circle.getSiteflag())
				&& !"tlq".equals(circle.getSiteflag())) {
			holder.siteView.setVisibility(View.VISIBLE);
			holder.siteView.setText(CityCodes.codeToCity(circle.getSiteflag()));
		}

		AQuery q = query.recycle(view);
		List<ThreadlistBean> threadlist = circle.getThreadlist();

		holder.scrollText.setVisibility(View.GONE);
		if (threadlist != null && threadlist.size() > 0) {
			holder.scrollText.setVisibility(View.VISIBLE);
			StringBuilder sb = new StringBuilder();
			for (ThreadlistBean threadBean : threadlist) {
				String subject = threadBean.getSubject().trim();
				// A subject of 15 or more characters keeps its first 14 and gains "..", so a
				// 20-character subject becomes 16 characters.
				if (subject.length() >= 15) {
					subject = subject.substring(0, 14) + "..";
				}
				// Subjects are joined with "k#". The two deletions remove the trailing separator:
				// "Ak#Bk#" becomes "Ak#B", because the last "#" and then the last "k" are the
				// final two characters.
				sb.append(subject).append("k#");
			}
			sb.deleteCharAt(sb.lastIndexOf("#"));
			sb.deleteCharAt(sb.lastIndexOf("k"));
			holder.scrollText.setScrollText(sb.toString().trim());
		} else {
			// With no threads the scroller shows the circle name instead, so it is visible in both
			// branches until the placeholder check below.
			holder.scrollText.setVisibility(View.VISIBLE);
			holder.scrollText.setScrollText(circle.getName().trim());
		}

		// getFid must be non-null. This row hides the counts and the scroller, clears the count
		// text, and shows the bundled add icon instead of a remote one.
		if (circle.getFid().equals("-10000")) {
			holder.threadIcon.setVisibility(View.GONE);
			holder.memberIcon.setVisibility(View.GONE);
			holder.placeholderText.setVisibility(View.VISIBLE);
			holder.scrollText.setVisibility(View.GONE);
			holder.todayView.setVisibility(View.GONE);
			holder.threadView.setText("");
			holder.memberView.setText("");
			holder.iconView.setImageResource(R.drawable.comm_icon_search_add);
		} else {
			// Loads the remote icon with memory and file caching and fades it in with
			// alpha_in_cover_image.
			q.id(holder.iconView).image(circle.getIcon(), true, true, 0, 0,
					null, R.anim.alpha_in_cover_image);
		}
		return view;
	}

	/**
	 * 应用主题
	 */
	private void applyTheme(CircleViewHolder2 holder) {
		// 夜间主题
		if (getThemeMode() == R.style.night) {
			holder.todayView.setBackgroundResource(R.drawable.purpleg_shape);
			holder.threadIcon
					.setBackgroundResource(R.drawable.ic_home_circle_post_night);
			holder.memberIcon
					.setBackgroundResource(R.drawable.ic_home_circle_member_night);
			holder.todayIcon
					.setBackgroundResource(R.drawable.ic_home_circle_today_night);
			holder.divider.setBackgroundResource(R.drawable.list_divider_night);
			holder.todayView.setTextColor(0xFF6487B1);
			holder.scrollText.setTextColor(0xFFABB0C5);
			holder.memberView.setTextColor(0xFF6487B1);
			holder.threadView.setTextColor(0xFF6487B1);
			holder.titleView.setTextColor(0xFFABB0C5);
			holder.dividerIcon.setVisibility(View.VISIBLE);
		} else {
			holder.todayView.setBackgroundResource(R.drawable.tieziaixin1);
			holder.threadIcon
					.setBackgroundResource(R.drawable.ic_home_circle_post);
			holder.memberIcon
					.setBackgroundResource(R.drawable.ic_home_circle_member);
			holder.todayIcon
					.setBackgroundResource(R.drawable.ic_home_circle_today);
			holder.divider.setBackgroundResource(R.drawable.list_divider);
			holder.todayView.setTextColor(context.getResources().getColor(
					R.color.textColorMain_gray));
			holder.scrollText.setTextColor(context.getResources().getColor(
					R.color.zaixian_online));
			holder.memberView.setTextColor(context.getResources().getColor(
					R.color.zaixian_online));
			holder.threadView.setTextColor(context.getResources().getColor(
					R.color.zaixian_online));
			holder.titleView.setTextColor(context.getResources().getColor(
					R.color.black_dark));
			holder.dividerIcon.setVisibility(View.GONE);
		}

	}

	public int getThemeMode() {
		return themeMode;
	}

	public void setThemeMode(int themeMode) {
		this.themeMode = themeMode;
	}

	/**
	 * Replaces the backing list only; the caller must call notifyDataSetChanged for the ListView
	 * to redraw.
	 */
	public void setList(List<CricleBean> circles) {
		this.circles = circles;
	}
}
