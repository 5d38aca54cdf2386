package cn.albevex.bean;

/**
 * Every field is a String and null until set.
 */
public class VichineRemidTimeBean {
	private String date;
	private String day;
	private String txt;
	private String ymId;

	public String getDate() {
		return date;
	}

	public String getDay() {
		return day;
	}

	public String getTxt() {
		return txt;
	}

	public String getYmId() {
		return ymId;
	}

}
