/*
 * Holds named int constants that other UI code reads as drawable identifiers; there are no
 * methods, and the only logic is a static initializer. Almost every field is a constant expression
 * whose value javac copies into each class that reads it. The four blank finals mr_cast_checkbox,
 * mr_cast_mute_button, mr_group_collapse and mr_group_expand get their values at class
 * initialization instead. Reading one of those four from another class is a real field read, so it
 * loads and initializes DrawableIds and always sees the current value. The groups' value ranges do
 * not overlap, and values rise in declaration order inside each group, so no two fields share a
 * number.
 */
package app.ui.drawable;

/**
 * Final, with only public static final int members, so every value is fixed once class
 * initialization ends and nothing here changes it later.
 */
public final class DrawableIds {
  /**
   * The abc_ fields down to abc_vector_test rise from 0x7F080007 to 0x7F08005C in declaration
   * order. Each has a constant initializer, so a changed value only reaches a reading class once
   * that class is recompiled too, because the old number stays inlined in it.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7F080007;

  /**
   * Because these initializers are constant expressions, callers may use the fields as switch case
   * labels and annotation element values, which the four blank finals further down cannot serve
   * as.
   */
  public static final int abc_action_bar_item_background_material = 0x7F080008;

  public static final int abc_btn_borderless_material = 0x7F080009;

  public static final int abc_btn_check_material = 0x7F08000A;

  /**
   * 0x7F08000B, between abc_btn_check_material (0x7F08000A) and this field (0x7F08000C), has no
   * field. No code in this class relies on values being contiguous, so such gaps have no effect
   * here.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7F08000C;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7F08000D;

  public static final int abc_btn_colored_material = 0x7F08000E;

  public static final int abc_btn_default_mtrl_shape = 0x7F08000F;

  public static final int abc_btn_radio_material = 0x7F080010;

  /**
   * The run skips 0x7F080011 in the same way, going from abc_btn_radio_material at 0x7F080010 to
   * 0x7F080012 here.
   */
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7F080012;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7F080013;

