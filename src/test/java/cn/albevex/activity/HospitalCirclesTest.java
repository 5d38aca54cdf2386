/*
 * Drives the hospital-circle screens under Robolectric against StubServer. A member with uid 1
 * joins a hospital circle from MyHospitalCircle, which sets result code 4 with the hospital name,
 * finishes and stores the circle's fid in prefs. SameHospitalList, started with that stored name
 * and fid 301, lists the hospital's mothers, and their follow labels flip once the server answers.
 * In the guest flow a row tapped in AllHospitalCircleList and confirmed in the dialog is stored in
 * prefs and opens SameHospitalList with its fid.
 */
package cn.albevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.albevex.Start;
import cn.albevex.stub.StubServer;
import cn.albevex.util.PrefsUtil;

/** Hospital circles: choosing my hospital (over https), its mothers with follow buttons, and a guest's choice. */
@RunWith(RobolectricTestRunner.class)
public class HospitalCirclesTest {
	Application app;

	/**
	 * The server starts once for the class; the per-test reset below restores its seed data
	 * without a restart.
	 */
	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	@Before
	public void startServer() {
		// Resetting before each test keeps a join or follow made in one test out of the other
		// test's rows.
		StubServer.reset();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void memberChoosesHospitalThenFollowsAMotherThere() {
		// The uid and city are written before the activity starts, so the screen already sees a
		// logged-in member when it is created.
		app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("uid", "1").putString("cityname", "北京").commit();
		MyHospitalCircle mine = (MyHospitalCircle) Start.startActivity(new Intent(app, MyHospitalCircle.class));
		ListView hospitals = (ListView) mine.findViewById(R.id.listview);
		assertEquals("加入|北京妇产医院妈妈圈|2|", SameCirclePostsTest.rowText(hospitals, 0));
		// The tapped row shows it joined, whichever row was bound last.
		View tapped = hospitals.getAdapter().getView(0, null, hospitals);
		hospitals.getAdapter().getView(1, null, hospitals);
		tapped.findViewById(R.id.tv_circle_join).performClick();
		assertEquals("已加入", ((TextView) tapped.findViewById(R.id.tv_circle_join)).getText().toString());
		// The join request only completes on settle; after it the activity sets its result and
		// finishes.
		Start.settle();
		assertEquals(4, shadowOf(mine).getResultCode());
		assertEquals("北京妇产医院妈妈圈", shadowOf(mine).getResultIntent().getStringExtra("hospital"));
		assertTrue(mine.isFinishing());
		// This stored fid, 301, is the value passed below as hospital_fid.
		assertEquals("301", PrefsUtil.getString(app, "hospital_fid"));

		SameHospitalList mothers = (SameHospitalList) Start.startActivity(new Intent(app, SameHospitalList.class)
				.putExtra("hospital", PrefsUtil.getString(app, "hospital")).putExtra("hospital_fid", "301"));
		ListView list = (ListView) mothers.findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("关注|小雨妈妈|宝宝6个月|北京|", SameCirclePostsTest.rowText(list, 0));
		assertEquals("关注|糖糖妈|怀孕28周|北京|", SameCirclePostsTest.rowText(list, 1));
		list.getAdapter().getView(1, null, list).findViewById(R.id.attend_num).performClick();
		// The follow label is checked only after settle, because it changes once the server
		// answers.
		Start.settle();
		assertEquals("已关注|糖糖妈|怀孕28周|北京|", SameCirclePostsTest.rowText(list, 1));

		// Another mother follows both before the first answer comes: each row shows its follow.
		app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("uid", "3").commit();
		mothers = (SameHospitalList) Start.startActivity(new Intent(app, SameHospitalList.class)
				.putExtra("hospital", PrefsUtil.getString(app, "hospital")).putExtra("hospital_fid", "301"));
		list = (ListView) mothers.findViewById(R.id.listview);
		list.getAdapter().getView(0, null, list).findViewById(R.id.attend_num).performClick();
		list.getAdapter().getView(1, null, list).findViewById(R.id.attend_num).performClick();
		// One settle delivers both answers; checking both rows catches an answer applied to the
		// wrong position.
		Start.settle();
		assertEquals("已关注|小雨妈妈|宝宝6个月|北京|", SameCirclePostsTest.rowText(list, 0));
		assertEquals("已关注|糖糖妈|怀孕28周|北京|", SameCirclePostsTest.rowText(list, 1));
	}

	@Test
	public void guestSetsTheTappedHospitalAndSeesItsMothers() {
		AllHospitalCircleList all = (AllHospitalCircleList) Start.startActivity(new Intent(app, AllHospitalCircleList.class));
		ListView list = (ListView) all.findViewById(R.id.listview);
		assertTrue(SameCirclePostsTest.rowText(list, 1).contains("北京儿童医院妈妈圈"));
		// A null view at position 1 picks the second hospital, the one matched by name above; only
		// the dialog's confirm stores it.
		list.performItemClick(null, 1, 0);
		ShadowDialog.getLatestDialog().findViewById(cn.albevex.R.id.confirm).performClick();
		Start.settle();
		assertEquals("北京儿童医院妈妈圈", PrefsUtil.getString(app, "hospital"));
		assertEquals("302", PrefsUtil.getString(app, "hospital_fid"));
		// The started SameHospitalList carries 302, the same fid now held in prefs.
		Intent members = shadowOf(app).getNextStartedActivity();
		assertEquals(SameHospitalList.class.getName(), members.getComponent().getClassName());
		assertEquals("302", members.getStringExtra("hospital_fid"));
	}
}
