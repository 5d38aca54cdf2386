/*
 * Guest version of the mine page: it lets a user without a login pick a city, an age circle and a
 * hospital circle, all kept in general rather than per-user preferences. onActivityCreated wires
 * the views. onResume applies the skin and refills the circle and hospital labels, and its call to
 * getcirclestr is also what loads the bb_type and daystr that the circle click relies on. Pickers
 * are opened for a result, and onActivityResult tells them apart by result code.
 */
package cn.albevex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.albevex.activity.AllSameAgeCircleList;
import cn.albevex.activity.ChooseCity;
import cn.albevex.activity.IsHaveBB;
import cn.albevex.activity.Login;
import cn.albevex.activity.MainFrame;
import cn.albevex.activity.MyHospitalCircle;
import cn.albevex.activity.SameCirclePosts;
import cn.albevex.activity.SameHospitalList;
import cn.albevex.activity.Setting;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.EventReporter;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.DateUtil;
import cn.albevex.util.SkinConfig;
import cn.albevex.util.ThemeHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MineNoLoadFragment extends Fragment implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {

	/**
	 * min_no and new_no are the two panels that the radio group toggles between.
	 */
	View rootView,min_no,new_no;
	TextView my_city,my_age_hospital,my_age_circle,login_img;
	LinearLayout mycircle_lay,mycircle_hospital,mycircle_city;
	/**
	 * Filled by getcirclestr; both stay empty until onResume first runs.
	 */
	String bb_type = "",daystr="";
	SkinConfig skManager;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.mine_no_load, null);
		Log.i("msg","Mine--No");
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		login_img = (TextView) rootView.findViewById(R.id.login_img);
		my_city = (TextView) rootView.findViewById(R.id.my_city);
		my_city.setText(PrefsUtil.getPref(getActivity(), "cityname"));
		my_age_circle = (TextView) rootView.findViewById(R.id.my_age_circle);
		my_age_hospital = (TextView) rootView.findViewById(R.id.my_age_hospital);
		login_img.setOnClickListener(this);
		mycircle_lay = (LinearLayout) rootView.findViewById(R.id.mycircle_lay);
		mycircle_lay.setOnClickListener(this);
		mycircle_hospital = (LinearLayout) rootView.findViewById(R.id.mycircle_hospital);
		mycircle_hospital.setOnClickListener(this);
		mycircle_city = (LinearLayout) rootView.findViewById(R.id.mycity);
		mycircle_city.setOnClickListener(this);
		rootView.findViewById(R.id.open_square_img).setOnClickListener(this);
		min_no = rootView.findViewById(R.id.min_no);
		new_no = rootView.findViewById(R.id.new_no);
		RadioGroup group_rad = (RadioGroup) rootView.findViewById(R.id.group_rad);
		group_rad.setOnCheckedChangeListener(this);
		rootView.findViewById(R.id.tv_set).setOnClickListener(this);
		skManager = new SkinConfig(getActivity());
	}
	
	/**
	 * Returns the formatted age followed by 准妈圈 when bb_type is 2, or by 宝宝圈 when it is 3, and an
	 * empty string otherwise. As a side effect it refreshes bb_type and, for types 2 and 3,
	 * daystr.
	 */
	public String getcirclestr(){
		String result = "";
		bb_type = PrefsUtil.getPref(getActivity(), "bb_type");
		if(bb_type.equals("2")){
			daystr=PrefsUtil.getPref(getActivity(), "bb_birthday");
			result=DateUtil.formatAge(daystr) + "准妈圈";
		}else if(bb_type.equals("3")){
			daystr=PrefsUtil.getPref(getActivity(), "bb_birthday");
			result=DateUtil.formatAge(daystr) + "宝宝圈";
		}
		
		return result;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Switching tabs here only toggles which prompt panel is visible; no fragment is loaded.
		switch (checkedId) {
		case R.id.mine_rad:
			min_no.setVisibility(View.VISIBLE);
			new_no.setVisibility(View.GONE);
			break;
		case R.id.news_rad:
			min_no.setVisibility(View.GONE);
			new_no.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	 
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.login_img:   //登录
			ActivityStackManager.getInstance().startActivityOfClass(getActivity(),Login.class);
			break;
		case R.id.mycircle_lay://我的年龄圈
			EventReporter.reportEvent(getActivity(), "my_unlogin_tongling");
			//没有选择同龄圈
			if(bb_type.equals(""))
			{
				// IsHaveBB is opened for a result; a return with result code 3 refreshes the
				// circle label in onActivityResult.
				Intent intent2 = new Intent(getActivity(), IsHaveBB.class);
				this.startActivityForResult(intent2, 1);
				EventReporter.reportEvent(getActivity(), "my_unlogin_settonglingquan");
				getActivity().overridePendingTransition(R.anim.activity_in,R.anim.activity_out);
			}else{
				//选择了同龄圈
				Intent intent2 = new Intent(getActivity(), SameCirclePosts.class);
				if(daystr != null)
				{
					// Routing uses the birth year, the first four characters of daystr, which must
					// be digits. Years 2006 to 2010 open SameCirclePosts with the year as fname;
					// years up to 2005 open the full circle list for a result; 2011 onward pass
					// the whole date string as fname. For example, 2008-05-01 gives fname 2008,
					// while 2013-02-03 keeps the full date.
					String circledaystr=daystr.substring(0, 4);
					if(Integer.valueOf(circledaystr)<2011){
						// daystr is overwritten with the year, but the getcirclestr call below
						// reloads it from preferences for types 2 and 3.
						daystr=circledaystr;
						if(Integer.valueOf(circledaystr)>2005)
						{
							intent2.putExtra("fname", circledaystr);
							intent2.putExtra("sametitle",getcirclestr());
							ActivityStackManager.getInstance().startActivity(getActivity(),intent2);
						}else{
							intent2 = new Intent(getActivity(), AllSameAgeCircleList.class);
							this.startActivityForResult(intent2, 1);
							getActivity().overridePendingTransition(R.anim.activity_in,R.anim.activity_out);
						}
					}else{
						intent2.putExtra("fname", daystr);
						intent2.putExtra("sametitle",getcirclestr());
						ActivityStackManager.getInstance().startActivity(getActivity(),intent2);
					}
				}
			}
			break;
		case R.id.mycircle_hospital: //我的医院圈
			EventReporter.reportEvent(getActivity(), "my_unlogin_hospital");
			String hospital = PrefsUtil.getPref(getActivity(), "hospital");
			// With no stored hospital, MyHospitalCircle is opened for a result; result code 4 is
			// the one onActivityResult treats as a hospital pick.
			if(hospital.equals("")){
				EventReporter.reportEvent(getActivity(), "my_unlogin_inhospital");
				Intent intent3 = new Intent(getActivity(), MyHospitalCircle.class);
				this.startActivityForResult(intent3, 1);
				getActivity().overridePendingTransition(R.anim.activity_in,R.anim.activity_out);
			}else{
				String hosid = "";
				try {
					// The hospital name is passed URL-encoded as UTF-8; if encoding throws, hosid
					// stays empty.
					hosid = URLEncoder.encode(hospital, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				Intent intent1 = new Intent(getActivity(), SameHospitalList.class);
				intent1.putExtra("hospital", hosid);
				intent1.putExtra("hospital_fid", PrefsUtil.getPref(getActivity(), "hospital_fid"));
				ActivityStackManager.getInstance().startActivity(getActivity(),intent1);
			}
			break;
		case R.id.mycity: // 城市
			EventReporter.reportEvent(getActivity(), "my_unlogin_city");
			intent = new Intent(getActivity(), ChooseCity.class);
			// ChooseCity is opened for a result; result code 1 delivers the chosen city.
			startActivityForResult(intent, 1);
			getActivity().overridePendingTransition(R.anim.activity_in,R.anim.activity_out);
			break;
		case R.id.open_square_img:
			MainFrame.sm.showMenu();
			break;
		case R.id.tv_set:
			ActivityStackManager.getInstance().startActivity(getActivity(),new Intent(getActivity(),Setting.class));
			break;

		default:
			break;
		}
	}
	
	/**
	 * Broadcasts the user.change action with isChangeUser and isChangeCity both true; it is sent
	 * only after a city pick.
	 */
	private void sendAction(){
		Intent intent = new Intent();
		intent.setAction("cn.albevex.vichine.user.change");
		intent.putExtra("isChangeUser", true);
		intent.putExtra("isChangeCity", true);
		getActivity().sendBroadcast(intent);
	}
	 
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	      super.onActivityResult(requestCode, resultCode, data);
	      // Every picker is started with request code 1, so the branch depends on the result code:
	      // 1 is a city, 4 a hospital and 3 a circle type. Any other code, including a cancel,
	      // changes nothing.
	      if(resultCode == 1){
			  String temp = data.getStringExtra("city");
			  my_city.setText(temp);
			  Log.i("msg", temp);
			  // The city is saved before the broadcast, so receivers that read cityname see the
			  // new value.
			  PrefsUtil.savePrefs(getActivity(), new String[] { "cityname",temp});
			  sendAction();
		  }else if(resultCode == 4){
			  String temp = data.getStringExtra("hospital");
			  my_age_hospital.setText(temp);
			  Log.i("msg", temp);
			  PrefsUtil.savePrefs(getActivity(), new String[] { "hospital",temp});
		  }else if(resultCode == 3){
			  my_age_circle.setText(getcirclestr());
		  }
	  }
	
	@Override
	public void onResume() {
		super.onResume();
		int skinResId = skManager.getSkinResId();
		// The skin is reapplied to the whole view tree on each resume.
		ThemeHelper.applyFullTheme(rootView, skinResId, getResources());
		
		// Refreshing the circle label also reloads bb_type and daystr, which the circle click
		// depends on.
		my_age_circle.setText(getcirclestr());
		my_age_hospital.setText(PrefsUtil.getPref(getActivity(), "hospital"));
	}
}
