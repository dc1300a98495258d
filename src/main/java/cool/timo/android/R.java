package cool.timo.android;

/**
 * Resource ids for the layout, mipmap, raw and string resource groups.
 */
public final class R {

  public static final class layout {
    public static final int activity_about = 0x7f0d001c;

    public static final int activity_add_info = 0x7f0d001d;

    public static final int activity_add_skill = 0x7f0d001e;

    public static final int activity_add_song = 0x7f0d001f;

    public static final int activity_add_user_info = 0x7f0d0020;

    public static final int activity_album = 0x7f0d0021;

    public static final int activity_block_list = 0x7f0d0022;

    public static final int activity_create_family = 0x7f0d0023;

    public static final int activity_delete_account = 0x7f0d0024;

    public static final int activity_developer = 0x7f0d0025;

    public static final int activity_edit_backgrounds = 0x7f0d0026;

    public static final int activity_edit_family = 0x7f0d0027;

    public static final int activity_edit_game_id = 0x7f0d0028;

    public static final int activity_edit_room = 0x7f0d0029;

    public static final int activity_edit_skill = 0x7f0d002a;

    public static final int activity_edit_song = 0x7f0d002b;

    public static final int activity_explore = 0x7f0d002c;

    public static final int activity_family_home = 0x7f0d002d;

    public static final int activity_family_notification = 0x7f0d002e;

    public static final int activity_family_square = 0x7f0d002f;

    public static final int activity_follow = 0x7f0d0030;

    public static final int activity_invite_friend = 0x7f0d0031;

    public static final int activity_larger_image = 0x7f0d0032;

    public static final int activity_login = 0x7f0d0033;

    public static final int activity_main = 0x7f0d0034;

    public static final int activity_moment_comment_detail = 0x7f0d0035;

    public static final int activity_moment_detail = 0x7f0d0036;

    public static final int activity_moment_notification = 0x7f0d0037;

    public static final int activity_moment_preview = 0x7f0d0038;

    public static final int activity_new_moment = 0x7f0d0039;

    public static final int activity_phone_login = 0x7f0d003a;

    public static final int activity_preview_photo = 0x7f0d003b;

    public static final int activity_resume_account = 0x7f0d003c;

    public static final int activity_room_follows = 0x7f0d003d;

    public static final int activity_search = 0x7f0d003e;

    public static final int activity_select_country = 0x7f0d003f;

    public static final int activity_settings = 0x7f0d0040;

    public static final int activity_simple_video = 0x7f0d0041;

    public static final int activity_text_chat = 0x7f0d0042;

    public static final int activity_user_detail = 0x7f0d0043;

    public static final int activity_verify_phone_number = 0x7f0d0044;

    public static final int activity_visitor = 0x7f0d0045;

    public static final int activity_voice_room = 0x7f0d0046;

    public static final int activity_web = 0x7f0d0047;

    public static final int dialog_activitys = 0x7f0d0061;

    public static final int dialog_apply_family = 0x7f0d0062;

    public static final int dialog_audience = 0x7f0d0063;

    public static final int dialog_change_owner = 0x7f0d0064;

    public static final int dialog_change_room_mode = 0x7f0d0065;

    public static final int dialog_confirm = 0x7f0d0066;

    public static final int dialog_create_family = 0x7f0d0067;

    public static final int dialog_dont_filter_room = 0x7f0d0068;

    public static final int dialog_edit_family_badge = 0x7f0d0069;

    public static final int dialog_edit_family_intro = 0x7f0d006a;

    public static final int dialog_edit_family_name = 0x7f0d006b;

    public static final int dialog_edit_intro = 0x7f0d006c;

    public static final int dialog_edit_nick_name = 0x7f0d006d;

    public static final int dialog_edit_room_announcement = 0x7f0d006e;

    public static final int dialog_edit_skill = 0x7f0d006f;

    public static final int dialog_edit_team_card = 0x7f0d0070;

    public static final int dialog_family_intro = 0x7f0d0071;

    public static final int dialog_family_rooms = 0x7f0d0072;

    public static final int dialog_gifs = 0x7f0d0073;

    public static final int dialog_guide_game = 0x7f0d0074;

    public static final int dialog_guide_game_id = 0x7f0d0075;

    public static final int dialog_invite_friend = 0x7f0d0076;

    public static final int dialog_lock_room = 0x7f0d0077;

    public static final int dialog_lounge = 0x7f0d0078;

    public static final int dialog_master_invite = 0x7f0d0079;

    public static final int dialog_options = 0x7f0d007a;

    public static final int dialog_progressbar = 0x7f0d007b;

    public static final int dialog_room_announcement = 0x7f0d007c;

    public static final int dialog_room_background = 0x7f0d007d;

    public static final int dialog_room_permissions = 0x7f0d007e;

    public static final int dialog_room_setting = 0x7f0d007f;

    public static final int dialog_select_country = 0x7f0d0080;

    public static final int dialog_select_filter_gender = 0x7f0d0081;

    public static final int dialog_select_mic_count = 0x7f0d0082;

    public static final int dialog_select_mode_and_level = 0x7f0d0083;

    public static final int dialog_send_game_id = 0x7f0d0084;

    public static final int dialog_test = 0x7f0d0085;

    public static final int dialog_time_picker = 0x7f0d0086;

    public static final int dialog_user_detail = 0x7f0d0087;

    public static final int dialog_voice_music = 0x7f0d0088;

    public static final int dialog_web_bottom = 0x7f0d0089;

    public static final int dialog_whatsapp_send_sms = 0x7f0d008a;

    public static final int empty_family_list = 0x7f0d008b;

    public static final int empty_home_room = 0x7f0d008c;

    public static final int empty_moment = 0x7f0d008d;

    public static final int empty_moment_comment = 0x7f0d008e;

    public static final int empty_recommend_user = 0x7f0d008f;

    public static final int fragment_audience = 0x7f0d009b;

    public static final int fragment_conversation_list = 0x7f0d009c;

    public static final int fragment_explore = 0x7f0d009d;

    public static final int fragment_family_list = 0x7f0d009e;

    public static final int fragment_invite_friend = 0x7f0d009f;

