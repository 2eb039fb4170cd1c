/*
 * Collects the settings in a chain of calls; playOn then builds a new animator from the technique
 * on each call and starts it with those settings.
 */
package fenbenix.gallerylock.vault.mariton.Utiles;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Plays a {@link Techniques} animation on a view:
 * {@code YoYo.with(t).duration(ms).interpolate(i).listen(l).playOn(view)}.
 */
public class YoYo {
    private final Techniques technique;
    /**
     * Left at 0, the animation jumps straight to its end.
     */
    private long duration;
    private Interpolator interpolator;
    private Animator.AnimatorListener listener;

    private YoYo(Techniques technique) {
        this.technique = technique;
    }

    public static YoYo with(Techniques technique) {
        return new YoYo(technique);
    }

    public YoYo duration(long duration) {
        this.duration = duration;
        return this;
    }

    public YoYo interpolate(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public YoYo listen(Animator.AnimatorListener listener) {
        this.listener = listener;
        return this;
    }

    public void playOn(View target) {
        AnimatorSet set = new AnimatorSet();
        // Built fresh on each playOn, so one YoYo can be played more than once.
        set.play(technique.build(target));
        // The set's duration replaces the duration of every animator inside it.
        set.setDuration(duration);
        set.setInterpolator(interpolator);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }
}
