package cn.albevex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

/** The request token and the signed GET URL. */
public class SignUtilTest {

	@Test
	public void tokenCoversEveryParamButTokenInAnyOrder() throws Exception {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", "1");
		params.put("t", "1400000000");
		params.put("cityname", "北京 朝阳");
		Map<String, String> reversed = new LinkedHashMap<String, String>();
		reversed.put("cityname", "北京 朝阳");
		reversed.put("t", "1400000000");
		reversed.put("uid", "1");
		String token = SignUtil.sign(params);
		assertEquals(token, SignUtil.sign(reversed));
		reversed.put("token", token);
		assertEquals(token, SignUtil.sign(reversed));
		reversed.put("uid", "2");
		assertNotEquals(token, SignUtil.sign(reversed));

		// The URL carries every param and the token, and leaves the caller's map as it was.
		Map<String, String> before = new HashMap<String, String>(params);
		String url = SignUtil.sign("http://api.example/v1_0_0/api/x.php", params);
		assertEquals(before, params);
		assertTrue(url, url.startsWith("http://api.example/v1_0_0/api/x.php?"));
		Map<String, String> query = new TreeMap<String, String>();
		for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
		}
		before.put("token", token);
		assertEquals(new TreeMap<String, String>(before), query);
	}
}
