/*
 * Text record of one user in a list, read-only except is_attention, so a follow toggle can update
 * the held row in place; kilo is kept as text like every other value.
 */
package cn.albevex.bean;

/**
 * Every field is a String and null until set.
 */
public class NearlyMamaBean {
	private String bb_birthday;
	private String is_attention;
	private String kilo;
	private String pic;
	private String uid;
	private String username;

	public String getBb_birthday() {
		return bb_birthday;
	}

	public String getIs_attention() {
		return is_attention;
	}

	public String getKilo() {
		return kilo;
	}

	public String getPic() {
		return pic;
	}

	public String getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public void setIs_attention(String is_attention) {
		this.is_attention = is_attention;
	}

}