    public static final int fragment_message_list = 0x7f0d00a0;

    public static final int fragment_moment = 0x7f0d00a1;

    public static final int fragment_moment_list = 0x7f0d00a2;

    public static final int fragment_room_entry = 0x7f0d00a3;

    public static final int fragment_room_list = 0x7f0d00a4;

    public static final int fragment_room_shortcut = 0x7f0d00a5;

    public static final int fragment_user_center = 0x7f0d00a6;

    public static final int fragment_user_detail = 0x7f0d00a7;

    public static final int fragment_web = 0x7f0d00a8;

    public static final int header_followed_room = 0x7f0d00a9;

    public static final int include_pickerview_topbar = 0x7f0d00aa;

    public static final int item_album = 0x7f0d00ab;

    public static final int item_album_folder = 0x7f0d00ac;

    public static final int item_block_list_adapter = 0x7f0d00ad;

    public static final int item_chat_list_adapter = 0x7f0d00ae;

    public static final int item_chat_room_avatar = 0x7f0d00af;

    public static final int item_chat_room_mic = 0x7f0d00b0;

    public static final int item_chat_room_people_count = 0x7f0d00b1;

    public static final int item_chat_room_user_list_adapter = 0x7f0d00b2;

    public static final int item_common = 0x7f0d00b3;

    public static final int item_create_room = 0x7f0d00b4;

    public static final int item_delete_account_reason = 0x7f0d00b5;

    public static final int item_drag = 0x7f0d00b6;

    public static final int item_emoji = 0x7f0d00b7;

    public static final int item_family_info = 0x7f0d00b8;

    public static final int item_family_notification = 0x7f0d00b9;

    public static final int item_family_user = 0x7f0d00ba;

    public static final int item_follow = 0x7f0d00bb;

    public static final int item_front_audience_list_adapter = 0x7f0d00bc;

    public static final int item_game_id = 0x7f0d00bd;

    public static final int item_game_room_mic = 0x7f0d00be;

    public static final int item_gifs = 0x7f0d00bf;

    public static final int item_home_tab = 0x7f0d00c0;

    public static final int item_hot_family_main = 0x7f0d00c1;

    public static final int item_invite_contact = 0x7f0d00c2;

    public static final int item_invite_cover = 0x7f0d00c3;

    public static final int item_invite_tab = 0x7f0d00c4;

    public static final int item_moment = 0x7f0d00c5;

    public static final int item_moment_detail = 0x7f0d00c6;

    public static final int item_moment_notification = 0x7f0d00c7;

    public static final int item_new_recommend_room = 0x7f0d00c8;

    public static final int item_option = 0x7f0d00c9;

    public static final int item_photo = 0x7f0d00ca;

    public static final int item_receive_emoji_msg = 0x7f0d00cb;

    public static final int item_receive_gif_msg = 0x7f0d00cc;

    public static final int item_receive_link_message = 0x7f0d00cd;

    public static final int item_receive_photo_msg = 0x7f0d00ce;

    public static final int item_receive_share_room_message_adapter = 0x7f0d00cf;

    public static final int item_receive_text_message_adapter = 0x7f0d00d0;

    public static final int item_receive_unknown_message = 0x7f0d00d1;

    public static final int item_recommend_user = 0x7f0d00d2;

    public static final int item_remind_boost_room = 0x7f0d00d3;

    public static final int item_room_action = 0x7f0d00d4;

    public static final int item_room_background = 0x7f0d00d5;

    public static final int item_room_emoji_message = 0x7f0d00d6;

    public static final int item_room_follow = 0x7f0d00d7;

    public static final int item_room_gif_message = 0x7f0d00d8;

    public static final int item_room_guide_game_id = 0x7f0d00d9;

    public static final int item_room_level = 0x7f0d00da;

    public static final int item_room_locked = 0x7f0d00db;

    public static final int item_room_mic_count = 0x7f0d00dc;

    public static final int item_room_notice = 0x7f0d00dd;

    public static final int item_room_photo_message = 0x7f0d00de;

    public static final int item_room_setting_option = 0x7f0d00df;

    public static final int item_search_record = 0x7f0d00e0;

    public static final int item_search_user = 0x7f0d00e1;

    public static final int item_select_country_adapter = 0x7f0d00e2;

    public static final int item_send_emoji_msg = 0x7f0d00e3;

    public static final int item_send_gif_msg = 0x7f0d00e4;

    public static final int item_send_link_message = 0x7f0d00e5;

    public static final int item_send_photo_msg = 0x7f0d00e6;

    public static final int item_send_share_room_message_adapter = 0x7f0d00e7;

    public static final int item_send_text_message_adapter = 0x7f0d00e8;

    public static final int item_send_unknown_message = 0x7f0d00e9;

    public static final int item_share_channel = 0x7f0d00ea;

    public static final int item_skill_level = 0x7f0d00eb;

    public static final int item_song = 0x7f0d00ec;

    public static final int item_song_action = 0x7f0d00ed;

    public static final int item_team_card = 0x7f0d00ee;

    public static final int item_tips_chat_message = 0x7f0d00ef;

    public static final int item_user_card_message = 0x7f0d00f0;

    public static final int item_view_pager_indicator = 0x7f0d00f1;

    public static final int item_visitor = 0x7f0d00f2;

    public static final int item_voice_chat_game_id_message_adapter = 0x7f0d00f3;

    public static final int item_voice_chat_join_room_message_adapter = 0x7f0d00f4;

    public static final int item_voice_chat_publish = 0x7f0d00f5;

    public static final int item_voice_chat_system_message_adapter = 0x7f0d00f6;

    public static final int item_voice_chat_text_message_adapter = 0x7f0d00f7;

    public static final int item_voice_chat_tip = 0x7f0d00f8;

    public static final int item_voice_chat_welcome_message_adapter = 0x7f0d00f9;

    public static final int item_voice_room_user_adapter = 0x7f0d00fa;

    public static final int layout_basepickerview = 0x7f0d00fb;

    public static final int layout_boost_room = 0x7f0d00fc;

    public static final int layout_copy_game_id = 0x7f0d00fd;

