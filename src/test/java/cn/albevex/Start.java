package cn.albevex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.albevex.stub.StubServer;

/**
 * The host's part of the start: starts the stand-in server, resolves the launcher from the manifest, starts it
 * under Robolectric, lets the main looper and the network callbacks run, follows each Activity that the app
 * starts in turn and prints each screen (its Activity and the texts it shows).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	static {
		// The device's storage, which the app names relative to the root ("sdcard/mmcircle"): here the working directory.
		new File("sdcard").mkdir();
	}

	@BeforeClass
	public static void startServer() {
		StubServer.start();
	}

	@Test
	public void start() throws IOException {
		Application app = RuntimeEnvironment.getApplication();
		String uid = System.getProperty("start.uid");
		if (uid != null) {
			// A returning user's device holds what an earlier run left: past the guide, a login of that seed account.
			app.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit().putString("IsFirstUsed", "1").commit();
			Activity login = startActivity(new Intent().setClassName(app, app.getPackageName() + ".Login"));
			((TextView) login.findViewById(R.id.et_username)).setText(seedName(uid));
			((TextView) login.findViewById(R.id.et_password)).setText("123456");
			login.findViewById(R.id.my).performClick();
			settle();
		}
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
		Intent next = main.setClassName(app, launchers.get(0).activityInfo.name);
		for (int i = 0; next != null && i < Integer.getInteger("start.screens", 8); i++) {
			Activity screen = startActivity(next);
			System.out.println("== " + screen.getClass().getName());
			printTexts(screen.getWindow().getDecorView());
			next = shadowOf(app).getNextStartedActivity();
		}
	}

	/** The login name of a seed account of the stand-in (stubs/data/seed.json). */
	private static String seedName(String uid) throws IOException {
		try (Reader in = Files.newBufferedReader(Paths.get("stubs/data/seed.json"))) {
			for (JsonElement user : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("users")) {
				if (user.getAsJsonObject().get("uid").getAsString().equals(uid)) {
					return user.getAsJsonObject().get("username").getAsString();
				}
			}
		}
		throw new IllegalArgumentException("no seed account " + uid);
	}

	/** Starts one screen as Android would and lets it run: the looper, its timers and the server's answers. */
	public static Activity startActivity(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			settle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper for a while, giving background requests time to answer. */
	public static void settle() {
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