  /**
   * The two switch fields take the next two values, 0x7F080014 and 0x7F080015, directly after the
   * radio pair ends at 0x7F080013.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7F080014;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7F080015;

  public static final int abc_cab_background_internal_bg = 0x7F080016;

  public static final int abc_cab_background_top_material = 0x7F080017;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7F080018;

  public static final int abc_control_background_material = 0x7F080019;

  public static final int abc_dialog_material_background = 0x7F08001A;

  public static final int abc_edit_text_material = 0x7F08001B;

  public static final int abc_ic_ab_back_material = 0x7F08001C;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7F08001D;

  public static final int abc_ic_clear_material = 0x7F08001E;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7F08001F;

  public static final int abc_ic_go_search_api_material = 0x7F080020;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7F080021;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7F080022;

  public static final int abc_ic_menu_overflow_material = 0x7F080023;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7F080024;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7F080025;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7F080026;

  public static final int abc_ic_search_api_material = 0x7F080027;

  public static final int abc_ic_star_black_16dp = 0x7F080028;

  public static final int abc_ic_star_black_36dp = 0x7F080029;

  public static final int abc_ic_star_black_48dp = 0x7F08002A;

  public static final int abc_ic_star_half_black_16dp = 0x7F08002B;

  public static final int abc_ic_star_half_black_36dp = 0x7F08002C;

  public static final int abc_ic_star_half_black_48dp = 0x7F08002D;

  public static final int abc_ic_voice_search_api_material = 0x7F08002E;

  public static final int abc_item_background_holo_dark = 0x7F08002F;

  public static final int abc_item_background_holo_light = 0x7F080030;

  public static final int abc_list_divider_material = 0x7F080031;

  public static final int abc_list_divider_mtrl_alpha = 0x7F080032;

  public static final int abc_list_focused_holo = 0x7F080033;

  public static final int abc_list_longpressed_holo = 0x7F080034;

  public static final int abc_list_pressed_holo_dark = 0x7F080035;

  public static final int abc_list_pressed_holo_light = 0x7F080036;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7F080037;

  public static final int abc_list_selector_background_transition_holo_light = 0x7F080038;

  public static final int abc_list_selector_disabled_holo_dark = 0x7F080039;

  public static final int abc_list_selector_disabled_holo_light = 0x7F08003A;

  public static final int abc_list_selector_holo_dark = 0x7F08003B;

  public static final int abc_list_selector_holo_light = 0x7F08003C;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7F08003D;

  public static final int abc_popup_background_mtrl_mult = 0x7F08003E;

  public static final int abc_ratingbar_indicator_material = 0x7F08003F;

  public static final int abc_ratingbar_material = 0x7F080040;

  public static final int abc_ratingbar_small_material = 0x7F080041;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7F080042;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7F080043;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7F080044;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7F080045;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7F080046;

  public static final int abc_seekbar_thumb_material = 0x7F080047;

  public static final int abc_seekbar_tick_mark_material = 0x7F080048;

  public static final int abc_seekbar_track_material = 0x7F080049;

  public static final int abc_spinner_mtrl_am_alpha = 0x7F08004A;

  public static final int abc_spinner_textfield_background_material = 0x7F08004B;

  public static final int abc_switch_thumb_material = 0x7F08004C;

  public static final int abc_switch_track_mtrl_alpha = 0x7F08004D;

  public static final int abc_tab_indicator_material = 0x7F08004E;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7F08004F;

  public static final int abc_text_cursor_material = 0x7F080050;

  public static final int abc_text_select_handle_left_mtrl_dark = 0x7F080051;

  public static final int abc_text_select_handle_left_mtrl_light = 0x7F080052;

  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7F080053;

  public static final int abc_text_select_handle_middle_mtrl_light = 0x7F080054;

  public static final int abc_text_select_handle_right_mtrl_dark = 0x7F080055;

  public static final int abc_text_select_handle_right_mtrl_light = 0x7F080056;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7F080057;

  public static final int abc_textfield_default_mtrl_alpha = 0x7F080058;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7F080059;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7F08005A;

  public static final int abc_textfield_search_material = 0x7F08005B;

  /**
   * Last field of the abc_ run, at 0x7F08005C. The ic_ block declared later starts above it at
   * 0x7F080072, so the two ranges cannot collide.
   */
  public static final int abc_vector_test = 0x7F08005C;

  /**
   * The mr_ group covers 0x7F0801C0 to 0x7F0801DB with no gaps once the four values assigned in
   * the static block are counted.
   */
  public static final int mr_button_connected_dark = 0x7F0801C0;

  public static final int mr_button_connected_light = 0x7F0801C1;

  public static final int mr_button_connecting_dark = 0x7F0801C2;

  public static final int mr_button_connecting_light = 0x7F0801C3;

  public static final int mr_button_dark = 0x7F0801C4;

  public static final int mr_button_dark_static = 0x7F0801C5;

  public static final int mr_button_light = 0x7F0801C6;

  public static final int mr_button_light_static = 0x7F0801C7;

  /**
   * Blank final with no initializer, so it is not a constant variable. It is 0x7F0801C8 only after
   * the static block runs, filling the slot between mr_button_light_static (0x7F0801C7) and
   * mr_cast_group_seekbar_track (0x7F0801C9).
   */
  public static final int mr_cast_checkbox;

  public static final int mr_cast_group_seekbar_track = 0x7F0801C9;

  /**
   * Also blank, assigned 0x7F0801CA in the static block, the one value between 0x7F0801C9 above
   * and 0x7F0801CB below. Like mr_cast_checkbox, it cannot be a switch case label in any class.
   */
  public static final int mr_cast_mute_button;

  public static final int mr_cast_route_seekbar_track = 0x7F0801CB;

  public static final int mr_cast_stop = 0x7F0801CC;

