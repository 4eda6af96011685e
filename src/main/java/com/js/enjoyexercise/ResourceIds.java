/*
 * Maps resource names to fixed int ids, grouped by kind into nested classes that hold only
 * constants and, in Styleable, two attribute arrays. Within a group every id shares its upper 16
 * bits: 0x7f09 for Id, 0x7f05 for Bool, 0x7f07 for Strings, 0x7f03 for Layout, 0x7f02 for
 * Drawable, 0x7f08 for Style, 0x7f04 for Anim, 0x7f01 for Attr and 0x7f06 for Color. The low 16
 * bits count up from zero without gaps. Nothing here runs except the Styleable static initializer,
 * which fills its arrays with Attr values written out as plain numbers, so those two groups must
 * be changed together.
 */
package com.js.enjoyexercise;

/**
 * 资源id映射类
 */
public final class ResourceIds {
  /* 控件id */
  public static final class Id {
    /**
     * Opens the Id block. 2131296256 is 0x7f090000, whose low 16 bits are 0. Each later entry is
     * exactly one higher than the line above it, up to 0x7f0900bc on the last line. That gives 189
     * distinct ids with no gaps, so the next free value after the block is 2131296445.
     */
    public static final int slider = 2131296256;
    /**
     * Every field in this class is a static final int set from a literal, which makes it a
     * compile-time constant. The Java compiler copies such values into each class that reads them.
     * If a number here changes, callers compiled against the old value keep using it until they
     * are rebuilt.
     */
    public static final int widget_pull_to_refresh_press = 2131296257;
    public static final int AsmartRefresh = 2131296258;
    public static final int checkbox = 2131296259;
    public static final int widget_pull_to_refresh_progress = 2131296260;
    public static final int widget_pull_to_message_press = 2131296261;
    public static final int iv_icon = 2131296262;
    public static final int animation = 2131296263;
    public static final int widget_pull_to_message_text = 2131296264;
    public static final int head_contentImage = 2131296265;
    public static final int head_contentText = 2131296266;
    public static final int widget_pull_to_refresh_pb = 2131296267;
    public static final int widget_pull_to_refresh_default_image = 2131296268;
    /**
     * Position in the block gives the id directly. head_contentLayout is the fourteenth entry,
     * offset 13 from the start, so its value is 2131296256 + 13 = 2131296269, which is 0x7f09000d.
     */
    public static final int head_contentLayout = 2131296269;
    public static final int widget_pull_to_refresh_text = 2131296270;
    public static final int widget_pull_to_refresh_time = 2131296271;
    public static final int right_icon = 2131296272;
    public static final int widget_pull_to_refresh_image = 2131296273;
    public static final int widget_pull_to_message_image = 2131296274;
    public static final int widget_pull_to_message_progress = 2131296275;
    public static final int item_msgtext = 2131296276;
    public static final int id_popup_listview = 2131296277;
    public static final int right_layout = 2131296278;
    public static final int category_layout = 2131296279;
    public static final int tag_layout = 2131296280;
    /**
     * Ids in this group are unique only because each one is a distinct offset from the shared
     * base. Copying a value from another line, rather than taking the next free offset, would give
     * two names the same id. Nothing in this class detects that.
     */
    public static final int nin_swipe_target = 2131296281;
    public static final int widget_pull_to_refresh_default_icon = 2131296282;
    public static final int swipe_container = 2131296283;
    public static final int tag_flow = 2131296284;
    public static final int nin_swipe_header_title = 2131296285;
    public static final int report = 2131296286;
    public static final int getpassword_phone = 2131296287;
    public static final int nin_swipe_arrow_icon = 2131296288;
    public static final int splash_img = 2131296289;
    public static final int option4 = 2131296290;
    public static final int widget_pull_to_message_default_title = 2131296291;
    public static final int widget_pull_to_refresh = 2131296292;
    public static final int tv_apphome_product_name = 2131296293;
    public static final int option5 = 2131296294;
    /**
     * Worked offset: headline_layout is 2131296295, which is 39 past the base of 2131296256. 39 is
     * 0x27, so the full id is 0x7f090027.
     */
    public static final int headline_layout = 2131296295;
    public static final int invisible_text = 2131296296;
    public static final int invisible_line_text = 2131296297;
    public static final int start_geren_icon = 2131296298;
    public static final int nin_swipe_header_more = 2131296299;
    public static final int top_brand_flash_icon = 2131296300;
    public static final int top_brand_fs = 2131296301;
    public static final int top_btn = 2131296302;
    public static final int option1 = 2131296303;
    public static final int top = 2131296304;
    public static final int action_settings = 2131296305;
    public static final int menu_share_popupwindow_hor2_share = 2131296306;
    public static final int iv_verify_icon = 2131296307;
    public static final int debug_looklog = 2131296308;
    public static final int sliding_menu = 2131296309;
    public static final int tv_apphome_product_status = 2131296310;
    public static final int product_price = 2131296311;
    public static final int tv_apphome_product_supply = 2131296312;
    public static final int ll_pull_to_refresh_header_content_head = 2131296313;
    public static final int pull_to_refresh_linearlayout = 2131296314;
    public static final int weixincard_tv = 2131296315;
    public static final int menu_shareprocess_vp = 2131296316;
    public static final int brand_flash_logo_txt = 2131296317;
    public static final int tv_apphome_slider_image = 2131296318;
    public static final int pull_to_update_fragmenttabhost = 2131296319;
    public static final int home_icon_layout = 2131296320;
    public static final int home_action_layout = 2131296321;
    public static final int home_icon_lview = 2131296322;
    public static final int my_level_rg = 2131296323;
    public static final int my_refresh_tv = 2131296324;
    public static final int imageGallery = 2131296325;
    public static final int catelog_icon = 2131296326;
    public static final int product_slider_better_rg = 2131296327;
    public static final int tv_warm_question = 2131296328;
    public static final int id_menu_share_popupwindow_listview = 2131296329;
    public static final int nin_header_flash_card_title = 2131296330;
    public static final int menu_uploadlog = 2131296331;
    public static final int nin_header_flash_card_title_txt = 2131296332;
    public static final int menu_share_popupwindow_hor2 = 2131296333;
    public static final int bind_submit = 2131296334;
    /**
     * machine_report_listview lies 79 entries after slider. 2131296335 - 2131296256 = 79 = 0x4f,
     * so its id is 0x7f09004f. Inserting a line above it without renumbering would leave this
     * value unchanged; order in the file does not assign numbers.
     */
    public static final int machine_report_listview = 2131296335;
    public static final int menu_share_popupwindow_hor1_share = 2131296336;
    public static final int caringsir_device = 2131296337;
    public static final int tab_item_img = 2131296338;
    public static final int nin_header_flash_card_title_icon2 = 2131296339;
    public static final int my_center_av = 2131296340;
    public static final int loading_layout = 2131296341;
    public static final int nin_header_flash_card_title_icon1 = 2131296342;
    public static final int menu_share_popupwindow_hor2_wxfriends = 2131296343;
    public static final int nin_header_flash_card_more = 2131296344;
    public static final int nfc_phone = 2131296345;
    public static final int option2 = 2131296346;
    public static final int phonenumber = 2131296347;
    public static final int iv_product_item_icon = 2131296348;
    public static final int midium = 2131296349;
    public static final int btn2 = 2131296350;
    public static final int childlayout = 2131296351;
    public static final int search_serialno_submit = 2131296352;
    public static final int bottom = 2131296353;
    public static final int tab_item_text = 2131296354;
    public static final int still_notcheckin_layout = 2131296355;
    public static final int tag_size_layout = 2131296356;
    public static final int title_bar = 2131296357;
    public static final int nin_header_flash_card_img = 2131296358;
    public static final int tab_item_new_img = 2131296359;
    public static final int menu_verify_code = 2131296360;
    public static final int warm_product_layout = 2131296361;
    public static final int description = 2131296362;
    public static final int menu_report_headlines = 2131296363;
    public static final int rl_apphome_slider = 2131296364;
    /**
     * The numbers are written out by hand for each field rather than computed from a counter.
     * Moving lines around changes nothing at runtime, but it also means no code here keeps the
     * sequence contiguous.
     */
    public static final int product_sliding_pull_to_refresh_textview = 2131296365;
    public static final int ll_apphome_product_content_head = 2131296366;
    public static final int onekey_verify_btn = 2131296367;
    public static final int my_refresh_container = 2131296368;
    public static final int adv_txt = 2131296369;
    public static final int menu_report_knowledge_tv = 2131296370;
    public static final int brand_flash_text = 2131296371;
    public static final int tv_brand_innovative_card = 2131296372;
    public static final int menu_report_knowledge = 2131296373;
    public static final int start_geren_text = 2131296374;
    public static final int home_webview = 2131296375;
    public static final int web_btn = 2131296376;
    public static final int nin_header_title_icon = 2131296377;
    public static final int tv_apphome_product_stock_text = 2131296378;
    public static final int iv_slider = 2131296379;
    public static final int home_scrolllayout = 2131296380;
    public static final int fragmentTabHost = 2131296381;
    public static final int detailsPanel = 2131296382;
    public static final int nin_swipe_header_return = 2131296383;
    public static final int item_msgtime = 2131296384;
    public static final int synch_card = 2131296385;
    public static final int topPanel = 2131296386;
    public static final int menu_share_popupwindow_hor1_favorite = 2131296387;
    public static final int home_imageviewpager = 2131296388;
    public static final int tv_product_desc = 2131296389;
    public static final int tv_apphome_product_image = 2131296390;
    public static final int menu_share_popupwindow_hor1 = 2131296391;
    /**
     * The name normal also appears in Color, with the value 2131099663. The enclosing class
     * decides which number is used: ResourceIds.Id.normal or ResourceIds.Color.normal. A static
     * on-demand import of both Id and Color would make a bare normal ambiguous and fail to compile
     * where it is used.
     */
    public static final int normal = 2131296392;
    public static final int bottom_brand_flash_icon = 2131296393;
    public static final int tv_apphome_product_main_flag = 2131296394;
    public static final int __picker_button_set = 2131296395;
    public static final int group_thumbnail = 2131296396;
    public static final int tv_company_name = 2131296397;
    public static final int get_superuser_list = 2131296398;
    public static final int my_top_user_bar = 2131296399;
    public static final int webView = 2131296400;
    public static final int otherslayout = 2131296401;
    public static final int menu_share_popupwindow_hor = 2131296402;
    public static final int l_radio_group = 2131296403;
    public static final int scanErwimLayout = 2131296404;
    public static final int id_menu_share_popupwindow_gridview = 2131296405;
    public static final int menu_shareprocess = 2131296406;
    public static final int name = 2131296407;
    public static final int tv_apphome_product_description = 2131296408;
    public static final int menu_share_popupwindow_hor1_wxfriends = 2131296409;
    public static final int o2p = 2131296410;
    /**
     * Worked offset: um_share_board_pyq is 2131296411, which is 155 past the base. 155 is 0x9b,
     * giving 0x7f09009b. Its neighbours continue the run one by one.
     */
    public static final int um_share_board_pyq = 2131296411;
    public static final int sina = 2131296412;
    public static final int um_share_board_wx = 2131296413;
    public static final int tencent = 2131296414;
    public static final int qzone = 2131296415;
    public static final int wxcircle = 2131296416;
    public static final int qq = 2131296417;
    public static final int douban = 2131296418;
    public static final int um_share_board_wb = 2131296419;
    public static final int renren = 2131296420;
    public static final int um_share_board_qzone = 2131296421;
    public static final int um_share_board_qq = 2131296422;
    public static final int um_share_board_renren = 2131296423;
    public static final int wxfavorite = 2131296424;
    public static final int bdxz = 2131296425;
    public static final int sms = 2131296426;
    public static final int email = 2131296427;
    public static final int um_share_board_db = 2131296428;
    public static final int out_sidebar_id = 2131296429;
    public static final int apphome_lv = 2131296430;
    public static final int dzmw = 2131296431;
    public static final int um_share_board_more = 2131296432;
    public static final int weixinqq = 2131296433;
    public static final int favorite = 2131296434;
    public static final int more = 2131296435;
    /**
     * Unlike its neighbours, this name spells out its own id in hex. 0x7f0900b4 is 2131296436,
     * which is 180 past the base, and 180 is 0xb4. Renumbering this block would leave the name and
     * the value disagreeing.
     */
    public static final int id_7f0900b4 = 2131296436;
    public static final int siv_group_member_head = 2131296437;
    public static final int tv_brand_slider_image = 2131296438;
    public static final int tv_apphome_product_money_symble = 2131296439;
    public static final int menu_check_superuser = 2131296440;
    public static final int save_mobile = 2131296441;
    public static final int support_layout = 2131296442;
    public static final int tools_layout = 2131296443;
    /**
     * Closes the Id block at 2131296444, offset 188 = 0xbc. This is also the largest value in the
     * class. It stays below Integer.MAX_VALUE of 2147483647 with about 16.2 million to spare, so
     * every id here is a positive int.
     */
    public static final int head_arrowImageView = 2131296444;
  }

