/*
 * Text record of one user in a list, read-only except is_attention, so a follow toggle can update
 * the held row in place; residecity is the only location field it carries.
 */
package cn.albevex.bean;

/**
 * Every field is a String and null until set.
 */
public class SameHospitalAttentionListBean {
	private String bb_birthday;
	private String icon;
	private String is_attention;
	private String my_name;
	private String residecity;
	private String uid;

	public String getBb_birthday() {
		return bb_birthday;
	}

	public String getIcon() {
		return icon;
	}

	public String getIs_attention() {
		return is_attention;
	}

	public String getMy_name() {
		return my_name;
	}

	public String getUid() {
		return uid;
	}

	public void setIs_attention(String is_attention) {
		this.is_attention = is_attention;
	}

	public String getResidecity() {
		return residecity;
	}

}
