/*
 * Handles a tap on a hospital row's join button. If that row is not already selected, the tap
 * saves the hospital as the user's choice and restyles the button as joined. It then returns the
 * name to the calling activity with result code 4 and closes that activity. Guests, whose uid is
 * empty, also get the choice written to guest preferences. Logged-in users instead have it sent to
 * the server through HospitalListAdapter.addHospital.
 */
package cn.albevex.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.MyHospitalListBean;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.ThemeHelper;

class HospitalClickListener implements OnClickListener {
    
    final HospitalListAdapter adapter;

    private final int position;

    private final MyHospitalListBean hospital;

    HospitalClickListener(HospitalListAdapter adapter, int position, MyHospitalListBean hospital) {
        this.adapter = adapter;
        this.position = position;
        this.hospital = hospital;
    }

    @Override
    public void onClick(View v) {
        // selectedPosition is -1 until getView or an earlier tap marks a row. So a tap on the row
        // already marked joined does nothing.
        if (adapter.selectedPosition != position) {
            String uid = PrefsUtil.getString(adapter.context, "uid");
            adapter.hospitalName = hospital.getName();
            if (uid.equals("")) {
                PrefsUtil.putGuestStrings(adapter.context, new String[] { "hospital", hospital.getName() });
                PrefsUtil.putGuestStrings(adapter.context, new String[] { "hospital_fid", hospital.getFid() });
            } else {
                adapter.addHospital(hospital.getFid()); // 加入到服务器
            }
            TextView joinButton = (TextView) v;
            joinButton.setBackgroundResource(R.drawable.ft_ic_bg_joined);
            joinButton.setText("已加入");
            ThemeHelper.applyToggleTheme(joinButton, adapter.getTheme(), R.drawable.ft_ic_bg_joined, R.drawable.ft_ic_bg_joined_dark, adapter.resources);
            // These writes come after the guest/user branch, so the regular preference keys hold
            // the latest choice in both cases.
            PrefsUtil.putStrings(adapter.context, new String[] { "hospital",adapter.hospitalName });
            PrefsUtil.putStrings(adapter.context, new String[] { "hospital_fid", hospital.getFid() });
            // Once the row is marked selected, any further tap on it falls through the check
            // above.
            adapter.selectedPosition = position;
            Intent intent = new  Intent();
            intent.putExtra("hospital", hospital.getName());
            // The hospital name travels back in the "hospital" extra under result code 4 before
            // the activity finishes.
            adapter.activity.setResult(4, intent);
            adapter.activity.finish();
        }
    }
}
