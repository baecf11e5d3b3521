package com.bralevex.ringtonedaily;

/**
 * Layout identifiers for inflation or setContentView. Each value refers to one compiled layout
 * file, and the views inside it are found through the R$id values. Values run consecutively from
 * 2130903040 to 2130903127 in name order here. Code should still refer to them by field, not by
 * offset.
 */
public final class R$layout {
    public static final int abc_action_bar_decor = 2130903040;
    public static final int abc_action_bar_decor_include = 2130903041;
    public static final int abc_action_bar_decor_overlay = 2130903042;
    public static final int abc_action_bar_home = 2130903043;
    public static final int abc_action_bar_tab = 2130903044;
    public static final int abc_action_bar_tabbar = 2130903045;
    public static final int abc_action_bar_title_item = 2130903046;
    public static final int abc_action_bar_view_list_nav_layout = 2130903047;
    public static final int abc_action_menu_item_layout = 2130903048;
    public static final int abc_action_menu_layout = 2130903049;
    public static final int abc_action_mode_bar = 2130903050;
    public static final int abc_action_mode_close_item = 2130903051;
    public static final int abc_activity_chooser_view = 2130903052;
    public static final int abc_activity_chooser_view_include = 2130903053;
    public static final int abc_activity_chooser_view_list_item = 2130903054;
    public static final int abc_expanded_menu_layout = 2130903055;
    public static final int abc_list_menu_item_checkbox = 2130903056;
    public static final int abc_list_menu_item_icon = 2130903057;
    public static final int abc_list_menu_item_layout = 2130903058;
    public static final int abc_list_menu_item_radio = 2130903059;
    public static final int abc_popup_menu_item_layout = 2130903060;
    public static final int abc_search_dropdown_item_icons_2line = 2130903061;
    public static final int abc_search_view = 2130903062;
    public static final int actionbar_info = 2130903063;
    public static final int activity_about = 2130903064;
    public static final int activity_app_detail = 2130903065;
    public static final int activity_collection = 2130903066;
    public static final int activity_collection_more = 2130903067;
    public static final int activity_contacts = 2130903068;
    public static final int activity_favorite = 2130903069;
    public static final int activity_main = 2130903070;
    public static final int activity_result = 2130903071;
    public static final int activity_ringtone = 2130903072;
    public static final int activity_search = 2130903073;
    public static final int activity_splash = 2130903074;
    public static final int activity_sysinfo = 2130903075;
    public static final int activity_web = 2130903076;
    public static final int app_download_notification = 2130903077;
    public static final int banner_collection = 2130903078;
    public static final int bassprogresstext = 2130903079;
    public static final int cmmusic_opr_selection = 2130903080;
    public static final int crbt_admin_item = 2130903081;
    public static final int crbt_admin_opr = 2130903082;
    public static final int crbt_user_item = 2130903083;
    public static final int feature_grid = 2130903084;
    public static final int feature_grid_item = 2130903085;
    public static final int feature_grid_line = 2130903086;
    public static final int feature_hotwords = 2130903087;
    public static final int feature_hotwords_item = 2130903088;
    public static final int feature_title_bar = 2130903089;
    public static final int feature_view_pager = 2130903090;
    public static final int feature_view_pager_collection_item = 2130903091;
    public static final int feature_view_pager_item = 2130903092;
    public static final int fragment_collections = 2130903093;
    public static final int fragment_features = 2130903094;
    public static final int fragment_main_content = 2130903095;
    public static final int fragment_myringtone = 2130903096;
    public static final int fragment_recommend = 2130903097;
    public static final int fragment_ringmanage = 2130903098;
    public static final int horizontallv_layout = 2130903099;
    public static final int increment_popup_dialog = 2130903100;
    public static final int item_promotion = 2130903101;
    public static final int list_empty = 2130903102;
    public static final int list_item_category = 2130903103;
    public static final int list_item_collect_more = 2130903104;
    public static final int list_item_contact = 2130903105;
    public static final int list_item_hotwords = 2130903106;
    public static final int list_item_ringtone = 2130903107;
    public static final int list_item_ringtone_settings = 2130903108;
    public static final int list_item_ringtone_tag = 2130903109;
    public static final int listview_footer = 2130903110;
    public static final int main_leftmenu = 2130903111;
    public static final int notification = 2130903112;
    public static final int notification_inc = 2130903113;
    public static final int operation_admin = 2130903114;
    public static final int operation_user = 2130903115;
    public static final int playback_notification = 2130903116;
    public static final int ptr_header = 2130903117;
    public static final int pull_to_refresh_header = 2130903118;
    public static final int support_simple_spinner_dropdown_item = 2130903119;
    public static final int umeng_common_download_notification = 2130903120;
    public static final int umeng_fb_activity_contact = 2130903121;
    public static final int umeng_fb_activity_conversation = 2130903122;
    public static final int umeng_fb_list_header = 2130903123;
    public static final int umeng_fb_list_item = 2130903124;
    public static final int umeng_fb_new_reply_alert_dialog = 2130903125;
    public static final int umeng_update_dialog = 2130903126;
    public static final int view_pager_collection = 2130903127;
}