    public static final int layout_create_team_card = 0x7f0d00fe;

    public static final int layout_custom_toast = 0x7f0d00ff;

    public static final int layout_emoji = 0x7f0d0100;

    public static final int layout_empty_video_player = 0x7f0d0101;

    public static final int layout_explore_title = 0x7f0d0102;

    public static final int layout_family_header = 0x7f0d0103;

    public static final int layout_family_member_header = 0x7f0d0104;

    public static final int layout_family_member_room_header = 0x7f0d0105;

    public static final int layout_game_room_list_header = 0x7f0d0106;

    public static final int layout_game_room_master = 0x7f0d0107;

    public static final int layout_gifs_title = 0x7f0d0108;

    public static final int layout_home_room_guide = 0x7f0d0109;

    public static final int layout_hot_family_header = 0x7f0d010a;

    public static final int layout_item_team_card_header_in_room = 0x7f0d010b;

    public static final int layout_item_team_card_header_online = 0x7f0d010c;

    public static final int layout_little_player = 0x7f0d010d;

    public static final int layout_loading_button = 0x7f0d010e;

    public static final int layout_moment_comment_detail = 0x7f0d010f;

    public static final int layout_moment_comment_keyboards = 0x7f0d0110;

    public static final int layout_moment_detail = 0x7f0d0111;

    public static final int layout_my_family_header = 0x7f0d0112;

    public static final int layout_myself_team_card = 0x7f0d0113;

    public static final int layout_network_error_toast = 0x7f0d0114;

    public static final int layout_room_filter = 0x7f0d0115;

    public static final int layout_room_list_header = 0x7f0d0116;

    public static final int layout_send_mlbb_guide = 0x7f0d0117;

    public static final int layout_simple_video_player = 0x7f0d0118;

    public static final int layout_user_detail_header = 0x7f0d0119;

    public static final int pickerview_options = 0x7f0d015f;

    public static final int pickerview_time = 0x7f0d0160;

    public static final int pop_room_quit_menu = 0x7f0d0161;

    public static final int srl_classics_header = 0x7f0d0166;

    public static final int title_view_frame_layout = 0x7f0d0178;

    public static final int view_captcha_input = 0x7f0d0189;

    public static final int view_family_badge = 0x7f0d018a;

    public static final int view_followed_room_item = 0x7f0d018b;

    public static final int view_invite_join_room = 0x7f0d018c;

    public static final int view_moment_publish = 0x7f0d018d;

    public static final int view_notification_default = 0x7f0d018e;

    public static final int view_password_input = 0x7f0d018f;

    public static final int view_refresh_header = 0x7f0d0190;

    public static final int view_select_mode_and_level = 0x7f0d0191;

    public static final int view_timo_avatar = 0x7f0d0192;

    public static final int view_user_albums = 0x7f0d0193;

    public static final int view_user_profile = 0x7f0d0194;

    public static final int view_user_skill = 0x7f0d0195;

    public static final int view_voice_room_share_channel = 0x7f0d0196;

    private layout() {}
  }

  public static final class mipmap {
    public static final int ic_launcher = 0x7f0f0000;

    public static final int ic_launcher_round = 0x7f0f0001;

    private mipmap() {}
  }

  public static final class raw {
    public static final int anim_in_room_black = 0x7f110000;

    public static final int anim_in_room_green = 0x7f110001;

    public static final int anim_room_boosting = 0x7f110002;

    public static final int chat_room_animation = 0x7f110003;

    public static final int explore_disonline_animation = 0x7f110004;

    public static final int explore_online_animation = 0x7f110005;

    public static final int explore_polish_animation = 0x7f110006;

    public static final int guide_hand_animation = 0x7f110008;

    public static final int in_room_animation = 0x7f110009;

    public static final int refresh_animation = 0x7f11000a;

    public static final int voice_animation_inroom = 0x7f11000b;

    private raw() {}
  }

  public static final class string {
    public static final int Invite_friend_title = 0x7f120000;

    public static final int Invite_seat_button = 0x7f120001;

    public static final int Invite_seat_title = 0x7f120002;

    public static final int NSCameraUsageDescription = 0x7f120003;

    public static final int NSLocalNetworkUsageDescription = 0x7f120004;

    public static final int NSMicrophoneUsageDescription = 0x7f120005;

    public static final int NSPhotoLibraryUsageDescription = 0x7f120006;

    public static final int Timo_verification_msg = 0x7f120007;

    public static final int about_timo_label = 0x7f120023;

    public static final int account_has_delete_toast = 0x7f120024;

    public static final int active_days_ago_msg = 0x7f120025;

    public static final int active_hours_ago_msg = 0x7f120026;

    public static final int active_minutes_ago_msg = 0x7f120027;

    public static final int add_music_button = 0x7f120028;

    public static final int add_room_blacklist_desc = 0x7f120029;

    public static final int add_room_blacklist_label = 0x7f12002a;

    public static final int add_successfully_toast = 0x7f12002b;

    public static final int added_blacklist_enter_toast = 0x7f12002c;

    public static final int added_blacklist_toast = 0x7f12002d;

    public static final int admin_agree_join_msg = 0x7f12002e;

    public static final int admin_count_limit_toast = 0x7f12002f;

    public static final int admin_label = 0x7f120030;

    public static final int admin_reject_join_msg = 0x7f120031;

    public static final int admin_remove_member_msg = 0x7f120032;

    public static final int age_number_label = 0x7f120033;

    public static final int agree_label = 0x7f120034;

    public static final int all_label = 0x7f120035;

    public static final int already_in_seat_toast = 0x7f120036;

    public static final int announcement_label = 0x7f120038;

    public static final int announcement_msg_desc = 0x7f120039;

    public static final int announcement_reset_msg = 0x7f12003a;

    public static final int any_mode_label = 0x7f12003b;

    public static final int anyone_label = 0x7f12003c;

    public static final int api_failed_message_no_internet_connection = 0x7f12003d;

    public static final int app_name = 0x7f12003e;

    public static final int apple_sign_in_button_text = 0x7f120040;

    public static final int apply_join_family_msg = 0x7f120041;

    public static final int apply_reason_msg = 0x7f120042;

