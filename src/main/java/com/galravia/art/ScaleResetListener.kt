/*
 * Restores a view's scale to 1 when the animation it listens to is cancelled; start, end and
 * repeat events do nothing.
 */
package com.galravia.art

import android.animation.Animator
import android.view.View

class ScaleResetListener(private val view: View) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {
        view.apply {
            scaleX = 1f
            scaleY = 1f
        }
    }

    override fun onAnimationRepeat(animation: Animator) {}
}