  /* 布尔值 */
  public static final class Bool {
    /**
     * Opens the Bool block. 2131034112 is 0x7f050000. This is the only Bool entry with a
     * descriptive name; the other twelve are named by their own hex ids.
     */
    public static final int column7 = 2131034112;
    /**
     * Each bool_ name matches its value. Reading the hex suffix as an offset from 0x7f050000 gives
     * the number, so 0x7f050001 is 2131034112 + 1 = 2131034113.
     */
    public static final int bool_7f050001 = 2131034113;
    public static final int bool_7f050002 = 2131034114;
    public static final int bool_7f050003 = 2131034115;
    public static final int bool_7f050004 = 2131034116;
    public static final int bool_7f050005 = 2131034117;
    /**
     * Worked check: the suffix 07 means offset 7, and 2131034112 + 7 = 2131034119, which is the
     * value on this line.
     */
    public static final int bool_7f050006 = 2131034118;
    public static final int bool_7f050007 = 2131034119;
    public static final int bool_7f050008 = 2131034120;
    public static final int bool_7f050009 = 2131034121;
    public static final int bool_7f05000a = 2131034122;
    public static final int bool_7f05000b = 2131034123;
    /**
     * Last Bool entry. Offset 0x0c is 12, and 2131034112 + 12 = 2131034124. The block therefore
     * holds 13 ids, from 0x7f050000 to 0x7f05000c.
     */
    public static final int bool_7f05000c = 2131034124;
  }