    public static final int apr_month_label = 0x7f120043;

    public static final int assassin_label = 0x7f120044;

    public static final int att_popup_title = 0x7f120045;

    public static final int audience_number_label = 0x7f120046;

    public static final int audience_number_title = 0x7f120047;

    public static final int aug_month_label = 0x7f120048;

    public static final int avatar_label = 0x7f120049;

    public static final int background_label = 0x7f12004a;

    public static final int badge_label = 0x7f12004b;

    public static final int ban_account_desc = 0x7f12004c;

    public static final int ban_button = 0x7f12004d;

    public static final int ban_chat_desc = 0x7f12004e;

    public static final int ban_join_and_create_room_desc = 0x7f12004f;

    public static final int ban_reason_attack = 0x7f120050;

    public static final int ban_reason_click_farming = 0x7f120051;

    public static final int ban_reason_law = 0x7f120052;

    public static final int ban_reason_nick = 0x7f120053;

    public static final int ban_reason_other = 0x7f120054;

    public static final int ban_reason_porn = 0x7f120055;

    public static final int ban_title_desc = 0x7f120056;

    public static final int ban_user_desc = 0x7f120057;

    public static final int ban_user_title = 0x7f120058;

    public static final int banned_message_toast = 0x7f120059;

    public static final int banned_seat_toast = 0x7f12005a;

    public static final int banned_toast = 0x7f12005b;

    public static final int banned_words_desc1 = 0x7f12005c;

    public static final int banned_words_desc2 = 0x7f12005d;

    public static final int banned_words_desc3 = 0x7f12005e;

    public static final int banned_words_desc4 = 0x7f12005f;

    public static final int banned_words_desc5 = 0x7f120060;

    public static final int being_kicked_toast = 0x7f120062;

    public static final int big_delete_button = 0x7f120063;

    public static final int bio_label = 0x7f120064;

    public static final int bio_optional_label = 0x7f120065;

    public static final int birthday_label = 0x7f120066;

    public static final int block_chat_dialog_title = 0x7f120067;

    public static final int block_follow_desc = 0x7f120068;

    public static final int block_homepage_desc = 0x7f120069;

    public static final int block_popup_title = 0x7f12006a;

    public static final int blocked_accounts_title = 0x7f12006b;

    public static final int blocked_button_text = 0x7f12006c;

    public static final int blocked_follow_desc = 0x7f12006d;

    public static final int blocked_homepage_desc = 0x7f12006e;

    public static final int blocked_room_desc = 0x7f12006f;

    public static final int blocked_toast = 0x7f120070;

    public static final int boost_button = 0x7f120071;

    public static final int boost_room_button = 0x7f120072;

    public static final int boost_room_msg = 0x7f120073;

    public static final int boost_room_msg_desc = 0x7f120074;

    public static final int boost_team_card_button = 0x7f120075;

    public static final int boost_tips_desc = 0x7f120076;

    public static final int boosted_button = 0x7f120077;

    public static final int boosting_button = 0x7f120078;

    public static final int boosting_team_card_button = 0x7f120079;

    public static final int camera_permission_popup_des = 0x7f120080;

    public static final int camera_permission_popup_title = 0x7f120081;

    public static final int can_found_label = 0x7f120082;

    public static final int cancel_button = 0x7f120083;

    public static final int cannot_boost_room_toast = 0x7f120084;

    public static final int cannot_changed_label = 0x7f120085;

    public static final int cannot_enter_chat_room_toast = 0x7f120086;

    public static final int change_avatar_label = 0x7f120087;

    public static final int change_background_label = 0x7f120088;

    public static final int change_family_logo_label = 0x7f120089;

    public static final int change_family_owner_label = 0x7f12008a;

    public static final int change_password_label = 0x7f12008b;

    public static final int change_seat_number_button = 0x7f12008c;

    public static final int change_team_card_status = 0x7f12008d;

    public static final int chat_been_blocked_message = 0x7f120091;

    public static final int chat_blocking_notification = 0x7f120092;

    public static final int chat_button = 0x7f120093;

    public static final int chat_deleted_toast = 0x7f120094;

    public static final int chat_emoji_new_msg = 0x7f120095;

    public static final int chat_room_label = 0x7f120096;

    public static final int chat_room_title_tips = 0x7f120097;

    public static final int chat_room_welcome_msg = 0x7f120098;

    public static final int chat_selected_label = 0x7f120099;

    public static final int chat_title_label = 0x7f12009a;

    public static final int classic_label = 0x7f12009c;

    public static final int clear_button = 0x7f12009d;

    public static final int clear_record_label = 0x7f12009e;

    public static final int clear_record_msg = 0x7f12009f;

    public static final int click_join_room_desc = 0x7f1200a1;

    public static final int click_mlbbid_desc = 0x7f1200a2;

    public static final int close_room_confirm_desc = 0x7f1200a3;

    public static final int close_room_label = 0x7f1200a4;

    public static final int close_second_desc = 0x7f1200a5;

    public static final int cnotact_empty_desc = 0x7f1200a6;

    public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f1200a7;

    public static final int comment_be_delete_toast = 0x7f1200bf;

    public static final int comment_moment_hint = 0x7f1200c0;

    public static final int comment_msg_desc = 0x7f1200c1;

    public static final int comment_notification_desc = 0x7f1200c2;

    public static final int comment_number_label = 0x7f1200c3;

    public static final int comment_successful_toast = 0x7f1200c4;

    public static final int community_rules = 0x7f1200d7;

    public static final int confirm_and_send_button = 0x7f1200d8;

    public static final int confirm_button_text = 0x7f1200d9;

    public static final int confirm_clear_record_desc = 0x7f1200da;

    public static final int confirm_delete_moment_desc = 0x7f1200db;

    public static final int confirm_disband_family_desc = 0x7f1200dc;

    public static final int confirm_leave_family_desc = 0x7f1200dd;

    public static final int confirm_lock_boost_room_desc = 0x7f1200de;

    public static final int confirm_open_mlbb_desc = 0x7f1200df;

    public static final int confirm_remove_member_label = 0x7f1200e0;

