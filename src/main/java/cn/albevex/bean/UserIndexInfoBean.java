/*
 * Carries a user's index summary in seventeen String fields: identity fields (uid, username,
 * icon), a birthday, type and message, cityname and hospital, and fields such as credits,
 * follower, following, threads, replythreads, favthreads, pmnum and noticenum. Every accessor
 * simply stores or returns its field, so no value is validated, converted or derived from another.
 */
package cn.albevex.bean;

import java.io.Serializable;

/**
 * Serializable with no explicit serialVersionUID, so the runtime computes one from the fields;
 * changing the field set breaks the reading of copies serialized before the change.
 */
public class UserIndexInfoBean implements Serializable{
	private String bb_birthday;
	private String bb_message;
	private String bb_type;
	private String cityname;
	/**
	 * These values stay Strings as received. Adding, comparing or showing them as numbers needs
	 * parsing by the caller, and an unset one is null rather than zero.
	 */
	private String credits;
	private String favthreads;
	private String follower;
	private String following;
	private String hospital;
	private String icon;
	/**
	 * is_avatar is text, not a boolean, so tests on it compare strings.
	 */
	private String is_avatar;
	private String noticenum;
	private String pmnum;
	private String replythreads;
	private String threads;
	private String uid;
	private String username;
	
	/**
	 * Returns the birthday text untouched; no date format is enforced here.
	 */
	public String getBb_birthday() {
		return bb_birthday;
	}
	public String getBb_message() {
		return bb_message;
	}
	public String getBb_type() {
		return bb_type;
	}
	public String getCityname() {
		return cityname;
	}
	public String getCredits() {
		return credits;
	}
	public String getFavthreads() {
		return favthreads;
	}
	public String getFollower() {
		return follower;
	}
	public String getFollowing() {
		return following;
	}
	public String getHospital() {
		return hospital;
	}
	public String getIcon() {
		return icon;
	}
	public String getIs_avatar() {
		return is_avatar;
	}
	public String getNoticenum() {
		return noticenum;
	}
	public String getPmnum() {
		return pmnum;
	}
	public String getReplythreads() {
		return replythreads;
	}
	public String getThreads() {
		return threads;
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
	public void setCityname(String cityname) {
		this.cityname = cityname;
	}
	public void setCredits(String credits) {
		this.credits = credits;
	}
	public void setFavthreads(String favthreads) {
		this.favthreads = favthreads;
	}
	public void setFollower(String follower) {
		this.follower = follower;
	}
	public void setFollowing(String following) {
		this.following = following;
	}
	public void setHospital(String hospital) {
		this.hospital = hospital;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setIs_avatar(String is_avatar) {
		this.is_avatar = is_avatar;
	}
	public void setNoticenum(String noticenum) {
		this.noticenum = noticenum;
	}
	public void setPmnum(String pmnum) {
		this.pmnum = pmnum;
	}
	public void setReplythreads(String replythreads) {
		this.replythreads = replythreads;
	}
	public void setThreads(String threads) {
		this.threads = threads;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	
	
}
