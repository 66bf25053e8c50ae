/*
 * Builds reusable Android animations for views. Factory methods return either legacy view
 * Animations (alpha, scale, rotate and translate) or property ObjectAnimators set up from caller
 * arguments. Every AnimationSet here is built with shareInterpolator false, so each child keeps
 * its own interpolator. No state is kept between calls, and each call creates new animation
 * objects. Callers start what they get back, except the four void translation helpers, which start
 * a TranslateAnimation on the given view themselves.
 */
package com.lormezo.customized.utils;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.lormezo.customized.R;

/**
 * 动画
 */
public class AnimationUtil {

    private static final String TAG = AnimationUtil.class.getSimpleName();

    /**
     * Duration in milliseconds shared by the fade, zoom and pan builders. The other builders
     * hard-code their own durations, so changing this value leaves them untouched.
     */
    private static final long MEDIUM =  500;
    

	/** 圆形转动的动画 */
	public static Animation CircleAnimator(){
        
		AnimationSet animation = new AnimationSet(false);
		RotateAnimation rotateanimation = new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f, 
				Animation.RELATIVE_TO_SELF, 0.5f);
		// Linear interpolation gives a constant angular speed of 360 degrees per 10000 ms (36
		// degrees per second), pivoting on the view's centre (0.5, 0.5 relative to itself).
		rotateanimation.setInterpolator(new LinearInterpolator());
		rotateanimation.setDuration(10000);
		rotateanimation.setRepeatCount(Animation.INFINITE);
		rotateanimation.setFillAfter(true);
		
		// Width scales from 0 to 1.3 while height scales from 1.0 to 1.5, so the view starts with
		// zero width and ends 1.3x wide and 1.5x tall; this part runs once for 500 ms with
		// deceleration.
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.3f, 1.0f, 1.5f, 
				Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(500);
		scaleAnimation.setInterpolator(new DecelerateInterpolator());
		scaleAnimation.setFillAfter(true);
		
		animation.addAnimation(scaleAnimation);
		animation.addAnimation(rotateanimation);

