/*
 * Drives the vaccination-place screens against the stub server. The schedule tab starts
 * VichinePlace for a result, and VichinePlace starts VichineHosptial for a result; the test hands
 * each result back itself with receiveResult. The single test runs in a fixed order: a start with
 * no location, a district choice, the choice still shown after the tab is reopened, then the
 * nearby list. Each step depends on the server state that the step before it left. The names
 * helper reads only the rows the ListView has laid out as children, and the tall h3000dp screen
 * leaves room for them.
 */
package cn.albevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.albevex.Start;
import cn.albevex.fragment.VichinePrevetionTest;
import cn.albevex.util.MMApplication;

/** The vaccination place from the schedule's header: by district, nearby from the location fix, chosen and shown. */
@RunWith(RobolectricTestRunner.class)
public class VichinePlaceTest {

	/**
	 * Casts the view with this id to TextView, so a missing id or a different view type fails the
	 * test with an exception rather than an assertion message.
	 */
	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The name of each place row the list shows, in order. */
	static String names(ListView list) {
		// Each name is followed by ';', so rows A and B give "A;B;" and an empty list gives "".
		// Rows without a hospitalName view are skipped.
		StringBuilder names = new StringBuilder();
		// getChildCount counts only the row views currently laid out, not every adapter item.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.hospitalName);
			if (name != null) {
				names.append(name.getText()).append(';');
			}
		}
		return names.toString();
	}

	@Test
	@Config(qualifiers = "h3000dp")
	public void placeChosenFromADistrictIsSavedAndShownAndNearbyPlacesComeByDistance() {
		Application app = RuntimeEnvironment.getApplication();
		cn.albevex.stub.StubServer.start();
		cn.albevex.stub.StubServer.reset();
		// No position yet: the schedule offers to set a place.
		MMApplication.latitude = 0;
		MMApplication.longitude = 0;
		MainFrame frame = VichinePrevetionTest.openVaccineTab("1");
		frame.findViewById(R.id.no_location_hosptial).performClick();
		Intent open = shadowOf(frame).getNextStartedActivityForResult().intent;
		// The default is true, so a missing extra fails this check instead of passing it.
		assertFalse(open.getBooleanExtra("hasLocation", true));
		VichinePlace place = (VichinePlace) Start.startActivity(open);
		assertEquals(View.GONE, place.findViewById(R.id.setting_button).getVisibility());

		// A district's places; choosing one saves it.
		VichinePrevetionTest.row(place.getWindow().getDecorView(), "东城区").performClick();
		Intent area = shadowOf(place).getNextStartedActivityForResult().intent;
		VichineHosptial district = (VichineHosptial) Start.startActivity(area);
		assertEquals("东城区接种点", text(district, R.id.tv_shouye_header));
		ListView list = (ListView) district.findViewById(R.id.country_list_lv);
		// Pins both places and their order, since names keeps the list's order.
		assertEquals("东城区社区卫生服务中心接种门诊;东城区妇幼保健院接种门诊;", names(list));
		// Clicks the select button on the matching row only. If no row matched, the result intent
		// below would be null and getStringExtra would fail.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.hospitalName);
			if (name != null && "东城区妇幼保健院接种门诊".equals(name.getText().toString())) {
				list.getChildAt(i).findViewById(R.id.selectHospital).performClick();
			}
		}
		Start.settle();
		Intent chosen = shadowOf(district).getResultIntent();
		// The place's id comes back in the result under the key hosptialId.
		assertEquals("2", chosen.getStringExtra("hosptialId"));

		// Back through the place screen to the schedule, which shows it; a new start has it from the server.
		shadowOf(place).receiveResult(area, Activity.RESULT_OK, chosen);
		assertEquals("东城区妇幼保健院接种门诊", text(place, R.id.name_hosptail));
		// The place screen's own result then goes on to the schedule, closing the chain of
		// results.
		shadowOf(frame).receiveResult(open, Activity.RESULT_OK, shadowOf(place).getResultIntent());
		assertEquals("我的接种点：东城区妇幼保健院接种门诊", ((TextView) frame.findViewById(R.id.hosptial_name)).getText().toString());
		// A fresh MainFrame can only show the name if it was read back from the server, not from
		// the earlier result.
		frame = VichinePrevetionTest.openVaccineTab("1");
		assertEquals(View.VISIBLE, frame.findViewById(R.id.location_hosptial).getVisibility());
		assertEquals("我的接种点：东城区妇幼保健院接种门诊", ((TextView) frame.findViewById(R.id.hosptial_name)).getText().toString());

		// Nearby: the location fix (Tiananmen in the stand-in's settings) orders the places by distance.
		frame.findViewById(R.id.vichine_tv_place).performClick();
		place = (VichinePlace) Start.startActivity(shadowOf(frame).getNextStartedActivityForResult().intent);
		// The current place heads the screen, already set; its phone opens the dialer.
		assertEquals("东城区妇幼保健院接种门诊", text(place, R.id.vichine_top_hosptail));
		// A place is already set, so the setting button stays but cannot be clicked.
		assertFalse(place.findViewById(R.id.setting_button).isClickable());
		place.findViewById(R.id.phone_hosptail).performClick();
		AlertDialog phones = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 1 is the second number in the dialog. ACTION_DIAL only opens the dialer with the
		// number filled in.
		phones.getListView().performItemClick(null, 1, 1);
		Intent dial = shadowOf(place).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-64030003", dial.getDataString());
		place.findViewById(R.id.neighboring_layout).performClick();
		Start.settle();
		Intent near = shadowOf(place).getNextStartedActivityForResult().intent;
		// The current place's id is passed to the nearby list. The default of 0 makes a missing
		// extra fail.
		assertEquals(2, near.getIntExtra("hosptail", 0));
		VichineHosptial nearby = (VichineHosptial) Start.startActivity(near);
		assertEquals("附近接种点", text(nearby, R.id.tv_shouye_header));
		// Only the head of the list is pinned: the chosen place, then the other Dongcheng place,
		// then a Chaoyang one. Later rows are not checked.
		assertEquals(true, names((ListView) nearby.findViewById(R.id.country_list_lv)).startsWith("东城区妇幼保健院接种门诊;东城区社区卫生服务中心接种门诊;朝阳区"));
	}
}
