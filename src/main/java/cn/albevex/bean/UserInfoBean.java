/*
 * Holds a user's account details in twelve String fields, including uid, username, email, groupid,
 * adminid, usertype, status, two city fields and two image fields, figurl and pic. Getters and
 * setters pass values straight through, so the bean carries data but enforces no rule on it.
 */
package cn.albevex.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable {
	/**
	 * adminid, groupid and usertype are kept as text, so any role check compares strings and must
	 * allow for null.
	 */
	private String adminid;
	private String bb_birthday;
	/**
	 * cityname and residecity are independent; setting one does not update the other.
	 */
	private String cityname;
	private String email;
	private String groupid;
	private String residecity;
	private String status;
	private String uid;
	private String username;
	private String usertype;
	/**
	 * figurl and pic are likewise separate and can differ.
	 */
	private String figurl;
	private String pic;

	public String getAdminid() {
		return adminid;
	}

	public String getBb_birthday() {
		return bb_birthday;
	}

	public String getCityname() {
		return cityname;
	}

	public String getEmail() {
		return email;
	}

	public String getFigurl() {
		return figurl;
	}

	public String getGroupid() {
		return groupid;
	}

	public String getPic() {
		return pic;
	}

	public String getResidecity() {
		return residecity;
	}

	public String getStatus() {
		return status;
	}

	public String getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setAdminid(String adminid) {
		this.adminid = adminid;
	}

	public void setBb_birthday(String bb_birthday) {
		this.bb_birthday = bb_birthday;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFigurl(String figurl) {
		this.figurl = figurl;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setResidecity(String residecity) {
		this.residecity = residecity;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

}
