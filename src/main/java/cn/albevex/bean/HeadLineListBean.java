package cn.albevex.bean;

/**
 * Every field is a String and null until set.
 */
public class HeadLineListBean {
	private String attachment;
	private String author;
	private String digest;
	private String heats;
	private String lastpost;
	private String replies;
	private String title;
	private String views;

	public String getAttachment() {
		return attachment;
	}

	public String getAuthor() {
		return author;
	}

	public String getDigest() {
		return digest;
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

	public String getTitle() {
		return title;
	}

	public String getViews() {
		return views;
	}

}
