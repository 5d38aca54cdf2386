/*
 * Lists every hospital circle and, on a tap, opens that hospital's member list. onCreate requests
 * the circles once through a URL built by SignUtil.buildUrl, and hospitalsCallback appends the
 * parsed rows to the list the adapter shares. A user whose stored "hospital" is empty first sees
 * HospitalDialog for the tapped hospital. The member list then opens whenever that dialog is
 * dismissed, whatever the user chose in it.
 */
package cn.albevex.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.albevex.adapter.HospitalListAdapter2;
import cn.albevex.bean.MyHospitalListBean;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.BeanJsonParser;
import cn.albevex.util.HospitalDialog;
import cn.albevex.util.JsonResponseUtil;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.SignUtil;
import cn.albevex.util.ToastUtil;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全部医院圈: every hospital circle; a user with no hospital is first offered to set the tapped one as theirs
 * (HospitalDialog), then the hospital's mothers open.
 */
public class AllHospitalCircleList extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * The adapter holds this same list object, so rows added here show after notifyDataSetChanged.
	 */
	List<MyHospitalListBean> list = new ArrayList<MyHospitalListBean>();
	HospitalListAdapter2 adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.allhospitalcircle_list);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView listView = (ListView) findViewById(R.id.listview);
		adapter = new HospitalListAdapter2(this, this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", PrefsUtil.getString(this, "uid"));
		params.put("t", PrefsUtil.getTimestamp(this));
		params.put("source", "1");
		// The parameters are placed in the URL built by buildUrl rather than posted, and no token
		// parameter is added here.
		new AQuery(this).ajax(SignUtil.buildUrl(ApiUrls.HOSPITAL_LIST, params), String.class, this, "hospitalsCallback");
	}

	public void hospitalsCallback(String url, String json, AjaxStatus status) {
		if (json == null) {
			ToastUtil.showNetError(this);
		} else if (JsonResponseUtil.checkStatusWithToast(this, json, true)) {
			// Rows are appended, not replaced, because the circles are requested only once per
			// screen.
			list.addAll(new BeanJsonParser<MyHospitalListBean>(MyHospitalListBean.class).parseDataList(json));
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final MyHospitalListBean bean = list.get(position);
		// A non-empty stored hospital skips the dialog and opens the member list at once.
		if (!"".equals(PrefsUtil.getString(this, "hospital"))) {
			openMembers(bean);
			return;
		}
		HospitalDialog dialog = new HospitalDialog(this, this, bean.getName(), bean.getFid(), R.style.Dialog_Transparent_Style);
		// The listener captures the tapped bean, so dismissing the dialog opens that same
		// hospital.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface d) {
				openMembers(bean);
			}
		});
		dialog.show();
	}

	void openMembers(MyHospitalListBean bean) {
		Intent intent = new Intent(this, SameHospitalList.class);
		// The member screen receives the hospital's name and its fid under "hospital_fid".
		intent.putExtra("hospital", bean.getName());
		intent.putExtra("hospital_fid", bean.getFid());
		ActivityStackManager.getInstance().startActivity(this, intent);
	}
}
