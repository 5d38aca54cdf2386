/*
 * One row of the must-buy list. Only the like flag and the like count have setters, so a list
 * row's like state and count can be changed in place.
 */
package cn.albevex.bean;

/**
 * Every field is a String and null until set. width and height are pixel counts as text, or empty.
 */
public class MustBuyListBean {
	private String attention_num;
	private String discount_price;
	/**
	 * Check height and width for null and empty text before parsing them, since Integer.parseInt
	 * throws on both.
	 */
	private String height;
	private String imgurl;
	private String intro;
	private String is_like;
	private String like_num;
	private String price;
	private String rid;
	private String title;
	private String width;

	public String getAttention_num() {
		return attention_num;
	}

	public String getDiscount_price() {
		return discount_price;
	}

	public String getHeight() {
		return height;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getIntro() {
		return intro;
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

	public void setIs_like(String is_like) {
		this.is_like = is_like;
	}

	/**
	 * The count is kept as text, so a caller changing it must format the new number as a String.
	 */
	public void setLike_num(String like_num) {
		this.like_num = like_num;
	}

	public String getTitle() {
		return title;
	}

	public String getWidth() {
		return width;
	}

}
