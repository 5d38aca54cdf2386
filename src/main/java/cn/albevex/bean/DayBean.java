/*
 * A mutable record of one calendar day, filled field by field through setters. date and stringDate
 * are stored separately, so setting one leaves the other unchanged and code that updates the day
 * must set both. The int flags and whatcolor start at 0, so a day whose flags were never set reads
 * 0 for each.
 */
package cn.albevex.bean;

import java.io.Serializable;

/**
 * One calendar day. date is in milliseconds; the is* flags and whatcolor are ints, 0 until set.
 * Serializable, so it can travel in an Intent.
 */
public class DayBean implements Serializable {
	/**
	 * Held as long because millisecond times pass Integer.MAX_VALUE about 24.8 days after the
	 * epoch; narrowing to int would overflow.
	 */
	private long date;
	private String idmoth;
	private int isEnd;
	private int isJiaoLang;
	private int isStart;
	private int isTiWen;
	private int isTongFang;
	private String stringDate;
	private String tiwen;
	private int whatcolor;

	public long getDate() {
		return date;
	}

	public String getIdmoth() {
		return idmoth;
	}

	public int getIsEnd() {
		return isEnd;
	}

	public int getIsJiaoLang() {
		return isJiaoLang;
	}

	public int getIsStart() {
		return isStart;
	}

	public int getIsTiWen() {
		return isTiWen;
	}

	public int getIsTongFang() {
		return isTongFang;
	}

	public String getStringDate() {
		return stringDate;
	}

	public String getTiwen() {
		return tiwen;
	}

	public int getWhatcolor() {
		return whatcolor;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setIdmoth(String idmoth) {
		this.idmoth = idmoth;
	}

	public void setIsEnd(int isEnd) {
		this.isEnd = isEnd;
	}

	public void setIsJiaoLang(int isJiaoLang) {
		this.isJiaoLang = isJiaoLang;
	}

	public void setIsStart(int isStart) {
		this.isStart = isStart;
	}

	public void setIsTiWen(int isTiWen) {
		this.isTiWen = isTiWen;
	}

	public void setIsTongFang(int isTongFang) {
		this.isTongFang = isTongFang;
	}

	public void setStringDate(String stringDate) {
		this.stringDate = stringDate;
	}

	public void setTiwen(String tiwen) {
		this.tiwen = tiwen;
	}

	public void setWhatcolor(int whatcolor) {
		this.whatcolor = whatcolor;
	}

}
