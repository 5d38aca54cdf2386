/*
 * List adapter that shows each SameAgeCircleBean as a row with its name, thread count and an
 * optional section title. The title appears only when the bean's isShow is true: "准妈圈" (expectant
 * mothers' circle) when is_mm is "1", "宝宝圈" (baby circle) when it is "0". Rows reuse their views
 * through a SameAgeCircleViewHolder tag.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.albevex.bean.SameAgeCircleBean;

import java.util.List;

public class SameAgeCircleAdapter extends BaseAdapter {

	public Context context;
	private List<SameAgeCircleBean> items;
	private LayoutInflater inflater;
	
	public SameAgeCircleAdapter(Context context,List<SameAgeCircleBean> items){
		this.context = context;
		this.items = items;
		// Built once from the context and reused to inflate every row.
		inflater = LayoutInflater.from(this.context);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		SameAgeCircleViewHolder holder;
		if (convertView == null) {
			holder = new SameAgeCircleViewHolder();
			convertView = inflater.inflate(R.layout.all_same_age_circle_list_item, null);
			holder.circleTypeText = (TextView) convertView.findViewById(R.id.title);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.threadsText = (TextView) convertView.findViewById(R.id.topic);
			convertView.setTag(holder);
		} else {
			holder = (SameAgeCircleViewHolder) convertView.getTag();
		}
		SameAgeCircleBean sameAgeCircleBean = items.get(position);
		
		// A bean that is shown but has any other is_mm, including null, also hides the title. GONE
		// means a hidden title takes no space.
		if (sameAgeCircleBean.isShow() && "1".equals(sameAgeCircleBean.getIs_mm())) {
			holder.circleTypeText.setText("准妈圈");
			holder.circleTypeText.setVisibility(View.VISIBLE);
		} else if(sameAgeCircleBean.isShow() && "0".equals(sameAgeCircleBean.getIs_mm())){
			holder.circleTypeText.setText("宝宝圈");
			holder.circleTypeText.setVisibility(View.VISIBLE);
		}else {
			holder.circleTypeText.setVisibility(View.GONE);
		}
		holder.nameText.setText(sameAgeCircleBean.getName());
		holder.threadsText.setText(sameAgeCircleBean.getThreads());
		return convertView;
	}

}
