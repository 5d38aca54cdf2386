// Settings for the SDK stand-ins: reads stubs/sdk.properties (UTF-8) from the working directory; a system property of the same key wins.
package stubs;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

public class SdkSettings {

	public static String get(String key, String def) {
		String value = System.getProperty(key);
		if (value != null)
			return value;
		Properties p = new Properties();
		try {
			Reader in = new InputStreamReader(new FileInputStream("stubs/sdk.properties"), "UTF-8");
			try {
				p.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return def;
		}
		return p.getProperty(key, def);
	}
}
