package com.pelvinex.internal;

import android.view.animation.Animation;

/**
 * Animation listener that, when an animation ends, smoothly scrolls the fragment's scroll view
 * down to the bottom edge of its bottom view. It ignores animation start and repeat events.
 */
final class CreateAccountFragment$7 implements Animation.AnimationListener {
    private CreateAccountFragment fragment;

    CreateAccountFragment$7(CreateAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animation animation) {}

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Either view may still be null, and in that case the scroll is skipped.
        if(this.fragment.scrollView != null && this.fragment.bottomView != null) {
            this.fragment.scrollView.smoothScrollTo(0, this.fragment.bottomView.getBottom());
        }

    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}
}
