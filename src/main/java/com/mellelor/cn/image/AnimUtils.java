/*
 * Plays a one-off pulse that shrinks any object with float scaleX/scaleY properties, typically a
 * View, to 90% and back to full size.
 */
package com.mellelor.cn.image;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

public class AnimUtils {

    public static void playPulseAnimation(Object obj){
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(obj,"scaleX",1.0f,0.9f,1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(obj,"scaleY",1.0f,0.9f,1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        // Both animators are added with no ordering between them, so X and Y scale together; the
        // set's 500 ms duration overrides each child's own duration.
        animatorSet.play(scaleXAnimator);
        animatorSet.play(scaleYAnimator);
        animatorSet.setDuration(500);
        animatorSet.start();
    }
}