    public static final int confirm_transfer_owner_desc = 0x7f1200e1;

    public static final int confrim_delete_select_chat_desc = 0x7f1200e2;

    public static final int contact_button = 0x7f1200e3;

    public static final int contain_special_character_toast = 0x7f1200e4;

    public static final int continue_button = 0x7f1200e5;

    public static final int copy_label = 0x7f1200e6;

    public static final int copy_success_toast = 0x7f1200e7;

    public static final int create_a_family_title = 0x7f1200e8;

    public static final int create_and_invite_desc = 0x7f1200e9;

    public static final int create_button = 0x7f1200ea;

    public static final int create_family_desc = 0x7f1200eb;

    public static final int create_family_label = 0x7f1200ec;

    public static final int create_family_require1 = 0x7f1200ed;

    public static final int create_family_require2 = 0x7f1200ee;

    public static final int create_family_require3 = 0x7f1200ef;

    public static final int create_friend_card_tip = 0x7f1200f0;

    public static final int create_friend_card_title = 0x7f1200f1;

    public static final int create_now_button = 0x7f1200f2;

    public static final int create_room_desc = 0x7f1200f3;

    public static final int create_room_frequent_toast = 0x7f1200f4;

    public static final int current_version_label = 0x7f1200f5;

    public static final int data_statistic_label = 0x7f1200f6;

    public static final int day_ago_label = 0x7f1200f7;

    public static final int dec_month_label = 0x7f1200f8;

    public static final int default_web_client_id = 0x7f1200f9;

    public static final int delete_account_Item1 = 0x7f1200fa;

    public static final int delete_account_Item2 = 0x7f1200fb;

    public static final int delete_account_Item3 = 0x7f1200fc;

    public static final int delete_account_Item4 = 0x7f1200fd;

    public static final int delete_account_Item5 = 0x7f1200fe;

    public static final int delete_account_Item6 = 0x7f1200ff;

    public static final int delete_account_btn_yes = 0x7f120100;

    public static final int delete_account_check_des = 0x7f120101;

    public static final int delete_account_des = 0x7f120102;

    public static final int delete_account_label = 0x7f120103;

        private string() {}

        public static final int see_all_label = 2131886922;
        public static final int see_more_label = 2131886923;
        public static final int select_all_label = 2131886924;
        public static final int select_country_title = 2131886925;
        public static final int select_gender_label = 2131886926;
        public static final int select_you_age_title = 2131886927;
        public static final int send_button = 2131886928;
        public static final int send_mlbb_id_button = 2131886929;
        public static final int send_mlbb_id_title = 2131886930;
        public static final int send_sms_code = 2131886931;
        public static final int sent_2min_recall_toast = 2131886932;
        public static final int sent_invitation_msg_tip = 2131886933;
        public static final int sent_to_wa_pop_up_title = 2131886934;
        public static final int sept_month_label = 2131886935;
        public static final int set_as_admin_desc = 2131886936;
        public static final int set_as_admin_label = 2131886937;
        public static final int set_as_admin_toast = 2131886938;
        public static final int set_as_member_desc = 2131886939;
        public static final int set_as_member_label = 2131886940;
        public static final int set_as_member_toast = 2131886941;
        public static final int settings_page_title = 2131886942;
        public static final int share_room_chat_msg = 2131886943;
        public static final int sign_in_with_google = 2131886944;
        public static final int sit_label = 2131886945;
        public static final int slogan_desc = 2131886946;
        public static final int sms_label = 2131886947;
        public static final int sms_send = 2131886948;
        public static final int someone_recall_msg = 2131886949;
        public static final int sort_option_recommened = 2131886950;
        public static final int speaker_off_msg = 2131886951;
        public static final int speaker_off_owner_toast = 2131886952;
        public static final int speaker_on_msg = 2131886953;
        public static final int srl_header_failed = 2131886963;
        public static final int srl_header_finish = 2131886964;
        public static final int srl_header_loading = 2131886965;
        public static final int srl_header_pulling = 2131886966;
        public static final int srl_header_refreshing = 2131886967;
        public static final int srl_header_release = 2131886968;
        public static final int srl_header_secondary = 2131886969;
        public static final int srl_header_update = 2131886970;
        public static final int step_label = 2131886972;
        public static final int stop_boost_desc = 2131886973;
        public static final int stop_boost_title = 2131886974;
        public static final int stop_room_msg = 2131886975;
        public static final int storage_permission_popup_des = 2131886976;
        public static final int storage_permission_popup_title = 2131886977;
        public static final int submit_applt_button = 2131886978;
        public static final int sumbit_report_successfully_toast = 2131886979;
        public static final int support_label = 2131886980;
        public static final int take_seat_button = 2131886981;
        public static final int tank_label = 2131886982;
        public static final int tap_back_again_to_exit_toast = 2131886983;
        public static final int team_card_boost_toast = 2131886984;
        public static final int team_card_close_toast = 2131886985;
        public static final int team_card_open_toast = 2131886986;
        public static final int team_card_title = 2131886987;
        public static final int team_full_label = 2131886988;
        public static final int team_invite_sent = 2131886989;
        public static final int team_up_label = 2131886990;
        public static final int team_up_step1_desc = 2131886991;
        public static final int team_up_step2_desc = 2131886992;
        public static final int team_up_step3_desc = 2131886993;
        public static final int team_up_step4_desc = 2131886994;
        public static final int team_up_step5_desc = 2131886995;
        public static final int terms_of_service_desc = 2131886996;
        public static final int thank_report_review_toast = 2131886997;
        public static final int they_in_room_title = 2131886998;
        public static final int times_label = 2131886999;
        public static final int timo_invite_sms = 2131887000;
        public static final int transfer_button = 2131887004;
        public static final int turn_off_lock_label = 2131887005;
        public static final int turn_on_button = 2131887006;
        public static final int turn_on_contact_desc = 2131887007;
        public static final int turn_on_notify_desc = 2131887008;
        public static final int turn_on_team_card_button = 2131887009;
        public static final int type_hint = 2131887010;
        public static final int unacceptable_words_toast = 2131887019;
        public static final int unblocked_button_text = 2131887020;
        public static final int unblocked_toast = 2131887021;
        public static final int unfollow_label = 2131887022;
        public static final int unfollow_success_toast = 2131887023;
        public static final int unknown_mes_type_desc = 2131887024;
        public static final int unlimit_label = 2131887025;
        public static final int unlock_seat_desc = 2131887026;
        public static final int unmute_msg_label = 2131887027;
        public static final int unpin_label = 2131887028;
        public static final int unpin_success_toast = 2131887029;
        public static final int update_bio_success = 2131887030;
        public static final int update_birthday_success = 2131887031;
        public static final int update_name_success = 2131887032;
        public static final int update_version_to_view = 2131887033;
        public static final int upgrade_latest_version_operation_toast = 2131887034;
        public static final int upload_avatar_label = 2131887035;
        public static final int upload_family_logo_label = 2131887036;
        public static final int upload_picture_success = 2131887037;
        public static final int upload_video_limit_toast = 2131887038;
        public static final int user_has_left_family_toast = 2131887039;
        public static final int user_have_joined_family_toast = 2131887040;
        public static final int user_have_removed_family_toast = 2131887041;
        public static final int user_left_family_msg = 2131887042;
        public static final int user_not_admin_toast = 2131887043;
        public static final int verifying_label = 2131887044;
        public static final int video_length_over_size_toast = 2131887045;
        public static final int view_moment_label = 2131887046;
        public static final int visitor_empty_label = 2131887047;
        public static final int visitor_label = 2131887048;
        public static final int wait_approval_button = 2131887049;
        public static final int wait_approval_lable = 2131887050;
        public static final int warn_label = 2131887051;
        public static final int warrior_label = 2131887052;
        public static final int week_friday = 2131887053;
        public static final int week_has_modify_desc = 2131887054;
        public static final int week_monday = 2131887055;
        public static final int week_saturday = 2131887056;
        public static final int week_sunday = 2131887057;
        public static final int week_thursday = 2131887058;
        public static final int week_tuesday = 2131887059;
        public static final int week_wednesday = 2131887060;
        public static final int welcome_join_family_msg = 2131887061;
        public static final int welcome_sign_in_text = 2131887062;
        public static final int what_your_birthday_desc = 2131887063;
        public static final int what_your_birthday_title = 2131887064;
        public static final int what_your_gender_title = 2131887065;
        public static final int what_your_mlbb_title = 2131887066;
        public static final int what_your_name_desc = 2131887067;
        public static final int what_your_name_title = 2131887068;
        public static final int whatsapp_label = 2131887069;
        public static final int who_enter_room_label = 2131887070;
        public static final int who_take_seat_label = 2131887071;
        public static final int withdraw_label = 2131887072;
        public static final int write_moment_hint = 2131887073;
        public static final int yesterday_text = 2131887074;
        public static final int you_already_in_seat_toast = 2131887075;
        public static final int you_be_rejceted_family_msg = 2131887076;
        public static final int you_be_removed_family_msg = 2131887077;
        public static final int you_recall_msg = 2131887078;
        public static final int you_reject_user_apply_toast = 2131887079;
  }

