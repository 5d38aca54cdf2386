/*
 * Text record of one followed user, read-only except attention, so a follow toggle can change the
 * held row in place. friend_id and friend_name take the place that uid and my_name have in
 * OtherFanBean.
 */
package cn.albevex.bean;

/**
 * Every field is a String and null until set.
 */
public class OtherAttentionBean {
	private String attention;
	private String bb_status;
	private String friend_id;
	private String friend_name;
	private String icon;
	private String residecity;
	private String resideprovince;

	public String getAttention() {
		return attention;
	}

	public String getBb_status() {
		return bb_status;
	}

	public String getFriend_id() {
		return friend_id;
	}

	public String getFriend_name() {
		return friend_name;
	}

	public String getIcon() {
		return icon;
	}

	public String getResidecity() {
		return residecity;
	}

	public String getResideprovince() {
		return resideprovince;
	}

	public void setAttention(String attention) {
		this.attention = attention;
	}

}
