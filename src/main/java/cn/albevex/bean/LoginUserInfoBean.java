/*
 * The signed-in user's record: a getter and a setter for each of ten String fields, so it can be
 * filled by a parser or by hand and changed later. Being Serializable with no declared
 * serialVersionUID, its stream identity is computed from the class's shape. Adding or renaming a
 * field makes instances written before the change fail to read back.
 */
package cn.albevex.bean;

import java.io.Serializable;

/**
 * The signed-in user. Every field is a String and null until set: the parser fills the fields
 * by their JSON names. Serializable, so it can travel in an Intent.
 */
public class LoginUserInfoBean implements Serializable {
	/**
	 * Stored as plain text; no date format is checked here.
	 */
	private String bb_birthday;
	private String bb_type;
	private String cityname;
	private String hash;
	private String hospital;
	private String pic;
	private String site;
	private String status;
	private String uid;
	private String username;

	public String getBb_birthday() {
		return bb_birthday;
	}

	public String getBb_type() {
		return bb_type;
	}

	public String getCityname() {
		return cityname;
	}

	public String getHash() {
		return hash;
	}

	public String getHospital() {
		return hospital;
	}

	public String getPic() {
		return pic;
	}

	public String getSite() {
		return site;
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

	public void setBb_birthday(String bb_birthday) {
		this.bb_birthday = bb_birthday;
	}

	public void setBb_type(String bb_type) {
		this.bb_type = bb_type;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setSite(String site) {
		this.site = site;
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

}
