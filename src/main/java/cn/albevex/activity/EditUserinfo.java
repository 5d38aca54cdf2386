/*
 * Fills the form from the saved preferences for status, date, city and hospital. The user changes
 * each field through a list dialog, a date picker or a child screen. On confirm the values are
 * sent to the server, with a token made from all the other parameters. Only once the server
 * accepts them does saveCallback write the local user record and the preferences and send the
 * change broadcast. A failed or rejected save therefore leaves stored data as it was. showStatus
 * reads bb_type as a 1-based index into STATUS.
 */
package cn.albevex.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.bean.UserIndexInfoBean;
import cn.albevex.data.UserDao;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.DateUtil;
import cn.albevex.util.DeviceIdHelper;
import cn.albevex.util.JsonResponseUtil;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.SignUtil;
import cn.albevex.util.ToastUtil;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 修改资料：状态、预产期/宝宝生日、城市、医院。保存到服务器和本地账号后返回结果2
 */
public class EditUserinfo extends BaseActivity implements View.OnClickListener {

	/**
	 * Order matters: a chosen item's index plus one becomes the bb_type sent to the server, and
	 * showStatus looks up the text at bb_type minus one.
	 */
	static final String[] STATUS = { "备孕中", "怀孕中", "宝宝已出生", "其他" };
	TextView status_tv, mayboreday_or_birth_tv, mayboreday_or_birth, city_tv, hospital_tv;
	String uid, bb_type, bb_birthday, cityname, hospital;
	AQuery aq;
	LoadDialog loadDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_info);
		aq = new AQuery(this);
		uid = PrefsUtil.getString(this, "uid");
		bb_type = PrefsUtil.getString(this, "bb_type");
		bb_birthday = PrefsUtil.getString(this, "bb_birthday");
		cityname = PrefsUtil.getString(this, "cityname");
		hospital = PrefsUtil.getString(this, "hospital");
		((TextView) findViewById(R.id.name_tx)).setText(PrefsUtil.getString(this, "username"));
		aq.id((ImageView) findViewById(R.id.logo)).image(PrefsUtil.getString(this, "pic"), true, true);
		status_tv = (TextView) findViewById(R.id.status_tv);
		mayboreday_or_birth_tv = (TextView) findViewById(R.id.mayboreday_or_birth_tv);
		mayboreday_or_birth = (TextView) findViewById(R.id.mayboreday_or_birth);
		city_tv = (TextView) findViewById(R.id.city_tv);
		hospital_tv = (TextView) findViewById(R.id.hospital_tv);
		mayboreday_or_birth.setText(bb_birthday);
		city_tv.setText(cityname);
		hospital_tv.setText(hospital);
		showStatus();
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.tv_complete).setOnClickListener(this);
		findViewById(R.id.women_status_lay).setOnClickListener(this);
		mayboreday_or_birth.setOnClickListener(this);
		city_tv.setOnClickListener(this);
		findViewById(R.id.hospital_lay).setOnClickListener(this);
	}

	/**
	 * 状态文字；怀孕中填预产期，宝宝已出生填生日，其他状态没有日期
	 */
	void showStatus() {
		// Any value other than a single digit from 1 to 4 is shown as the last status, 其他. For
		// example "3" gives type 3 and the text STATUS[2], with the date row visible and labelled
		// 宝宝生日.
		int type = bb_type.matches("[1-4]") ? Integer.parseInt(bb_type) : 4;
		status_tv.setText(STATUS[type - 1]);
		mayboreday_or_birth_tv.setText(type == 2 ? "预产期" : "宝宝生日");
		((View) mayboreday_or_birth.getParent()).setVisibility(type == 2 || type == 3 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.women_status_lay:
			new AlertDialog.Builder(this).setTitle("我的状态").setItems(STATUS, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is 0-based, so the first item, 备孕中, becomes "1".
					String type = String.valueOf(which + 1);
					// a date belongs to one status: another status starts without it
					if (!type.equals(bb_type)) {
						bb_birthday = "";
						mayboreday_or_birth.setText("");
					}
					bb_type = type;
					showStatus();
				}
			}).show();
			break;
		case R.id.mayboreday_or_birth:
			Calendar day = Calendar.getInstance();
			// With no stored date the picker opens on today; otherwise it opens on the stored
			// date, parsed back through DateUtil.
			if (!"".equals(bb_birthday)) {
				day.setTimeInMillis(DateUtil.toMillis(bb_birthday));
			}
			DatePickerDialog picker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
					Calendar picked = Calendar.getInstance();
					picked.set(year, month, dayOfMonth);
					bb_birthday = DateUtil.formatDate(picked.getTime());
					mayboreday_or_birth.setText(bb_birthday);
				}
			}, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
			// a due date lies within the next 280 days, a birthday before today
			if ("2".equals(bb_type)) {
				picker.getDatePicker().setMinDate(DateUtil.toMillis(DateUtil.formatDate(new Date())));
				picker.getDatePicker().setMaxDate(DateUtil.getDueDateLimit().getTimeInMillis());
			} else {
				picker.getDatePicker().setMaxDate(System.currentTimeMillis());
			}
			picker.show();
			break;
		case R.id.city_tv:
			startActivityForResult(new Intent(this, ChooseCity.class), 0);
			break;
		case R.id.hospital_lay:
			startActivityForResult(new Intent(this, MyHospitalCircle.class).putExtra("cityname", cityname), 1);
			break;
		case R.id.tv_complete:
			// Statuses 1 and 4 may be saved with an empty date, and the hospital is never
			// required.
			if (("2".equals(bb_type) || "3".equals(bb_type)) && "".equals(bb_birthday)) {
				ToastUtil.show(this, "请选择日期");
				return;
			}
			if ("".equals(cityname)) {
				ToastUtil.show(this, "请选择城市");
				return;
			}
			save();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// ChooseCity answers with result code 1 and the hospital screen with 4; requestCode is not
		// consulted. Any other code, such as a cancel, keeps the current values.
		if (resultCode == 1) {
			cityname = data.getStringExtra("city");
			city_tv.setText(cityname);
		} else if (resultCode == 4 && data.getStringExtra("hospital") != null) {
			hospital = data.getStringExtra("hospital");
			hospital_tv.setText(hospital);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	void save() {
		loadDialog = new LoadDialog(this);
		loadDialog.show();
		loadDialog.setMessage("提交中...");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("bb_type", bb_type);
		params.put("bb_birthday", bb_birthday);
		params.put("cityname", cityname);
		params.put("hospital", hospital);
		params.put("t", PrefsUtil.getTimestamp(this));
		params.put("source", "1");
		String device = DeviceIdHelper.getInstance(this).getDeviceId();
		// A missing device id is sent as an empty string rather than being left out, so the token
		// always covers this key.
		params.put("device_id", device == null ? "" : device);
		// The token is made from every parameter put above it, so any new parameter must be added
		// before this line.
		params.put("token", SignUtil.makeToken(params));
		aq.ajax(ApiUrls.perfectInfo, params, String.class, this, "saveCallback");
	}

	public void saveCallback(String url, String json, AjaxStatus status) {
		loadDialog.dismiss();
		// A null body means the request itself failed, as opposed to the server rejecting it.
		if (json == null) {
			ToastUtil.showNetworkError(this);
			return;
		}
		if (!JsonResponseUtil.checkStatusWithToast(this, json, true)) {
			return;
		}
		ToastUtil.show(this, "修改资料成功");
		// Compared before the preferences are overwritten below; after that the old city can no
		// longer be read.
		boolean isChangeCity = !cityname.equals(PrefsUtil.getString(this, "cityname"));
		UserDao userDao = new UserDao(this);
		LoginUserInfoBean user = userDao.findByUid(uid);
		if (user != null) {
			user.setBb_type(bb_type);
			user.setBb_birthday(bb_birthday);
			user.setCityname(cityname);
			user.setHospital(hospital);
			// Only a record already stored for this uid is updated; with none, only the
			// preferences change.
			userDao.update(user);
		}
		PrefsUtil.putStrings(this, new String[] { "bb_type", bb_type });
		PrefsUtil.putStrings(this, new String[] { "bb_birthday", bb_birthday });
		PrefsUtil.putStrings(this, new String[] { "cityname", cityname });
		PrefsUtil.putStrings(this, new String[] { "hospital", hospital });
		// the cached panel is stale: the Mine tab reloads it from the server
		PrefsUtil.saveUserIndexInfo(this, new UserIndexInfoBean());
		// Receivers learn that the user data changed and, separately, whether the city changed.
		Intent intent = new Intent("cn.albevex.vichine.user.change");
		intent.putExtra("isChangeUser", true);
		intent.putExtra("isChangeCity", isChangeCity);
		sendBroadcast(intent);
		// Result 2 tells the calling screen that the profile was saved.
		setResult(2);
		finish();
	}
}
