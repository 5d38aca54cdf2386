/*
 * Holds integer IDs for the app's dimension resources, type byte 0x08; code resolves each into a
 * size through Android's Resources dimension getters, which convert the stored value to pixels for
 * the device's display density.
 */
package cn.albevex.vaccine;

public final class R$dimen {
    public static final int alphabet_size=0x7f080016;
    public static final int dp_1=0x7f08000d;
    public static final int face_height=0x7f080004;
    public static final int group_height=0x7f080010;
    public static final int group_width=0x7f080011;
    public static final int img_height=0x7f080005;
    public static final int level_height=0x7f08000e;
    public static final int level_width=0x7f08000f;
    public static final int list_padding=0x7f080014;
    public static final int menu_header_line=0x7f080002;
    public static final int menu_header_padding_top=0x7f080001;
    public static final int menu_icon_side=0x7f080003;
    public static final int menu_item_padding=0x7f080000;
    public static final int message_face_padding_top=0x7f08000c;
    public static final int message_img_height=0x7f08000b;
    public static final int must_buy_icon=0x7f080008;
    public static final int must_buy_margin_left=0x7f08000a;
    public static final int must_buy_margin_top=0x7f080009;
    public static final int scrore_Size=0x7f080012;
    public static final int slidingmenu_offset=0x7f080013;
    public static final int wheel_item_height=0x7f080007;
    public static final int wheel_text_size=0x7f080006;
    /**
     * shadow_width here is 0x7f080015, entry 21, and is distinct from the attribute shadowWidth at
     * 0x7f010008: this one names a stored size, the other an attribute that a style fills in.
     */
    public static final int shadow_width=0x7f080015;
    public static final int umeng_socialize_pad_window_height=0x7f080017;
    public static final int umeng_socialize_pad_window_width=0x7f080018;
}
