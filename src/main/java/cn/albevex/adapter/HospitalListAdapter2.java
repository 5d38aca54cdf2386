/*
 * List adapter that shows each MyHospitalListBean as a row with its name and thread count. getView
 * inflates allhospital_list_item only when no recycled view is given. It keeps the two text views
 * in a HospitalViewHolder3 tag and rebinds both texts on every call.
 */
package cn.albevex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.albevex.bean.MyHospitalListBean;

import java.util.List;

public class HospitalListAdapter2 extends BaseAdapter {

	private Context context;
	List<MyHospitalListBean> items;
	/**
	 * Shared across getView calls; each call resets it and then assigns it from a new holder or
	 * the recycled view's tag.
	 */
	HospitalViewHolder3 holder;
	Activity activity;
	public HospitalListAdapter2(Context context,Activity activity,List<MyHospitalListBean> items){
		this.context = context;
		this.items = items;
		this.activity = activity;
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
		// The bean is read before any view work, so a bad position fails before a row is inflated.
		MyHospitalListBean hospitalListBean = items.get(position);
		holder = null;	
		if (convertView == null) {
			holder = new HospitalViewHolder3();
			convertView = LayoutInflater.from(context).inflate(R.layout.allhospital_list_item, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.threadsText = (TextView) convertView.findViewById(R.id.postscount);
			convertView.setTag(holder);
		} else {
			holder = (HospitalViewHolder3) convertView.getTag();
		}
		
		holder.nameText.setText(hospitalListBean.getName());
		holder.threadsText.setText(hospitalListBean.getThreads());
		return convertView;
	}
	
}
