/*
 * Plays bottom slide-in and slide-out animations loaded from animation resources on a view. A null
 * context skips the animation without error.
 */
package cn.albevex.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AnimationUtil {

	public static void playEnterAnimation(Context context, View view){
		if(context != null) {
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.adv_slide_in_bottom);
			// Fill-after keeps the view at the animation's last frame instead of snapping back.
			animation.setFillAfter(true);
			view.startAnimation(animation);
		}
	}
	
	public static void playExitAnimation(Context context, View view){
		if(context != null) {
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.adv_slide_out_bottom);
			animation.setFillAfter(true);
			view.startAnimation(animation);
		}
	}
}
