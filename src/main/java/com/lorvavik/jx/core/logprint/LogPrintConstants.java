/*
 * String codes for log points, grouped by comment into modules, page-view markers, click, event
 * types and per-feature pages and buttons. Only the value leaves the app, not the field name. Two
 * fields share one value, so a code seen in a report can map back to more than one name.
 */
package com.lorvavik.jx.core.logprint;

/**
 * Holds only compile-time constants, which Java copies into each class that uses them, so a
 * changed value reaches a caller only after that caller is compiled again.
 */
public class LogPrintConstants {

    //模块
    public static final String e_login_module = "e_l_p_m";
    /**
     * The text e_okay_sv_p_m is this field's value and also the name of a different field further
     * down whose value differs, so look up codes by value, never by matching field names.
     */
    public static final String e_okay_service_module = "e_okay_sv_p_m";
    public static final String e_me_module = "e_me_p_m";
    public static final String e_okay_mail_module = "e_o_m_p_m";
    public static final String e_student_person_info = "e_p_i_s_m_p";
    public static final String e_student_telephone = "e_t_s_m_p";
    public static final String e_student_message = "e_m_s_m_p";
    public static final String e_student_setting = "e_s_s_m_p";

    /**
     * Parent-side counterparts of the student entries above, each with a value distinct from its
     * student twin, such as e_p_i_p_m_p against e_p_i_s_m_p.
     */
    public static final String e_patriarch_person_info = "e_p_i_p_m_p";
    public static final String e_patriarch_telephone = "e_t_p_m_p_c";
    public static final String e_patriarch_message = "e_m_p_m_p";
    public static final String e_patriarch_faceback = "e_f_p_m_p_c";
    public static final String e_patriarch_setting = "e_se_p_m_p";
    public static final String e_patriarch_okay_mall = "e_o_m_p_m_p";
    public static final String e_patriarch_scan = "e_sc_p_m_p";
    public static final String e_patriarch_child_info = "e_c_i_p_m_p";
    public static final String e_patriarch_child_member = "e_c_m_p_m_p";
    public static final String e_patriarch_real_time_dynamic = "e_r_t_d_p_m_p";
    /**
     * Same value as e_patriarch_me_home below, so a receiver that keys on the value sees both as
     * one point.
     */
    public static final String e_okay_sv_p_m = "e_p_m_h_p";

    public static final String e_app_module = "e_a_m";
    public static final String e_myself_info_module = "e_my_info_p_m";
    public static final String e_chilid_info_module = "e_ch_info_p_m";
    public static final String e_gxt_module = "e_gxt_p_m";
    public static final String e_deep_study_module = "e_d_s_m";
    public static final String e_study_situation_module = "e_sdy_qk_p_m";
    public static final String e_study_report_module = "e_stdy_re_p_m";
    public static final String e_mj_module = "e_mj_p_m";
    public static final String e_message_module = "e_mes_p_m";
    public static final String e_setting_module = "e_set_p_m";
    public static final String e_okay_shop_module = "e_shop_p_m";
    public static final String e_student_faceback = "e_f_s_m_p";
    public static final String e_student_me_studyed = "e_m_s_s_m_p";


    //page_view(页面统计)
    public static final String e_page_appear_point = "e_p_s";
    /**
     * Pause marker; with the appear and dismiss markers around it, the three values differ only in
     * their last letter, s, p or e.
     */
    public static final String e_page_pause_point = "e_p_p";
    public static final String e_page_dismiss_point = "e_p_e";

    //click定义
    public static final String e_click = "e_click";

    //登录
    public static final String e_register_login = "e_reg_l_p_p";

    /**
     * Value e_mj_p_p differs from e_mj_module's e_mj_p_m and e_mojing_bt's e_mj_p_c only in the
     * final letter, so a one-letter slip here reports a different kind of point.
     */
    public static final String e_patriarch_mj = "e_mj_p_p";
    public static final String e_patriarch_gxt = "e_gxt_p_p";
    public static final String e_patriarch_home_login = "e_h_l_p_p";
    public static final String e_patriarch_pwd_login = "e_pwd_l_p_p";
    public static final String e_patriarch_wechat_login = "e_w_l_p_p";


