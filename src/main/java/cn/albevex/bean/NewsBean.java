/*
 * Text record of one post in a feed. Unlike most beans here, every field has both a getter and a
 * setter, so an instance can be built field by field in code. Each value stays a String, counts
 * included, so callers parse them before doing arithmetic.
 */
package cn.albevex.bean;

/**
 * Every field is a String and null until set.
 */
public class NewsBean {
	private String attachedimage;
	private String author;
	private String authorid;
	private String bb_birthday;
	private String dateline;
	private String fid;
	private String groupname;
	private String icon;
	/**
	 * replies and views are counts stored as text; a setter accepts any String, so null or
	 * non-numeric values must be handled where they are parsed.
	 */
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

	public String getBb_birthday() {
		return bb_birthday;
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

	public String getIcon() {
		return icon;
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

	/**
	 * Each setter stores the given reference without a check; null is accepted and is then
	 * returned by the matching getter.
	 */
	public void setAttachedimage(String attachedimage) {
		this.attachedimage = attachedimage;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setAuthorid(String authorid) {
		this.authorid = authorid;
	}

	public void setBb_birthday(String bb_birthday) {
		this.bb_birthday = bb_birthday;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setReplies(String replies) {
		this.replies = replies;
	}

	public void setSiteflag(String siteflag) {
		this.siteflag = siteflag;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public void setViews(String views) {
		this.views = views;
	}

}
