package cn.albevex.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.albevex.bean.LoginUserInfoBean;

/** The two preference stores and the keys that one screen writes and another reads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrefsUtilTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void guestAndUserKeysLiveInTheirStoresAndLogoutKeepsTheGeneralOnes() {
		// First run: IsFirstUsed reads "" for both keys.
		assertEquals("", PrefsUtil.getPref(context, "IsFirstUsed"));
		assertEquals("", PrefsUtil.getUserPref(context, "uid"));
		// Guide, then IsHaveBB as a guest.
		PrefsUtil.setPrefs(context, new String[] { "IsFirstUsed", "1" });
		PrefsUtil.setPrefs(context, new String[] { "remindyesorno", "1" });
		PrefsUtil.setPref(context, new String[] { "bb_type", "2" });
		PrefsUtil.setPref(context, new String[] { "bb_birthday", "2030-01-02" });
		assertEquals("2", PrefsUtil.getDefaultPref(context, "bb_type"));
		assertEquals("2030-01-02", PrefsUtil.getPref(context, "bb_birthday"));

		// Login: the reply's data goes through the parser into saveUser.
		String reply = "{\"status\":\"1\",\"credit\":\"5\",\"data\":{\"uid\":\"7\",\"username\":\"小雨妈妈\",\"hash\":\"h7\","
				+ "\"cityname\":\"北京\",\"site\":\"bj\",\"bb_type\":\"3\",\"bb_birthday\":\"2020-05-06\",\"pic\":\"p.png\",\"hospital\":\"\",\"status\":\"1\"}}";
		LoginUserInfoBean user = new BeanJsonParser<LoginUserInfoBean>(LoginUserInfoBean.class).parseObjectOrRoot(reply, "data");
		PrefsUtil.saveUser(context, user);
		assertEquals("7", PrefsUtil.getUserPref(context, "uid"));
		assertEquals("7", PrefsUtil.getString(context, "uid"));
		assertEquals("h7", PrefsUtil.getValue(context, "hash"));
		assertEquals("北京", PrefsUtil.getUserValue(context, "cityname"));
		// Logged in, the plain getters read the user's profile; the guest getters keep the guest's.
		assertEquals("3", PrefsUtil.getPref(context, "bb_type"));
		assertEquals("2", PrefsHelper.getString(context, "bb_type"));
		// PerfectInfo while logged in writes the user's profile.
		PrefsUtil.putStrings(context, new String[] { "bb_birthday", "2021-07-08" });
		assertEquals("2021-07-08", PrefsUtil.getUserString(context, "bb_birthday"));
		assertEquals("2030-01-02", PrefsUtil.getGuestString(context, "bb_birthday"));
		assertEquals("1", PrefsUtil.getSetting(context, "remindyesorno"));

		// Setting's logout: the account goes, the general keys and the guest profile stay.
		PrefsUtil.clearUser(context);
		assertEquals("", PrefsUtil.getUserPref(context, "uid"));
		assertEquals("", PrefsUtil.getString(context, "hash"));
		assertEquals("1", PrefsUtil.getPref(context, "IsFirstUsed"));
		assertEquals("1", PrefsUtil.getSetting(context, "remindyesorno"));
		assertEquals("2", PrefsUtil.getPref(context, "bb_type"));
	}

	@Test
	public void trendCountsWrittenByMainAreReadByKey() {
		// Main saves {pm, feeds, tips}; MineYesLoadFragment and RemindList read {pm, notices, feeds}.
		PrefsUtil.saveTrendCounts(context, new String[] { "1", "2", "3" });
		assertArrayEquals(new String[] { "1", "3", "2" }, PrefsUtil.getUnreadCounts(context));
		// VichineService saves one count by its key.
		PrefsUtil.saveValue(context, new String[] { "pmnum", "5" });
		assertEquals("5", PrefsUtil.getUnreadCounts(context)[0]);
	}
}
