package cn.albevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.albevex.Start;
import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.data.UserDao;
import cn.albevex.stub.StubServer;
import cn.albevex.util.PrefsUtil;

/** QQ and Weibo sign-in: an id the server does not know is bound to an account on Bind, a known one logs in. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

	@BeforeClass
	public static void server() {
		StubServer.start();
		StubServer.reset();
	}

	@Test
	public void unknownIdBindsANewOrExistingAccountAndAKnownIdLogsIn() {
		Application app = RuntimeEnvironment.getApplication();
		// First run: QQ on the guide's last page, the id is new, the user makes an account on Bind.
		Guide guide = (Guide) Start.startActivity(StartRoutingTest.next(IsFirstUsed.class));
		((ViewPager) guide.findViewById(R.id.guide_viewpager)).setCurrentItem(4);
		Intent bind = GuideTest.click(guide, R.id.ll_qq);
		Intent main = submit(bind, "qq宝妈", "qqbm@mail.example", "abcdef");
		LoginUserInfoBean user = (LoginUserInfoBean) main.getSerializableExtra("user");
		String uid = PrefsUtil.getUserPref(app, "uid");
		assertEquals(uid, user.getUid());
		assertEquals("qq宝妈", new UserDao(app).findByUid(uid).getUsername());
		shadowOf(guide).receiveResult(bind, 2, main);
		assertTrue(guide.isFinishing());

		// Logged out, the same QQ id logs in again. The app's one QQ client still holds its session, and the
		// app's QQ button toggles it: the first tap ends it, the next signs in.
		PrefsUtil.clearUser(app);
		LoginShow show = (LoginShow) Start.startActivity(StartRoutingTest.next(IsFirstUsed.class));
		assertNull(GuideTest.click(show, R.id.ll_qq));
		Intent next = GuideTest.click(show, R.id.ll_qq);
		assertEquals(MainFrame.class.getName(), next.getComponent().getClassName());
		assertEquals(uid, PrefsUtil.getUserPref(app, "uid"));
		assertEquals("qq宝妈", PrefsUtil.getUserPref(app, "username"));

		// A new Weibo id bound to an existing account: a wrong password is refused, the right one logs in.
		PrefsUtil.clearUser(app);
		show = (LoginShow) Start.startActivity(StartRoutingTest.next(IsFirstUsed.class));
		bind = GuideTest.click(show, R.id.ll_sina);
		assertEquals("2713958460", bind.getStringExtra("sina_uid"));
		assertNull(submit(bind, "小雨妈妈", "xiaoyu@mail.example", "654321"));
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		submit(bind, "小雨妈妈", "xiaoyu@mail.example", "123456");
		assertEquals("1", PrefsUtil.getUserPref(app, "uid"));
		assertEquals(1, new UserDao(app).countByUid("1"));
	}

	@Test
	public void bindRefusesAShortNameABadEmailAndAShortPasswordBeforeAsking() {
		Intent bind = new Intent(RuntimeEnvironment.getApplication(), Bind.class).putExtra("openid", "0A1B")
				.putExtra("username", "").putExtra("isLaunch", "isLaunch");
		assertNull(submit(bind, "ab", "ab@mail.example", "abcdef"));
		assertEquals("用户名3-21个字符", ShadowToast.getTextOfLatestToast());
		assertNull(submit(bind, "abc", "abc@mail", "abcdef"));
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
		assertNull(submit(bind, "abc", "abc@mail.example", "abcde"));
		assertEquals("密码至少6个字符", ShadowToast.getTextOfLatestToast());
	}

	/** Fills Bind as its caller opened it and submits; returns the main frame it starts, or null. */
	static Intent submit(Intent bind, String name, String email, String password) {
		assertEquals(Bind.class.getName(), bind.getComponent().getClassName());
		Bind screen = (Bind) Start.startActivity(bind);
		((EditText) screen.findViewById(R.id.et_un)).setText(name);
		((EditText) screen.findViewById(R.id.et_email)).setText(email);
		((EditText) screen.findViewById(R.id.et_ps)).setText(password);
		Intent next = GuideTest.click(screen, R.id.tv_submit);
		if (next == null) {
			return null;
		}
		assertEquals(2, shadowOf(screen).getResultCode());
		assertEquals(MainFrame.class.getName(), next.getComponent().getClassName());
		return next;
	}
}
