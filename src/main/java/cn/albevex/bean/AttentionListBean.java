/*
 * Holds one entry of a follow list as nine String fields. Every field is read-only except status,
 * the only one with a setter, so status is the one value code can change after the bean is filled.
 */
package cn.albevex.bean;

/**
 * Every field is a String and null until set.
 */
public class AttentionListBean {
	private String bb_status;
	private String friend_id;
	private String friend_name;
	private String icon;
	private String my_name;
	private String residecity;
	private String resideprovince;
	/**
	 * Changing status through setStatus alters this shared object for every holder of the
	 * reference.
	 */
	private String status;
	private String uid;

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

	public String getMy_name() {
		return my_name;
	}

	public String getResidecity() {
		return residecity;
	}

	public String getResideprovince() {
		return resideprovince;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUid() {
		return uid;
	}

}