  /* 字符串 */
  public static final class Strings {
    /**
     * Opens the Strings block. Every entry in this group is named after its hex id, starting from
     * 2131165184 = 0x7f070000. Any value can be checked by adding the suffix, read as hex, to that
     * base.
     */
    public static final int string_7f070000 = 2131165184;
    public static final int string_7f070001 = 2131165185;
    public static final int string_7f070002 = 2131165186;
    public static final int string_7f070003 = 2131165187;
    public static final int string_7f070004 = 2131165188;
    public static final int string_7f070005 = 2131165189;
    public static final int string_7f070006 = 2131165190;
    public static final int string_7f070007 = 2131165191;
    public static final int string_7f070008 = 2131165192;
    public static final int string_7f070009 = 2131165193;
    /**
     * Worked check: the suffix 0a is 10, and 2131165184 + 10 = 2131165194.
     */
    public static final int string_7f07000a = 2131165194;
    public static final int string_7f07000b = 2131165195;
    public static final int string_7f07000c = 2131165196;
    public static final int string_7f07000d = 2131165197;
    public static final int string_7f07000e = 2131165198;
    public static final int string_7f07000f = 2131165199;
    public static final int string_7f070010 = 2131165200;
    public static final int string_7f070011 = 2131165201;
    public static final int string_7f070012 = 2131165202;
    public static final int string_7f070013 = 2131165203;
    public static final int string_7f070014 = 2131165204;
    public static final int string_7f070015 = 2131165205;
    public static final int string_7f070016 = 2131165206;
    public static final int string_7f070017 = 2131165207;
    public static final int string_7f070018 = 2131165208;
    public static final int string_7f070019 = 2131165209;
    public static final int string_7f07001a = 2131165210;
    public static final int string_7f07001b = 2131165211;
    public static final int string_7f07001c = 2131165212;
    public static final int string_7f07001d = 2131165213;
    public static final int string_7f07001e = 2131165214;
    public static final int string_7f07001f = 2131165215;
    public static final int string_7f070020 = 2131165216;
    public static final int string_7f070021 = 2131165217;
    public static final int string_7f070022 = 2131165218;
    public static final int string_7f070023 = 2131165219;
    public static final int string_7f070024 = 2131165220;
    public static final int string_7f070025 = 2131165221;
    public static final int string_7f070026 = 2131165222;
    public static final int string_7f070027 = 2131165223;
    public static final int string_7f070028 = 2131165224;
    public static final int string_7f070029 = 2131165225;
    public static final int string_7f07002a = 2131165226;
    public static final int string_7f07002b = 2131165227;
    public static final int string_7f07002c = 2131165228;
    public static final int string_7f07002d = 2131165229;
    public static final int string_7f07002e = 2131165230;
    public static final int string_7f07002f = 2131165231;
    public static final int string_7f070030 = 2131165232;
    /**
     * Worked check: the suffix 31 is 49, and 2131165184 + 49 = 2131165233.
     */
    public static final int string_7f070031 = 2131165233;
    public static final int string_7f070032 = 2131165234;
    public static final int string_7f070033 = 2131165235;
    public static final int string_7f070034 = 2131165236;
    public static final int string_7f070035 = 2131165237;
    public static final int string_7f070036 = 2131165238;
    public static final int string_7f070037 = 2131165239;
    public static final int string_7f070038 = 2131165240;
    public static final int string_7f070039 = 2131165241;
    public static final int string_7f07003a = 2131165242;
    public static final int string_7f07003b = 2131165243;
    public static final int string_7f07003c = 2131165244;
    public static final int string_7f07003d = 2131165245;
    public static final int string_7f07003e = 2131165246;
    public static final int string_7f07003f = 2131165247;
    public static final int string_7f070040 = 2131165248;
    public static final int string_7f070041 = 2131165249;
    public static final int string_7f070042 = 2131165250;
    public static final int string_7f070043 = 2131165251;
    public static final int string_7f070044 = 2131165252;
    public static final int string_7f070045 = 2131165253;
    public static final int string_7f070046 = 2131165254;
    public static final int string_7f070047 = 2131165255;
    public static final int string_7f070048 = 2131165256;
    public static final int string_7f070049 = 2131165257;
    public static final int string_7f07004a = 2131165258;
    public static final int string_7f07004b = 2131165259;
    public static final int string_7f07004c = 2131165260;
    public static final int string_7f07004d = 2131165261;
    public static final int string_7f07004e = 2131165262;
    public static final int string_7f07004f = 2131165263;
    public static final int string_7f070050 = 2131165264;
    public static final int string_7f070051 = 2131165265;
    public static final int string_7f070052 = 2131165266;
    public static final int string_7f070053 = 2131165267;
    public static final int string_7f070054 = 2131165268;
    public static final int string_7f070055 = 2131165269;
    public static final int string_7f070056 = 2131165270;
    public static final int string_7f070057 = 2131165271;
    public static final int string_7f070058 = 2131165272;
    public static final int string_7f070059 = 2131165273;
    public static final int string_7f07005a = 2131165274;
    public static final int string_7f07005b = 2131165275;
    public static final int string_7f07005c = 2131165276;
    public static final int string_7f07005d = 2131165277;
    public static final int string_7f07005e = 2131165278;
    public static final int string_7f07005f = 2131165279;
    public static final int string_7f070060 = 2131165280;
    public static final int string_7f070061 = 2131165281;
    public static final int string_7f070062 = 2131165282;
    public static final int string_7f070063 = 2131165283;
    public static final int string_7f070064 = 2131165284;
    public static final int string_7f070065 = 2131165285;
    public static final int string_7f070066 = 2131165286;
    public static final int string_7f070067 = 2131165287;
    public static final int string_7f070068 = 2131165288;
    public static final int string_7f070069 = 2131165289;
    /**
     * Last Strings entry. The suffix 6a is 106, and 2131165184 + 106 = 2131165290. The block
     * therefore holds 107 consecutive ids.
     */
    public static final int string_7f07006a = 2131165290;
  }

