/*
 * Animation callback that hides the keyboard view once an animation ends; the start and repeat
 * callbacks do nothing.
 */
package com.elsalix.framework;

import android.view.View;
import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener {
    final NewStockKeyboardView keyboardView;

    HideAnimationListener(NewStockKeyboardView view) {
        keyboardView = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Setting GONE only at the end lets the animation play on a visible view before the view
        // stops taking layout space.
        keyboardView.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
