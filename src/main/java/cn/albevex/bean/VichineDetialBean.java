/*
 * Parses a JSON reply for one item into public fields and the more_infor list. parse reads the
 * "data" object, copies fid, name, group_name, code and id, and reads day_suggest, day_book and
 * is_done only when MMApplication.appReady is true. It then builds more_infor from the array items
 * whose values are not empty, followed by a final keywords entry.
 */
package cn.albevex.bean;

import android.util.Log;

import cn.albevex.util.MMApplication;
import cn.albevex.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VichineDetialBean {
	public String fid;
	public String name;
	public List<VichineDetailTypeBean> list=new ArrayList<VichineDetailTypeBean>();
	
	
	public String code;
	public String group_name;
	public String id;
	public String is_done;
	public List<VichineDetailTypeBean> more_infor;
	public String day_suggest;
	public String day_book;
	public String getCode() {
		return code;
	}
	public String getDay_book() {
		return day_book;
	}
	public String getDay_suggest() {
		return day_suggest;
	}
	public String getFid() {
		return fid;
	}
	public String getGroup_name() {
		return group_name;
	}
	public String getId() {
		return id;
	}
	public String getIs_done() {
		return is_done;
	}
	public List<VichineDetailTypeBean> getList() {
		return list;
	}
	public List<VichineDetailTypeBean> getMore_infor() {
		return more_infor;
	}
	public String getName() {
		return name;
	}
	
	/**
	 * Any JSONException is printed and parsing stops, so fields set before the failing key stay
	 * filled and later ones keep their previous values.
	 */
	public void parse(String json) {
		try {
			JSONObject object=new JSONObject(json);
			JSONObject object2=object.getJSONObject("data");
			fid=object2.getString("fid");
			name=object2.getString("name");
			group_name=object2.getString("group_name");
			code=object2.getString("code");
			id=object2.getString("id");
			// When appReady is false, these three fields are neither read nor reset, so they keep
			// their earlier values, or null.
			if (MMApplication.appReady) {
				day_suggest=object2.getString("day_suggest");
				day_book=object2.getString("day_book");
				is_done=object2.getString("is_done");
			}
			JSONArray arry=object2.getJSONArray("more_infor");
			Log.d("mama", arry.length()+"");
			// keywords is read before more_infor is replaced, so a missing keywords key stops the
			// call and leaves more_infor as it was, which is null on first use.
			keywords=object2.getString("keywords");
			// Each call that gets this far starts a fresh list, so entries never pile up across
			// calls.
			more_infor=new ArrayList<VichineDetailTypeBean>();
			for (int i = 0; i < arry.length(); i++) {
				JSONObject object3=arry.getJSONObject(i);
				VichineDetailTypeBean bean=new VichineDetailTypeBean();
				bean.title=object3.getString("title");
				bean.value=object3.getString("value");
				/*最重要的是判断是否为空*/
				if (!UrlUtil.isEmpty(bean.value)) {
					more_infor.add(bean);
				}
			}
			/*没有这个就不要显示了*/
			VichineDetailTypeBean detailTypeBean=new VichineDetailTypeBean();
			detailTypeBean.title="大家都在讨论";
			detailTypeBean.value=keywords;
			// For example, two more_infor items, one of them empty, with keywords "k" give a list
			// of two: the kept item, then the keywords entry last.
			if (!UrlUtil.isEmpty(detailTypeBean.value)) {
				more_infor.add(detailTypeBean);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	public void setCode(String code) {
		this.code = code;
	}
	public void setDay_book(String day_book) {
		this.day_book = day_book;
	}
	public void setDay_suggest(String day_suggest) {
		this.day_suggest = day_suggest;
	}
	public void setFid(String fid) {
		this.fid = fid;
	}
	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIs_done(String is_done) {
		this.is_done = is_done;
	}
	public void setList(List<VichineDetailTypeBean> list) {
		this.list = list;
	}
	public void setMore_infor(List<VichineDetailTypeBean> more_infor) {
		this.more_infor = more_infor;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String keywords;
	
	
}
