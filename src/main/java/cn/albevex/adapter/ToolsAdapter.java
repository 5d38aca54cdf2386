/*
 * Lists ToolsBean entries in tag_tools_list rows, loading each icon through ToolIconCallback and
 * marking hot or new entries. The bean's open_mode chooses the button text and which listener gets
 * the click. ToolOpenWebListener, ToolLaunchListener and ToolDownloadListener all read this
 * adapter's context, category, callback and packageManager. The skin id captured at construction
 * decides between night and day styling.
 */
package cn.albevex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.bean.ToolsBean;
import cn.albevex.util.ShareHelper;
import cn.albevex.util.SkinConfig;

import com.androidquery.AQuery;

import java.util.List;

public class ToolsAdapter extends BaseAdapter {

	Context context;
	List<ToolsBean> tools;
	/**
	 * Set through setCallback. The click listeners call it directly, so it must be set before any
	 * button is pressed.
	 */
	ToolActionCallback callback;
	AQuery query;
	SkinConfig themeHelper;
	int theme;
	/**
	 * Chooses which analytics event the listeners log; 1, 2 and 3 each map to one event name.
	 */
	int category;
	PackageManager packageManager;

	public void setTheme(int theme) {
		this.theme = theme;
	}

	public void setCallback(ToolActionCallback callback) {
		this.callback = callback;
	}

	public ToolsAdapter(int category, Context context, List<ToolsBean> tools) {
		this.context = context;
		this.tools = tools;
		packageManager = context.getPackageManager();
		query = new AQuery(context);
		// The context is cast to Activity for SkinConfig, so a context that is not an Activity
		// throws ClassCastException here.
		themeHelper = new SkinConfig((Activity) context);
		// The skin resource id is read once here, and setTheme can replace it later.
		theme = themeHelper.getSkinResId();
		this.category = category;
	}

	public int getCount() {
		return tools.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ToolViewHolder holder;
		if (convertView == null) {
			holder = new ToolViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.tag_tools_list,null);
			holder.icon = (ImageView) convertView.findViewById(R.id.tag_tools_list_icon);
			holder.container = (LinearLayout) convertView.findViewById(R.id.tag_tools_list_container);
			holder.badge = (ImageView) convertView.findViewById(R.id.tools_badge);
			holder.status = (TextView) convertView.findViewById(R.id.tag_tools_list_status);
			holder.title = (TextView) convertView.findViewById(R.id.tag_tools_list_title);
			holder.intro = (TextView) convertView.findViewById(R.id.tag_tools_list_intro);
			holder.useCount = (TextView) convertView.findViewById(R.id.tag_tools_list_count);
			holder.openButton = (Button) convertView.findViewById(R.id.tag_tools_list_btn);
			// The layout's default button text is stored in the tag once, at inflation, so that
			// each bind can restore it.
			holder.openButton.setTag(holder.openButton.getText().toString());
			convertView.setTag(holder);
		} else {
			holder = (ToolViewHolder) convertView.getTag();
		}

		ToolsBean toolBean = tools.get(position);
		query.id(holder.icon).image(toolBean.getImgurl(), true, true, 0, 0, new ToolIconCallback( ToolsAdapter.this ));
		holder.title.setText(toolBean.getTitle());
		holder.intro.setText(toolBean.getIntro());
		holder.useCount.setText(toolBean.getUse_num());

		// Hot takes precedence, so a tool flagged both hot and new shows only the hot marker.
		if (toolBean.getIs_hot().equals("1")) { // 热门
			holder.status.setVisibility(View.VISIBLE);
			holder.status.setBackgroundResource(R.drawable.hot_tools);
		} else if (toolBean.getIs_new().equals("1")) { // 最新
			holder.status.setVisibility(View.VISIBLE);
			holder.status.setBackgroundResource(R.drawable.new_tools);
		} else { // 没有标识
			holder.status.setVisibility(View.GONE);
		}
		// open_mode "1" keeps the layout's default button text with no action. "2" opens
		// download_url in a web view. "3" launches the package if it is installed and otherwise
		// downloads it.
		holder.openButton.setText((CharSequence) holder.openButton.getTag());
		holder.openButton.setOnClickListener(null);
		if (! ( toolBean.getOpen_mode().equals( "1" ) ) ) {		// 1：不处理
			if ( toolBean.getOpen_mode().equals( "2" ) ) {		// web，2，启动
				holder.openButton.setText("启动");
				holder.openButton.setOnClickListener(new ToolOpenWebListener( ToolsAdapter.this, toolBean));
			} else if ( toolBean.getOpen_mode().equals( "3" ) ) {	// 安装
				// Installation is checked on each bind, so the label follows installs or removals
				// whenever the list is redrawn.
				if ( ShareHelper.isAppInstalled( context, toolBean.getPackagename() ) ) {
					holder.openButton.setText( "启动" );
					holder.openButton.setOnClickListener( new ToolLaunchListener( ToolsAdapter.this, toolBean ) );
				} else {
					holder.openButton.setText( "下载" );
					holder.openButton.setOnClickListener( new ToolDownloadListener( ToolsAdapter.this, toolBean ) );
				}
			} 
		}
	
		// Only the night style shows the badge and gets these fixed colours and the *_night
		// drawables. Any other theme hides the badge and sets the day container background.
		if (theme == R.style.night) {
			holder.badge.setVisibility(View.VISIBLE);
			holder.title.setTextColor(0xFFABB0C5);			// 标题
			holder.useCount.setTextColor(0xFF6487B1);		// 下载使用人数
			holder.intro.setTextColor(0xFFABB0C5);			// 文字描述
			holder.openButton.setTextColor(0xFFABB0C5);		// 启动、下载
			holder.openButton.setBackgroundResource(R.drawable.tools_launch_night_bg);
			holder.container.setBackgroundResource(R.drawable.tools_list_item_bg_night);
		} else {
			holder.badge.setVisibility(View.GONE);
			holder.container.setBackgroundResource(R.drawable.tools_list_item_bg_day);
		}

		return convertView;
	}

}
