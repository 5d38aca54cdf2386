/*
 * Text record of one follower, read-only except attention, which a follow toggle can change in
 * place. It has the same location and status fields as OtherAttentionBean but names the user by
 * uid and my_name.
 */
package cn.albevex.bean;

/**
 * Every field is a String and null until set.
 */
public class OtherFanBean {
	private String attention;
	private String bb_status;
	private String icon;
	private String my_name;
	private String residecity;
	private String resideprovince;
	private String uid;

	public String getAttention() {
		return attention;
	}

	public String getBb_status() {
		return bb_status;
	}

	public String getIcon() {
		return icon;
	}

	public String getMy_name() {
		return my_name;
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

	public String getUid() {
		return uid;
	}

}
