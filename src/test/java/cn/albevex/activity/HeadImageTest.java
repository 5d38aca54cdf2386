/*
 * Signs in, changes the avatar from the Mine tab, and follows each step: the prompt shown to a
 * user without an avatar, the pick intent, the crop screen, the upload and the tab's image.
 * Results pass between screens by hand, and the crop screen's own result intent is fed back to the
 * main frame.
 */
package cn.albevex.activity;

import static cn.albevex.fragment.MineYesLoadTest.mine;
import static cn.albevex.fragment.MineYesLoadTest.signInToMine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.albevex.Start;
import cn.albevex.util.MMApplication;
import cn.albevex.util.PrefsUtil;

/** Changing the avatar from the Mine tab: pick a picture, crop it, upload it, see it. */
@RunWith(RobolectricTestRunner.class)
public class HeadImageTest {

	@Test
	public void pickCropAndUploadTheAvatar() throws Exception {
		// The application flag is set before signing in, so it is already in place when the main
		// frame starts.
		MMApplication.enabled = true;
		MainFrame frame = signInToMine("小雨妈妈");
		Application app = RuntimeEnvironment.getApplication();
		View tab = mine(frame).getView();
		// She has no avatar yet: the tab offers to set one, and its confirm opens the same choice as tapping it.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		// Confirming the prompt leaves the choice dialog showing. That dialog is dismissed before
		// the icon is tapped.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		tab.findViewById(R.id.mama_icon).performClick();
		// Item 0 of the choice leads to an ACTION_PICK intent started for a result.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(frame).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		File photo = new File(app.getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(photo);
		// A 300 by 200 PNG written to the cache folder is returned as the picked file. Its sides
		// differ, so the square output checked below must come from the crop.
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(frame).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent crop = shadowOf(frame).getNextStartedActivityForResult().intent;
		assertEquals(HeadImage.class.getName(), crop.getComponent().getClassName());

		HeadImage head = (HeadImage) Start.startActivity(crop);
		// The picture is rotated once before completing, and the saved file must still measure
		// SIZE on each side.
		head.findViewById(R.id.rotate_btn).performClick();
		head.findViewById(R.id.tv_complete).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(head).getResultCode());
		String fileName = shadowOf(head).getResultIntent().getStringExtra("fileName");
		Bitmap cropped = BitmapFactory.decodeFile(fileName);
		assertEquals(HeadImage.SIZE, cropped.getWidth());
		assertEquals(HeadImage.SIZE, cropped.getHeight());

		shadowOf(frame).receiveResult(crop, Activity.RESULT_OK, shadowOf(head).getResultIntent());
		Start.settle();
		assertEquals("修改头像成功", ShadowToast.getTextOfLatestToast());
		// The stored avatar address is checked only by its prefix, which carries uid 1. The local
		// file path is stored as well.
		assertTrue(PrefsUtil.getPref(app, "pic").startsWith("http://um.example/api/app/api/avatar_1_"));
		assertEquals(fileName, PrefsUtil.getPref(app, "avatar_file_path"));
		assertNotNull(((ImageView) tab.findViewById(R.id.mama_icon)).getDrawable());
	}
}
