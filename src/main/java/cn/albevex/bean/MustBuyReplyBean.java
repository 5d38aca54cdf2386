package cn.albevex.bean;

/**
 * Every field is a String and null until set.
 */
public class MustBuyReplyBean {
	private String avatar;
	private String content;
	private String dateline;
	private String reply;
	private String username;

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public String getDateline() {
		return dateline;
	}

	public String getReply() {
		return reply;
	}

	public String getUsername() {
		return username;
	}

}
