package nl.obbetix.fitland.functions;

import android.view.View;
import android.view.animation.Animation;

import nl.obbetix.fitland.ObbeTix;
import nl.obbetix.fitland.R;

/**
 * Listens to the fade-out of the splash. When it ends, the splash is taken away and the app leaves
 * the fullscreen state it started in, so the menu and the content are shown.
 */
public final class FadeOutListener implements Animation.AnimationListener {

    private final ObbeTix activity;

    public FadeOutListener(ObbeTix paramObbeTix) {
        this.activity = paramObbeTix;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.findViewById(R.id.splash).setVisibility(View.GONE);
        activity.setFullscreen(false);
    }

}