  public static final int mr_cast_thumb = 0x7F0801CD;

  public static final int mr_dialog_close_dark = 0x7F0801CE;

  public static final int mr_dialog_close_light = 0x7F0801CF;

  public static final int mr_dialog_material_background_dark = 0x7F0801D0;

  public static final int mr_dialog_material_background_light = 0x7F0801D1;

  /**
   * Blank final set to 0x7F0801D2 in the static block. Together with mr_group_expand at
   * 0x7F0801D3, it fills the two values between mr_dialog_material_background_light (0x7F0801D1)
   * and mr_media_pause_dark (0x7F0801D4).
   */
  public static final int mr_group_collapse;

  /**
   * Must stay assigned exactly once in the static block. Java rejects both a missing and a second
   * assignment to a blank static final.
   */
  public static final int mr_group_expand;

  /**
   * From here the mr_ dark and light pairs take consecutive values again, each light one above its
   * dark, from 0x7F0801D4 to 0x7F0801DB.
   */
  public static final int mr_media_pause_dark = 0x7F0801D4;

  public static final int mr_media_pause_light = 0x7F0801D5;

  public static final int mr_media_play_dark = 0x7F0801D6;

  public static final int mr_media_play_light = 0x7F0801D7;

  public static final int mr_media_stop_dark = 0x7F0801D8;

  public static final int mr_media_stop_light = 0x7F0801D9;

  public static final int mr_vol_type_audiotrack_dark = 0x7F0801DA;

  public static final int mr_vol_type_audiotrack_light = 0x7F0801DB;

  /**
   * The twelve notification_ and notify_ fields from here take consecutive values 0x7F0801E6 to
   * 0x7F0801F1, above the mr_ group's top at 0x7F0801DB.
   */
  public static final int notification_action_background = 0x7F0801E6;

  public static final int notification_bg = 0x7F0801E7;

  public static final int notification_bg_low = 0x7F0801E8;

  public static final int notification_bg_low_normal = 0x7F0801E9;

  public static final int notification_bg_low_pressed = 0x7F0801EA;

  public static final int notification_bg_normal = 0x7F0801EB;

  public static final int notification_bg_normal_pressed = 0x7F0801EC;

  public static final int notification_icon_background = 0x7F0801ED;

  public static final int notification_template_icon_bg = 0x7F0801EE;

  public static final int notification_template_icon_low_bg = 0x7F0801EF;

  public static final int notification_tile_bg = 0x7F0801F0;

  public static final int notify_panel_notification_icon_bg = 0x7F0801F1;

  /**
   * The tooltip pair sits at 0x7F0801FB and 0x7F0801FC, the highest values in the class.
   */
  public static final int tooltip_frame_dark = 0x7F0801FB;

  public static final int tooltip_frame_light = 0x7F0801FC;
  
