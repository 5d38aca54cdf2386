/*
 * Maps between city names and two-letter city codes, and from a city name to a brand string, using
 * chains of substring tests over the same eleven cities. Every chain stops at its first hit, so
 * test order decides the result when an input holds more than one city or code. Only isSpecialCity
 * compares whole codes with equals.
 */
package cn.albevex.util;

public class CityCodes {
	/**
	 * Matches by contains, so a longer name that includes a listed city still maps. Null gives
	 * null, and a name matching none gives the fixed fallback code, not null.
	 */
	public static String cityToCode(String city) {
		if (city == null) {
			return null;
		} else if (city.contains("北京")) {
			return "bj";
		} else if (city.contains("广州")) {
			return "gz";
		} else if (city.contains("天津")) {
			return "tj";
		} else if (city.contains("长沙")) {
			return "cs";
		} else if (city.contains("济南")) {
			return "jn";
		} else if (city.contains("重庆")) {
			return "cq";
		} else if (city.contains("沈阳")) {
			return "sy";
		} else if (city.contains("青岛")) {
			return "qd";
		} else if (city.contains("深圳")) {
			return "sz";
		} else if (city.contains("西安")) {
			return "xa";
		} else if (city.contains("无锡")) {
			return "wx";
		} else
			return "mmq";
	}

	/**
	 * Uses the same test order as cityToCode, applied to codes, and the first hit wins: "bjgz"
	 * yields the first city. No match returns an empty string, and a null code throws
	 * NullPointerException from contains.
	 */
	public static String codeToCity(String code) {
		String city = "";
		if (code.contains("bj")) {
			city = "北京";
		} else if (code.contains("gz")) {
			city = "广州";
		} else if (code.contains("tj")) {
			city = "天津";
		} else if (code.contains("cs")) {
			city = "长沙";
		} else if (code.contains("jn")) {
			city = "济南";
		} else if (code.contains("cq")) {
			city = "重庆";
		} else if (code.contains("sy")) {
			city = "沈阳";
		} else if (code.contains("qd")) {
			city = "青岛";
		} else if (code.contains("sz")) {
			city = "深圳";
		} else if (code.contains("xa")) {
			city = "西安";
		} else if (code.contains("wx")) {
			city = "无锡";
		}
		return city;
	}

	/**
	 * True exactly when codeToCity would find a city, since it runs the same eleven substring
	 * tests in the same order; a null code throws here too.
	 */
	public static boolean hasCityCode(String code) {
		boolean flag = false;
		if (code.contains("bj")) {
			flag = true;
		} else if (code.contains("gz")) {
			flag = true;
		} else if (code.contains("tj")) {
			flag = true;
		} else if (code.contains("cs")) {
			flag = true;
		} else if (code.contains("jn")) {
			flag = true;
		} else if (code.contains("cq")) {
			flag = true;
		} else if (code.contains("sy")) {
			flag = true;
		} else if (code.contains("qd")) {
			flag = true;
		} else if (code.contains("sz")) {
			flag = true;
		} else if (code.contains("xa")) {
			flag = true;
		} else if (code.contains("wx")) {
			flag = true;
		}
		return flag;
	}

	/**
	 * For an unlisted city, every 市 character is removed, not only a trailing one. Null gives
	 * null.
	 */
	public static String cityToBrandName(String city) {
		if (city == null) {
			return null;
		} else if (city.contains("北京")) {
			return "北京示例社区";
		} else if (city.contains("广州")) {
			return "广州示例社区";
		} else if (city.contains("天津")) {
			return "天津示例社区";
		} else if (city.contains("长沙")) {
			return "长沙示例社区";
		} else if (city.contains("济南")) {
			return "济南示例社区";
		} else if (city.contains("重庆")) {
			return "重庆示例社区";
		} else if (city.contains("沈阳")) {
			return "沈阳示例社区";
		} else if (city.contains("青岛")) {
			return "青岛示例社区";
		} else if (city.contains("深圳")) {
			return "深圳示例社区";
		} else if (city.contains("西安")) {
			return "西安示例社区";
		} else if (city.contains("无锡")) {
			return "无锡示例家园";
		} else
			return city.replace("市", "");
	}
	/**
	 * Tests exact equality against five of the codes, so a code with extra characters gives false,
	 * unlike hasCityCode; null gives false without throwing.
	 */
	public static boolean isSpecialCity(String code) {
		if ("gz".equals(code)||"cs".equals(code)||"sz".equals(code)||"cq".equals(code)||"wx".equals(code)) {
			return true;
		}else {
			return false;
		}
	}
}
