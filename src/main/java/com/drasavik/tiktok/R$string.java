/*
 * Holds int constants identifying string resources, in two groups by name prefix. One is a
 * feedback dialog set: button text, close and submit actions, a title and several content choices.
 * The other is a reward set: app title and description, call-to-action, end card, install and
 * reward time texts. The private constructor prevents instances, so the class only serves as a
 * namespace for these static fields.
 */
package com.drasavik.tiktok;

public final class R$string {
    private R$string() {
    }

    public static final int mbridge_cm_feedback_btn_text = 2131886277;

    public static final int mbridge_cm_feedback_dialog_close_close = 2131886278;

    public static final int mbridge_cm_feedback_dialog_close_submit = 2131886279;

    public static final int mbridge_cm_feedback_dialog_content_balck_screen = 2131886280;

    public static final int mbridge_cm_feedback_dialog_content_cnr = 2131886281;

    public static final int mbridge_cm_feedback_dialog_content_other = 2131886282;

    public static final int mbridge_cm_feedback_dialog_content_stuck = 2131886283;

    public static final int mbridge_cm_feedback_dialog_title = 2131886284;

    public static final int mbridge_reward_appdesc = 2131886285;

    public static final int mbridge_reward_apptitle = 2131886286;

    public static final int mbridge_reward_clickable_cta_btntext = 2131886287;

    public static final int mbridge_reward_endcard_ad = 2131886288;

    public static final int mbridge_reward_endcard_vast_notice = 2131886289;

    public static final int mbridge_reward_install = 2131886290;

    public static final int mbridge_reward_video_view_reward_time_complete = 2131886291;

    public static final int mbridge_reward_video_view_reward_time_left = 2131886292;
}
