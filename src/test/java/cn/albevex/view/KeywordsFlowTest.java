package cn.albevex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.albevex.Start;

/** The keyword cloud shows the keywords fed to it, and a tap on one hands its TextView to the screen's listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeywordsFlowTest {

	@Test
	public void tappedKeywordReachesTheListener() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		KeywordsFlow flow = new KeywordsFlow(activity);
		final View[] tapped = new View[1];
		flow.setOnItemClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tapped[0] = v;
			}
		});
		activity.setContentView(flow);
		// Search feeds its history before the view has a size, then again on a later tap.
		flow.addKeyword("辅食");
		flow.startFlow(KeywordsFlow.ANIMATION_OUT);
		Start.settle();
		flow.clearFlow();
		flow.addKeyword("湿疹");
		flow.addKeyword("早教");
		flow.startFlow(KeywordsFlow.ANIMATION_IN);
		Start.settle();
		assertEquals(2, flow.getChildCount());
		TextView second = (TextView) flow.getChildAt(1);
		assertEquals("早教", second.getText().toString());
		second.performClick();
		assertSame(second, tapped[0]);
	}
}
