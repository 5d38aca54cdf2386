/*
 * Removes spaces from a hospital's phone field and splits it on commas, so "111, 222" gives two
 * numbers. The numbers are shown in a dialog, and tapping one dials it through DialClickListener.
 */
package cn.albevex.adapter;

import android.app.AlertDialog;
import android.view.View;

import cn.albevex.bean.VichineHosptialBean;

class PhoneClickListener implements View.OnClickListener {
	final HospitalAdapter adapter;

	PhoneClickListener(HospitalAdapter adapter,
			VichineHosptialBean bean) {
		this.adapter = adapter;
		this.hospital = bean;
	}

	private final VichineHosptialBean hospital;

	@Override
	public void onClick(View v) {
		final String[] values = hospital.phone.replace(" ", "").split(",");
		AlertDialog phoneDialog = new AlertDialog.Builder(adapter.context)
				.setTitle("咨询门诊").setItems(values, new DialClickListener(this, values))
				.create();

		phoneDialog.show();
	}
}
