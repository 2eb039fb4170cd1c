/*
 * Each constant builds an Animator for one view only when YoYo.playOn asks for it, reading the
 * view's position and its parent's width at that moment. The slide effects share slide, which
 * moves translationX and fades alpha together.
 */
package fenbenix.gallerylock.vault.mariton.Utiles;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

/** The view animations played through {@link YoYo}; each builds a property animation for its target. */
public enum Techniques {
    Swing {
        @Override
        Animator build(View v) {
            // Rotation in degrees, swinging less each way before coming back to 0.
            return ObjectAnimator.ofFloat(v, "rotation", 0, 10, -10, 6, -6, 3, -3, 0);
        }
    },
    SlideInLeft {
        @Override
        Animator build(View v) {
            // Starts at -getRight, which puts the view's right edge on the parent's left edge:
            // left 20, right 120 starts it at -100..0.
            return slide(v, -v.getRight(), 0, 0, 1);
        }
    },
    SlideInRight {
        @Override
        Animator build(View v) {
            // Starts with the view's left edge on the parent's right edge.
            return slide(v, parentWidth(v) - v.getLeft(), 0, 0, 1);
        }
    },
    SlideOutLeft {
        @Override
        Animator build(View v) {
            return slide(v, 0, -v.getRight(), 1, 0);
        }
    },
    SlideOutRight {
        @Override
        Animator build(View v) {
            return slide(v, 0, parentWidth(v) - v.getLeft(), 1, 0);
        }
    },
    TakingOff {
        @Override
        Animator build(View v) {
            // Grows to 1.5 times its size while fading out fully.
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(v, "scaleX", 1f, 1.5f),
                    ObjectAnimator.ofFloat(v, "scaleY", 1f, 1.5f),
                    ObjectAnimator.ofFloat(v, "alpha", 1f, 0f));
            return set;
        }
    };

    /**
     * Called by YoYo.playOn; before layout getLeft and getRight are 0, so the slides move no
     * distance.
     */
    abstract Animator build(View target);

    private static Animator slide(View v, float fromX, float toX, float fromAlpha, float toAlpha) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(v, "translationX", fromX, toX),
                ObjectAnimator.ofFloat(v, "alpha", fromAlpha, toAlpha));
        return set;
    }

    private static int parentWidth(View v) {
        // Without a ViewGroup parent, the view's own right edge stands in for the width.
        return v.getParent() instanceof ViewGroup ? ((ViewGroup) v.getParent()).getWidth() : v.getRight();
    }
}
