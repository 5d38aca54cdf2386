/*
 * Holds one list row of nine String fields, including uid, username, icon and city details. Each
 * getter and setter stores or returns the value unchanged, with no parsing or checks.
 */
package cn.albevex.bean;

import java.io.Serializable;

public class SyngeneticLotListBean implements Serializable{
	/**
	 * The birthday is kept as raw text; any date parsing or formatting is left to whoever reads
	 * it.
	 */
	private String bb_birthday;
	private String bb_message;
	private String bb_type;
	private String icon;
	private String city;
	/**
	 * is_attention is a String, not a boolean, so callers compare its text; a field never set is
	 * null.
	 */
	private String is_attention;
	/**
	 * city and residecity are separate fields, and each is set on its own.
	 */
	private String residecity;
	private String uid;
	private String username;
	
	public String getBb_birthday() {
		return bb_birthday;
	}
	public String getBb_message() {
		return bb_message;
	}
	public String getBb_type() {
		return bb_type;
	}
	public String getCity() {
		return city;
	}
	public String getIcon() {
		return icon;
	}
	public String getIs_attention() {
		return is_attention;
	}
	public String getResidecity() {
		return residecity;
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
	public void setBb_message(String bb_message) {
		this.bb_message = bb_message;
	}
	public void setBb_type(String bb_type) {
		this.bb_type = bb_type;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setIs_attention(String is_attention) {
		this.is_attention = is_attention;
	}
	public void setResidecity(String residecity) {
		this.residecity = residecity;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	
	

}
