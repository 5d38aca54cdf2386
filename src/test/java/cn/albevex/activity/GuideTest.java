/*
 * Starts the guide from the first-use routing and pages through it. It checks the stored first-use
 * flag, the five pages and five dots, which dot is pressed, and the flipper and dot bar on later
 * pages. On the last page it taps login and register and checks that both screens are told they
 * came from the launch flow.
 */
package cn.albevex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.albevex.Start;
import cn.albevex.stub.StubServer;
import cn.albevex.util.PrefsUtil;

/** The first run: the guide's five pages with their dots, and page five's ways to login and register (QQ and Weibo: ThirdPartyLoginTest). */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

	@BeforeClass
	public static void server() {
		StubServer.start();
		StubServer.reset();
	}

	@Test
	public void guideShowsFivePagesWithDotsAndPageFiveLeadsToLoginAndRegister() {
		// Reaching the guide stores the first-use flag as 1.
		Guide guide = (Guide) Start.startActivity(StartRoutingTest.next(IsFirstUsed.class));
		assertEquals("1", PrefsUtil.getPref(guide, "IsFirstUsed"));
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
		ViewGroup dots = (ViewGroup) guide.findViewById(R.id.guide_layout);
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals(5, dots.getChildCount());
		assertEquals(0, pressedDot(dots));
		pager.setCurrentItem(2);
		assertEquals(2, pressedDot(dots));
		// Page 2 switches the flipper to its second child, and page 4, the last, hides the dot
		// bar.
		assertEquals(1, guide.viewFlipper.getDisplayedChild());
		pager.setCurrentItem(4);
		assertEquals(4, pressedDot(dots));
		assertEquals(View.GONE, dots.getVisibility());

		Intent login = click(guide, R.id.ll_mama);
		assertEquals(Login.class.getName(), login.getComponent().getClassName());
		assertEquals("isLaunch", login.getStringExtra("isLaunch"));
		Intent register = click(guide, R.id.ll_register);
		assertEquals(Register.class.getName(), register.getComponent().getClassName());
		assertEquals("isLaunch", register.getStringExtra("isLaunch"));
	}

	/**
	 * Returns the index of the single pressed dot, or -1 when no dot is pressed. It fails if two
	 * dots are pressed or if any other dot has a background other than the unpressed one.
	 */
	static int pressedDot(ViewGroup dots) {
		int pressed = -1;
		for (int i = 0; i < dots.getChildCount(); i++) {
			int res = shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
			if (res == R.drawable.guide_press) {
				assertEquals(-1, pressed);
				pressed = i;
			} else {
				assertEquals(R.drawable.guide_nopress, res);
			}
		}
		return pressed;
	}

	/** Taps a view of the screen, lets the SDK and the server answer, and returns the screen started. */
	static Intent click(android.app.Activity screen, int id) {
		screen.findViewById(id).performClick();
		Start.settle();
		return shadowOf(screen).getNextStartedActivity();
	}
}
