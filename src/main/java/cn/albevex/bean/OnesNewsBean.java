/*
 * Read-only text record of one post, with no setters. It has NewsBean's fields except bb_birthday
 * and icon, plus hasimage, so values cannot be copied field for field between the two.
 */
package cn.albevex.bean;

/**
 * Every field is a String and null until set.
 */
public class OnesNewsBean {
	private String attachedimage;
	private String author;
	private String authorid;
	private String dateline;
	private String fid;
	private String groupname;
	/**
	 * hasimage is kept as text, so compare it as a String rather than treating it as a boolean.
	 */
	private String hasimage;
	private String replies;
	private String siteflag;
	private String subject;
	private String tid;
	private String views;

	public String getAttachedimage() {
		return attachedimage;
	}

	public String getAuthor() {
		return author;
	}

	public String getAuthorid() {
		return authorid;
	}

	public String getDateline() {
		return dateline;
	}

	public String getFid() {
		return fid;
	}

	public String getGroupname() {
		return groupname;
	}

	public String getHasimage() {
		return hasimage;
	}

	public String getReplies() {
		return replies;
	}

	public String getSiteflag() {
		return siteflag;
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