  /* 布局 */
  public static final class Layout {
    /**
     * Opens the Layout block at 2130903040 = 0x7f030000. As in Strings, each name is its own hex
     * id, so the suffix is the offset from this base.
     */
    public static final int layout_7f030000 = 2130903040;
    public static final int layout_7f030001 = 2130903041;
    public static final int layout_7f030002 = 2130903042;
    public static final int layout_7f030003 = 2130903043;
    public static final int layout_7f030004 = 2130903044;
    public static final int layout_7f030005 = 2130903045;
    public static final int layout_7f030006 = 2130903046;
    public static final int layout_7f030007 = 2130903047;
    public static final int layout_7f030008 = 2130903048;
    public static final int layout_7f030009 = 2130903049;
    public static final int layout_7f03000a = 2130903050;
    public static final int layout_7f03000b = 2130903051;
    public static final int layout_7f03000c = 2130903052;
    public static final int layout_7f03000d = 2130903053;
    public static final int layout_7f03000e = 2130903054;
    public static final int layout_7f03000f = 2130903055;
    /**
     * Worked check: the suffix 10 is 16, and 2130903040 + 16 = 2130903056.
     */
    public static final int layout_7f030010 = 2130903056;
    public static final int layout_7f030011 = 2130903057;
    public static final int layout_7f030012 = 2130903058;
    public static final int layout_7f030013 = 2130903059;
    public static final int layout_7f030014 = 2130903060;
    public static final int layout_7f030015 = 2130903061;
    public static final int layout_7f030016 = 2130903062;
    public static final int layout_7f030017 = 2130903063;
    public static final int layout_7f030018 = 2130903064;
    public static final int layout_7f030019 = 2130903065;
    public static final int layout_7f03001a = 2130903066;
    public static final int layout_7f03001b = 2130903067;
    public static final int layout_7f03001c = 2130903068;
    public static final int layout_7f03001d = 2130903069;
    public static final int layout_7f03001e = 2130903070;
    public static final int layout_7f03001f = 2130903071;
    public static final int layout_7f030020 = 2130903072;
    public static final int layout_7f030021 = 2130903073;
    public static final int layout_7f030022 = 2130903074;
    public static final int layout_7f030023 = 2130903075;
    public static final int layout_7f030024 = 2130903076;
    public static final int layout_7f030025 = 2130903077;
    public static final int layout_7f030026 = 2130903078;
    public static final int layout_7f030027 = 2130903079;
    public static final int layout_7f030028 = 2130903080;
    public static final int layout_7f030029 = 2130903081;
    public static final int layout_7f03002a = 2130903082;
    public static final int layout_7f03002b = 2130903083;
    public static final int layout_7f03002c = 2130903084;
    public static final int layout_7f03002d = 2130903085;
    public static final int layout_7f03002e = 2130903086;
    public static final int layout_7f03002f = 2130903087;
    public static final int layout_7f030030 = 2130903088;
    public static final int layout_7f030031 = 2130903089;
    public static final int layout_7f030032 = 2130903090;
    public static final int layout_7f030033 = 2130903091;
    public static final int layout_7f030034 = 2130903092;
    public static final int layout_7f030035 = 2130903093;
    public static final int layout_7f030036 = 2130903094;
    public static final int layout_7f030037 = 2130903095;
    public static final int layout_7f030038 = 2130903096;
    public static final int layout_7f030039 = 2130903097;
    public static final int layout_7f03003a = 2130903098;
    public static final int layout_7f03003b = 2130903099;
    public static final int layout_7f03003c = 2130903100;
    public static final int layout_7f03003d = 2130903101;
    public static final int layout_7f03003e = 2130903102;
    public static final int layout_7f03003f = 2130903103;
    public static final int layout_7f030040 = 2130903104;
    public static final int layout_7f030041 = 2130903105;
    public static final int layout_7f030042 = 2130903106;
    /**
     * Last Layout entry. The suffix 43 is 67, and 2130903040 + 67 = 2130903107. The block
     * therefore holds 68 ids.
     */
    public static final int layout_7f030043 = 2130903107;
  }

