/*
 * A record of one post in a circle's list, made of nineteen String fields. They are set either all
 * at once by the long constructor or, after the empty constructor, by reflection. No setters
 * exist, so a built bean keeps its values.
 */
package cn.albevex.bean;

/**
 * Every field is a String and null until set. The constructor takes the columns in the order CirclePostDao
 * reads them.
 */
public class CirclePostListBean {
	private String attachment;
	private String author;
	private String authorbbinfo;
	private String authorid;
	/**
	 * Times and counts such as dateline, views and replies are kept as text and must be parsed
	 * before any comparison or arithmetic.
	 */
	private String dateline;
	private String digest;
	private String displayorder;
	private String fid;
	private String heats;
	private String ishelp;
	private String lastpost;
	private String newer;
	private String pic;
	private String replies;
	private String sfid;
	private String siteflag;
	private String subject;
	private String tid;
	private String views;

	public CirclePostListBean() {
		super();
	}

	/**
	 * All nineteen parameters are Strings taken by position, in an order unlike the field
	 * declarations: fid, tid, siteflag, sfid, subject, author, authorid, dateline, lastpost,
	 * views, replies, attachment, digest, heats, ishelp, authorbbinfo, pic, displayorder, newer.
	 * Swapping views and replies still compiles and stores each count in the other's field.
	 */
	public CirclePostListBean(String fid, String tid, String siteflag, String sfid, String subject,
			String author, String authorid, String dateline, String lastpost, String views,
			String replies, String attachment, String digest, String heats, String ishelp,
			String authorbbinfo, String pic, String displayorder, String newer) {
		super();
		this.fid = fid;
		this.tid = tid;
		this.siteflag = siteflag;
		this.sfid = sfid;
		this.subject = subject;
		this.author = author;
		this.authorid = authorid;
		this.dateline = dateline;
		this.lastpost = lastpost;
		this.views = views;
		this.replies = replies;
		this.attachment = attachment;
		this.digest = digest;
		this.heats = heats;
		this.ishelp = ishelp;
		this.authorbbinfo = authorbbinfo;
		this.pic = pic;
		this.displayorder = displayorder;
		this.newer = newer;
	}

	public String getAttachment() {
		return attachment;
	}

	public String getAuthor() {
		return author;
	}

	public String getAuthorbbinfo() {
		return authorbbinfo;
	}

	public String getAuthorid() {
		return authorid;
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

	public String getIshelp() {
		return ishelp;
	}

	public String getLastpost() {
		return lastpost;
	}

	public String getNewer() {
		return newer;
	}

	public String getPic() {
		return pic;
	}

	public String getReplies() {
		return replies;
	}

	public String getSfid() {
		return sfid;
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
