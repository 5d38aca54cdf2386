/*
 * Parses a JSON reply into public fields and a list of title/value entries. pareJoson reads the
 * "data" object and copies id, name, group_name and fid. It then adds each more_infor item whose
 * value UrlUtil.isEmpty does not report empty, and appends one keywords entry under the same test.
 */
package cn.albevex.bean;

import cn.albevex.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VichineCommeillDetialBean {
	
	public List<VichineDetailTypeBean> list=new ArrayList<VichineDetailTypeBean>();
	public String id;
	public String name;
	public String group_name;
	public String fid;
	public String keywords;
	/**
	 * On a JSONException it prints the trace and returns, keeping whatever fields and entries were
	 * set before the failing key. list is never cleared, so a second call appends its entries
	 * after the first call's.
	 */
	public void pareJoson(String json){
		try {
			JSONObject object=new JSONObject(json);
			JSONObject object2=object.getJSONObject("data");
			 
			// id is read as an int, so a non-numeric id throws and stops parsing; an id of 42
			// becomes "42".
			this.id=object2.getInt("id")+"";
			this.name=object2.getString("name");
			this.group_name=object2.getString("group_name");
			this.fid=object2.getString("fid");
			JSONArray array=object2.getJSONArray("more_infor");
			VichineDetailTypeBean bean;
			JSONObject object3;
			for (int i = 0; i < array.length(); i++) {
				bean =new VichineDetailTypeBean();
				object3=array.getJSONObject(i);
				bean.title=object3.getString("title");
				bean.value=object3.getString("value");
				if (!UrlUtil.isEmpty(bean.value)) {
					list.add(bean);
				}
			}
			/*没有这个就不要显示了*/
			keywords=object2.getString("keywords");
			bean=new VichineDetailTypeBean();
			bean.title="大家都在讨论";
			bean.value=keywords;
			if (!UrlUtil.isEmpty(bean.value)) {
					list.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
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

	public String getName() {
		return name;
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

	public void setName(String name) {
		this.name = name;
	}

	
}