  /* 图片 */
  public static final class Drawable {
    /**
     * Opens the Drawable block at 2130837504 = 0x7f020000. Apart from Attr, this is the lowest
     * block numerically. Blocks sit 65536 apart, so one group could run into the next only by
     * growing past 65536 entries.
     */
    public static final int drawable_7f020000 = 2130837504;
    public static final int drawable_7f020001 = 2130837505;
    public static final int drawable_7f020002 = 2130837506;
    public static final int drawable_7f020003 = 2130837507;
    public static final int drawable_7f020004 = 2130837508;
    public static final int drawable_7f020005 = 2130837509;
    public static final int drawable_7f020006 = 2130837510;
    public static final int drawable_7f020007 = 2130837511;
    public static final int drawable_7f020008 = 2130837512;
    public static final int drawable_7f020009 = 2130837513;
    public static final int drawable_7f02000a = 2130837514;
    public static final int drawable_7f02000b = 2130837515;
    public static final int drawable_7f02000c = 2130837516;
    public static final int drawable_7f02000d = 2130837517;
    public static final int drawable_7f02000e = 2130837518;
    public static final int drawable_7f02000f = 2130837519;
    public static final int drawable_7f020010 = 2130837520;
    public static final int drawable_7f020011 = 2130837521;
    public static final int drawable_7f020012 = 2130837522;
    public static final int drawable_7f020013 = 2130837523;
    public static final int drawable_7f020014 = 2130837524;
    public static final int drawable_7f020015 = 2130837525;
    public static final int drawable_7f020016 = 2130837526;
    public static final int drawable_7f020017 = 2130837527;
    public static final int drawable_7f020018 = 2130837528;
    public static final int drawable_7f020019 = 2130837529;
    public static final int drawable_7f02001a = 2130837530;
    public static final int drawable_7f02001b = 2130837531;
    public static final int drawable_7f02001c = 2130837532;
    public static final int drawable_7f02001d = 2130837533;
    public static final int drawable_7f02001e = 2130837534;
    public static final int drawable_7f02001f = 2130837535;
    public static final int drawable_7f020020 = 2130837536;
    public static final int drawable_7f020021 = 2130837537;
    public static final int drawable_7f020022 = 2130837538;
    public static final int drawable_7f020023 = 2130837539;
    public static final int drawable_7f020024 = 2130837540;
    public static final int drawable_7f020025 = 2130837541;
    public static final int drawable_7f020026 = 2130837542;
    public static final int drawable_7f020027 = 2130837543;
    public static final int drawable_7f020028 = 2130837544;
    public static final int drawable_7f020029 = 2130837545;
    public static final int drawable_7f02002a = 2130837546;
    public static final int drawable_7f02002b = 2130837547;
    public static final int drawable_7f02002c = 2130837548;
    public static final int drawable_7f02002d = 2130837549;
    public static final int drawable_7f02002e = 2130837550;
    public static final int drawable_7f02002f = 2130837551;
    public static final int drawable_7f020030 = 2130837552;
    public static final int drawable_7f020031 = 2130837553;
    public static final int drawable_7f020032 = 2130837554;
    public static final int drawable_7f020033 = 2130837555;
    public static final int drawable_7f020034 = 2130837556;
    public static final int drawable_7f020035 = 2130837557;
    public static final int drawable_7f020036 = 2130837558;
    public static final int drawable_7f020037 = 2130837559;
    public static final int drawable_7f020038 = 2130837560;
    public static final int drawable_7f020039 = 2130837561;
    public static final int drawable_7f02003a = 2130837562;
    public static final int drawable_7f02003b = 2130837563;
    public static final int drawable_7f02003c = 2130837564;
    public static final int drawable_7f02003d = 2130837565;
    public static final int drawable_7f02003e = 2130837566;
    public static final int drawable_7f02003f = 2130837567;
    /**
     * Worked check: the suffix 40 is 64, and 2130837504 + 64 = 2130837568.
     */
    public static final int drawable_7f020040 = 2130837568;
    public static final int drawable_7f020041 = 2130837569;
    public static final int drawable_7f020042 = 2130837570;
    public static final int drawable_7f020043 = 2130837571;
    public static final int drawable_7f020044 = 2130837572;
    public static final int drawable_7f020045 = 2130837573;
    public static final int drawable_7f020046 = 2130837574;
    public static final int drawable_7f020047 = 2130837575;
    public static final int drawable_7f020048 = 2130837576;
    public static final int drawable_7f020049 = 2130837577;
    public static final int drawable_7f02004a = 2130837578;
    public static final int drawable_7f02004b = 2130837579;
    public static final int drawable_7f02004c = 2130837580;
    public static final int drawable_7f02004d = 2130837581;
    public static final int drawable_7f02004e = 2130837582;
    public static final int drawable_7f02004f = 2130837583;
    public static final int drawable_7f020050 = 2130837584;
    public static final int drawable_7f020051 = 2130837585;
    public static final int drawable_7f020052 = 2130837586;
    public static final int drawable_7f020053 = 2130837587;
    public static final int drawable_7f020054 = 2130837588;
    public static final int drawable_7f020055 = 2130837589;
    public static final int drawable_7f020056 = 2130837590;
    public static final int drawable_7f020057 = 2130837591;
    public static final int drawable_7f020058 = 2130837592;
    public static final int drawable_7f020059 = 2130837593;
    public static final int drawable_7f02005a = 2130837594;
    public static final int drawable_7f02005b = 2130837595;
    public static final int drawable_7f02005c = 2130837596;
    public static final int drawable_7f02005d = 2130837597;
    public static final int drawable_7f02005e = 2130837598;
    public static final int drawable_7f02005f = 2130837599;
    public static final int drawable_7f020060 = 2130837600;
    public static final int drawable_7f020061 = 2130837601;
    public static final int drawable_7f020062 = 2130837602;
    public static final int drawable_7f020063 = 2130837603;
    public static final int drawable_7f020064 = 2130837604;
    public static final int drawable_7f020065 = 2130837605;
    public static final int drawable_7f020066 = 2130837606;
    public static final int drawable_7f020067 = 2130837607;
    public static final int drawable_7f020068 = 2130837608;
    public static final int drawable_7f020069 = 2130837609;
    public static final int drawable_7f02006a = 2130837610;
    public static final int drawable_7f02006b = 2130837611;
    public static final int drawable_7f02006c = 2130837612;
    public static final int drawable_7f02006d = 2130837613;
    public static final int drawable_7f02006e = 2130837614;
    public static final int drawable_7f02006f = 2130837615;
    public static final int drawable_7f020070 = 2130837616;
    public static final int drawable_7f020071 = 2130837617;
    public static final int drawable_7f020072 = 2130837618;
    public static final int drawable_7f020073 = 2130837619;
    public static final int drawable_7f020074 = 2130837620;
    public static final int drawable_7f020075 = 2130837621;
    public static final int drawable_7f020076 = 2130837622;
    public static final int drawable_7f020077 = 2130837623;
    public static final int drawable_7f020078 = 2130837624;
    public static final int drawable_7f020079 = 2130837625;
    public static final int drawable_7f02007a = 2130837626;
    public static final int drawable_7f02007b = 2130837627;
    public static final int drawable_7f02007c = 2130837628;
    public static final int drawable_7f02007d = 2130837629;
    public static final int drawable_7f02007e = 2130837630;
    public static final int drawable_7f02007f = 2130837631;
    public static final int drawable_7f020080 = 2130837632;
    public static final int drawable_7f020081 = 2130837633;
    public static final int drawable_7f020082 = 2130837634;
    public static final int drawable_7f020083 = 2130837635;
    public static final int drawable_7f020084 = 2130837636;
    public static final int drawable_7f020085 = 2130837637;
    public static final int drawable_7f020086 = 2130837638;
    public static final int drawable_7f020087 = 2130837639;
    public static final int drawable_7f020088 = 2130837640;
    public static final int drawable_7f020089 = 2130837641;
    public static final int drawable_7f02008a = 2130837642;
    public static final int drawable_7f02008b = 2130837643;
    public static final int drawable_7f02008c = 2130837644;
    public static final int drawable_7f02008d = 2130837645;
    public static final int drawable_7f02008e = 2130837646;
    public static final int drawable_7f02008f = 2130837647;
    /**
     * Last Drawable entry. The suffix 90 is 144, and 2130837504 + 144 = 2130837648. The block
     * therefore holds 145 ids, the largest group after Id.
     */
    public static final int drawable_7f020090 = 2130837648;
  }