    public static final String e_student_home_login = "e_h_l_s_p";
    public static final String e_student_gxt = "e_gxt_s_p";
    public static final String e_student_mj = "e_mj_s_p";

    public static final String e_register_login_bt = "e_reg_p_c";

    //深度之旅
    public static final String e_deep_study = "e_d_s_s_p";

    //推广弹窗
    public static final String e_ad_p_c = "e_ad_p_c";

    /**
     * e_u and e_s match the two e_type values that LogInfo.ClickInfo documents for custom and
     * system events; c has no matching note there.
     */
    public static final String e_type_e_u = "e_u";
    public static final String e_type_e_s = "e_s";
    public static final String e_type_c = "c";

    public static final String e_contact_okay_customer = "e_okay_con_sv_p_p";

    //点击栏目播放-详情
    public static final String e_column_home = "e_c_h_p";
    public static final String e_column_list = "e_c_l_p";
    public static final String e_column_advert = "e_c_a_p";
    public static final String e_column_detail = "e_c_d_p";
    public static final String e_column_list_detail = "e_c_l_d_p";

    //应用申请取消后台很住场景
    public static final String e_app_application_action = "e_app_a_p";

    //崩溃点
    public static final String e_app_kill_point = "E_APP_E";

    //更新
    public static final String e_update_point = "E_UPDATE";

    //app启动点击
    public static final String e_app_start_point = "e_app_s_c";

    //帮绑学生
    public static final String e_bind_student_point = "E_B_S_P";

    //帮助新建学生
    public static final String e_create_student_point = "E_C_S_P";

    //学习情况
    public static final String e_study_situation_bt = "e_sdy_qk_p_c";
    /**
     * Page code for this feature; the button code above it is e_sdy_qk_p_c and the module code
     * e_sdy_qk_p_m, all three sharing one stem.
     */
    public static final String e_mj_study_situation = "e_mj_sdy_qk_p_p";


    public static final String e_mj_study_report = "e_mj_sdy_re_p_p";
    public static final String e_study_report_bt = "e_sdy_re_p_c";
    public static final String e_okay_shop_bt = "e_shop_p_c";


    public static final String e_mj_answer_report = "e_mj_ans_re_p_p";
    public static final String e_message_bt = "e_msg_p_c";
    public static final String e_student_bind_account = "e_b_a_s_p";
    public static final String e_patriarch_bind_child = "e_b_c_p_p";
    public static final String e_okay_service = "e_okay_sv_p_p";
    public static final String e_okay_sv_bt = "e_okay_sv_p_c";
    public static final String e_okay_letter_bt = "e_letter_p_c";
    public static final String e_user_head_bt = "e_user_icon_p_c";
    public static final String e_scan_bt = "e_scan_p_c";
    public static final String e_setting_bt = "e_setting_p_c";
    public static final String e_account_psd_bt = "e_psd_p_c";
    public static final String e_childinfo_bt = "e_ch_info_p_c";
    public static final String e_child_vip_bt = "e_ch_vip_p_c";
    public static final String e_mine_bt = "e_mine_p_c";
    public static final String e_wechat_bt = "e_wc_p_c";
    public static final String e_mojing_bt = "e_mj_p_c";
    public static final String e_gxt_bt = "e_gxt_p_c";

    public static final String e_patriarch_fill_child_info = "e_f_c_i_p_p";
    public static final String e_student_fill_info = "e_f_i_s_p";
    public static final String e_student_account_login = "e_a_l_s_p";
    public static final String e_logout_point = "e_logout_p_c";
    public static final String e_login_point = "e_login_p_c";
    /**
     * This value is also held by e_okay_sv_p_m in the module group.
     */
    public static final String e_patriarch_me_home = "e_p_m_h_p";
    public static final String e_student_me_home = "e_s_m_h_p";
    public static final String e_player_unfold_home = "e_p_u_h_p";
    /**
     * Upper case like the crash, update and student bind and create codes; string matching is
     * case-sensitive, so E_C_A_C and e_c_a_c count as different codes.
     */
    public static final String e_click_colunm_audio_point = "E_C_A_C";

}
