/*
 * Holds one activity entry as thirteen String fields with getters only. With no constructor
 * arguments or setters, the values can only be set by reflection, which ties each value to these
 * exact field names. Renaming a field silently leaves it null.
 */
package cn.albevex.bean;

/**
 * Every field is a String and null until set.
 */
public class ActivitiesBean {
	private String classname;
	private String end_date;
	private String expiration;
	private String fid;
	private String img;
	private String isback;
	private String number;
	private String place;
	private String start_date;
	private String status;
	private String tid;
	private String title;
	private String views;

	public String getClassname() {
		return classname;
	}

	public String getEnd_date() {
		return end_date;
	}

	public String getExpiration() {
		return expiration;
	}

	public String getFid() {
		return fid;
	}

	public String getImg() {
		return img;
	}

	public String getIsback() {
		return isback;
	}

	public String getNumber() {
		return number;
	}

	public String getPlace() {
		return place;
	}

	public String getStart_date() {
		return start_date;
	}

	public String getStatus() {
		return status;
	}

	public String getTid() {
		return tid;
	}

	public String getTitle() {
		return title;
	}

	public String getViews() {
		return views;
	}

}