	/**
	 * The ic_ fields are declared after the higher-valued groups but hold 0x7F080072 to
	 * 0x7F080133. That range lies between the abc_ top and the mr_ bottom, so declaration order
	 * across groups does not follow numeric order.
	 */
	public static final int ic_audiotrack_dark   = 0x7F080072;
	public static final int ic_audiotrack_light  = 0x7F080073;
	/**
	 * ic_checked_checkbox at 0x7F080075 pairs by name with ic_unchecked_checkbox far below at
	 * 0x7F08012B, so related names do not imply nearby values.
	 */
	public static final int ic_checked_checkbox  = 0x7F080075;
	public static final int ic_dialog_close_dark       = 0x7F080077;
	public static final int ic_dialog_close_light      = 0x7F080078;
	/**
	 * The sixteen ic_group_collapse_ frames 00 to 15 take consecutive values, so frame n is
	 * 0x7F08007B + n. For example, n = 15 gives 0x7F08007B + 0xF = 0x7F08008A. Nothing here
	 * computes an id from a frame number.
	 */
	public static final int ic_group_collapse_00        = 0x7F08007B;
	public static final int ic_group_collapse_01        = 0x7F08007C;
	public static final int ic_group_collapse_02        = 0x7F08007D;
	public static final int ic_group_collapse_03        = 0x7F08007E;
	public static final int ic_group_collapse_04        = 0x7F08007F;
	public static final int ic_group_collapse_05        = 0x7F080080;
	public static final int ic_group_collapse_06        = 0x7F080081;
	public static final int ic_group_collapse_07        = 0x7F080082;
	public static final int ic_group_collapse_08        = 0x7F080083;
	public static final int ic_group_collapse_09        = 0x7F080084;
	public static final int ic_group_collapse_10        = 0x7F080085;
	public static final int ic_group_collapse_11        = 0x7F080086;
	public static final int ic_group_collapse_12        = 0x7F080087;
	public static final int ic_group_collapse_13        = 0x7F080088;
	public static final int ic_group_collapse_14        = 0x7F080089;
	public static final int ic_group_collapse_15        = 0x7F08008A;
	/**
	 * The expand frames continue straight on, frame n being 0x7F08008B + n. For example, frame 15
	 * is 0x7F08008B + 0xF = 0x7F08009A.
	 */
	public static final int ic_group_expand_00          = 0x7F08008B;
	public static final int ic_group_expand_01          = 0x7F08008C;
	public static final int ic_group_expand_02          = 0x7F08008D;
	public static final int ic_group_expand_03          = 0x7F08008E;
	public static final int ic_group_expand_04          = 0x7F08008F;
	public static final int ic_group_expand_05          = 0x7F080090;
	public static final int ic_group_expand_06          = 0x7F080091;
	public static final int ic_group_expand_07          = 0x7F080092;
	public static final int ic_group_expand_08          = 0x7F080093;
	public static final int ic_group_expand_09          = 0x7F080094;
	public static final int ic_group_expand_10          = 0x7F080095;
	public static final int ic_group_expand_11          = 0x7F080096;
	public static final int ic_group_expand_12          = 0x7F080097;
	public static final int ic_group_expand_13          = 0x7F080098;
	public static final int ic_group_expand_14          = 0x7F080099;
	public static final int ic_group_expand_15          = 0x7F08009A;
	/**
	 * The media pause, play and stop icons are dark and light pairs on consecutive values
	 * 0x7F08009E to 0x7F0800A3, each light one above its dark.
	 */
	public static final int ic_media_pause_dark = 0x7F08009E;
	public static final int ic_media_pause_light = 0x7F08009F;
	public static final int ic_media_play_dark = 0x7F0800A0;
	public static final int ic_media_play_light = 0x7F0800A1;
	public static final int ic_media_stop_dark = 0x7F0800A2;
	public static final int ic_media_stop_light = 0x7F0800A3;
	/**
	 * The connected frames 00 to 30 interleave dark and light, so frame n dark is 0x7F0800A6 + 2n
	 * and its light is one higher. For example, n = 10 gives 0x7F0800A6 + 20 = 0x7F0800BA,
	 * matching ic_mr_button_connected_10_dark.
	 */
	public static final int ic_mr_button_connected_00_dark = 0x7F0800A6;
	public static final int ic_mr_button_connected_00_light = 0x7F0800A7;
	public static final int ic_mr_button_connected_01_dark  = 0x7F0800A8;
	public static final int ic_mr_button_connected_01_light = 0x7F0800A9;
	public static final int ic_mr_button_connected_02_dark  = 0x7F0800AA;
	public static final int ic_mr_button_connected_02_light = 0x7F0800AB;
	public static final int ic_mr_button_connected_03_dark  = 0x7F0800AC;
	public static final int ic_mr_button_connected_03_light = 0x7F0800AD;
	public static final int ic_mr_button_connected_04_dark  = 0x7F0800AE;
	public static final int ic_mr_button_connected_04_light = 0x7F0800AF;
	public static final int ic_mr_button_connected_05_dark  = 0x7F0800B0;
	public static final int ic_mr_button_connected_05_light = 0x7F0800B1;
	public static final int ic_mr_button_connected_06_dark  = 0x7F0800B2;
	public static final int ic_mr_button_connected_06_light = 0x7F0800B3;
	public static final int ic_mr_button_connected_07_dark  = 0x7F0800B4;
	public static final int ic_mr_button_connected_07_light = 0x7F0800B5;
	public static final int ic_mr_button_connected_08_dark  = 0x7F0800B6;
	public static final int ic_mr_button_connected_08_light = 0x7F0800B7;
	public static final int ic_mr_button_connected_09_dark  = 0x7F0800B8;
	public static final int ic_mr_button_connected_09_light = 0x7F0800B9;
	public static final int ic_mr_button_connected_10_dark  = 0x7F0800BA;
	public static final int ic_mr_button_connected_10_light = 0x7F0800BB;
	public static final int ic_mr_button_connected_11_dark  = 0x7F0800BC;
	public static final int ic_mr_button_connected_11_light = 0x7F0800BD;
	public static final int ic_mr_button_connected_12_dark  = 0x7F0800BE;
	public static final int ic_mr_button_connected_12_light = 0x7F0800BF;
	public static final int ic_mr_button_connected_13_dark  = 0x7F0800C0;
	public static final int ic_mr_button_connected_13_light = 0x7F0800C1;
	public static final int ic_mr_button_connected_14_dark  = 0x7F0800C2;
	public static final int ic_mr_button_connected_14_light = 0x7F0800C3;
	public static final int ic_mr_button_connected_15_dark  = 0x7F0800C4;
	/**
	 * Frame 15 light is 0x7F0800A6 + 30 + 1 = 0x7F0800C5, the midpoint of the 62 connected values
	 * (31 frames times two).
	 */
	public static final int ic_mr_button_connected_15_light = 0x7F0800C5;
	public static final int ic_mr_button_connected_16_dark  = 0x7F0800C6;
	public static final int ic_mr_button_connected_16_light = 0x7F0800C7;
	public static final int ic_mr_button_connected_17_dark  = 0x7F0800C8;
	public static final int ic_mr_button_connected_17_light = 0x7F0800C9;
	public static final int ic_mr_button_connected_18_dark  = 0x7F0800CA;
	public static final int ic_mr_button_connected_18_light = 0x7F0800CB;
	public static final int ic_mr_button_connected_19_dark  = 0x7F0800CC;
	public static final int ic_mr_button_connected_19_light = 0x7F0800CD;
	public static final int ic_mr_button_connected_20_dark  = 0x7F0800CE;
	public static final int ic_mr_button_connected_20_light = 0x7F0800CF;
	public static final int ic_mr_button_connected_21_dark  = 0x7F0800D0;
	public static final int ic_mr_button_connected_21_light = 0x7F0800D1;
	public static final int ic_mr_button_connected_22_dark  = 0x7F0800D2;
	public static final int ic_mr_button_connected_22_light = 0x7F0800D3;
	public static final int ic_mr_button_connected_23_dark  = 0x7F0800D4;
	public static final int ic_mr_button_connected_23_light = 0x7F0800D5;
	public static final int ic_mr_button_connected_24_dark  = 0x7F0800D6;
	public static final int ic_mr_button_connected_24_light = 0x7F0800D7;
	public static final int ic_mr_button_connected_25_dark  = 0x7F0800D8;
	public static final int ic_mr_button_connected_25_light = 0x7F0800D9;
	public static final int ic_mr_button_connected_26_dark  = 0x7F0800DA;
	public static final int ic_mr_button_connected_26_light = 0x7F0800DB;
	public static final int ic_mr_button_connected_27_dark  = 0x7F0800DC;
	public static final int ic_mr_button_connected_27_light = 0x7F0800DD;
	public static final int ic_mr_button_connected_28_dark  = 0x7F0800DE;
	public static final int ic_mr_button_connected_28_light = 0x7F0800DF;
	public static final int ic_mr_button_connected_29_dark  = 0x7F0800E0;
	public static final int ic_mr_button_connected_29_light = 0x7F0800E1;
	public static final int ic_mr_button_connected_30_dark  = 0x7F0800E2;
	/**
	 * The connected run ends here at 0x7F0800E3, and the connecting run begins at the very next
	 * value.
	 */
	public static final int ic_mr_button_connected_30_light = 0x7F0800E3;
	/**
	 * The connecting frames use the same interleaving, frame n dark being 0x7F0800E4 + 2n. For
	 * example, n = 30 gives 0x7F0800E4 + 60 = 0x7F080120, matching
	 * ic_mr_button_connecting_30_dark.
	 */
	public static final int ic_mr_button_connecting_00_dark = 0x7F0800E4;
	public static final int ic_mr_button_connecting_00_light = 0x7F0800E5;
	public static final int ic_mr_button_connecting_01_dark = 0x7F0800E6;
	public static final int ic_mr_button_connecting_01_light = 0x7F0800E7;
	public static final int ic_mr_button_connecting_02_dark = 0x7F0800E8;
	public static final int ic_mr_button_connecting_02_light = 0x7F0800E9;
	public static final int ic_mr_button_connecting_03_dark = 0x7F0800EA;
	public static final int ic_mr_button_connecting_03_light = 0x7F0800EB;
	public static final int ic_mr_button_connecting_04_dark = 0x7F0800EC;
	public static final int ic_mr_button_connecting_04_light = 0x7F0800ED;
	public static final int ic_mr_button_connecting_05_dark = 0x7F0800EE;
	public static final int ic_mr_button_connecting_05_light = 0x7F0800EF;
	public static final int ic_mr_button_connecting_06_dark = 0x7F0800F0;
	public static final int ic_mr_button_connecting_06_light = 0x7F0800F1;
	public static final int ic_mr_button_connecting_07_dark = 0x7F0800F2;
	public static final int ic_mr_button_connecting_07_light = 0x7F0800F3;
	public static final int ic_mr_button_connecting_08_dark = 0x7F0800F4;
	public static final int ic_mr_button_connecting_08_light = 0x7F0800F5;
	public static final int ic_mr_button_connecting_09_dark = 0x7F0800F6;
	public static final int ic_mr_button_connecting_09_light = 0x7F0800F7;
	public static final int ic_mr_button_connecting_10_dark = 0x7F0800F8;
	public static final int ic_mr_button_connecting_10_light = 0x7F0800F9;
	public static final int ic_mr_button_connecting_11_dark = 0x7F0800FA;
	public static final int ic_mr_button_connecting_11_light = 0x7F0800FB;
	public static final int ic_mr_button_connecting_12_dark = 0x7F0800FC;
	public static final int ic_mr_button_connecting_12_light = 0x7F0800FD;
	public static final int ic_mr_button_connecting_13_dark = 0x7F0800FE;
	public static final int ic_mr_button_connecting_13_light = 0x7F0800FF;
	public static final int ic_mr_button_connecting_14_dark = 0x7F080100;
	public static final int ic_mr_button_connecting_14_light = 0x7F080101;
	public static final int ic_mr_button_connecting_15_dark = 0x7F080102;
	public static final int ic_mr_button_connecting_15_light = 0x7F080103;
	public static final int ic_mr_button_connecting_16_dark = 0x7F080104;
	public static final int ic_mr_button_connecting_16_light = 0x7F080105;
	public static final int ic_mr_button_connecting_17_dark = 0x7F080106;
	public static final int ic_mr_button_connecting_17_light = 0x7F080107;
	public static final int ic_mr_button_connecting_18_dark = 0x7F080108;
	public static final int ic_mr_button_connecting_18_light = 0x7F080109;
	public static final int ic_mr_button_connecting_19_dark = 0x7F08010A;
	public static final int ic_mr_button_connecting_19_light = 0x7F08010B;
	public static final int ic_mr_button_connecting_20_dark = 0x7F08010C;
	public static final int ic_mr_button_connecting_20_light = 0x7F08010D;
	public static final int ic_mr_button_connecting_21_dark = 0x7F08010E;
	public static final int ic_mr_button_connecting_21_light = 0x7F08010F;
	public static final int ic_mr_button_connecting_22_dark = 0x7F080110;
	public static final int ic_mr_button_connecting_22_light = 0x7F080111;
	public static final int ic_mr_button_connecting_23_dark = 0x7F080112;
	public static final int ic_mr_button_connecting_23_light = 0x7F080113;
	public static final int ic_mr_button_connecting_24_dark = 0x7F080114;
	public static final int ic_mr_button_connecting_24_light = 0x7F080115;
	public static final int ic_mr_button_connecting_25_dark = 0x7F080116;
	public static final int ic_mr_button_connecting_25_light = 0x7F080117;
	public static final int ic_mr_button_connecting_26_dark = 0x7F080118;
	public static final int ic_mr_button_connecting_26_light = 0x7F080119;
	public static final int ic_mr_button_connecting_27_dark = 0x7F08011A;
	public static final int ic_mr_button_connecting_27_light = 0x7F08011B;
	public static final int ic_mr_button_connecting_28_dark = 0x7F08011C;
	public static final int ic_mr_button_connecting_28_light = 0x7F08011D;
	public static final int ic_mr_button_connecting_29_dark = 0x7F08011E;
	public static final int ic_mr_button_connecting_29_light = 0x7F08011F;
	public static final int ic_mr_button_connecting_30_dark = 0x7F080120;
	public static final int ic_mr_button_connecting_30_light = 0x7F080121;
	/**
	 * The disabled and disconnected pairs and ic_mr_button_grey take the five values 0x7F080122 to
	 * 0x7F080126, right after the connecting run.
	 */
	public static final int ic_mr_button_disabled_dark = 0x7F080122;
	public static final int ic_mr_button_disabled_light = 0x7F080123;
	public static final int ic_mr_button_disconnected_dark = 0x7F080124;
	public static final int ic_mr_button_disconnected_light = 0x7F080125;
	public static final int ic_mr_button_grey = 0x7F080126;
	/**
	 * Values resume at 0x7F08012B after 0x7F080127 to 0x7F08012A, which no field holds, and then
	 * rise by one per field to 0x7F080133.
	 */
	public static final int ic_unchecked_checkbox = 0x7F08012B;
	public static final int ic_vol_mute = 0x7F08012C;
	/**
	 * The speaker pair breaks the dark-plus-one pattern: ic_vol_type_speaker_dark is 0x7F08012D
	 * and ic_vol_type_speaker_light is 0x7F080130, with the speaker_group pair between them.
	 */
	public static final int ic_vol_type_speaker_dark = 0x7F08012D;
	public static final int ic_vol_type_speaker_group_dark = 0x7F08012E;
	public static final int ic_vol_type_speaker_group_light = 0x7F08012F;
	public static final int ic_vol_type_speaker_light = 0x7F080130;
	/**
	 * The tv pair returns to the usual pattern, light 0x7F080132 one above dark 0x7F080131.
	 */
	public static final int ic_vol_type_tv_dark = 0x7F080131;
	public static final int ic_vol_type_tv_light = 0x7F080132;
	public static final int ic_vol_unmute = 0x7F080133;

  static {
    // Runs once during class initialization and gives each blank final its only value. No other
    // initializer in this class reads these four fields, so the default 0 they hold before this
    // point is not read here.
    mr_cast_checkbox = 0x7F0801C8;
    mr_cast_mute_button = 0x7F0801CA;
    // Assigned after the two mr_cast_ fields. Their order inside the block is free, since none of
    // the four depends on another.
    mr_group_collapse = 0x7F0801D2;
    mr_group_expand = 0x7F0801D3;
  }
}
