/*
 * Read-only text record of one post in a post list; there are no setters. Counts and flags such as
 * replies, views, heats, digest and displayorder are all kept as text, so callers must parse them
 * and handle null or empty values before comparing or sorting.
 */
package cn.albevex.bean;

/**
 * Every field is a String and null until set.
 */
public class PostsListBean {
	private String attachment;
	private String author;
	private String authorid;
	private String bb_birthday;
	private String dateline;
	private String digest;
	private String displayorder;
	private String fid;
	private String heats;
	private String lastpost;
	private String pic;
	private String replies;
	private String subject;
	private String tid;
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

	public String getBb_birthday() {
		return bb_birthday;
	}

	public String getDateline() {
		return dateline;
	}

	public String getDigest() {
		return digest;
	}

	public String getDisplayorder() {
		return displayorder;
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

	public String getPic() {
		return pic;
	}

	public String getReplies() {
		return replies;
	}

	public String getSubject() {
		return subject;
	}

	public String getTid() {
		return tid;
	}

	public String getViews() {
		return views;
	}

}
