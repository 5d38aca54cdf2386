/*
 * Lists hospitals with name, address, opening time, range and an underlined phone, reusing rows
 * through HospitalViewHolder2. Tapping the phone opens a number chooser via PhoneClickListener,
 * and the select button uses HospitalSelectListener, which reports the choice to the
 * IntentCallback. Selection state lives in the beans' is_my flags. getView reads those flags and
 * records the selected row in hasSelection and selectedPosition, which the select listener then
 * relies on.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.albevex.bean.VichineHosptialBean;
import cn.albevex.util.ButtonStyler;
import cn.albevex.util.IntentCallback;
import cn.albevex.util.MMApplication;
import cn.albevex.util.SkinConfig;

import java.util.List;

public class HospitalAdapter extends BaseAdapter {

	Context context;
	public List<VichineHosptialBean> hospitals;
	IntentCallback callback;
	/**
	 * Becomes true when a selected row is bound or clicked; nothing here sets it back.
	 */
	boolean hasSelection;
	int selectedPosition = 0;
	private SkinConfig themeHelper;
	private int theme;

	public HospitalAdapter(Context context, List<VichineHosptialBean> hospitals) {
		this.context = context;
		this.hospitals = hospitals;

		this.themeHelper = SkinConfig.getInstance(context);
		this.theme = this.themeHelper.getSkinResId();
	}

	public void setTheme(int theme) {
		this.theme = theme;
		this.notifyDataSetChanged();
	}

	/**
	 * Must be set before any select button is tapped, since the select listener calls it without a
	 * null check.
	 */
	public void setCallback(IntentCallback callback) {
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return hospitals.size();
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
		HospitalViewHolder2 holder = null;

		if (convertView == null) {
			holder = new HospitalViewHolder2(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.vichine_hosptial_item, null);

			holder.nameText = (TextView) convertView
					.findViewById(R.id.hospitalName);

			holder.addressText = (TextView) convertView
					.findViewById(R.id.hospitalAddress);

			holder.openTimeText = (TextView) convertView
					.findViewById(R.id.openTime);

			holder.phoneText = (TextView) convertView
					.findViewById(R.id.callTextView);

			holder.selectButton = (Button) convertView
					.findViewById(R.id.selectHospital);

			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.hospitalInfoLayout);

			holder.icon = (ImageView) convertView
					.findViewById(R.id.addressImage);

			holder.rangeText = (TextView) convertView
					.findViewById(R.id.recommend_range);

			convertView.setTag(holder);

		} else {
			holder = (HospitalViewHolder2) convertView.getTag();
		}

		VichineHosptialBean bean = hospitals.get(position);

		holder.nameText.setText(bean.name);
		holder.addressText.setText("地址：" + bean.address);
		holder.openTimeText.setText("开诊时间：" + bean.opentime);

		holder.rangeText.setText("接种范围：" + bean.range);

		holder.phoneText.setText(bean.phone);
		holder.phoneText.getPaint().setFlags(holder.phoneText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

		// Listeners are rebuilt on each bind because recycled rows show different hospitals.
		holder.phoneText.setOnClickListener(new PhoneClickListener(this, bean));

		holder.selectButton.setOnClickListener(new HospitalSelectListener(this, position, bean, holder));

		// Until the application reports ready, the select button is hidden on every row.
		if (!MMApplication.appReady) {
			holder.selectButton.setVisibility(View.GONE);
		} else {
			// A null flag counts as not selected, while "1" marks this row as chosen. Its button
			// then gets the selected look and stops taking clicks, and its position becomes the
			// one cleared on the next selection.
			if (bean.is_my != null && bean.is_my.equals("1")) {
				ButtonStyler.applySelectedStyle(context, holder.selectButton);
				holder.selectButton.setClickable(false);
				hasSelection = true;
				selectedPosition = position;
			} else {
				ButtonStyler.applyNormalStyle(context, holder.selectButton);

			}
		}

		return convertView;
	}

}
