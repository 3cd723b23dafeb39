package com.talrabex.android.input.simeji.kaomoji.naku;

public final class R {
	public static final class attr {
		public static final int baseOn = 0x7f010008;
		public static final int centered = 0x7f010000;
		public static final int fadeDelay = 0x7f01000b;
		public static final int fadeLength = 0x7f01000c;
		public static final int fades = 0x7f01000a;
		public static final int fillColor = 0x7f010003;
		public static final int pageColor = 0x7f010004;
		public static final int radius = 0x7f010005;
		
		public static final int scale = 0x7f010009;
		public static final int selectedColor = 0x7f010001;
		public static final int snap = 0x7f010006;
		public static final int strokeColor = 0x7f010007;
		public static final int strokeWidth = 0x7f010002;
		public static final int vpiCirclePageIndicatorStyle = 0x7f01000d;
		public static final int vpiIconPageIndicatorStyle = 0x7f01000e;
		public static final int vpiLinePageIndicatorStyle = 0x7f01000f;
		public static final int vpiTabPageIndicatorStyle = 0x7f010011;
		public static final int vpiTitlePageIndicatorStyle = 0x7f010010;
		public static final int vpiUnderlinePageIndicatorStyle = 0x7f010012;
	}
	public static final class bool {
		public static final int config_swipeDisambiguation = 0x7f060000;
		public static final int default_circle_indicator_centered = 0x7f060001;
		public static final int default_circle_indicator_snap = 0x7f060002;
		public static final int default_underline_indicator_fades = 0x7f060003;
		public static final int im_is_default = 0x7f060004;
	}
	public static final class color {
		public static final int agreement_text = 0x7f070000;
		public static final int agreement_text_link = 0x7f070001;
		public static final int copyright_text = 0x7f070002;
		public static final int default_circle_indicator_fill_color = 0x7f070003;
		public static final int default_circle_indicator_page_color = 0x7f070004;
		public static final int default_circle_indicator_stroke_color = 0x7f070005;
		public static final int default_underline_indicator_selected_color = 0x7f070006;
		public static final int description_text = 0x7f070007;
		public static final int new_custom_skin_scroll_view_bar_color = 0x7f070008;
		public static final int preview_bg = 0x7f070009;
		public static final int preview_content_bg = 0x7f07000a;
		public static final int preview_content_scrollbar = 0x7f07000b;
		public static final int preview_content_stroke = 0x7f07000c;
		public static final int preview_desc = 0x7f07000d;
		public static final int preview_okbtn_bg_normal = 0x7f07000e;
		public static final int preview_okbtn_bg_pressed = 0x7f07000f;
		public static final int preview_okbtn_text = 0x7f070010;
		public static final int preview_time = 0x7f070011;
		public static final int preview_title = 0x7f070012;
		public static final int setting_button_bg = 0x7f070013;
		public static final int setting_button_bg_pressed = 0x7f070014;
		public static final int setting_button_text = 0x7f070015;
		public static final int setting_buttong_bg_disable = 0x7f070016;
		public static final int symbol_word_text_color = 0x7f070017;
	}
	public static final class dimen {
		public static final int agreement_text_size = 0x7f080000;
		public static final int candidate_font_padding_h = 0x7f080001;
		public static final int candidate_font_padding_v = 0x7f080002;
		public static final int copyright_text_size = 0x7f080003;
		public static final int default_circle_indicator_radius = 0x7f080004;
		public static final int default_circle_indicator_stroke_width = 0x7f080005;
		public static final int description_text_size = 0x7f080006;
		public static final int preview_desc_text_size = 0x7f080007;
		public static final int preview_okbtn_text_size = 0x7f080008;
		public static final int preview_time_text_size = 0x7f080009;
		public static final int preview_title_text_size = 0x7f08000a;
		public static final int preview_version_text_size = 0x7f08000b;
		public static final int setting_text_size = 0x7f08000c;
		public static final int symbol_list_item_height = 0x7f08000d;
		public static final int symbol_list_margin_left = 0x7f08000e;
		public static final int symbol_list_margin_right = 0x7f08000f;
		public static final int symbol_list_width = 0x7f080010;
		public static final int symbol_word_text_size = 0x7f080011;
	}
	public static final class drawable {
		public static final int app_icon = 0x7f020000;
		public static final int check_null = 0x7f020001;
		public static final int check_white = 0x7f020002;
		public static final int download_bg = 0x7f020003;
		public static final int download_btn_normal = 0x7f020004;
		public static final int download_btn_pressed = 0x7f020005;
		public static final int download_btn_selector = 0x7f020006;
		public static final int download_preview0 = 0x7f020007;
		public static final int download_preview1 = 0x7f020008;
		public static final int download_preview2 = 0x7f020009;
		public static final int line = 0x7f02000a;
		public static final int list_bg = 0x7f02000b;
		public static final int list_srcollbar_shape = 0x7f02000c;
		public static final int loading = 0x7f02000d;
		public static final int loading1 = 0x7f02000e;
		public static final int loading2 = 0x7f02000f;
		public static final int logo = 0x7f020010;
		public static final int preview_btn_normal = 0x7f020011;
		public static final int preview_btn_pressed = 0x7f020012;
		public static final int preview_content_bg_shape = 0x7f020013;
		public static final int preview_hot = 0x7f020014;
		public static final int preview_logo = 0x7f020015;
		public static final int preview_okbtn_selector = 0x7f020016;
		public static final int preview_progress_bar = 0x7f020017;
		public static final int ranking_shop_download_btn_round_stroke_bg = 0x7f020018;
		public static final int ranking_shop_item_download = 0x7f020019;
		public static final int ranking_shop_item_download_completed = 0x7f02001a;
		public static final int round_scrollbar = 0x7f02001b;
		public static final int setting_bg = 0x7f02001c;
		public static final int setting_button_bg_selector = 0x7f02001d;
		public static final int setting_buttong_check_selector = 0x7f02001e;
		public static final int shape_ranking_shop_dialog_symbol_bg = 0x7f02001f;
		public static final int shape_share_skin_dialog_background = 0x7f020020;
		public static final int share_icon = 0x7f020021;
		public static final int share_icon_pressed = 0x7f020022;
		public static final int share_icon_selector = 0x7f020023;
		public static final int slice_bg = 0x7f020024;
		public static final int splash_bg = 0x7f020025;
		public static final int symbol_preview_bg = 0x7f020026;
		public static final int symbol_preview_list_bg = 0x7f020027;
		public static final int word_full_space = 0x7f020028;
		public static final int word_half_space = 0x7f020029;
	}
	public static final class id {
		public static final int agree = 0x7f0b0002;
		public static final int bg = 0x7f0b0003;
		public static final int btnenable = 0x7f0b0012;
		public static final int btnselect = 0x7f0b0013;
		public static final int container = 0x7f0b0019;
		public static final int content = 0x7f0b0007;
		public static final int download = 0x7f0b0006;
		public static final int download_txt = 0x7f0b001a;
		public static final int height = 0x7f0b0000;
		public static final int img_icon = 0x7f0b0015;
		public static final int indicator = 0x7f0b0005;
		public static final int item_download_txt1 = 0x7f0b001f;
		public static final int item_download_txt2 = 0x7f0b0024;
		public static final int item_img1 = 0x7f0b001c;
		public static final int item_img2 = 0x7f0b0021;
		public static final int item_layout1 = 0x7f0b001b;
		public static final int item_layout2 = 0x7f0b0020;
		public static final int item_num_txt1 = 0x7f0b001e;
		public static final int item_num_txt2 = 0x7f0b0023;
		public static final int item_txt_title1 = 0x7f0b001d;
		public static final int item_txt_title2 = 0x7f0b0022;
		public static final int loading = 0x7f0b0008;
		public static final int loading_error = 0x7f0b000b;
		public static final int loading_error_stub = 0x7f0b000a;
		public static final int more = 0x7f0b0025;
		public static final int network_unnormal = 0x7f0b000c;
		public static final int ok = 0x7f0b0011;
		public static final int pic = 0x7f0b0014;
		public static final int progressBar = 0x7f0b0009;
		public static final int refresh = 0x7f0b000d;
		public static final int share = 0x7f0b000f;
		public static final int symbol_content_layout = 0x7f0b002b;
		public static final int symbol_content_list_view = 0x7f0b0010;
		public static final int text1 = 0x7f0b0026;
		public static final int text2 = 0x7f0b0027;
		public static final int text3 = 0x7f0b0028;
		public static final int text4 = 0x7f0b0029;
		public static final int text5 = 0x7f0b002a;
		public static final int title = 0x7f0b000e;
		public static final int txt_desc = 0x7f0b0017;
		public static final int txt_download_num = 0x7f0b0018;
		public static final int txt_title = 0x7f0b0016;
		public static final int viewpager = 0x7f0b0004;
		public static final int width = 0x7f0b0001;
	}
	public static final class integer {
		public static final int default_circle_indicator_orientation = 0x7f090000;
		public static final int default_underline_indicator_fade_delay = 0x7f090001;
		public static final int default_underline_indicator_fade_length = 0x7f090002;
	}
	public static final class layout {
		public static final int agreement_layout = 0x7f030000;
		public static final int download_simeji_activity_layout = 0x7f030001;
		public static final int layout_activity_loading = 0x7f030002;
		public static final int network_error = 0x7f030003;
		public static final int preview_layout = 0x7f030004;
		public static final int setting_simeji_layout = 0x7f030005;
		public static final int splash_layout = 0x7f030006;
		public static final int store_preview_detail_dialog = 0x7f030007;
		public static final int store_preview_dic_item = 0x7f030008;
		public static final int store_preview_layout = 0x7f030009;
		public static final int store_preview_more = 0x7f03000a;
		public static final int symbol_list_item = 0x7f03000b;
		public static final int symbol_preview_layout = 0x7f03000c;
	}
	public static final class string {
		public static final int add_finish = 0x7f050000;
		public static final int agreement = 0x7f050001;
		public static final int agreement_link = 0x7f050012;
		public static final int app_name = 0x7f050002;
		public static final int copyright = 0x7f050003;
		public static final int description = 0x7f050004;
		public static final int download_simeji = 0x7f050005;
		public static final int enable_simeji = 0x7f050006;
		public static final int fb_pid = 0x7f050013;
		public static final int preview_desc = 0x7f050007;
		public static final int preview_ok = 0x7f050008;
		public static final int preview_time = 0x7f050009;
		public static final int preview_title = 0x7f05000a;
		public static final int ranking_shop_preview_num = 0x7f050014;
		public static final int select_simeji = 0x7f05000b;
		public static final int share_text = 0x7f05000c;
		public static final int simeji_download_url = 0x7f050015;
		public static final int store_preivew_recommend = 0x7f05000d;
		public static final int store_preview_more = 0x7f05000e;
		public static final int store_shop_download = 0x7f05000f;
		public static final int store_shop_downloaded = 0x7f050010;
		public static final int version_description = 0x7f050011;
	}
	public static final class style {
		public static final int AppTheme = 0x7f0a0000;
		public static final int agreement = 0x7f0a0001;
		public static final int copyright = 0x7f0a0002;
		public static final int description = 0x7f0a0003;
		public static final int setting_button = 0x7f0a0004;
		public static final int setting_dialog = 0x7f0a0005;
	}
	public static final class xml {
		public static final int profile = 0x7f040000;
	}
	
