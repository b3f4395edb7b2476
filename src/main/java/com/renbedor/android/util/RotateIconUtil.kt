/*
 * Animates dropdown sections open and closed by driving their layout height, and rotates an arrow
 * icon. Collapse and expand both use dropdownAnimator, which writes the animated value into
 * layoutParams.height on every frame. After expanding, the view keeps a fixed pixel height equal
 * to its measured height, not a wrap-content height.
 */
package com.renbedor.android.util

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

class RotateIconUtil {

    fun collapse(view: View) {
        val animator: ValueAnimator = dropdownAnimator(view.height, 0, view)
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // GONE is set only when the animation ends, so a cancelled collapse leaves the view
            // visible at a partial height.
            override fun onAnimationEnd(animation: Animator) {
                view.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        animator.start()
    }

    fun expand(view: View) {
        // The view is made visible before measuring so that its growth from 0 can be seen. Both
        // dimensions are measured UNSPECIFIED, so the target height is what the content wants with
        // no width limit.
        view.visibility = View.VISIBLE
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val animator: ValueAnimator = dropdownAnimator(0, view.measuredHeight, view)
        animator.start()
    }

    /**
     * Values are rotation angles in degrees; for example, 0 to 180 flips the icon upside down.
     */
    fun rotateDropDownIcon(start: Float, end: Float, view: View) {
        val valueAnim = ValueAnimator.ofFloat(start, end)
        valueAnim.interpolator = FastOutSlowInInterpolator()
        valueAnim.addUpdateListener { valueAnimator ->
            val rotation = valueAnimator.animatedValue as Float
            view.rotation = rotation
        }
        valueAnim.start()
    }

    private fun dropdownAnimator(initialPos: Int, finalPos: Int, view: View): ValueAnimator {
        val animator = ValueAnimator.ofInt(initialPos, finalPos)
        animator.interpolator = FastOutSlowInInterpolator()

        animator.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Int
            val layoutParams = view.layoutParams
            layoutParams.height = value
            // Reassigning layoutParams requests a new layout, so the changed height takes effect
            // on this frame.
            view.layoutParams = layoutParams
        }

        return animator
    }
}
