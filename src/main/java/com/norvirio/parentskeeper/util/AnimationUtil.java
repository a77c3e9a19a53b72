/*
 * Static helpers that each apply one fixed pair of animation resources to an activity transition
 * through Activity.overridePendingTransition. None of them keeps state; each only sets the
 * animations for the transition the caller is starting or finishing. Android applies these
 * animations only when the call comes right after startActivity or finish on the same activity.
 * Otherwise there is nothing to play, so the call has no visible effect.
 */
package com.norvirio.parentskeeper.util;

import android.app.Activity;

import com.norvirio.parentskeeper.R;

public class AnimationUtil {
    /**
     * 淡入淡出动画
     */
    public static void animationDRDC(Activity act) {
        // The first argument animates the incoming activity and the second animates the outgoing
        // one.
        act.overridePendingTransition(R.anim.animation_fade, R.anim.animation_hold);
    }

    /**
     * 放大淡出动画
     */
    public static void animationFDDC01(Activity act) {
        // The exit animation animation_alpha_action is shared with the ZDDC01, ZDDC02, ZSJZKDC and
        // FDDC02 helpers, which differ only in the entering animation.
        act.overridePendingTransition(R.anim.animation_scale_action, R.anim.animation_alpha_action);
    }

    /**
     * 缩放旋转淡出动画
     */
    public static void animationZDDC01(Activity act) {
        act.overridePendingTransition(R.anim.animation_scale_rotate, R.anim.animation_alpha_action);
    }

    /**
     * 缩放平移旋转淡出动画
     */
    public static void animationZDDC02(Activity act) {
        act.overridePendingTransition(R.anim.animation_scale_translate_rotate, R.anim.animation_alpha_action);
    }

    /**
     * 缩放平移淡出动画
     */
    public static void animationZSJZKDC(Activity act) {
        act.overridePendingTransition(R.anim.animation_scale_translate, R.anim.animation_alpha_action);
    }

    /**
     * hyperspace 进出动画
     */
    public static void animationYSBXDC(Activity act) {
        act.overridePendingTransition(R.anim.animation_hyperspace_in, R.anim.animation_hyperspace_out);

    }

    /**
     * 向左推入推出动画
     */
    public static void animationZWYT(Activity act) {
        act.overridePendingTransition(R.anim.animation_push_left_in, R.anim.animation_push_left_out);
    }

    /**
     * 向上推入推出动画
     */
    public static void animationXWST(Activity act) {
        act.overridePendingTransition(R.anim.animation_push_up_in, R.anim.animation_push_up_out);
    }

    /**
     * 左右滑动动画
     */
    public static void animationZYJC(Activity act) {
        act.overridePendingTransition(R.anim.animation_slide_left, R.anim.animation_slide_right);
    }

    /**
     * 波浪缩放淡出动画
     */
    public static void animationFDDC02(Activity act) {
        act.overridePendingTransition(R.anim.animation_wave_scale, R.anim.animation_alpha_action);
    }

    /**
     * 缩放进出动画
     */
    public static void animationSXXG(Activity act) {
        act.overridePendingTransition(R.anim.animation_zoom_enter, R.anim.animation_zoom_exit);
    }

    /**
     * 上滑进入、下滑退出动画
     */
    public static void animationSXJC(Activity act) {
        act.overridePendingTransition(R.anim.animation_slide_up_in, R.anim.animation_slide_down_out);
    }

    /**
     * 顶部平移进出动画
     */
    public static void animationSMDC(Activity act) {
        act.overridePendingTransition(R.anim.animation_in_translate_top, R.anim.animation_out_translate_top);
    }

    /**
     * 上滑进入、下滑退出动画
     */
    public static void animationCSXL(Activity act) {
        // Uses exactly the same enter and exit pair as animationSXJC, so both helpers produce an
        // identical transition.
        act.overridePendingTransition(R.anim.animation_slide_up_in, R.anim.animation_slide_down_out);
    }
}
