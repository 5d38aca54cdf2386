package cn.albevex.bean;

/**
 * Every field is a String and null until set.
 */
public class MessageInfoBean {
	private String author;
	private String authorid;
	private String dateline;
	private String icon;
	private String message;

	public String getAuthor() {
		return author;
	}

	public String getAuthorid() {
		return authorid;
	}

	public String getDateline() {
		return dateline;
	}

	public String getIcon() {
		return icon;
	}

	public String getMessage() {
		return message;
	}

}
