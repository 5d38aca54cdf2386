/*
 * A user entry with avatar, id, uid and username. id has a setter but no getter, and avatar has a
 * getter but no setter, so id can be stored but not read back through a method.
 */
package cn.albevex.bean;

/**
 * Every field is a String and null until set.
 */
public class LoveListBean {
	private String avatar;
	private String id;
	private String uid;
	private String username;

	public String getAvatar() {
		return avatar;
	}

	public String getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
