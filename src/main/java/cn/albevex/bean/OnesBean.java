/*
 * Profile header values, all read-only except attention, so a follow toggle on the page can update
 * the held profile without building a new one.
 */
package cn.albevex.bean;

/**
 * A user's home page. Every field is a String and null until set.
 */
public class OnesBean {
	private String attention;
	private String city;
	private String follower;
	private String following;
	private String icon;
	private String status;
	private String threads;
	private String username;

	public String getAttention() {
		return attention;
	}

	public String getCity() {
		return city;
	}

	public String getFollower() {
		return follower;
	}

	public String getFollowing() {
		return following;
	}

	public String getIcon() {
		return icon;
	}

	public String getStatus() {
		return status;
	}

	public String getThreads() {
		return threads;
	}

	public String getUsername() {
		return username;
	}

	/**
	 * Accepts any text, null included, and getAttention returns it next.
	 */
	public void setAttention(String attention) {
		this.attention = attention;
	}

}
