/*
 * Holds the detail of one must-buy item as text values plus an optional list of titled content
 * sections. Only is_like can be changed through the class, so a like toggle can update the held
 * item in place while the rest stays as it was filled.
 */
package cn.albevex.bean;

import java.util.List;

/**
 * One must-buy item. Every field but contents is a String and null until set.
 */
public class MustBuyDetailBean {
	private String attention_num;
	private String buy_url;
	private String comment_num;
	private List<Content> contents;
	private String discount_price;
	private String imgurl;
	private String is_like;
	private String like_num;
	private String price;
	private String rid;
	private String subtitle;
	private String title;

	public String getAttention_num() {
		return attention_num;
	}

	public String getBuy_url() {
		return buy_url;
	}

	public String getComment_num() {
		return comment_num;
	}

	/**
	 * Returns the list held in the field, so changes a caller makes to it show in this bean; it is
	 * null when no contents were set.
	 */
	public List<Content> getContents() {
		return contents;
	}

	public String getDiscount_price() {
		return discount_price;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getIs_like() {
		return is_like;
	}

	public String getLike_num() {
		return like_num;
	}

	public String getPrice() {
		return price;
	}

	public String getRid() {
		return rid;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getTitle() {
		return title;
	}

	public void setIs_like(String is_like) {
		this.is_like = is_like;
	}

	/**
	 * A titled block of text whose two values can only be read here.
	 */
	public static class Content {
		private String content;
		private String title;

		public String getContent() {
			return content;
		}

		public String getTitle() {
			return title;
		}
	}

}