  /* 样式 */
  public static final class Style {
    /**
     * Opens the Style block at 2131230720 = 0x7f080000. The names here are descriptive, but the
     * values still count up by one per line.
     */
    public static final int card_item_title_style = 2131230720;
    public static final int card_trans_item_title_style = 2131230721;
    public static final int sweet_dialog_txt_style = 2131230722;
    public static final int text_green_small = 2131230723;
    public static final int AppBaseTheme = 2131230724;
    public static final int AppBaseLocalSingleTheme = 2131230725;
    public static final int AppTheme = 2131230726;
    public static final int MyDialogTheme = 2131230727;
    public static final int card_item_style = 2131230728;
    public static final int text_white_medium = 2131230729;
    public static final int text_green_dark_large = 2131230730;
    public static final int bottom_brand_flash_txt = 2131230731;
    public static final int text_white_medium_style2 = 2131230732;
    public static final int text_gray3_small_style2 = 2131230733;
    public static final int separator_line = 2131230734;
    public static final int text_gray6_small = 2131230735;
    public static final int text_gray6_small_center = 2131230736;
    public static final int Theme_Transparents = 2131230737;
    public static final int card_text_title = 2131230738;
    public static final int widget_custom_dialog_style = 2131230739;
    public static final int card_info_item_title_style = 2131230740;
    /**
     * Worked offset: 2131230741 - 2131230720 = 21 = 0x15, so this entry is 0x7f080015. The next
     * line follows at 0x7f080016.
     */
    public static final int __PickerContent = 2131230741;
    public static final int __PickerContent_Dark = 2131230742;
    /**
     * Last Style entry. It is offset 23 = 0x17, which gives 24 style ids in all.
     */
    public static final int Theme_Dialog = 2131230743;
  }