	public static final class styleable {
		public static final int[] CirclePageIndicator = { 0x010100c4, 0x010100d4, 0x7f010000, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007 };
		public static final int CirclePageIndicator_android_background = 1;
		public static final int CirclePageIndicator_android_orientation = 0;
		public static final int CirclePageIndicator_centered = 2;
		public static final int CirclePageIndicator_fillColor = 4;
		public static final int CirclePageIndicator_pageColor = 5;
		public static final int CirclePageIndicator_radius = 6;
		public static final int CirclePageIndicator_snap = 7;
		public static final int CirclePageIndicator_strokeColor = 8;
		public static final int CirclePageIndicator_strokeWidth = 3;
		public static final int[] ScaleImageView = { 0x7f010008, 0x7f010009 };
		public static final int ScaleImageView_baseOn = 0;
		public static final int ScaleImageView_scale = 1;
		public static final int[] UnderlinePageIndicator = { 0x010100d4, 0x7f010001, 0x7f01000a, 0x7f01000b, 0x7f01000c};
		public static final int UnderlinePageIndicator_android_background = 0;
		public static final int UnderlinePageIndicator_fadeDelay = 3;
		public static final int UnderlinePageIndicator_fadeLength = 4;
		public static final int UnderlinePageIndicator_fades = 2;
		public static final int UnderlinePageIndicator_selectedColor = 1;
		public static final int[] ViewPagerIndicator = { 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012};
		public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
		public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
		public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
		public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
		public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
		public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
	}
}
