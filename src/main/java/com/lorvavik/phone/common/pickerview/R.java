package com.lorvavik.phone.common.pickerview;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int common_pickerview_dialog_scale_in = 2130771993;
        public static final int common_pickerview_dialog_scale_out = 2130771994;
        public static final int common_pickerview_out_bottom = 2130771995;
        public static final int common_pickerview_slide_in_bottom = 2130771996;

        private anim() {
        }
    }

    public static final class attr {
        public static final int common_pickerview_dividerColor = 2130903283;
        public static final int common_pickerview_gravity = 2130903284;
        public static final int common_pickerview_lineSpacingMultiplier = 2130903285;
        public static final int common_pickerview_textColorCenter = 2130903286;
        public static final int common_pickerview_textColorOut = 2130903287;
        public static final int common_pickerview_textsize = 2130903288;

        private attr() {
        }
    }

    public static final class color {
        public static final int common_pickerview_bgColor_default = 2131034193;
        public static final int common_pickerview_bgColor_overlay = 2131034194;
        public static final int common_pickerview_bg_topbar = 2131034195;
        public static final int common_pickerview_cancle_color = 2131034196;
        public static final int common_pickerview_line_color = 2131034197;
        public static final int common_pickerview_timebtn_nor = 2131034198;
        public static final int common_pickerview_timebtn_pre = 2131034199;
        public static final int common_pickerview_topbar_title = 2131034200;
        public static final int common_pickerview_wheelview_textcolor_center = 2131034201;
        public static final int common_pickerview_wheelview_textcolor_divider = 2131034202;
        public static final int common_pickerview_wheelview_textcolor_out = 2131034203;

        private color() {
        }
    }

    public static final class dimen {
        public static final int common_pickerview_textsize = 2131099751;
        public static final int common_pickerview_topbar_btn_textsize = 2131099752;
        public static final int common_pickerview_topbar_height = 2131099753;
        public static final int common_pickerview_topbar_padding = 2131099754;
        public static final int common_pickerview_topbar_title_textsize = 2131099755;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int common_pickerview_dialog_general_top_round = 2131165394;
        public static final int common_pickerview_selector_pickerview_btn = 2131165395;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btnCancel = 2131230838;
        public static final int btnSubmit = 2131230841;
        public static final int center = 2131230865;
        public static final int content_container = 2131230937;
        public static final int day = 2131230954;
        public static final int hour = 2131231061;
        public static final int left = 2131231198;
        public static final int min = 2131231295;
        public static final int month = 2131231298;
        public static final int options1 = 2131231422;
        public static final int options2 = 2131231423;
        public static final int options3 = 2131231424;
        public static final int optionspicker = 2131231425;
        public static final int outmost_container = 2131231436;
        public static final int right = 2131231568;
        public static final int rv_topbar = 2131231607;
        public static final int second = 2131231635;
        public static final int timepicker = 2131231771;
        public static final int tvTitle = 2131231813;
        public static final int year = 2131231986;

        private id() {
        }
    }

    public static final class integer {
        public static final int common_pickerview_animation_default_duration = 2131296261;

        private integer() {
        }
    }

    public static final class layout {
        public static final int common_pickerview_include_pickerview_topbar = 2131427429;
        public static final int common_pickerview_layout_basepickerview = 2131427430;
        public static final int common_pickerview_options = 2131427431;
        public static final int common_pickerview_options_mypicker = 2131427432;
        public static final int common_pickerview_time = 2131427433;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689782;
        public static final int common_pickerview_cancel = 2131689813;
        public static final int common_pickerview_day = 2131689814;
        public static final int common_pickerview_hours = 2131689815;
        public static final int common_pickerview_minutes = 2131689816;
        public static final int common_pickerview_month = 2131689817;
        public static final int common_pickerview_seconds = 2131689818;
        public static final int common_pickerview_submit = 2131689819;
        public static final int common_pickerview_year = 2131689820;

        private string() {
        }
    }

    public static final class style {
        public static final int common_pickerview_custom_dialog2 = 2131755735;
        public static final int common_pickerview_dialogAnim = 2131755736;

        private style() {
        }
    }

    public static final class styleable {
        public static final int CommonPickerview_common_pickerview_dividerColor = 0;
        public static final int CommonPickerview_common_pickerview_gravity = 1;
        public static final int CommonPickerview_common_pickerview_lineSpacingMultiplier = 2;
        public static final int CommonPickerview_common_pickerview_textColorCenter = 3;
        public static final int CommonPickerview_common_pickerview_textColorOut = 4;
        public static final int CommonPickerview_common_pickerview_textsize = 5;
        public static final int[] CommonPickerview = new int[]{R.attr.common_pickerview_dividerColor, R.attr.common_pickerview_gravity, R.attr.common_pickerview_lineSpacingMultiplier, R.attr.common_pickerview_textColorCenter, R.attr.common_pickerview_textColorOut, R.attr.common_pickerview_textsize};

        private styleable() {
        }
    }
}
