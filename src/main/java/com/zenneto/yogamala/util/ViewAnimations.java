/*
 * Shows or hides a view with a fade animation loaded from the app's animation resources.
 */
package com.zenneto.yogamala.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenneto.yogamala.R;

public class ViewAnimations {

    public static void showView(Context context, View view){
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.alpha_show);
        view.setAnimation(animation);
        view.startAnimation(animation);
        // Visibility is set right after the animation starts, not when it ends, so the view's
        // state is final as soon as this returns.
        view.setVisibility(View.VISIBLE);
    }

    public static void hideView(Context context, View view) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.alpha_dismiss);
        view.setAnimation(animation);
        view.startAnimation(animation);
        view.setVisibility(View.GONE);
    }
}
