/*
 * Backs a list of hospital circles; each row shows a name, a thread count and a join button. The
 * constructor reads uid, hash and the current hospital from preferences, using the guest key when
 * uid is empty. It reads the theme only when the context is a BaseActivity. getView draws the row
 * whose name matches the current hospital as joined and stores its position in selectedPosition.
 * Each button gets a HospitalClickListener, which reads this adapter's package fields and calls
 * addHospital for logged-in users.
 */
package cn.albevex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.albevex.activity.BaseActivity;
import cn.albevex.activity.R;
import cn.albevex.bean.MyHospitalListBean;
import cn.albevex.util.JsonResponseUtil;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.SignUtil;
import cn.albevex.util.ThemeHelper;
import cn.albevex.util.ToastUtil;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HospitalListAdapter extends BaseAdapter {
    /**
     * Shared across binds and reassigned on every getView call, so it only ever refers to the row
     * bound last.
     */
    HospitalViewHolder holder;
    Context context;
    List<MyHospitalListBean> hospitals;
    Activity activity;
    String uid;
    String hash;
    AQuery query;
    String currentHospital;
    /**
     * -1 until a row is drawn as joined or tapped; HospitalClickListener compares against it.
     */
    int selectedPosition = -1;
    /**
     * Set by HospitalClickListener just before the choice is saved to preferences.
     */
    String hospitalName;
    

    /**主题**/
    int theme; 
    
    public int getTheme()
    {
        return theme;
    }

    public void setTheme(int theme)
    {
        this.theme = theme;
    }


    /**
     * Passed to ThemeHelper so the joined/join backgrounds can switch to their dark variants.
     */
    Resources  resources;
    public HospitalListAdapter(Context context, Activity activity,
            List<MyHospitalListBean> hospitals) {
        super();
        this.context = context;
        this.hospitals = hospitals;
        this.activity = activity;
        this.uid = PrefsUtil.getString(context, "uid");
        this.hash = PrefsUtil.getString(context, "hash");
        this.query = new AQuery(context);
        // An empty uid means a guest, so the current hospital comes from the guest preference key.
        if (this.uid.equals("")) {
            this.currentHospital = PrefsUtil.getGuestString(context, "hospital");
        } else {
            this.currentHospital =PrefsUtil.getString(context, "hospital");
        }
        
        // theme stays 0 unless the context is a BaseActivity.
        if(context instanceof BaseActivity)
        {
            setTheme(((BaseActivity)context).getThemes());
        }
        
        resources = context.getResources();
        
    }

    /**
     * 加入医院圈
     * @param fid
     */
    public void addHospital(String fid) {
        // The request carries uid, hash, the hospital fid, a fixed source of "1" and a timestamp
        // t. SignUtil.buildUrl combines these with the endpoint into the final URL.
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", this.uid);
        params.put("hash", this.hash);
        params.put("fid", fid);
        params.put("source", "1");
        params.put("t", PrefsUtil.getTimestamp(context));
        String url = SignUtil.buildUrl("https://mapi.forum-api.example/quan_cdc/v1_0_0/api/quan/tlq_hospital_add.php", params);
        // AQuery finds dataajaxcallback on this object by its name. Renaming that method stops the
        // reply from being handled.
        query.ajax(url, String.class, this, "dataajaxcallback");
    }

    /**
     * A null json means no response body, shown as a network error toast. Otherwise
     * JsonResponseUtil checks the status and shows its own toast.
     */
    public void dataajaxcallback(String url, String json, AjaxStatus status) {
        if (json == null) {
            ToastUtil.showNetError(context);
        } else {
            JsonResponseUtil.checkStatusWithToast(context, json, true);
        }
    }

    @Override
    public int getCount() {
        return hospitals.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0; rows are always read straight from
        // hospitals by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MyHospitalListBean bean = hospitals.get(position);
        holder = null;
        // The first bind of a row inflates it and caches its views in the tag. Recycled rows reuse
        // that holder.
        if (convertView == null) {
            holder = new HospitalViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_my_hospital, null);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_circle_hospital_name);
            holder.threadsView = (TextView) convertView
                    .findViewById(R.id.tv_circle_topic_count);
            holder.joinButton = (TextView) convertView
                    .findViewById(R.id.tv_circle_join);
            convertView.setTag(holder);
        } else {
            holder = (HospitalViewHolder) convertView.getTag();
        }
        holder.nameView.setText(bean.getName());
        holder.threadsView.setText(bean.getThreads());
        // The row whose displayed name equals the stored current hospital is drawn as joined and
        // becomes selectedPosition. Every other row is reset to the join style, because a recycled
        // view may still carry the joined style.
        if (this.currentHospital.equals(holder.nameView.getText())) {
            holder.joinButton
                    .setBackgroundResource(R.drawable.ft_ic_bg_joined);
            holder.joinButton.setText("已加入");
            this.selectedPosition = position;
            holder.joinButton.setTextColor(0xFF999999);
        	ThemeHelper.applyToggleTheme(holder.joinButton, getTheme(), R.drawable.ft_ic_bg_joined,
					R.drawable.ft_ic_bg_joined_dark, resources);
        } else {
			holder.joinButton
					.setBackgroundResource(R.drawable.ft_ic_bg_join);
			holder.joinButton.setText("加入");
			holder.joinButton.setTextColor(0xFFFFFFFF);
			ThemeHelper.applyToggleTheme(holder.joinButton, getTheme(), R.drawable.ft_ic_bg_join, R.drawable.ft_ic_bg_join_dark, resources);
        }

        // A new listener on each bind captures this row's position and bean, so a recycled button
        // never acts on its old row.
        holder.joinButton.setOnClickListener(new HospitalClickListener(this, position, bean));

        return convertView;
    }
}
