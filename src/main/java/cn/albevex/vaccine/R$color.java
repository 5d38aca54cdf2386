/*
 * Holds integer IDs for the app's color resources, type byte 0x07, which code turns into real
 * color values or color state lists through Android's Resources lookups. Each ID is a compile-time
 * int constant, so it can also serve as a switch case label.
 */
package cn.albevex.vaccine;

/**
 * Each ID is only a handle: a value such as red's 0x7f070000 carries nothing of the color itself,
 * which lives in the packaged resource table and is fetched when the ID is resolved.
 */
public final class R$color {
    public static final int activityDetailBg=0x7f07002d;
    public static final int bindTextColor=0x7f070027;
    public static final int black=0x7f070015;
    public static final int buttonTextColor=0x7f070019;
    public static final int circle_list_seletor=0x7f070009;
    public static final int circle_name_color=0x7f07000c;
    public static final int circle_number_color=0x7f07000b;
    public static final int cityFontColor=0x7f07001f;
    public static final int cityFontColor2=0x7f070020;
    public static final int color_yuce=0x7f070001;
    public static final int darkgray=0x7f07001e;
    public static final int essenceTextColor=0x7f070028;
    public static final int essenceTextColor2=0x7f070029;
    public static final int green=0x7f070003;
    public static final int happyContentColor=0x7f07002e;
    public static final int happyGreenTextColor=0x7f07002b;
    public static final int holo_blue_bright=0x7f070002;
    /**
     * Index order here does not track name order either: holo_blue_light is entry 0x2f while
     * holo_blue_bright is entry 0x02, and umeng_fb_color_btn_pressed at 0x30 comes before
     * umeng_fb_color_btn_normal at 0x31.
     */
    public static final int holo_blue_light=0x7f07002f;
    public static final int hospitalTextColor=0x7f07001c;
    public static final int hotItemColor=0x7f07001d;
    public static final int list_backgroud=0x7f07000d;
    public static final int minDayiTextColor=0x7f07001b;
    public static final int minNewTextColor=0x7f07001a;
    public static final int nightTextColor1=0x7f070006;
    public static final int nightTextColor2=0x7f070007;
    public static final int nightTextColor3=0x7f070008;
    public static final int nwriteFaceColor=0x7f070023;
    public static final int perfectTextColor=0x7f070026;
    public static final int post_content_text=0x7f07000f;
    public static final int postsList_Font1=0x7f070012;
    public static final int postsList_Font2=0x7f070013;
    public static final int postsList_Font3=0x7f070014;
    public static final int postslist_backgroud=0x7f070011;
    public static final int purple=0x7f070018;
    public static final int red=0x7f070000;
    public static final int sameAgeTextColor=0x7f070024;
    public static final int sameAgeTextColor2=0x7f070025;
    public static final int sameCityTextColor=0x7f07002a;
    public static final int same_city_head_TextFont=0x7f07000e;
    public static final int same_city_item_numFont=0x7f070010;
    public static final int shareTextColor=0x7f07002c;
    public static final int textColor=0x7f070005;
    public static final int transparent=0x7f070004;
    public static final int umeng_fb_color_btn_normal=0x7f070031;
    public static final int umeng_fb_color_btn_pressed=0x7f070030;
    public static final int umeng_socialize_color_group=0x7f070037;
    public static final int umeng_socialize_comments_bg=0x7f070036;
    public static final int vichine_night_item=0x7f070033;
    public static final int vichine_night_itemon=0x7f070034;
    public static final int vichine_night_tittle=0x7f070035;
    public static final int vichine_selector=0x7f070032;
    public static final int while2=0x7f070016;
    public static final int while3=0x7f070017;
    public static final int whiles=0x7f07000a;
    public static final int writeBgColor=0x7f070021;
    public static final int writeFaceColor=0x7f070022;
}
