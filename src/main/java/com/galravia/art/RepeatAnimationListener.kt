package com.galravia.art

import android.animation.Animator
import android.view.View

/**
 * The first repeat swaps this listener for one ScaleResetListener, so a cancel after repeats
 * restores scale to 1.
 */
class RepeatAnimationListener(private val view: View) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {
        animation.removeListener(this)
        animation.addListener(ScaleResetListener(view))
    }
}
