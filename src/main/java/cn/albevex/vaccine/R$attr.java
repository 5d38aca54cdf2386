/*
 * Holds integer IDs for the app's custom attributes, each a public static final int made of
 * package byte 0x7f, type byte 0x01 and an entry index in the low 16 bits. Code and styles use
 * these IDs to name an attribute whose actual value is resolved at run time through a theme or a
 * set of styled attributes, not stored in the ID itself. The class holds no state and has no
 * methods, so its only rule is that each constant must equal the ID in the packaged resource
 * table.
 */
package cn.albevex.vaccine;

/**
 * Entry order here does not follow name order: mode is entry 0x0000 and viewAbove 0x0001, while
 * acStatusFont sits at 0x0013, so an ID can never be worked out from an alphabetical neighbour and
 * must be read from its own line.
 */
public final class R$attr {
    public static final int acStatusFont=0x7f010013;
    public static final int ac_btn_status=0x7f010081;
    public static final int ac_list1=0x7f01007d;
    public static final int ac_list2=0x7f01007e;
    public static final int ac_list3=0x7f01007f;
    public static final int ac_tv1_item=0x7f010083;
    public static final int ac_tv2_item=0x7f010084;
    public static final int ac_tv_item=0x7f010082;
    public static final int ac_tv_title=0x7f010080;
    /**
     * activityButtonBg at 0x7f01008b carries entry 0x8b, which is 139, the largest index in this
     * class.
     */
    public static final int activityButtonBg=0x7f01008b;
    public static final int activityDetailBg=0x7f01008a;
    public static final int arrowButtonStyle=0x7f010020;
    public static final int attentionSeletor=0x7f010065;
    public static final int back_icon=0x7f010011;
    /**
     * Callers refer to these constants by their exact spelling, so renaming one here breaks every
     * reference to it in code that uses the constant.
     */
    public static final int backgroud=0x7f01000d;
    public static final int backgroud2=0x7f01000e;
    public static final int baibaoicon01=0x7f010075;
    /**
     * Splitting an ID works the same for every line: 0x7f01000a is package 0x7f, type 0x01 and
     * entry 0x000a, which is 10.
     */
    public static final int behindFadeDegree=0x7f01000a;
    public static final int behindFadeEnabled=0x7f010009;
    public static final int behindOffset=0x7f010003;
    public static final int behindScrollScale=0x7f010005;
    public static final int behindWidth=0x7f010004;
    public static final int bindCityIconStyle=0x7f010060;
    public static final int bindDateIconStyle=0x7f01005f;
    /**
     * An attribute ID and a color ID with the same name are different resources: bindTextColor is
     * 0x7f01005e here but 0x7f070027 among the colors, and the attribute is resolved through a
     * theme while the color is read directly, so passing one where the other is expected looks up
     * the wrong table.
     */
    public static final int bindTextColor=0x7f01005e;
    public static final int bindUserIconStyle=0x7f010061;
    public static final int circle_name_textFont=0x7f01001b;
    public static final int circle_number_textFont=0x7f01001e;
    public static final int circle_person_icon=0x7f01001d;
    public static final int circle_selector=0x7f01001a;
    public static final int circle_talk_icon=0x7f01001c;
    public static final int cityFontBg=0x7f010047;
    public static final int cityFontColor=0x7f010048;
    public static final int cityFontColor2=0x7f010049;
    public static final int cityFontStyle=0x7f010072;
    public static final int cityIcon=0x7f010071;
    public static final int cityListSeletor=0x7f010046;
    public static final int cityMessageBg=0x7f010070;
    public static final int citySearchBg=0x7f010043;
    public static final int citySearchButtonStyle=0x7f010044;
    public static final int citySearchEditStyle=0x7f010045;
    public static final int dialogTextFont=0x7f010014;
    public static final int editTextColor=0x7f010062;
    public static final int errorBtnStyle=0x7f01006e;
    public static final int happyGalleryBg=0x7f010088;
    public static final int happyItemArrows=0x7f010089;
    public static final int headBgSeletor=0x7f010063;
    public static final int hospitalHeadBg=0x7f010067;
    public static final int hospitalListSeletor=0x7f010066;
    public static final int hospitalSeletor=0x7f010051;
    public static final int hospitalTextColor=0x7f010041;
    public static final int hotListSeletor=0x7f010042;
    public static final int inputEditStyle=0x7f010059;
    public static final int lineStyle=0x7f010034;
    public static final int lineStyle2=0x7f010035;
    public static final int listViewBackgroud=0x7f010031;
    public static final int listView_seletor=0x7f01000f;
    public static final int loginButtonStyle=0x7f01005a;
    public static final int messageBtnStyle=0x7f01006b;
    public static final int messageInputStyle=0x7f01006a;
    public static final int messageLine=0x7f010058;
    public static final int messageListSeletor=0x7f010057;
    public static final int messageNewStyle=0x7f01006d;
    public static final int messageSendBg=0x7f010069;
    public static final int messageSendStyle=0x7f010068;
    public static final int messageToHimStyle=0x7f010074;
    public static final int messageToMeStyle=0x7f010073;
    public static final int mineCenterBg=0x7f010055;
    public static final int mineEndBg=0x7f010056;
    public static final int mineHeadBg=0x7f010054;
    /**
     * Android treats an ID of 0 as meaning no resource; mode has entry index 0 yet its ID
     * 0x7f010000 is non-zero because of the package and type bytes, so it stays a valid reference.
     */
    public static final int mode=0x7f010000;
    public static final int mustBuyArrows=0x7f01007a;
    public static final int mustBuyButtonBg=0x7f01007b;
    public static final int mustBuyEditBg=0x7f010086;
    public static final int mustBuyHuiFuBg=0x7f010085;
    public static final int mustBuyHuiFuButtom=0x7f010087;
    public static final int mustBuyItemBg=0x7f010076;
    public static final int mustBuyReplyBg=0x7f01007c;
    public static final int mustLoveTextStyle=0x7f010077;
    public static final int mustMoneyBg=0x7f010078;
    public static final int mustMoneyBg2=0x7f010079;
    public static final int newsListseletor=0x7f010033;
    public static final int ohterButtonStyle=0x7f01005c;
    public static final int pageBackgroudStyle=0x7f010030;
    public static final int pageButtonStyle=0x7f01002c;
    public static final int perfectTextColor=0x7f01005d;
    public static final int personImgStyle=0x7f010040;
    public static final int popcontentBackGroudStyle=0x7f010021;
    public static final int postDetailBackgroud=0x7f010025;
    public static final int postDetailBottomBackgroud=0x7f010029;
    public static final int postDetailHeadBackgroud=0x7f010026;
    public static final int postDetailHeadTextFont1=0x7f010027;
    public static final int postDetailTextFont1=0x7f010028;
    public static final int postlist_Font1=0x7f010016;
    public static final int postlist_Font2=0x7f010017;
    public static final int postlist_Font3=0x7f010018;
    public static final int postlist_img=0x7f010019;
    public static final int postlist_item_bg=0x7f010015;
    public static final int quoteStyle=0x7f01002f;
    public static final int radioButtonLeftStyle=0x7f010022;
    public static final int radioButtonRightStyle=0x7f010023;
    public static final int regitButtonStyle=0x7f01005b;
    public static final int remidTextColor=0x7f010064;
    public static final int remindBoxStyle=0x7f01006c;
    public static final int replyBottomStyle=0x7f01002d;
    public static final int replyBottonStyle=0x7f01002e;
    public static final int sameAgeTextColor1=0x7f010052;
    public static final int sameAgeTextColor2=0x7f010053;
    public static final int selectorDrawable=0x7f01000c;
    public static final int selectorEnabled=0x7f01000b;
    public static final int sendButtonStyle=0x7f010032;
    public static final int shadowDrawable=0x7f010007;
    /**
     * shadowWidth names an attribute whose value a style or theme supplies, so reading it gives
     * whatever size that style sets rather than a fixed dimension.
     */
    public static final int shadowWidth=0x7f010008;
    public static final int shareButtonStyle=0x7f01002b;
    public static final int shoucangButtonStyle=0x7f010024;
    public static final int textFontWhile=0x7f01002a;
    public static final int titleFont=0x7f010012;
    public static final int top_bg=0x7f010010;
    public static final int touchModeAbove=0x7f010006;
    public static final int userButtonStyle=0x7f010038;
    public static final int userContentBottonStyle=0x7f01003a;
    public static final int userContentStyle=0x7f010039;
    public static final int userDotStyle=0x7f01003d;
    public static final int userLineStyle=0x7f01003c;
    public static final int userRoundStyle=0x7f010037;
    public static final int userTextStyle=0x7f01003b;
    public static final int userTextStyle2=0x7f01003e;
    public static final int userTextStyle4=0x7f01003f;
    public static final int userTopStyle=0x7f010036;
    public static final int viewAbove=0x7f010001;
    public static final int viewBehind=0x7f010002;
    public static final int writeArrowStyle=0x7f01004d;
    public static final int writeBackButtonStyle=0x7f01004b;
    public static final int writeBackgroud=0x7f01004a;
    public static final int writeButtonStyle=0x7f01001f;
    public static final int writeFaceMenuBg=0x7f010050;
    public static final int writeFrontBg=0x7f01006f;
    public static final int writeLine=0x7f01004e;
    public static final int writeMenuBg=0x7f01004f;
    public static final int writeSendButtonStyle=0x7f01004c;
}
