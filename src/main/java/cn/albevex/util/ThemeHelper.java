/*
 * Maps a theme style id to one of two sets of drawables, colours and overlays for views and
 * bitmaps. Most methods branch on whether the id equals R.style.night; a match picks the night
 * resources, and any other id, including zero, falls to the day branch. The bitmap methods size an
 * ImageView to the bitmap and may stack a translucent dark ImageView over it inside the parent
 * FrameLayout. The view methods look up children by id under a root view. The composite methods
 * (applyRadioGroupTheme, applyRadioPairTheme, applyFullTheme) chain the simpler ones, so their
 * root must contain every id each callee reads. No state is kept between calls.
 */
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
 * theme style id with R.style.night to pick the look.
 */
public class ThemeHelper {
    /** Adds the offset to the red, green and blue channels of the bitmap when the theme matches. */
    public static Bitmap tintBitmap(int theme, Bitmap bitmap, int offset) {
        // Any other theme returns the very same Bitmap instance, so callers cannot assume they
        // received a new bitmap they own.
        if (theme != R.style.night) {
            return bitmap;
        }
        // The result is a new ARGB_8888 bitmap of the source's size; the source pixels are drawn
        // into it and left unchanged.
        Bitmap tinted = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix colorMatrix = new ColorMatrix();
        // In this 4x5 matrix each channel keeps itself, the fifth column adds offset to red, green
        // and blue, and the alpha row is identity. Results clamp to 0..255: with offset 40, a red
        // of 200 becomes 240 and a red of 240 becomes 255. A negative offset darkens.
        colorMatrix.set(new float[]{1.0f, 0.0f, 0.0f, 0.0f, (float) offset, 0.0f, 1.0f, 0.0f, 0.0f, (float) offset, 0.0f, 0.0f, 1.0f, 0.0f, (float) offset, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        new Canvas(tinted).drawBitmap(bitmap, 0.0f, 0.0f, paint);
        return tinted;
    }

    /**
     * For the night theme, adds a centred ImageView the size of the bitmap to frameLayout, showing
     * the platform's translucent dark background and stacking above earlier children. The bitmap
     * is used only for its dimensions. Each call adds another overlay, so repeated calls stack
     * them.
     */
    public static void addBitmapView(int theme, FrameLayout frameLayout, Bitmap bitmap) {
        if (theme == R.style.night) {
            ImageView imageView = new ImageView(frameLayout.getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
            // 17 is Gravity.CENTER (CENTER_HORIZONTAL 1 | CENTER_VERTICAL 16), which centres the
            // child in the FrameLayout.
            layoutParams.gravity = 17;
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(android.R.drawable.screen_background_dark_transparent);
            frameLayout.addView(imageView);
        }
    }

    /**
     * Shows the bitmap in imageView at its pixel size and adds a translucent dark overlay above it
     * in the same parent; the overlay is added whatever theme is passed. The parent must be a
     * FrameLayout or the cast throws ClassCastException, and each call adds one more overlay.
     */
    public static void setBitmapToImageView(int theme, ImageView imageView, Bitmap bitmap) {
        ImageView overlay = new ImageView(imageView.getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        layoutParams.gravity = 17;
        overlay.setLayoutParams(layoutParams);
        overlay.setImageResource(android.R.drawable.screen_background_dark_transparent);
        // The same LayoutParams instance goes to both views, so the overlay covers exactly the
        // image's box.
        imageView.setLayoutParams(layoutParams);
        imageView.setImageBitmap(bitmap);
        ((FrameLayout) imageView.getParent()).addView(overlay);
    }

    /**
     * Sets the bitmap as the background of imageView at targetWidth, keeping the bitmap's aspect
     * ratio; the night theme also adds a dark overlay to the FrameLayout parent.
     */
    public static void setBitmapBackground(int theme, ImageView imageView, Bitmap bitmap, int targetWidth) {
        FrameLayout.LayoutParams layoutParams;
        int height;
        if (theme == R.style.night) {
            ImageView overlay = new ImageView(imageView.getContext());
            // Integer division truncates: a 400x300 bitmap with targetWidth 200 gives 300*200/400
            // = 150. A bitmap of width zero throws ArithmeticException, and very large products
            // overflow int.
            height = (bitmap.getHeight() * targetWidth) / bitmap.getWidth();
            layoutParams = new FrameLayout.LayoutParams(targetWidth, height);
            layoutParams.gravity = 17;
            overlay.setLayoutParams(layoutParams);
            overlay.setImageResource(android.R.drawable.screen_background_dark_transparent);
            imageView.setLayoutParams(layoutParams);
            // As a background, the drawable stretches to fill the targetWidth x height box instead
            // of being scaled by the ImageView's scale type.
            imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
            ((FrameLayout) imageView.getParent()).addView(overlay);
            return;
        }
        // Same height formula as the night branch with the operands swapped; the day branch adds
        // no overlay.
        height = (targetWidth * bitmap.getHeight()) / bitmap.getWidth();
        layoutParams = new FrameLayout.LayoutParams(targetWidth, height);
        layoutParams.gravity = 17;
        imageView.setLayoutParams(layoutParams);
        imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }

    /**
     * Reuses an overlay the caller already placed instead of creating one, toggling its visibility
     * so repeated calls do not stack views.
     */
    public static void updateImageViews(int theme, ImageView imageView, ImageView overlay, Bitmap bitmap) {
        if (theme == R.style.night) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
            layoutParams.gravity = 17;
            overlay.setLayoutParams(layoutParams);
            // 0 is View.VISIBLE. The overlay and the image then share the same bitmap-sized
            // params.
            overlay.setVisibility(0);
            imageView.setLayoutParams(layoutParams);
        } else {
            // 8 is View.GONE, so the overlay takes no layout space; the image's layout params keep
            // whatever they were before.
            overlay.setVisibility(8);
        }
        // Reached by both branches after the sizing, so the image content is replaced for either
        // theme.
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Themes a popup layout: the top and content backgrounds and the title_name text colour. The
     * root must contain all three ids, or findViewById returns null and the call throws
     * NullPointerException; title_name must be a TextView.
     */
    public static void applyHeaderTheme(View view, int theme) {
        if (theme == R.style.night) {
            view.findViewById(R.id.top).setBackgroundResource(R.drawable.wheel_popup_top_bg_night);
            view.findViewById(R.id.content).setBackgroundResource(R.drawable.wheel_popup_content_bg_night);
            ((TextView) view.findViewById(R.id.title_name)).setTextColor(view.getResources().getColor(R.color.nightTextColor3));
            return;
        }
        view.findViewById(R.id.top).setBackgroundResource(R.drawable.wheel_popup_top_bg);
        view.findViewById(R.id.content).setBackgroundResource(R.drawable.wheel_popup_content_bg);
        ((TextView) view.findViewById(R.id.title_name)).setTextColor(view.getResources().getColor(R.color.whiles));
    }

    /**
     * view must be a TextView or the cast throws. Night uses nightBackground with one night text
     * colour; day uses dayBackground, with the text colour chosen by which drawable that is.
     */
    public static void applyButtonTheme(View view, int theme, int dayBackground, int nightBackground, Resources resources) {
        if (theme == R.style.night) {
            ((TextView) view).setTextColor(resources.getColor(R.color.nightTextColor3));
            view.setBackgroundResource(nightBackground);
            return;
        }
        // Only the btn_follow background gets R.color.whiles text; any other day drawable id
        // passed in gets R.color.textColor.
        if (R.drawable.btn_follow == dayBackground) {
            ((TextView) view).setTextColor(resources.getColor(R.color.whiles));
        } else {
            ((TextView) view).setTextColor(resources.getColor(R.color.textColor));
        }
        view.setBackgroundResource(dayBackground);
    }

    /**
     * Sets the root background plus the toplay and open_square_img children. The radio composites
     * call this first, so their roots must contain both ids.
     */
    public static void applyBackgroundTheme(View view, int theme, Resources resources) {
        if (theme == R.style.night) {
            view.setBackgroundResource(R.drawable.tab_page_bg_night);
            view.findViewById(R.id.toplay).setBackgroundResource(R.drawable.tab_title_bg_night);
            view.findViewById(R.id.open_square_img).setBackgroundResource(R.drawable.open_menu_btn_night);
            return;
        }
        view.setBackgroundResource(R.drawable.tab_page_bg);
        view.findViewById(R.id.toplay).setBackgroundResource(R.drawable.tab_title_bg);
        view.findViewById(R.id.open_square_img).setBackgroundResource(R.drawable.open_menu_btn);
    }

    /**
     * Selected look for a stage tab, picked by the tab's own id; the four cases differ only in the
     * icon drawable. A view whose id is none of the four is left unchanged in either theme.
     */
    public static void applyTabTheme(View view, ImageView imageView, TextView textView, int theme) {
        if (theme == R.style.night) {
            switch (view.getId()) {
                case R.id.ll_prepare:
                    view.setBackgroundResource(R.drawable.stage_tab_bg_selected_night);
                    imageView.setBackgroundResource(R.drawable.stage_prepare_selected_night);
                    // Text colour is a fixed ARGB int rather than a resource; every night selected
                    // case here and in applyTabSelectTheme uses the same value.
                    textView.setTextColor(-5525307);
                    return;
                case R.id.ll_pregnancy:
                    view.setBackgroundResource(R.drawable.stage_tab_bg_selected_night);
                    imageView.setBackgroundResource(R.drawable.stage_pregnancy_selected_night);
                    textView.setTextColor(-5525307);
                    return;
                case R.id.ll_havebaby:
                    view.setBackgroundResource(R.drawable.stage_tab_bg_selected_night);
                    imageView.setBackgroundResource(R.drawable.stage_havebaby_selected_night);
                    textView.setTextColor(-5525307);
                    return;
                case R.id.ll_other:
                    view.setBackgroundResource(R.drawable.stage_tab_bg_selected_night);
                    imageView.setBackgroundResource(R.drawable.stage_other_selected_night);
                    textView.setTextColor(-5525307);
                    return;
                default:
                    return;
            }
        }
        switch (view.getId()) {
            case R.id.ll_prepare:
                view.setBackgroundResource(R.drawable.stage_tab_bg_selected);
                imageView.setBackgroundResource(R.drawable.stage_prepare_selected);
                // Day selected text colour is also a literal, shared with applyTabSelectTheme.
                textView.setTextColor(-16);
                return;
            case R.id.ll_pregnancy:
                view.setBackgroundResource(R.drawable.stage_tab_bg_selected);
                imageView.setBackgroundResource(R.drawable.stage_pregnancy_selected);
                textView.setTextColor(-16);
                return;
            case R.id.ll_havebaby:
                view.setBackgroundResource(R.drawable.stage_tab_bg_selected);
                imageView.setBackgroundResource(R.drawable.stage_havebaby_selected);
                textView.setTextColor(-16);
                return;
            case R.id.ll_other:
                view.setBackgroundResource(R.drawable.stage_tab_bg_selected);
                imageView.setBackgroundResource(R.drawable.stage_other_selected);
                textView.setTextColor(-16);
                return;
            default:
                return;
        }
    }

    /**
     * Swaps the image source, not the background, between the night and day tag drawables.
     */
    public static void applyIconTheme(ImageView imageView, int theme) {
        if (theme == R.style.night) {
            imageView.setImageResource(R.drawable.mutual_follow_tag_night);
        } else {
            imageView.setImageResource(R.drawable.mutual_follow_tag);
        }
    }

    /**
     * Left radio look using the radio_left_bg drawables; applyRadioAltTheme is the right-hand
     * counterpart with the same colours.
     */
    public static void applyRadioTheme(RadioButton radioButton, int theme, Resources resources) {
        if (theme == R.style.night) {
            int color = resources.getColor(R.color.nightTextColor3);
            radioButton.setBackgroundResource(R.drawable.radio_left_bg_night);
            radioButton.setTextColor(color);
            return;
        }
        int color = resources.getColor(R.color.whiles);
        radioButton.setBackgroundResource(R.drawable.radio_left_bg);
        radioButton.setTextColor(color);
    }

    /**
     * Night text uses the nightTextColor3 resource while day uses a fixed ARGB literal, so editing
     * the colour resources does not change the day colour here.
     */
    public static void applyTextTheme(TextView textView, int theme, Resources resources) {
        if (theme == R.style.night) {
            textView.setTextColor(resources.getColor(R.color.nightTextColor3));
        } else {
            textView.setTextColor(-16579837);
        }
    }

    /**
     * Like applyTextTheme, but the day colour is the caller's dayColor. It goes straight to
     * setTextColor, so it must be a resolved ARGB value, not a resource id.
     */
    public static void applyTextColorTheme(TextView textView, int theme, Resources resources, int dayColor) {
        if (theme == R.style.night) {
            textView.setTextColor(resources.getColor(R.color.nightTextColor3));
        } else {
            textView.setTextColor(dayColor);
        }
    }

    /**
     * Same as applyHeaderTheme except that the text colour goes to the child R.id.title instead of
     * R.id.title_name.
     */
    public static void applyHeaderTitleTheme(View view, int theme) {
        if (theme == R.style.night) {
            view.findViewById(R.id.top).setBackgroundResource(R.drawable.wheel_popup_top_bg_night);
            view.findViewById(R.id.content).setBackgroundResource(R.drawable.wheel_popup_content_bg_night);
            ((TextView) view.findViewById(R.id.title)).setTextColor(view.getResources().getColor(R.color.nightTextColor3));
            return;
        }
        view.findViewById(R.id.top).setBackgroundResource(R.drawable.wheel_popup_top_bg);
        view.findViewById(R.id.content).setBackgroundResource(R.drawable.wheel_popup_content_bg);
        ((TextView) view.findViewById(R.id.title)).setTextColor(view.getResources().getColor(R.color.whiles));
    }

    /**
     * Right-hand counterpart of applyRadioTheme: same colours, radio_right_bg drawables.
     */
    public static void applyRadioAltTheme(RadioButton radioButton, int theme, Resources resources) {
        if (theme == R.style.night) {
            int color = resources.getColor(R.color.nightTextColor3);
            radioButton.setBackgroundResource(R.drawable.radio_right_bg_night);
            radioButton.setTextColor(color);
            return;
        }
        int color = resources.getColor(R.color.whiles);
        radioButton.setBackgroundResource(R.drawable.radio_right_bg);
        radioButton.setTextColor(color);
    }

    /**
     * Same as applyTextTheme with a different day colour literal.
     */
    public static void applyDarkTextTheme(TextView textView, int theme, Resources resources) {
        if (theme == R.style.night) {
            textView.setTextColor(resources.getColor(R.color.nightTextColor3));
        } else {
            textView.setTextColor(-11513776);
        }
    }

    /**
     * Themes a page with a two-button radio bar. The background and title are set first, then
     * mine_rad as the left button and news_rad as the right. Both ids must be RadioButtons under
     * view.
     */
    public static void applyRadioGroupTheme(View view, int theme, Resources resources) {
        applyBackgroundTheme(view, theme, resources);
        applyRadioTheme((RadioButton) view.findViewById(R.id.mine_rad), theme, resources);
        applyRadioAltTheme((RadioButton) view.findViewById(R.id.news_rad), theme, resources);
    }

    /**
     * Unselected counterpart of applyTabTheme for the same four ids. setNormalStyle delegates here
     * and setSelectedStyle to applyTabTheme, so switching a tab's state means calling the other
     * one on the same views.
     */
    public static void applyTabTextTheme(View view, ImageView imageView, TextView textView, int theme) {
        if (theme == R.style.night) {
            switch (view.getId()) {
                case R.id.ll_prepare:
                    view.setBackgroundResource(R.drawable.stage_tab_bg_night);
                    imageView.setBackgroundResource(R.drawable.stage_prepare_night);
                    // Unselected night text literal, also used by applyTabHighlightTheme.
                    textView.setTextColor(-10188879);
                    return;
                case R.id.ll_pregnancy:
                    view.setBackgroundResource(R.drawable.stage_tab_bg_night);
                    imageView.setBackgroundResource(R.drawable.stage_pregnancy_night);
                    textView.setTextColor(-10188879);
                    return;
                case R.id.ll_havebaby:
                    view.setBackgroundResource(R.drawable.stage_tab_bg_night);
                    imageView.setBackgroundResource(R.drawable.stage_havebaby_night);
                    textView.setTextColor(-10188879);
                    return;
                case R.id.ll_other:
                    view.setBackgroundResource(R.drawable.stage_tab_bg_night);
                    imageView.setBackgroundResource(R.drawable.stage_other_night);
                    textView.setTextColor(-10188879);
                    return;
                default:
                    return;
            }
        }
        switch (view.getId()) {
            case R.id.ll_prepare:
                view.setBackgroundResource(R.drawable.stage_tab_bg);
                imageView.setBackgroundResource(R.drawable.stage_prepare);
                // Unselected day text literal, also used by applyTabHighlightTheme.
                textView.setTextColor(-5723992);
                return;
            case R.id.ll_pregnancy:
                view.setBackgroundResource(R.drawable.stage_tab_bg);
                imageView.setBackgroundResource(R.drawable.stage_pregnancy);
                textView.setTextColor(-5723992);
                return;
            case R.id.ll_havebaby:
                view.setBackgroundResource(R.drawable.stage_tab_bg);
                imageView.setBackgroundResource(R.drawable.stage_havebaby);
                textView.setTextColor(-5723992);
                return;
            case R.id.ll_other:
                view.setBackgroundResource(R.drawable.stage_tab_bg);
                imageView.setBackgroundResource(R.drawable.stage_other);
                textView.setTextColor(-5723992);
                return;
            default:
                return;
        }
    }

    /**
     * Same shape as applyButtonTheme, but the day drawable tested is ft_ic_bg_join and the
     * fallback text colour is postsList_Font2.
     */
    public static void applyToggleTheme(View view, int theme, int dayBackground, int nightBackground, Resources resources) {
        if (theme == R.style.night) {
            ((TextView) view).setTextColor(resources.getColor(R.color.nightTextColor3));
            view.setBackgroundResource(nightBackground);
            return;
        }
        // Only ft_ic_bg_join gets white text in the day theme; any other day drawable falls to
        // postsList_Font2.
        if (R.drawable.ft_ic_bg_join == dayBackground) {
            ((TextView) view).setTextColor(resources.getColor(R.color.whiles));
        } else {
            ((TextView) view).setTextColor(resources.getColor(R.color.postsList_Font2));
        }
        view.setBackgroundResource(dayBackground);
    }

    /**
     * Same as applyRadioGroupTheme with vichine_prevetion as the left button and
     * vichine_comomon_illness as the right.
     */
    public static void applyRadioPairTheme(View view, int theme, Resources resources) {
        applyBackgroundTheme(view, theme, resources);
        applyRadioTheme((RadioButton) view.findViewById(R.id.vichine_prevetion), theme, resources);
        applyRadioAltTheme((RadioButton) view.findViewById(R.id.vichine_comomon_illness), theme, resources);
    }

    /**
     * Selected look for a two-tab bar with bb_tab backgrounds. It handles only ll_pregnancy and
     * ll_havebaby, leaving ll_prepare and ll_other untouched, and reuses the stage tabs' icons and
     * text colours.
     */
    public static void applyTabSelectTheme(View view, ImageView imageView, TextView textView, int theme) {
        if (theme == R.style.night) {
            switch (view.getId()) {
                case R.id.ll_pregnancy:
                    view.setBackgroundResource(R.drawable.bb_tab_bg_selected_night);
                    imageView.setBackgroundResource(R.drawable.stage_pregnancy_selected_night);
                    textView.setTextColor(-5525307);
                    return;
                case R.id.ll_havebaby:
                    view.setBackgroundResource(R.drawable.bb_tab_bg_selected_night);
                    imageView.setBackgroundResource(R.drawable.stage_havebaby_selected_night);
                    textView.setTextColor(-5525307);
                    return;
                default:
                    return;
            }
        }
        switch (view.getId()) {
            case R.id.ll_pregnancy:
                view.setBackgroundResource(R.drawable.bb_tab_bg_selected);
                imageView.setBackgroundResource(R.drawable.stage_pregnancy_selected);
                textView.setTextColor(-16);
                return;
            case R.id.ll_havebaby:
                view.setBackgroundResource(R.drawable.bb_tab_bg_selected);
                imageView.setBackgroundResource(R.drawable.stage_havebaby_selected);
                textView.setTextColor(-16);
                return;
            default:
                return;
        }
    }

    /**
     * Quote-style text where both background and colour change. Night uses nightTextColor2, where
     * most other methods use nightTextColor3.
     */
    public static void applyCaptionTheme(TextView textView, int theme, Resources resources) {
        if (theme == R.style.night) {
            textView.setBackgroundResource(R.drawable.quote_bg_night);
            textView.setTextColor(resources.getColor(R.color.nightTextColor2));
            return;
        }
        textView.setBackgroundResource(R.drawable.quote_bg);
        textView.setTextColor(resources.getColor(R.color.postsList_Font2));
    }

    /**
     * Both branches touch the same views. The child with id R.id.iv_night is shown only for the
     * matching theme and is GONE otherwise.
     */
    public static void applyPanelTheme(View view, int theme, Resources resources) {
        // Each branch works in three groups: frame and header backgrounds with the iv_night
        // marker, then three icon and label pairs, then three row backgrounds with their text.
        // Every id must exist under view, and the label and row-text ids must be TextViews.
        if (theme == R.style.night) {
            view.findViewById(R.id.fla_surround).setBackgroundResource(R.drawable.mine_surround_night);
            view.findViewById(R.id.ll_top_bg).setBackgroundResource(R.drawable.mine_top_bg_night);
            view.findViewById(R.id.iv_night).setVisibility(0);
            view.findViewById(R.id.iv_age).setBackgroundResource(R.drawable.mine_age_icon_night);
            view.findViewById(R.id.iv_hospital).setBackgroundResource(R.drawable.mine_hospital_icon_night);
            view.findViewById(R.id.iv_city).setBackgroundResource(R.drawable.mine_city_icon_night);
            int color = resources.getColor(R.color.nightTextColor3);
            ((TextView) view.findViewById(R.id.tv_age)).setTextColor(color);
            ((TextView) view.findViewById(R.id.tv_hospital)).setTextColor(color);
            ((TextView) view.findViewById(R.id.tv_city)).setTextColor(color);
            view.findViewById(R.id.mycircle_lay).setBackgroundResource(R.drawable.mine_age_row_bg_night);
            view.findViewById(R.id.mycircle_hospital).setBackgroundResource(R.drawable.mine_hospital_row_bg_night);
            view.findViewById(R.id.mycircle_city).setBackgroundResource(R.drawable.mine_city_row_bg_night);
            // color is reassigned here, so the label colour must be applied before this line; row
            // text uses nightTextColor1.
            color = resources.getColor(R.color.nightTextColor1);
            ((TextView) view.findViewById(R.id.my_age_circle)).setTextColor(color);
            ((TextView) view.findViewById(R.id.my_age_hospital)).setTextColor(color);
            ((TextView) view.findViewById(R.id.my_city)).setTextColor(color);
            return;
        }
        view.findViewById(R.id.fla_surround).setBackgroundResource(R.drawable.mine_surround);
        view.findViewById(R.id.ll_top_bg).setBackgroundResource(R.drawable.mine_top_bg);
        view.findViewById(R.id.iv_night).setVisibility(8);
        view.findViewById(R.id.iv_age).setBackgroundResource(R.drawable.mine_age_icon);
        view.findViewById(R.id.iv_hospital).setBackgroundResource(R.drawable.mine_hospital_icon);
        view.findViewById(R.id.iv_city).setBackgroundResource(R.drawable.mine_city_icon);
        int color = resources.getColor(R.color.textColor);
        ((TextView) view.findViewById(R.id.tv_age)).setTextColor(color);
        ((TextView) view.findViewById(R.id.tv_hospital)).setTextColor(color);
        ((TextView) view.findViewById(R.id.tv_city)).setTextColor(color);
        view.findViewById(R.id.mycircle_lay).setBackgroundResource(R.drawable.mine_age_row_bg);
        view.findViewById(R.id.mycircle_hospital).setBackgroundResource(R.drawable.mine_hospital_row_bg);
        view.findViewById(R.id.mycircle_city).setBackgroundResource(R.drawable.mine_city_row_bg);
        // Day row text uses postsList_Font3, while the day labels above use textColor.
        color = resources.getColor(R.color.postsList_Font3);
        ((TextView) view.findViewById(R.id.my_age_circle)).setTextColor(color);
        ((TextView) view.findViewById(R.id.my_age_hospital)).setTextColor(color);
        ((TextView) view.findViewById(R.id.my_city)).setTextColor(color);
    }

    /**
     * Unselected counterpart of applyTabSelectTheme for the same two ids.
     */
    public static void applyTabHighlightTheme(View view, ImageView imageView, TextView textView, int theme) {
        if (theme == R.style.night) {
            switch (view.getId()) {
                case R.id.ll_pregnancy:
                    view.setBackgroundResource(R.drawable.bb_tab_bg_night);
                    imageView.setBackgroundResource(R.drawable.stage_pregnancy_night);
                    textView.setTextColor(-10188879);
                    return;
                case R.id.ll_havebaby:
                    view.setBackgroundResource(R.drawable.bb_tab_bg_night);
                    imageView.setBackgroundResource(R.drawable.stage_havebaby_night);
                    textView.setTextColor(-10188879);
                    return;
                default:
                    return;
            }
        }
        switch (view.getId()) {
            case R.id.ll_pregnancy:
                view.setBackgroundResource(R.drawable.bb_tab_bg);
                imageView.setBackgroundResource(R.drawable.stage_pregnancy);
                textView.setTextColor(-5723992);
                return;
            case R.id.ll_havebaby:
                view.setBackgroundResource(R.drawable.bb_tab_bg);
                imageView.setBackgroundResource(R.drawable.stage_havebaby);
                textView.setTextColor(-5723992);
                return;
            default:
                return;
        }
    }

    /**
     * Night pairs hint_text_bg_night with nightTextColor3; day pairs hint_text_bg with
     * same_city_head_TextFont.
     */
    public static void applyHintTextTheme(TextView textView, int theme, Resources resources) {
        if (theme == R.style.night) {
            textView.setBackgroundResource(R.drawable.hint_text_bg_night);
            textView.setTextColor(resources.getColor(R.color.nightTextColor3));
            return;
        }
        textView.setBackgroundResource(R.drawable.hint_text_bg);
        textView.setTextColor(resources.getColor(R.color.same_city_head_TextFont));
    }

    /**
     * Themes a whole page: applyRadioGroupTheme sets the radio bar and background, applyPanelTheme
     * sets the panel, then the login button and the iv_nightError layer are set. The root must
     * contain every id these calls read, and login_img must be a TextView.
     */
    public static void applyFullTheme(View view, int theme, Resources resources) {
        applyRadioGroupTheme(view, theme, resources);
        applyPanelTheme(view, theme, resources);
        if (theme == R.style.night) {
            int color = resources.getColor(R.color.nightTextColor3);
            ((TextView) view.findViewById(R.id.login_img)).setTextColor(color);
            view.findViewById(R.id.login_img).setBackgroundResource(R.drawable.mine_login_btn_night);
            // Night covers iv_nightError with the platform's translucent dark drawable as its
            // background.
            view.findViewById(R.id.iv_nightError).setBackgroundResource(android.R.drawable.screen_background_dark_transparent);
            return;
        }
        int color = resources.getColor(R.color.buttonTextColor);
        ((TextView) view.findViewById(R.id.login_img)).setTextColor(color);
        view.findViewById(R.id.login_img).setBackgroundResource(R.drawable.mine_login_btn);
        // Day replaces that background with a transparent colour, which clears the night layer
        // when switching back.
        view.findViewById(R.id.iv_nightError).setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Alias that forwards unchanged to applyTabTheme.
     */
    public static void setSelectedStyle(View view, ImageView imageView, TextView textView, int theme) {
        applyTabTheme(view, imageView, textView, theme);
    }

    /**
     * Alias that forwards unchanged to applyTabTextTheme.
     */
    public static void setNormalStyle(View view, ImageView imageView, TextView textView, int theme) {
        applyTabTextTheme(view, imageView, textView, theme);
    }

    /**
     * Alias that forwards unchanged to applyHeaderTheme.
     */
    public static void applyTheme(View view, int theme) {
        applyHeaderTheme(view, theme);
    }

    /**
     * Alias that forwards unchanged to applyIconTheme.
     */
    public static void applyImageTheme(ImageView imageView, int theme) {
        applyIconTheme(imageView, theme);
    }
}
