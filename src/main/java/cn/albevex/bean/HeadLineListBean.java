/*
 * A record of one headline entry: eleven String fields with getters, and no setters or argument
 * constructor. Only reflection can fill them, so each field name must match what the filler looks
 * up. Counts such as views and replies are text and must be parsed before any arithmetic.
 */
package cn.albevex.bean;

/**
 * Every field is a String and null until set.
 */
public class HeadLineListBean {
	private String attachment;
	private String author;
	private String authorid;
	private String digest;
	private String fid;
	private String heats;
	private String lastpost;
	private String replies;
	private String tid;
	private String title;
	private String views;

	public String getAttachment() {
		return attachment;
	}

	public String getAuthor() {
		return author;
	}

	public String getAuthorid() {
		return authorid;
	}

	public String getDigest() {
		return digest;
	}

	public String getFid() {
		return fid;
	}

	public String getHeats() {
		return heats;
	}

	public String getLastpost() {
		return lastpost;
	}

	public String getReplies() {
		return replies;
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
