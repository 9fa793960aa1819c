/*
 * Holds int constants for four style resources, common and transparent activity styles plus reward
 * and transparent themes; the private constructor prevents instances.
 */
package com.drasavik.tiktok;

public final class R$style {
    private R$style() {
    }

    public static final int mbridge_common_activity_style = 2131952258;

    public static final int mbridge_reward_theme = 2131952259;

    public static final int mbridge_transparent_common_activity_style = 2131952260;

    public static final int mbridge_transparent_theme = 2131952261;
}
