/*
 * Opens the happy pregnancy and happy child pages the way a tapped daily tip does. The main frame
 * receives a jump code, a status and an offset, and the test follows the page the frame starts.
 * shown() flattens what a page displays into one string for comparison. The third test checks the
 * other direction: the status and offset the daily tip builds from the stored stage and date.
 */
package cn.albevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.albevex.Start;
import cn.albevex.stub.StubServer;
import cn.albevex.util.PregnancyTips;
import cn.albevex.util.PrefsHelper;

/** Happy pregnancy and happy child, opened from the daily tip at its offset: the day or age chosen and its page. */
@RunWith(RobolectricTestRunner.class)
public class HappyPregnancyTest {

	/** Opens the main frame as a tapped daily tip does and follows it to the page it starts. */
	static HappyPregnancy open(String status, String offset, Class<?> page) {
		Application app = RuntimeEnvironment.getApplication();
		Intent tip = new Intent(app, MainFrame.class).putExtra("jump", 100).putExtra("status", status).putExtra("offset", offset);
		Start.startActivity(tip);
		Intent next;
		// Skips any other screens the main frame starts. If none matches, the null returned once
		// no started activities remain ends the loop with an exception.
		while (!(next = shadowOf(app).getNextStartedActivity()).getComponent().getClassName().equals(page.getName())) {
		}
		// Both pages are returned as HappyPregnancy, so the child page is used through that type.
		return (HappyPregnancy) Start.startActivity(next);
	}

	static String shown(HappyPregnancy page) {
		Gallery gallery = (Gallery) page.findViewById(R.id.gallery);
		View day = gallery.getSelectedView();
		ListView list = (ListView) page.findViewById(R.id.listview);
		View first = list.getChildAt(0);
		LinearLayout body = (LinearLayout) first.findViewById(R.id.body);
		GridView relevant = (GridView) page.findViewById(R.id.gv_know);
		// Joins the title, the selected day's name and time with no space between them, the first
		// row's head, title and first body text, and the first related item.
		return ((TextView) page.findViewById(R.id.tv_title)).getText() + " " + ((TextView) day.findViewById(R.id.tv_name)).getText()
				+ ((TextView) day.findViewById(R.id.tv_time)).getText() + " " + ((TextView) first.findViewById(R.id.tv_head)).getText()
				+ " " + ((TextView) first.findViewById(R.id.tv_title)).getText() + " " + ((TextView) body.getChildAt(0)).getText()
				+ " " + ((TextView) relevant.getChildAt(0)).getText();
	}

	@Test
	public void theTipsDayOfPregnancyAndAgeOfTheBabyOpenTheirPages() {
		StubServer.start();
		// Offset 274 is 39 × 7 + 1, which is shown as week 39 plus 1 day.
		assertEquals("快乐孕期 39周+1天 孕晚期 准备待产包 提前准备好产妇和宝宝的用品，证件放在一起。 临产的信号", shown(open("1", "274", HappyPregnancy.class)));
		HappyPregnancy child = open("2", "6", HappyChild.class);
		assertEquals("快乐育儿 宝宝2个月 1-3个月 抬头训练 宝宝清醒时让他趴一会儿，练习抬头。 宝宝吐奶", shown(child));

		// Another age chosen loads its page.
		Gallery gallery = (Gallery) child.findViewById(R.id.gallery);
		// Moving eight items on from the selected age loads that age's page.
		gallery.setSelection(gallery.getSelectedItemPosition() + 8);
		Start.settle();
		assertEquals("快乐育儿 宝宝6个月 6个月以上 添加辅食 从强化铁的米粉开始，一次只加一种新食物。 辅食添加顺序", shown(child));
	}

	@Test
	public void aTextWithAQuoteShowsItsWordsBeforeTheQuoteTheQuoteAndTheWordsAfter() {
		StubServer.start();
		HappyPregnancy page = open("1", "30", HappyPregnancy.class);
		// Row 1's body is split into three text views: the words before the quote, the quote
		// itself, and the words after it.
		LinearLayout body = (LinearLayout) ((ListView) page.findViewById(R.id.listview)).getChildAt(1).findViewById(R.id.body);
		String shown = "";
		for (int i = 0; i < body.getChildCount(); i++) {
			shown += ((TextView) body.getChildAt(i)).getText() + "|";
		}
		assertEquals("每天补充0.4毫克叶酸，预防胎儿神经管畸形。|叶酸最好从孕前三个月开始吃。|坚持到孕三个月。|", shown);
	}

	@Test
	public void dailyTipCountsWeeksFromTheDueDateAndLabelsEveryBabyAge() {
		Application app = RuntimeEnvironment.getApplication();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar due = Calendar.getInstance();
		due.add(Calendar.DATE, 100);
		// Stage 2 with a due date gives a tip with status 1, and stage 3 with a birthday gives
		// status 2. These match the statuses passed to open above.
		PrefsHelper.putStrings(app, new String[] { "bb_type", "2" });
		PrefsHelper.putStrings(app, new String[] { "bb_birthday", format.format(due.getTime()) });
		// Day 180 of 280: the 26th week.
		assertTrue(PregnancyTips.getDailyTip(app).startsWith("1&183&"));
		Calendar born = Calendar.getInstance();
		born.add(Calendar.DATE, -29);
		PrefsHelper.putStrings(app, new String[] { "bb_type", "3" });
		PrefsHelper.putStrings(app, new String[] { "bb_birthday", format.format(born.getTime()) });
		// A birthday 29 days back gives offset 5 under status 2.
		assertTrue(PregnancyTips.getDailyTip(app).startsWith("2&5&"));
	}
}