    public final static class style {

        private style() {}

        public static final int AppTheme = 2131951625;
        public static final int AppTheme_Dialog_Loading = 2131951626;
        public static final int AppTheme_StartingWindowTheme = 2131951627;
        public static final int BaseBubbleCornerSize = 2131951889;
        public static final int BasePickerView = 2131951890;
        public static final int CaptchaInput = 2131951891;
        public static final int ChatUserAvatarBorder = 2131951895;
        public static final int ChatUserName = 2131951896;
        public static final int CommonRoundLineIndicator = 2131951897;
        public static final int CommonRoundLineIndicatorBig = 2131951898;
        public static final int CommonShimmer = 2131951899;
        public static final int DialogBottomInAnimation = 2131951900;
        public static final int DialogDefaultAnimation = 2131951901;
        public static final int DialogDefaultAnimationAndNotDim = 2131951902;
        public static final int LBBubbleCorner = 2131951936;
        public static final int LTBubbleCorner = 2131951937;
        public static final int NoBgDialogFragmentStyle = 2131951971;
        public static final int PasswordInput = 2131951972;
        public static final int RBBubbleCorner = 2131951987;
        public static final int RTBubbleCorner = 2131951988;
        public static final int RoomChatAvatar = 2131951989;
        public static final int RoomChatUserName = 2131951990;
        public static final int TextStyleBold = 2131952196;
        public static final int TextStyleBold_10sp = 2131952197;
        public static final int TextStyleBold_11sp = 2131952198;
        public static final int TextStyleBold_12sp = 2131952199;
        public static final int TextStyleBold_13sp = 2131952200;
        public static final int TextStyleBold_14sp = 2131952201;
        public static final int TextStyleBold_15sp = 2131952202;
        public static final int TextStyleBold_16sp = 2131952203;
        public static final int TextStyleBold_17sp = 2131952204;
        public static final int TextStyleBold_18sp = 2131952205;
        public static final int TextStyleBold_19sp = 2131952206;
        public static final int TextStyleBold_20sp = 2131952207;
        public static final int TextStyleBold_21sp = 2131952208;
        public static final int TextStyleBold_22sp = 2131952209;
        public static final int TextStyleBold_23sp = 2131952210;
        public static final int TextStyleBold_24sp = 2131952211;
        public static final int TextStyleBold_25sp = 2131952212;
        public static final int TextStyleBold_26sp = 2131952213;
        public static final int TextStyleBold_27sp = 2131952214;
        public static final int TextStyleBold_28sp = 2131952215;
        public static final int TextStyleBold_29sp = 2131952216;
        public static final int TextStyleBold_30sp = 2131952217;
        public static final int TextStyleBold_8sp = 2131952218;
        public static final int TextStyleBold_9sp = 2131952219;
        public static final int TextStyleMedium = 2131952220;
        public static final int TextStyleMedium_10sp = 2131952221;
        public static final int TextStyleMedium_11sp = 2131952222;
        public static final int TextStyleMedium_12sp = 2131952223;
        public static final int TextStyleMedium_13sp = 2131952224;
        public static final int TextStyleMedium_14sp = 2131952225;
        public static final int TextStyleMedium_15sp = 2131952226;
        public static final int TextStyleMedium_16sp = 2131952227;
        public static final int TextStyleMedium_17sp = 2131952228;
        public static final int TextStyleMedium_18sp = 2131952229;
        public static final int TextStyleMedium_19sp = 2131952230;
        public static final int TextStyleMedium_20sp = 2131952231;
        public static final int TextStyleMedium_21sp = 2131952232;
        public static final int TextStyleMedium_22sp = 2131952233;
        public static final int TextStyleMedium_23sp = 2131952234;
        public static final int TextStyleMedium_24sp = 2131952235;
        public static final int TextStyleMedium_25sp = 2131952236;
        public static final int TextStyleMedium_26sp = 2131952237;
        public static final int TextStyleMedium_27sp = 2131952238;
        public static final int TextStyleMedium_28sp = 2131952239;
        public static final int TextStyleMedium_29sp = 2131952240;
        public static final int TextStyleMedium_30sp = 2131952241;
        public static final int TextStyleMedium_8sp = 2131952242;
        public static final int TextStyleMedium_9sp = 2131952243;
        public static final int TextStyleRegular = 2131952244;
        public static final int TextStyleRegular_10sp = 2131952245;
        public static final int TextStyleRegular_11sp = 2131952246;
        public static final int TextStyleRegular_12sp = 2131952247;
        public static final int TextStyleRegular_13sp = 2131952248;
        public static final int TextStyleRegular_14sp = 2131952249;
        public static final int TextStyleRegular_15sp = 2131952250;
        public static final int TextStyleRegular_16sp = 2131952251;
        public static final int TextStyleRegular_17sp = 2131952252;
        public static final int TextStyleRegular_18sp = 2131952253;
        public static final int TextStyleRegular_19sp = 2131952254;
        public static final int TextStyleRegular_20sp = 2131952255;
        public static final int TextStyleRegular_21sp = 2131952256;
        public static final int TextStyleRegular_22sp = 2131952257;
        public static final int TextStyleRegular_23sp = 2131952258;
        public static final int TextStyleRegular_24sp = 2131952259;
        public static final int TextStyleRegular_25sp = 2131952260;
        public static final int TextStyleRegular_26sp = 2131952261;
        public static final int TextStyleRegular_27sp = 2131952262;
        public static final int TextStyleRegular_28sp = 2131952263;
        public static final int TextStyleRegular_29sp = 2131952264;
        public static final int TextStyleRegular_30sp = 2131952265;
        public static final int TextStyleRegular_8sp = 2131952266;
        public static final int TextStyleRegular_9sp = 2131952267;
        public static final int TextStyleRobotoBlack = 2131952268;
        public static final int TextStyleRobotoBold = 2131952269;
        public static final int TextStyleRobotoMedium = 2131952270;
        public static final int TextStyleRobotoRegular = 2131952271;
        public static final int TextStyleRobotoRegular14sp = 2131952272;
        public static final int TextStyleRobotoRegularBold = 2131952273;
        public static final int TextStyleRobotoRegularNormal = 2131952274;
        public static final int TextStyleSemiBold = 2131952275;
        public static final int TextStyleSemiBold_10sp = 2131952276;
        public static final int TextStyleSemiBold_11sp = 2131952277;
        public static final int TextStyleSemiBold_12sp = 2131952278;
        public static final int TextStyleSemiBold_13sp = 2131952279;
        public static final int TextStyleSemiBold_14sp = 2131952280;
        public static final int TextStyleSemiBold_15sp = 2131952281;
        public static final int TextStyleSemiBold_16sp = 2131952282;
        public static final int TextStyleSemiBold_17sp = 2131952283;
        public static final int TextStyleSemiBold_18sp = 2131952284;
        public static final int TextStyleSemiBold_19sp = 2131952285;
        public static final int TextStyleSemiBold_20sp = 2131952286;
        public static final int TextStyleSemiBold_21sp = 2131952287;
        public static final int TextStyleSemiBold_22sp = 2131952288;
        public static final int TextStyleSemiBold_23sp = 2131952289;
        public static final int TextStyleSemiBold_24sp = 2131952290;
        public static final int TextStyleSemiBold_25sp = 2131952291;
        public static final int TextStyleSemiBold_26sp = 2131952292;
        public static final int TextStyleSemiBold_27sp = 2131952293;
        public static final int TextStyleSemiBold_28sp = 2131952294;
        public static final int TextStyleSemiBold_29sp = 2131952295;
        public static final int TextStyleSemiBold_30sp = 2131952296;
        public static final int TextStyleSemiBold_8sp = 2131952297;
        public static final int TextStyleSemiBold_9sp = 2131952298;
        public static final int TimoBottomSheetDialogTheme = 2131952500;
        public static final int TimoBottomSheetStyle = 2131952501;
        public static final int TimoEditTextBottomSheetDialogTheme = 2131952502;
        public static final int Top16CardView = 2131952503;
        public static final int chatMessageTime = 2131952852;
        public static final int circle = 2131952853;
        public static final int otherShareRoomBg = 2131952862;
        public static final int picker_view_slide_anim = 2131952863;
        public static final int round12 = 2131952864;
        public static final int round16 = 2131952865;
        public static final int round20 = 2131952866;
        public static final int round6 = 2131952867;
        public static final int round8 = 2131952868;
        public static final int selfShareRoomBg = 2131952869;
        public static final int topRound12 = 2131952871;
        public static final int topRound20 = 2131952872;
    }

