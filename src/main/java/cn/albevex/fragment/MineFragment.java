/*
 * Hosts the mine and news tabs: a RadioGroup chooses which child fragment fills my_content, taking
 * the logged-in or guest variant depending on whether a uid was stored when the view was created.
 * It also shows an unread-count badge, seeded from the newsnum preference and then updated by a
 * broadcast receiver. initAction registers that receiver and onDestroyView unregisters it. The
 * header icon opens the sliding menu through MainFrame.
 */
package cn.albevex.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.albevex.activity.MainFrame;
import cn.albevex.util.EventReporter;
import cn.albevex.util.PrefsUtil;

public class MineFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

	View rootView;
	/**
	 * Static, so it holds the manager of the most recently created instance; onCheckedChanged uses
	 * it for every replace.
	 */
	public static FragmentManager fragmentManager;
	RadioGroup group_rad;
	int replaceid;
	ImageView open_square_img;
	RadioButton mine_rad,news_rad;
	NewsYesLoadFragment newsyes;
	MineYesLoadFragment mineyes;
	String uid;
	TextView notice_num;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.mine_fragment, null);
		Log.i("msg","我的fragment");
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		replaceid = R.id.my_content;
		fragmentManager  = getFragmentManager();

		group_rad = (RadioGroup) rootView.findViewById(R.id.group_rad);
		notice_num = (TextView) rootView.findViewById(R.id.notice_num);
		group_rad.setOnCheckedChangeListener(this);
		
		open_square_img = (ImageView) rootView.findViewById(R.id.open_square_img);
		open_square_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EventReporter.reportEvent(getActivity(),"square_my");
				MainFrame.sm.showMenu();
			}
		});
		
		// Read once, so a later login or logout does not change which variants the tabs load until
		// the view is recreated.
		uid = PrefsUtil.getUserPref(getActivity(), "uid");
		mine_rad = (RadioButton) rootView.findViewById(R.id.mine_rad);
		news_rad = (RadioButton) rootView.findViewById(R.id.news_rad);
		
		// Checking this button fires onCheckedChanged, which loads the first child fragment; that
		// is why the listener and uid are set up above this call.
		mine_rad.setChecked(true);
		
		initAction();
	}
	
	private void initAction() {
		String temp = PrefsUtil.getPrefValue(getActivity(), "newsnum");
		// The badge shows only for a count that is neither empty nor "0"; "3" shows 3, while "" or
		// "0" hides it.
		if(!"".equals(temp) && !"0".equals(temp)){
			notice_num.setText(temp);
			notice_num.setVisibility(View.VISIBLE);
		}else{
			notice_num.setVisibility(View.GONE);
		}
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("cn.albevex.vichine.trends.change");
		// Registered on the activity and paired with the unregister in onDestroyView.
		getActivity().registerReceiver(TrendsReceiver, myIntentFilter);
	}
	
	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(TrendsReceiver);
		super.onDestroyView();
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
        case R.id.mine_rad:
        	if(!uid.equals("")){
        		// commitAllowingStateLoss lets the swap go through even after the activity has
        		// saved its state, at the cost that the change may not survive a restore.
        		fragmentManager.beginTransaction().replace(replaceid, new MineYesLoadFragment()).commitAllowingStateLoss();
        	}else{
        		fragmentManager.beginTransaction().replace(replaceid, new MineNoLoadFragment()).commitAllowingStateLoss();
        	}
 		break;
        case R.id.news_rad:
			if(!uid.equals("")){
				fragmentManager.beginTransaction().replace(replaceid, new NewsYesLoadFragment()).commitAllowingStateLoss();
			}else{
				fragmentManager.beginTransaction().replace(replaceid, new NewsNoLoadFragment()).commitAllowingStateLoss();
			}
 		break;
        default:
            break;
        }
	}
	
	BroadcastReceiver TrendsReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("cn.albevex.vichine.trends.change".equals(action)){
				String temp = intent.getStringExtra("feeds");
				// A missing feeds extra leaves the badge unchanged; "0" hides it, and any other
				// value, including an empty string, is shown as the count.
				if(temp!=null){
					if(!"0".equals(temp)){
						notice_num.setVisibility(View.VISIBLE);
						notice_num.setText(temp);
					}else{
						notice_num.setVisibility(View.GONE);
					}
				}
			}
		}
	};
}