		return animation;
	}
	

	/**
	 * Linear fade from fully transparent to opaque over MEDIUM.
	 */
	public static Animation fadeinAnim() {
        Animation fadein = new AlphaAnimation(0.0f, 1.0f);
        fadein.setDuration(MEDIUM);
        fadein.setInterpolator(new LinearInterpolator());
        
        return fadein;
    }
	
    /**
     * Fades in while growing from zero size to full size around the view's centre, both over
     * MEDIUM; the fade is linear, while the growth decelerates, so most of the size is gained
     * early.
     */
    public static Animation createZoomInNearAnim() {

        AnimationSet set = new AnimationSet(false);
        Animation fadein = new AlphaAnimation(0.0f, 1.0f);
        fadein.setDuration(MEDIUM);
        fadein.setInterpolator(new LinearInterpolator());
        set.addAnimation(fadein);

        Animation zoom = new ScaleAnimation(
                0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        zoom.setDuration(MEDIUM);
        zoom.setInterpolator(new DecelerateInterpolator());
        set.addAnimation(zoom);

        return set;

    }
	
	/**
	 * Reverse of fadeinAnim but on a decelerating curve, so opacity drops fastest at the start.
	 */
	public static Animation fadeoutAnim() {

        Animation fadeout = new AlphaAnimation(1.0f, 0.0f);
        fadeout.setDuration(MEDIUM);
        fadeout.setInterpolator(new DecelerateInterpolator());
        
        return fadeout;
    }

    /**
     * Fades out while growing from 1x to 3x around the centre over MEDIUM.
     */
    public static Animation createZoomInAwayAnim() {

        AnimationSet set = new AnimationSet(false);
        Animation fadeout = new AlphaAnimation(1.0f, 0.0f);
        fadeout.setDuration(MEDIUM);
        fadeout.setInterpolator(new DecelerateInterpolator());
        set.addAnimation(fadeout);

        Animation zoom = new ScaleAnimation(
                1.0f, 3.0f, 1.0f, 3.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        zoom.setDuration(MEDIUM);
        zoom.setInterpolator(new DecelerateInterpolator());
        set.addAnimation(zoom);

        return set;

    }
    
    /**
     * Mirror of createZoomInAwayAnim: fades in while shrinking from 3x back to 1x, ending at the
     * view's normal size.
     */
    public static Animation createZoomOutNearAnim() {

        AnimationSet set = new AnimationSet(false);
        Animation fadein = new AlphaAnimation(0.0f, 1.0f);
        fadein.setDuration(MEDIUM);
        fadein.setInterpolator(new LinearInterpolator());
        set.addAnimation(fadein);

        Animation zoom = new ScaleAnimation(
                3.0f, 1.0f, 3.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        zoom.setDuration(MEDIUM);
        zoom.setInterpolator(new DecelerateInterpolator());
        set.addAnimation(zoom);

        return set;

    }

    /**
     * Fades out while shrinking from 1x to nothing around the centre; fillAfter is not set, so the
     * view is drawn at full size again once it ends unless the caller hides it.
     */
    public static Animation createZoomOutAwayAnim() {

        AnimationSet set = new AnimationSet(false);
        Animation fadeout = new AlphaAnimation(1.0f, 0.0f);
        fadeout.setDuration(MEDIUM);
        fadeout.setInterpolator(new DecelerateInterpolator());
        set.addAnimation(fadeout);

        Animation zoom = new ScaleAnimation(
                1.0f, 0.0f, 1.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        zoom.setDuration(MEDIUM);
        zoom.setInterpolator(new DecelerateInterpolator());
        set.addAnimation(zoom);

        return set;

    }
    
    /**
     * Fades in while scaling from 0.8 to 1.0 about a pivot chosen by angle, which Math.cos and
     * Math.sin take in radians; the pivot point stays fixed while the rest of the view expands
     * away from it.
     */
    public static Animation createPanInAnim(float angle) {

        AnimationSet set = new AnimationSet(false);
        Animation fadein = new AlphaAnimation(0.0f, 1.0f);
        fadein.setDuration(MEDIUM);
        fadein.setInterpolator(new LinearInterpolator());
        set.addAnimation(fadein);

        // Both offsets stay within 0..1 because cos and sin lie in -1..1. Example: angle 0 gives
        // pivot (0, 0.5), the middle of the left edge; PI/2 gives (0.5, 1), the middle of the
        // bottom edge; PI gives (1, 0.5).
        float offsetX = (float)(1 - Math.cos(angle)) / 2;
        float offsetY = (float)(1 + Math.sin(angle)) / 2;
        Animation pan = new ScaleAnimation(
                0.8f, 1.0f, 0.8f, 1.0f,
                Animation.RELATIVE_TO_SELF, offsetX,
                Animation.RELATIVE_TO_SELF, offsetY
        );

        pan.setDuration(MEDIUM);
        pan.setInterpolator(new DecelerateInterpolator());
        set.addAnimation(pan);

        return set;
    }
    
    /**
     * Counterpart of createPanInAnim: fades out while shrinking from 1.0 to 0.8 over MEDIUM.
     */
    public static Animation createPanOutAnim(float angle) {

        AnimationSet set = new AnimationSet(false);
        Animation fadeout = new AlphaAnimation(1.0f, 0.0f);
        fadeout.setDuration(MEDIUM);
        fadeout.setInterpolator(new DecelerateInterpolator());
        set.addAnimation(fadeout);

        // Signs are flipped relative to createPanInAnim, so for the same angle the pivot is the
        // point opposite it through the centre: angle 0 gives (1, 0.5), the right edge, where
        // pan-in uses the left edge.
        float offsetX = (float)(1 + Math.cos(angle)) / 2;
        float offsetY = (float)(1 - Math.sin(angle)) / 2;
        Animation pan = new ScaleAnimation(
                1.0f, 0.8f, 1.0f, 0.8f,
                Animation.RELATIVE_TO_SELF, offsetX,
                Animation.RELATIVE_TO_SELF, offsetY
        );

        pan.setDuration(MEDIUM);
        pan.setInterpolator(new DecelerateInterpolator());
        set.addAnimation(pan);

        return set;
    }

    /**
     * 上下跳动
     */
    public static TranslateAnimation bounceAnim(){
        // Moves between 5% of the view's own height below its position and 5% above it; REVERSE
        // with INFINITE repeat makes it travel back and forth, 500 ms each way, until cancelled.
        TranslateAnimation operatingAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.05f,Animation.RELATIVE_TO_SELF, -0.05f);
        operatingAnim.setDuration(500);
        operatingAnim.setInterpolator(new DecelerateInterpolator());
        operatingAnim.setRepeatCount(TranslateAnimation.INFINITE);
        operatingAnim.setRepeatMode(TranslateAnimation.REVERSE);
        return operatingAnim;
    }
    
	/** 向底部平移移出 */
	public static TranslateAnimation moveToViewBottom(){
		// Slides the view down by exactly its own height over 500 ms; fillAfter is not set, so the
		// view jumps back when it ends unless the caller hides it.
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		mHiddenAction.setDuration(500);
		return mHiddenAction;
	}

	/** 从底部平移出来 */
	public static TranslateAnimation moveToViewLocation(){
		// Opposite of moveToViewBottom: starts one full height below the view's laid-out position
		// and slides up into it over 500 ms.
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mHiddenAction.setDuration(500);
		return mHiddenAction;
	}
	
	public static TranslateAnimation jitter(){
        // This four-float constructor uses absolute pixels, so the view shifts 5 px left and back
        // whatever its size or density. Each leg lasts 100 ms, and the overshoot briefly passes -5
        // before settling; it repeats until cancelled.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, -5, 0, 0);
        translateAnimation.setInterpolator(new OvershootInterpolator());
        translateAnimation.setDuration(100);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        return translateAnimation;
    }

	public static ObjectAnimator nope(View view) {
		// Shake distance in pixels, read from a dimension resource of the view;
		// getDimensionPixelOffset truncates it to an int.
		int delta = view.getResources().getDimensionPixelOffset(R.dimen.spacing_medium);

		// Keyframe fractions are of the 500 ms duration. The view reaches -delta at 50 ms,
		// switches side every 80 ms (130, 210, 290, 370, 450 ms) and returns to 0 at 500 ms.
		// Values are absolute TRANSLATION_X, so any existing translation is overwritten.
		PropertyValuesHolder pvhTranslateX = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
				Keyframe.ofFloat(0f, 0),
				Keyframe.ofFloat(.10f, -delta),
				Keyframe.ofFloat(.26f, delta),
				Keyframe.ofFloat(.42f, -delta),
				Keyframe.ofFloat(.58f, delta),
				Keyframe.ofFloat(.74f, -delta),
				Keyframe.ofFloat(.90f, delta),
				Keyframe.ofFloat(1f, 0f)
		);

		return ObjectAnimator.ofPropertyValuesHolder(view, pvhTranslateX).setDuration(500);
	}

	/**
	 * Combined pulse and wobble over 1000 ms; all three keyframe tracks run in one animator on the
	 * same view, so they stay in step.
	 */
	public static ObjectAnimator tada(View view, float intensity) {

		// Scale dips to 0.9 from 100 to 200 ms, reaches 1.1 by 300 ms and holds it through 900 ms,
		// then returns to 1 at 1000 ms; X and Y use the same table, so the aspect ratio is kept.
		PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
				Keyframe.ofFloat(0f, 1f),
				Keyframe.ofFloat(.1f, .9f),
				Keyframe.ofFloat(.2f, .9f),
				Keyframe.ofFloat(.3f, 1.1f),
				Keyframe.ofFloat(.4f, 1.1f),
				Keyframe.ofFloat(.5f, 1.1f),
				Keyframe.ofFloat(.6f, 1.1f),
				Keyframe.ofFloat(.7f, 1.1f),
				Keyframe.ofFloat(.8f, 1.1f),
				Keyframe.ofFloat(.9f, 1.1f),
				Keyframe.ofFloat(1f, 1f)
		);

		PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
				Keyframe.ofFloat(0f, 1f),
				Keyframe.ofFloat(.1f, .9f),
				Keyframe.ofFloat(.2f, .9f),
				Keyframe.ofFloat(.3f, 1.1f),
				Keyframe.ofFloat(.4f, 1.1f),
				Keyframe.ofFloat(.5f, 1.1f),
				Keyframe.ofFloat(.6f, 1.1f),
				Keyframe.ofFloat(.7f, 1.1f),
				Keyframe.ofFloat(.8f, 1.1f),
				Keyframe.ofFloat(.9f, 1.1f),
				Keyframe.ofFloat(1f, 1f)
		);

		// Rotation in degrees, scaled by intensity. With intensity 2 the view tilts to -6 at 100
		// and 200 ms, then flips between +6 and -6 every 100 ms until 900 ms, ending upright at
		// 1000 ms. Intensity 0 removes the wobble.
		PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofKeyframe(View.ROTATION,
				Keyframe.ofFloat(0f, 0),
				Keyframe.ofFloat(.1f, -3f * intensity),
				Keyframe.ofFloat(.2f, -3f * intensity),
				Keyframe.ofFloat(.3f, 3f * intensity),
				Keyframe.ofFloat(.4f, -3f * intensity),
				Keyframe.ofFloat(.5f, 3f * intensity),
				Keyframe.ofFloat(.6f, -3f * intensity),
				Keyframe.ofFloat(.7f, 3f * intensity),
				Keyframe.ofFloat(.8f, -3f * intensity),
				Keyframe.ofFloat(.9f, 3f * intensity),
				Keyframe.ofFloat(1f, 0)
		);

		return ObjectAnimator.ofPropertyValuesHolder(view, pvhScaleX, pvhScaleY, pvhRotation).setDuration(1000);
	}

	public static ObjectAnimator scaleOrRestore(View view, String name, float from, float to, long duration, long startDelay) {

		// The property is chosen by name, which ObjectAnimator resolves to the view's matching
		// setter, such as setScaleX for "scaleX". It goes linearly from the from value to the to
		// value and back forever, until the caller cancels it.
		ObjectAnimator revealAnimator = ObjectAnimator.ofFloat(view, name, from, to);
		revealAnimator.setInterpolator(new LinearInterpolator());
		revealAnimator.setStartDelay(startDelay);
		revealAnimator.setDuration(duration);
		revealAnimator.setRepeatCount(ObjectAnimator.INFINITE);
		revealAnimator.setRepeatMode(ObjectAnimator.REVERSE);

		return revealAnimator;
	}

	/**
	 * Same as scaleOrRestore but plays once, so the property is left at the to value when it ends.
	 */
	public static ObjectAnimator scale(View view, String name, float from, float to, long duration, long startDelay) {

		ObjectAnimator revealAnimator = ObjectAnimator.ofFloat(view, name, from, to);
		revealAnimator.setInterpolator(new LinearInterpolator());
		revealAnimator.setStartDelay(startDelay);
		revealAnimator.setDuration(duration);

		return revealAnimator;

	}

	/**
	 * @param view 需要做动画的控件
	 */
	public static ObjectAnimator translationX(View view, float from, float to,
											  long duration, long startDelay) {

		// Animates translationX in pixels relative to the view's layout position. It runs
		// linearly, once, after startDelay milliseconds.
		ObjectAnimator revealAnimator = ObjectAnimator.ofFloat(view,
				"translationX", from, to);
		revealAnimator.setInterpolator(new LinearInterpolator());
		revealAnimator.setStartDelay(startDelay);
		revealAnimator.setDuration(duration);
		return revealAnimator;
	}

	public static void translationGone(View view) {
		// Slides the view down by its own height over 500 ms. The view is marked GONE immediately
		// after the animation starts, not when it finishes.
		TranslateAnimation gone = new TranslateAnimation(

				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f,

				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f
		);

		gone.setDuration(500);
		gone.setFillAfter(true);
		view.startAnimation(gone);
		view.setVisibility(View.GONE);
	}

	public static void translationVisible(View view) {
		// Starts one full height below the layout position and slides up over 300 ms; the view is
		// made VISIBLE right after starting, without waiting for the animation to end.
		TranslateAnimation visibleAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f,

				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
				0.0f);

		visibleAnimation.setDuration(300);// 动画时间
		//保持view的状态在动画结束到结束位置
		visibleAnimation.setFillAfter(true);

		view.startAnimation(visibleAnimation);
		view.setVisibility(View.VISIBLE);
	}

	public static void translationBottom(View view) {
		// Slides in from twice the view's height above its position over 300 ms; unlike
		// translationVisible, it does not change visibility.
		TranslateAnimation visibleAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f,

				Animation.RELATIVE_TO_SELF,-2.0f, Animation.RELATIVE_TO_SELF,
				0.0f);

		visibleAnimation.setDuration(300);// 动画时间
		//保持view的状态在动画结束到结束位置
		visibleAnimation.setFillAfter(true);

		view.startAnimation(visibleAnimation);
	}

	public static void translationTop(View view) {
		// Moves the view up by twice its height over 500 ms and keeps drawing it there. As with
		// any view Animation, its layout position and touch area stay where they were.
		TranslateAnimation gone = new TranslateAnimation(

				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f,

				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -2.0f
		);

		gone.setDuration(500);
		gone.setFillAfter(true);
		view.startAnimation(gone);
	}

	/**
	 * @param view 须要做动画的控件
	 */
	public static ObjectAnimator translationY(View view, float from, float to,
			long duration, long startDelay) {

		// Like translationX but on translationY, in pixels; positive values move the view down.
		ObjectAnimator revealAnimator = ObjectAnimator.ofFloat(view,
				"translationY", from, to);
		revealAnimator.setInterpolator(new LinearInterpolator());
		revealAnimator.setStartDelay(startDelay);
		revealAnimator.setDuration(duration);
		return revealAnimator;
	}

	public static ObjectAnimator alpha(View view, float from, float to,
			long duration, long startDelay) {
		// Linear alpha change from the from value to the to value, played once after startDelay.
		ObjectAnimator revealAnimator = ObjectAnimator.ofFloat(view, "alpha",
				from, to);
		revealAnimator.setInterpolator(new LinearInterpolator());
		revealAnimator.setStartDelay(startDelay);
		revealAnimator.setDuration(duration);
		return revealAnimator;
	}

	public static ObjectAnimator rotation(View view, long duration,
			long startDelay, float... value) {
		// Values are rotation angles in degrees. With a single value, ObjectAnimator starts from
		// the view's current rotation; with several, it passes through each in turn.
		ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotation",
				value);
		rotation.setDuration(duration);
		rotation.setStartDelay(startDelay);
		// Identity interpolator that returns the input fraction, so progress is linear like the
		// LinearInterpolator used elsewhere.
		rotation.setInterpolator(new TimeInterpolator() {
			@Override
			public float getInterpolation(float input) {
				return input;
			}
		});

		return rotation;
	}

}
