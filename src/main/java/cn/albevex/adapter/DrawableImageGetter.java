/*
 * Resolves Html img sources for CirclePostAdapter by parsing the src string as a drawable resource
 * id from the owner's activity resources, sized to its intrinsic bounds; non-numeric sources throw
 * NumberFormatException.
 */
package cn.albevex.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;

class DrawableImageGetter implements Html.ImageGetter {
    final CirclePostAdapter owner;

    DrawableImageGetter(CirclePostAdapter circlePostAdapter) {
        owner=circlePostAdapter;
    }

    @Override
    public Drawable getDrawable(String source) {
        int id = Integer.parseInt(source);
        Drawable d = owner.activity.getResources().getDrawable(id);
        d.setBounds(0, 0, d.getIntrinsicWidth(),
                d.getIntrinsicHeight());
        return d;
    }
}