    public final static class styleable {

        private styleable() {}

        public static final int[] CaptchaInputView = {2130969060};
        public static final int CaptchaInputView_civ_mode = 0;
        public static final int[] CircleImageView = {2130969056, 2130969057, 2130969058, 2130969059};
        public static final int CircleImageView_civ_border_color = 0;
        public static final int CircleImageView_civ_border_overlay = 1;
        public static final int CircleImageView_civ_border_width = 2;
        public static final int CircleImageView_civ_circle_background_color = 3;
        public static final int[] CircularProgressBar = {2130969186, 2130969187, 2130969188, 2130969189, 2130969190,
                2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198,
                2130969199, 2130969200, 2130969201};
        public static final int CircularProgressBar_cpb_background_progressbar_color = 0;
        public static final int CircularProgressBar_cpb_background_progressbar_color_direction = 1;
        public static final int CircularProgressBar_cpb_background_progressbar_color_end = 2;
        public static final int CircularProgressBar_cpb_background_progressbar_color_start = 3;
        public static final int CircularProgressBar_cpb_background_progressbar_width = 4;
        public static final int CircularProgressBar_cpb_indeterminate_mode = 5;
        public static final int CircularProgressBar_cpb_progress = 6;
        public static final int CircularProgressBar_cpb_progress_direction = 7;
        public static final int CircularProgressBar_cpb_progress_max = 8;
        public static final int CircularProgressBar_cpb_progressbar_color = 9;
        public static final int CircularProgressBar_cpb_progressbar_color_direction = 10;
        public static final int CircularProgressBar_cpb_progressbar_color_end = 11;
        public static final int CircularProgressBar_cpb_progressbar_color_start = 12;
        public static final int CircularProgressBar_cpb_progressbar_width = 13;
        public static final int CircularProgressBar_cpb_round_border = 14;
        public static final int CircularProgressBar_cpb_start_angle = 15;
        public static final int[] ClassicsHeader = {2130969917, 2130969918, 2130969922, 2130969923, 2130969924,
                2130969925, 2130969926, 2130969927, 2130969936, 2130969947, 2130969960, 2130969963, 2130969964,
                2130969965, 2130969967, 2130969968, 2130969969, 2130969970, 2130969971, 2130969972, 2130969973,
                2130969974};
        public static final int ClassicsHeader_srlAccentColor = 0;
        public static final int ClassicsHeader_srlClassicsSpinnerStyle = 1;
        public static final int ClassicsHeader_srlDrawableArrow = 2;
        public static final int ClassicsHeader_srlDrawableArrowSize = 3;
        public static final int ClassicsHeader_srlDrawableMarginRight = 4;
        public static final int ClassicsHeader_srlDrawableProgress = 5;
        public static final int ClassicsHeader_srlDrawableProgressSize = 6;
        public static final int ClassicsHeader_srlDrawableSize = 7;
        public static final int ClassicsHeader_srlEnableLastTime = 8;
        public static final int ClassicsHeader_srlFinishDuration = 9;
        public static final int ClassicsHeader_srlPrimaryColor = 10;
        public static final int ClassicsHeader_srlTextFailed = 11;
        public static final int ClassicsHeader_srlTextFinish = 12;
        public static final int ClassicsHeader_srlTextLoading = 13;
        public static final int ClassicsHeader_srlTextPulling = 14;
        public static final int ClassicsHeader_srlTextRefreshing = 15;
        public static final int ClassicsHeader_srlTextRelease = 16;
        public static final int ClassicsHeader_srlTextSecondary = 17;
        public static final int ClassicsHeader_srlTextSizeTime = 18;
        public static final int ClassicsHeader_srlTextSizeTitle = 19;
        public static final int ClassicsHeader_srlTextTimeMarginTop = 20;
        public static final int ClassicsHeader_srlTextUpdate = 21;
        public static final int[] DrawableIndicatorView = {2130969230, 2130969231, 2130969232, 2130969233, 2130969234,
                2130969235, 2130969236};
        public static final int DrawableIndicatorView_div_height = 0;
        public static final int DrawableIndicatorView_div_normal_drawable = 1;
        public static final int DrawableIndicatorView_div_selected = 2;
        public static final int DrawableIndicatorView_div_selected_drawable = 3;
        public static final int DrawableIndicatorView_div_size = 4;
        public static final int DrawableIndicatorView_div_space = 5;
        public static final int DrawableIndicatorView_div_width = 6;
        public static final int[] FoldTextView = {2130969300, 2130969365, 2130969440, 2130969877, 2130969881,
                2130970132, 2130970133, 2130970134};
        public static final int FoldTextView_expandText = 0;
        public static final int FoldTextView_foldText = 1;
        public static final int FoldTextView_isSetParentClick = 2;
        public static final int FoldTextView_showMaxLine = 3;
        public static final int FoldTextView_showTipAfterExpand = 4;
        public static final int FoldTextView_tipClickable = 5;
        public static final int FoldTextView_tipColor = 6;
        public static final int FoldTextView_tipGravity = 7;
        public static final int[] LoadingButton = {16842766, 16842964, 16843033, 16843087, 2130969915, 2130969916};
        public static final int LoadingButton_android_background = 1;
        public static final int LoadingButton_android_enabled = 0;
        public static final int LoadingButton_android_src = 2;
        public static final int LoadingButton_android_text = 3;
        public static final int LoadingButton_srcHeight = 4;
        public static final int LoadingButton_srcWidth = 5;
        public static final int[] TagGroup = {2130969407, 2130969436, 2130970219};
        public static final int TagGroup_horizontalSpacing = 0;
        public static final int TagGroup_isCenter = 1;
        public static final int TagGroup_verticalSpacing = 2;
        public static final int[] TimoAvatarView = {2130970042};
        public static final int TimoAvatarView_tav_border_width = 0;
        public static final int[] TitleView = {2130970149};
        public static final int TitleView_title_name = 0;
        public static final int[] pickerview = {2130970235, 2130970236, 2130970237, 2130970238, 2130970239, 2130970240,
                2130970241};
        public static final int pickerview_wheelview_dividerColor = 0;
        public static final int pickerview_wheelview_dividerWidth = 1;
        public static final int pickerview_wheelview_gravity = 2;
        public static final int pickerview_wheelview_lineSpacingMultiplier = 3;
        public static final int pickerview_wheelview_textColorCenter = 4;
        public static final int pickerview_wheelview_textColorOut = 5;
        public static final int pickerview_wheelview_textSize = 6;
    }

    public final static class xml {

        private xml() {}

        public static final int network_security_config = 2132082689;
        public static final int provider_paths = 2132082690;
        public static final int scene_room_audience = 2132082691;
        public static final int scene_user_info = 2132082692;
    }
}
