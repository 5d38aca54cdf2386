/*
 * Read-only text record of a post entry, with no setters. Where MyCollectListBean has dateline and
 * authorbbinfo it has replytime and bb_birthday, so code shared between the two must pick the
 * right time field.
 */
package cn.albevex.bean;

/**
 * Every field is a String and null until set.
 */
public class MyReplyListBean {
	private String author;
	private String authorid;
	private String bb_birthday;
	private String pic;
	private String replies;
	private String replytime;
	private String subject;
	private String views;
	private String tid;
	private String fid;
	private String siteflag;

	public String getAuthor() {
		return author;
	}

	public String getAuthorid() {
		return authorid;
	}

	public String getBb_birthday() {
		return bb_birthday;
	}

	public String getPic() {
		return pic;
	}

	public String getReplies() {
		return replies;
	}

	public String getReplytime() {
		return replytime;
	}

	public String getSubject() {
		return subject;
	}

	public String getViews() {
		return views;
	}

	public String getTid() {
		return tid;
	}

	public String getFid() {
		return fid;
	}

	public String getSiteflag() {
		return siteflag;
	}

}
