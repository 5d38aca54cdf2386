/*
 * Holds a long day value plus String idmoth, message, temper1, temper2 and zhou, with plain
 * getters and setters only.
 */
package cn.albevex.bean;

/**
 * Unlike most of the beans beside it, this class does not implement Serializable, so it cannot go
 * through Java serialization as is.
 */
public class TemperatureBean {
	/**
	 * Reads 0 when never set.
	 */
	private long day;
	private String idmoth;
	private String message;
	private String temper1;
	private String temper2;
	private String zhou;

	public long getDay() {
		return day;
	}

	public String getIdmoth() {
		return idmoth;
	}

	public String getMessage() {
		return message;
	}

	public String getTemper1() {
		return temper1;
	}

	public String getTemper2() {
		return temper2;
	}

	public String getZhou() {
		return zhou;
	}

	public void setDay(long day) {
		this.day = day;
	}

	public void setIdmoth(String idmoth) {
		this.idmoth = idmoth;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setTemper1(String temper1) {
		this.temper1 = temper1;
	}

	public void setTemper2(String temper2) {
		this.temper2 = temper2;
	}

	public void setZhou(String zhou) {
		this.zhou = zhou;
	}

}
