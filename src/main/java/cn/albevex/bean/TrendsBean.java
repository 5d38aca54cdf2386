package cn.albevex.bean;

/**
 * Unread counts. Every field is a String and null until set.
 */
public class TrendsBean {
	private String feeds;
	private String noticenum;
	private String pmnum;

	public String getFeeds() {
		return feeds;
	}

	public String getNoticenum() {
		return noticenum;
	}

	public String getPmnum() {
		return pmnum;
	}

}
