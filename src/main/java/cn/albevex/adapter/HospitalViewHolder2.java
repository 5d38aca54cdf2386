/*
 * Caches the looked-up views of one hospital row, so HospitalAdapter can rebind a recycled row
 * without searching its layout again.
 */
package cn.albevex.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class HospitalViewHolder2 {
	final HospitalAdapter adapter;

	HospitalViewHolder2(HospitalAdapter adapter) {
		this.adapter = adapter;
	}
	TextView nameText;
	TextView openTimeText;
	TextView addressText;
	TextView phoneText;
	Button selectButton;
	RelativeLayout container;
	ImageView icon;
	TextView rangeText;
}