  /* 动画 */
  public static final class Anim {
    /**
     * Opens the Anim block at 2130968576 = 0x7f040000.
     */
    public static final int animation_loading = 2130968576;
    public static final int pull_down_in = 2130968577;
    public static final int slide_right_in = 2130968578;
    public static final int pull_up_out = 2130968579;
    public static final int dialog_enter = 2130968580;
    public static final int anim_round_rotating = 2130968581;
    public static final int slide_left_out = 2130968582;
    public static final int pull_up_in = 2130968583;
    public static final int action_sheet_in = 2130968584;
    public static final int action_sheet_out = 2130968585;
    /**
     * Last Anim entry. It is offset 10 = 0x0a, so the block holds 11 ids.
     */
    public static final int pull_down_out = 2130968586;
  }

  /* 属性 */
  public static final class Attr {
    /**
     * Attr ids are not declared in numeric order. This first line is 0x7f010001, and the next is
     * the block base 0x7f010000. Only the values matter, so the order of these lines has no
     * effect. The Styleable arrays, however, list these same values in ascending order.
     */
    public static final int __picker_item_height = 2130771969;
    public static final int __picker_focus_length = 2130771968;
    public static final int __picker_alpha = 2130771970;
    /**
     * This is 0x7f010005, the highest Attr id, yet it is declared before 0x7f010004 and
     * 0x7f010003. Across the six lines, the values cover 0x7f010000 to 0x7f010005 with none
     * missing or repeated.
     */
    public static final int __picker_text_color = 2130771973;
    public static final int __picker_height = 2130771972;
    public static final int __picker_bottom_line_color = 2130771971;
  }

