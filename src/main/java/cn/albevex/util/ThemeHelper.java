package cn.albevex.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * Switches views and bitmaps between two looks; every method compares the given
 * theme style id with 2131492880 to pick the look.
 */
public class ThemeHelper {
    /** Adds the offset to the red, green and blue channels of the bitmap when the theme matches. */
    public static Bitmap tintBitmap(int theme, Bitmap bitmap, int offset) {
        // A non-matching theme returns the argument itself, so the result may be the same object
        // as the input.
        if (theme != 2131492880) {
            return bitmap;
        }
        // Otherwise a new ARGB_8888 bitmap of the same size is returned. The source bitmap is left
        // as it is, and the caller then holds both.
        Bitmap tinted = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix colorMatrix = new ColorMatrix();
        // Rows are red, green, blue and alpha. The fifth column adds the offset to each color
        // channel, and alpha keeps its own value. Results are clamped to 0..255, so with offset 40
        // a red of 100 becomes 140 and a red of 240 becomes 255. A negative offset darkens.
        colorMatrix.set(new float[]{1.0f, 0.0f, 0.0f, 0.0f, (float) offset, 0.0f, 1.0f, 0.0f, 0.0f, (float) offset, 0.0f, 0.0f, 1.0f, 0.0f, (float) offset, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        // Drawn at the origin without scaling, so the copy matches the source pixel for pixel.
        new Canvas(tinted).drawBitmap(bitmap, 0.0f, 0.0f, paint);
        return tinted;
    }

    /**
     * When the theme matches, adds a centered overlay ImageView sized to the bitmap. The bitmap is
     * read only for its width and height, and the overlay shows a platform drawable. Every call
     * adds one more child, so repeated calls stack overlays.
     */
    public static void addBitmapView(int theme, FrameLayout frameLayout, Bitmap bitmap) {
        if (theme == 2131492880) {
            ImageView imageView = new ImageView(frameLayout.getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
            // 17 is Gravity.CENTER.
            layoutParams.gravity = 17;
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(android.R.drawable.screen_background_dark_transparent);
            frameLayout.addView(imageView);
        }
    }

    /**
     * Shows the bitmap in imageView and adds an overlay of the same size above it, whatever the
     * theme. The parent of imageView must be a FrameLayout, or the cast throws.
     */
    public static void setBitmapToImageView(int theme, ImageView imageView, Bitmap bitmap) {
        ImageView overlay = new ImageView(imageView.getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        layoutParams.gravity = 17;
        overlay.setLayoutParams(layoutParams);
        overlay.setImageResource(android.R.drawable.screen_background_dark_transparent);
        // Both views share one params object, so they get the same size and centering. The overlay
        // is added last, so it draws on top of the image.
        imageView.setLayoutParams(layoutParams);
        imageView.setImageBitmap(bitmap);
        ((FrameLayout) imageView.getParent()).addView(overlay);
    }

    /**
     * Sizes imageView to targetWidth with the bitmap's aspect ratio and sets the bitmap as its
     * background. Only the matching theme adds an overlay to the parent, which must then be a
     * FrameLayout.
     */
    public static void setBitmapBackground(int theme, ImageView imageView, Bitmap bitmap, int targetWidth) {
        FrameLayout.LayoutParams layoutParams;
        int height;
        if (theme == 2131492880) {
            ImageView overlay = new ImageView(imageView.getContext());
            // Integer division truncates: a 200x100 bitmap at width 400 gives 200, and a 300x100
            // bitmap at width 100 gives 33. A bitmap of width 0 throws ArithmeticException, and
            // the product must stay within int range.
            height = (bitmap.getHeight() * targetWidth) / bitmap.getWidth();
            layoutParams = new FrameLayout.LayoutParams(targetWidth, height);
            layoutParams.gravity = 17;
            overlay.setLayoutParams(layoutParams);
            overlay.setImageResource(android.R.drawable.screen_background_dark_transparent);
            imageView.setLayoutParams(layoutParams);
            imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
            ((FrameLayout) imageView.getParent()).addView(overlay);
            return;
        }
        // Same height as the other branch, with the factors swapped.
        height = (targetWidth * bitmap.getHeight()) / bitmap.getWidth();
        layoutParams = new FrameLayout.LayoutParams(targetWidth, height);
        layoutParams.gravity = 17;
        imageView.setLayoutParams(layoutParams);
        imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }

    /**
     * Reuses an existing overlay instead of adding a new one, so it can be called again on each
     * theme change.
     */
    public static void updateImageViews(int theme, ImageView imageView, ImageView overlay, Bitmap bitmap) {
        if (theme == 2131492880) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
            layoutParams.gravity = 17;
            overlay.setLayoutParams(layoutParams);
            overlay.setVisibility(0);
            imageView.setLayoutParams(layoutParams);
        } else {
            // GONE rather than invisible, so the overlay takes no space. imageView keeps whatever
            // layout params it had.
            overlay.setVisibility(8);
        }
        // The bitmap is set in both branches.
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Each branch sets the same three views, so applying either look overwrites all of the other's
     * changes. The view must contain all three ids, or findViewById returns null and the call
     * throws.
     */
    public static void applyHeaderTheme(View view, int theme) {
        if (theme == 2131492880) {
            view.findViewById(2131099683).setBackgroundResource(2130838047);
            view.findViewById(2131099662).setBackgroundResource(2130838046);
            ((TextView) view.findViewById(2131100222)).setTextColor(view.getResources().getColor(2131165192));
            return;
        }
        view.findViewById(2131099683).setBackgroundResource(2130838288);
        view.findViewById(2131099662).setBackgroundResource(2130838287);
        ((TextView) view.findViewById(2131100222)).setTextColor(view.getResources().getColor(2131165194));
    }

    /**
     * view must be a TextView. The matching branch uses only nightBackground and the other branch
     * only dayBackground. In the other branch the text color depends on whether dayBackground is
     * one particular drawable.
     */
    public static void applyButtonTheme(View view, int theme, int dayBackground, int nightBackground, Resources resources) {
        if (theme == 2131492880) {
            ((TextView) view).setTextColor(resources.getColor(2131165192));
            view.setBackgroundResource(nightBackground);
            return;
        }
        if (2130837843 == dayBackground) {
            ((TextView) view).setTextColor(resources.getColor(2131165194));
        } else {
            ((TextView) view).setTextColor(resources.getColor(2131165189));
        }
        view.setBackgroundResource(dayBackground);
    }

    public static void applyBackgroundTheme(View view, int theme, Resources resources) {
        if (theme == 2131492880) {
            view.setBackgroundResource(2130837539);
            view.findViewById(2131099679).setBackgroundResource(2130838060);
            view.findViewById(2131099836).setBackgroundResource(2130838066);
            return;
        }
        view.setBackgroundResource(2130838306);
        view.findViewById(2131099679).setBackgroundResource(2130838319);
        view.findViewById(2131099836).setBackgroundResource(2130838327);
    }

    /**
     * Only the four listed ids are restyled. A view with any other id is left unchanged in both
     * branches.
     */
    public static void applyTabTheme(View view, ImageView imageView, TextView textView, int theme) {
        if (theme == 2131492880) {
            switch (view.getId()) {
                case 2131099757:
                    view.setBackgroundResource(2130838015);
                    imageView.setBackgroundResource(2130838023);
                    textView.setTextColor(-5525307);
                    return;
                case 2131099760:
                    view.setBackgroundResource(2130838015);
                    imageView.setBackgroundResource(2130838017);
                    textView.setTextColor(-5525307);
                    return;
                case 2131099763:
                    view.setBackgroundResource(2130838015);
                    imageView.setBackgroundResource(2130838021);
                    textView.setTextColor(-5525307);
                    return;
                case 2131099766:
                    view.setBackgroundResource(2130838015);
                    imageView.setBackgroundResource(2130838019);
                    textView.setTextColor(-5525307);
                    return;
                default:
                    return;
            }
        }
        switch (view.getId()) {
            case 2131099757:
                view.setBackgroundResource(2130838190);
                imageView.setBackgroundResource(2130838198);
                textView.setTextColor(-16);
                return;
            case 2131099760:
                view.setBackgroundResource(2130838190);
                imageView.setBackgroundResource(2130838192);
                textView.setTextColor(-16);
                return;
            case 2131099763:
                view.setBackgroundResource(2130838190);
                imageView.setBackgroundResource(2130838196);
                textView.setTextColor(-16);
                return;
            case 2131099766:
                view.setBackgroundResource(2130838190);
                imageView.setBackgroundResource(2130838194);
                textView.setTextColor(-16);
                return;
            default:
                return;
        }
    }

    public static void applyIconTheme(ImageView imageView, int theme) {
        if (theme == 2131492880) {
            imageView.setImageResource(2130837992);
        } else {
            imageView.setImageResource(2130837850);
        }
    }

    public static void applyRadioTheme(RadioButton radioButton, int theme, Resources resources) {
        if (theme == 2131492880) {
            int color = resources.getColor(2131165192);
            radioButton.setBackgroundResource(2130837852);
            radioButton.setTextColor(color);
            return;
        }
        int color = resources.getColor(2131165194);
        radioButton.setBackgroundResource(2130837512);
        radioButton.setTextColor(color);
    }

    public static void applyTextTheme(TextView textView, int theme, Resources resources) {
        if (theme == 2131492880) {
            textView.setTextColor(resources.getColor(2131165192));
        } else {
            // A literal ARGB color, not looked up in resources.
            textView.setTextColor(-16579837);
        }
    }

    /**
     * dayColor is a color value passed straight to setTextColor, not a resource id.
     */
    public static void applyTextColorTheme(TextView textView, int theme, Resources resources, int dayColor) {
        if (theme == 2131492880) {
            textView.setTextColor(resources.getColor(2131165192));
        } else {
            textView.setTextColor(dayColor);
        }
    }

    /**
     * Same as applyHeaderTheme except for the id of the text view that gets the color.
     */
    public static void applyHeaderTitleTheme(View view, int theme) {
        if (theme == 2131492880) {
            view.findViewById(2131099683).setBackgroundResource(2130838047);
            view.findViewById(2131099662).setBackgroundResource(2130838046);
            ((TextView) view.findViewById(2131099712)).setTextColor(view.getResources().getColor(2131165192));
            return;
        }
        view.findViewById(2131099683).setBackgroundResource(2130838288);
        view.findViewById(2131099662).setBackgroundResource(2130838287);
        ((TextView) view.findViewById(2131099712)).setTextColor(view.getResources().getColor(2131165194));
    }

    public static void applyRadioAltTheme(RadioButton radioButton, int theme, Resources resources) {
        if (theme == 2131492880) {
            int color = resources.getColor(2131165192);
            radioButton.setBackgroundResource(2130837853);
            radioButton.setTextColor(color);
            return;
        }
        int color = resources.getColor(2131165194);
        radioButton.setBackgroundResource(2130837520);
        radioButton.setTextColor(color);
    }

    public static void applyDarkTextTheme(TextView textView, int theme, Resources resources) {
        if (theme == 2131492880) {
            textView.setTextColor(resources.getColor(2131165192));
        } else {
            textView.setTextColor(-11513776);
        }
    }

    /**
     * view must hold the ids used by applyBackgroundTheme as well as both radio buttons.
     */
    public static void applyRadioGroupTheme(View view, int theme, Resources resources) {
        applyBackgroundTheme(view, theme, resources);
        applyRadioTheme((RadioButton) view.findViewById(2131100112), theme, resources);
        applyRadioAltTheme((RadioButton) view.findViewById(2131100113), theme, resources);
    }

    /**
     * Same structure as applyTabTheme with a second set of drawables and colors. Unlisted ids are
     * left unchanged.
     */
    public static void applyTabTextTheme(View view, ImageView imageView, TextView textView, int theme) {
        if (theme == 2131492880) {
            switch (view.getId()) {
                case 2131099757:
                    view.setBackgroundResource(2130838014);
                    imageView.setBackgroundResource(2130838022);
                    textView.setTextColor(-10188879);
                    return;
                case 2131099760:
                    view.setBackgroundResource(2130838014);
                    imageView.setBackgroundResource(2130838016);
                    textView.setTextColor(-10188879);
                    return;
                case 2131099763:
                    view.setBackgroundResource(2130838014);
                    imageView.setBackgroundResource(2130838020);
                    textView.setTextColor(-10188879);
                    return;
                case 2131099766:
                    view.setBackgroundResource(2130838014);
                    imageView.setBackgroundResource(2130838018);
                    textView.setTextColor(-10188879);
                    return;
                default:
                    return;
            }
        }
        switch (view.getId()) {
            case 2131099757:
                view.setBackgroundResource(2130838189);
                imageView.setBackgroundResource(2130838197);
                textView.setTextColor(-5723992);
                return;
            case 2131099760:
                view.setBackgroundResource(2130838189);
                imageView.setBackgroundResource(2130838191);
                textView.setTextColor(-5723992);
                return;
            case 2131099763:
                view.setBackgroundResource(2130838189);
                imageView.setBackgroundResource(2130838195);
                textView.setTextColor(-5723992);
                return;
            case 2131099766:
                view.setBackgroundResource(2130838189);
                imageView.setBackgroundResource(2130838193);
                textView.setTextColor(-5723992);
                return;
            default:
                return;
        }
    }

    /**
     * Same pattern as applyButtonTheme, with a different day drawable deciding the text color.
     */
    public static void applyToggleTheme(View view, int theme, int dayBackground, int nightBackground, Resources resources) {
        if (theme == 2131492880) {
            ((TextView) view).setTextColor(resources.getColor(2131165192));
            view.setBackgroundResource(nightBackground);
            return;
        }
        if (2130838209 == dayBackground) {
            ((TextView) view).setTextColor(resources.getColor(2131165194));
        } else {
            ((TextView) view).setTextColor(resources.getColor(2131165203));
        }
        view.setBackgroundResource(dayBackground);
    }

    public static void applyRadioPairTheme(View view, int theme, Resources resources) {
        applyBackgroundTheme(view, theme, resources);
        applyRadioTheme((RadioButton) view.findViewById(2131100503), theme, resources);
        applyRadioAltTheme((RadioButton) view.findViewById(2131100504), theme, resources);
    }

    /**
     * Handles only two of the four tab ids used by applyTabTheme. Any other id is ignored.
     */
    public static void applyTabSelectTheme(View view, ImageView imageView, TextView textView, int theme) {
        if (theme == 2131492880) {
            switch (view.getId()) {
                case 2131099760:
                    view.setBackgroundResource(2130838059);
                    imageView.setBackgroundResource(2130838017);
                    textView.setTextColor(-5525307);
                    return;
                case 2131099763:
                    view.setBackgroundResource(2130838059);
                    imageView.setBackgroundResource(2130838021);
                    textView.setTextColor(-5525307);
                    return;
                default:
                    return;
            }
        }
        switch (view.getId()) {
            case 2131099760:
                view.setBackgroundResource(2130838312);
                imageView.setBackgroundResource(2130838192);
                textView.setTextColor(-16);
                return;
            case 2131099763:
                view.setBackgroundResource(2130838312);
                imageView.setBackgroundResource(2130838196);
                textView.setTextColor(-16);
                return;
            default:
                return;
        }
    }

    public static void applyCaptionTheme(TextView textView, int theme, Resources resources) {
        if (theme == 2131492880) {
            textView.setBackgroundResource(2130838117);
            textView.setTextColor(resources.getColor(2131165191));
            return;
        }
        textView.setBackgroundResource(2130838618);
        textView.setTextColor(resources.getColor(2131165203));
    }

    /**
     * Both branches touch the same views. The child with id 2131099698 is shown only for the
     * matching theme and is GONE otherwise.
     */
    public static void applyPanelTheme(View view, int theme, Resources resources) {
        if (theme == 2131492880) {
            view.findViewById(2131100117).setBackgroundResource(2130838093);
            view.findViewById(2131100116).setBackgroundResource(2130838077);
            view.findViewById(2131099698).setVisibility(0);
            view.findViewById(2131100120).setBackgroundResource(2130838094);
            view.findViewById(2131100124).setBackgroundResource(2130838095);
            view.findViewById(2131100128).setBackgroundResource(2130837871);
            int color = resources.getColor(2131165192);
            ((TextView) view.findViewById(2131100121)).setTextColor(color);
            ((TextView) view.findViewById(2131100125)).setTextColor(color);
            ((TextView) view.findViewById(2131100129)).setTextColor(color);
            view.findViewById(2131100119).setBackgroundResource(2130837979);
            view.findViewById(2131100123).setBackgroundResource(2130837976);
            view.findViewById(2131100127).setBackgroundResource(2130837978);
            // The second group of labels gets a separate color from the first.
            color = resources.getColor(2131165190);
            ((TextView) view.findViewById(2131100122)).setTextColor(color);
            ((TextView) view.findViewById(2131100126)).setTextColor(color);
            ((TextView) view.findViewById(2131100130)).setTextColor(color);
            return;
        }
        view.findViewById(2131100117).setBackgroundResource(2130838540);
        view.findViewById(2131100116).setBackgroundResource(2130838562);
        view.findViewById(2131099698).setVisibility(8);
        view.findViewById(2131100120).setBackgroundResource(2130838580);
        view.findViewById(2131100124).setBackgroundResource(2130838581);
        view.findViewById(2131100128).setBackgroundResource(2130837551);
        int color = resources.getColor(2131165189);
        ((TextView) view.findViewById(2131100121)).setTextColor(color);
        ((TextView) view.findViewById(2131100125)).setTextColor(color);
        ((TextView) view.findViewById(2131100129)).setTextColor(color);
        view.findViewById(2131100119).setBackgroundResource(2130837833);
        view.findViewById(2131100123).setBackgroundResource(2130837830);
        view.findViewById(2131100127).setBackgroundResource(2130837832);
        color = resources.getColor(2131165204);
        ((TextView) view.findViewById(2131100122)).setTextColor(color);
        ((TextView) view.findViewById(2131100126)).setTextColor(color);
        ((TextView) view.findViewById(2131100130)).setTextColor(color);
    }

    public static void applyTabHighlightTheme(View view, ImageView imageView, TextView textView, int theme) {
        if (theme == 2131492880) {
            switch (view.getId()) {
                case 2131099760:
                    view.setBackgroundResource(2130838058);
                    imageView.setBackgroundResource(2130838016);
                    textView.setTextColor(-10188879);
                    return;
                case 2131099763:
                    view.setBackgroundResource(2130838058);
                    imageView.setBackgroundResource(2130838020);
                    textView.setTextColor(-10188879);
                    return;
                default:
                    return;
            }
        }
        switch (view.getId()) {
            case 2131099760:
                view.setBackgroundResource(2130838311);
                imageView.setBackgroundResource(2130838191);
                textView.setTextColor(-5723992);
                return;
            case 2131099763:
                view.setBackgroundResource(2130838311);
                imageView.setBackgroundResource(2130838195);
                textView.setTextColor(-5723992);
                return;
            default:
                return;
        }
    }

    public static void applyHintTextTheme(TextView textView, int theme, Resources resources) {
        if (theme == 2131492880) {
            textView.setBackgroundResource(2130838110);
            textView.setTextColor(resources.getColor(2131165192));
            return;
        }
        textView.setBackgroundResource(2130838611);
        textView.setTextColor(resources.getColor(2131165198));
    }

    /**
     * Runs the group and panel styling first, so view must contain every id those methods use as
     * well as the two set here.
     */
    public static void applyFullTheme(View view, int theme, Resources resources) {
        applyRadioGroupTheme(view, theme, resources);
        applyPanelTheme(view, theme, resources);
        if (theme == 2131492880) {
            int color = resources.getColor(2131165192);
            ((TextView) view.findViewById(2131100118)).setTextColor(color);
            view.findViewById(2131100118).setBackgroundResource(2130837981);
            view.findViewById(2131099885).setBackgroundResource(android.R.drawable.screen_background_dark_transparent);
            return;
        }
        int color = resources.getColor(2131165209);
        ((TextView) view.findViewById(2131100118)).setTextColor(color);
        view.findViewById(2131100118).setBackgroundResource(2130837835);
        // Both branches set this background, so switching back replaces the platform drawable with
        // transparency.
        view.findViewById(2131099885).setBackgroundColor(Color.TRANSPARENT);
    }

    public static void setSelectedStyle(View view, ImageView imageView, TextView textView, int theme) {
        applyTabTheme(view, imageView, textView, theme);
    }

    public static void setNormalStyle(View view, ImageView imageView, TextView textView, int theme) {
        applyTabTextTheme(view, imageView, textView, theme);
    }

    public static void applyTheme(View view, int theme) {
        applyHeaderTheme(view, theme);
    }

    public static void applyImageTheme(ImageView imageView, int theme) {
        applyIconTheme(imageView, theme);
    }
}