  /* 可配置 */
  public static final class Styleable {
    /**
     * Assigned in the static block below. Each int constant that follows is a position in this
     * array. Index 0 holds 2130771968, the value of Attr.__picker_focus_length, and index 1 holds
     * 2130771969, the value of Attr.__picker_item_height.
     */
    public static final int[] LOPRSelectPickerView;
    public static final int LOPRSelectPickerView___picker_focus_length = 0;
    public static final int LOPRSelectPickerView___picker_item_height = 1;
    /**
     * The four index constants below point into this array. Index 3, for example, holds
     * 2130771973, which equals Attr.__picker_text_color. Reordering the array without changing
     * those constants would pair each name with the wrong attribute.
     */
    public static final int[] LPersonalRecordsSegmentedControlView;
    public static final int LPersonalRecordsSegmentedControlView___picker_alpha = 0;
    public static final int LPersonalRecordsSegmentedControlView___picker_bottom_line_color = 1;
    public static final int LPersonalRecordsSegmentedControlView___picker_height = 2;
    public static final int LPersonalRecordsSegmentedControlView___picker_text_color = 3;

    static {
      // A static final field with no initializer must be assigned exactly once in a static
      // initializer, or the class fails to compile. These arrays are not compile-time constants,
      // so unlike the int fields their contents are not copied into calling classes.
      LOPRSelectPickerView = new int[] {2130771968, 2130771969};
      // These are the Attr ids 0x7f010002 through 0x7f010005 in ascending order. That is why
      // alpha, bottom_line_color, height and text_color take indices 0 to 3, unlike the order in
      // which Attr declares them.
      LPersonalRecordsSegmentedControlView = new int[] {2130771970, 2130771971, 2130771972, 2130771973};
    }
  }

  /* 颜色 */
  public static final class Color {
    /**
     * Opens the Color block at 2131099648 = 0x7f060000. Like Style and Id, the entries have
     * descriptive names and values that rise by one per line.
     */
    public static final int img_replace_color_bar = 2131099648;
    public static final int lightestSilver = 2131099649;
    public static final int normalBDBDBD = 2131099650;
    public static final int normalE9E9E9 = 2131099651;
    public static final int TurquoiseBlue = 2131099652;
    public static final int translucent = 2131099653;
    public static final int translucentblack = 2131099654;
    public static final int translucentblack68 = 2131099655;
    public static final int darkbar_bg = 2131099656;
    public static final int light_bar_divider = 2131099657;
    public static final int black1 = 2131099658;
    public static final int black2 = 2131099659;
    public static final int white2 = 2131099660;
    public static final int white = 2131099661;
    public static final int holo_blue_light = 2131099662;
    /**
     * Worked offset: 2131099663 - 2131099648 = 15 = 0x0f, so this normal is 0x7f06000f. It is a
     * different id from Id.normal, 0x7f090088.
     */
    public static final int normal = 2131099663;
    public static final int dark_gray0 = 2131099664;
    public static final int dark_gray1 = 2131099665;
    public static final int dark_gray2 = 2131099666;
    public static final int dark_gray3 = 2131099667;
    public static final int orange = 2131099668;
    public static final int dark_red = 2131099669;
    public static final int dark_yellow = 2131099670;
    public static final int dark_green = 2131099671;
    public static final int dark_blue = 2131099672;
    public static final int dark_purple = 2131099673;
    public static final int super_darkgray = 2131099674;
    public static final int div_line_bg = 2131099675;
    public static final int bar_txt_left_bg = 2131099676;
    public static final int bar_txt_middle_bg = 2131099677;
    public static final int bar_txt_right_bg = 2131099678;
    public static final int bar_txt_allradius_bg = 2131099679;
    public static final int holo_green_light = 2131099680;
    public static final int disabled_view_border = 2131099681;
    public static final int caticon_textcolor = 2131099682;
    public static final int red = 2131099683;
    public static final int darkwhite = 2131099684;
    public static final int title_color = 2131099685;
    public static final int holo_purple = 2131099686;
    public static final int holo_green_dark = 2131099687;
    public static final int green = 2131099688;
    public static final int blue = 2131099689;
    public static final int yellow = 2131099690;
    public static final int um_share_font = 2131099691;
    public static final int menu_share_text = 2131099692;
    public static final int transparentwhite = 2131099693;
    public static final int white_dark = 2131099694;
    public static final int webcontent_text = 2131099695;
    public static final int webcontent_link = 2131099696;
    public static final int web_topbar_color = 2131099697;
    /**
     * Last Color entry, offset 50 = 0x32. That gives 51 color ids, the last block in the class.
     */
    public static final int holo_red_light = 2131099698;
  }
}
