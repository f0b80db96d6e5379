/*
 * Slides the screen's main layout and biometric logo up when the soft keyboard appears and back
 * when it hides. It listens to layout passes of the activity's content view and reads the screen
 * height each time to choose the distance. isOpened keeps each direction to one animation per show
 * or hide. setListnerToRootView has to be called after the layout holding rel_layout and
 * biometric_logo is set; the constructor ignores its context.
 */
package animation;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import competent.groove.biometric.R;

public class TranslateAnimationView {


	/**
	 * Display height in pixels, refreshed on every layout pass.
	 */
	private int heightt;
	ImageView logo_view;
	private int totalheightchages;
	/**
	 * True while the views are shifted up.
	 */
	private boolean isOpened = false;
	RelativeLayout mainRelativeLayout;
	TextView text;
	TextView txtfeet;

	public TranslateAnimationView(Context context) {}

	public void setListnerToRootView(final Activity activity)
	{
		final View activityRootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						Display display = activity.getWindowManager().getDefaultDisplay();
						display.getWidth();
						heightt = display.getHeight();
						// For tall screens the shift is 28 percent of the height, for example 1920
						// gives 537 after integer division.
						totalheightchages = (heightt * 28) / 100;

						int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
						System.out.println("animation height ****** " + heightt);
						// a large height difference means the soft keyboard is shown
						if (heightDiff > 100) {

							// Layout passes repeat while the keyboard is up, so this guard keeps
							// the animation from restarting.
							if (!isOpened) {
								TranslateAnimation animation = null;
								// Up to 480 the shift is 180, from 481 to 800 it is 290, above 800
								// it is the 28 percent value.
								if (heightt <= 480) {
									Log.i("info",""+"Animation height "+heightt);
									animation = new TranslateAnimation(0.0f,
											0.0f, 0.0f, -180);
								} else if (heightt > 480
										&& heightt <= 800) {
									Log.i("info",""+"Animation height 1111"+heightt);
									animation = new TranslateAnimation(0.0f,
											0.0f, 0f, -290);
								} else {
									Log.i("info",""+"Animation height 2222 "+heightt);
									System.out.println("animation height ****** " + heightt);
									animation = new TranslateAnimation(0.0f,
											0.0f, 0f,
											-totalheightchages);
								}
								// A translate animation leaves layout positions unchanged;
								// fill-after keeps the views drawn at the end offset after the 200
								// ms run.
								animation.setFillAfter(true);
								animation.setDuration(200);
								// Views are looked up on every run, so a missing id surfaces as a
								// NullPointerException here, with no catch.
								logo_view= (ImageView) activity.findViewById(R.id.biometric_logo);
								mainRelativeLayout = (RelativeLayout) activity.findViewById(R.id.rel_layout);
								mainRelativeLayout.startAnimation(animation);
								logo_view.startAnimation(animation);
								System.out.println("animation view animated false ****** " + isOpened);
							}
							isOpened = true;

						} else if (isOpened)
						{
							InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
							keyboard.showSoftInput(activityRootView, 0);

							// Cleared before animating, so the next keyboard appearance shifts the
							// views up again.
							isOpened = false;

							// The reverse starts at the same offset and returns to 0, using the
							// height read on this pass.
							TranslateAnimation animation = null;
							if (heightt <= 480) {
								animation = new TranslateAnimation(0.0f,
										0.0f, -180, 0.0f);
							} else if (heightt > 480
									&& heightt <= 800) {
								animation = new TranslateAnimation(0.0f,
										0.0f, -290, 0.0f);
							} else {
								animation = new TranslateAnimation(0.0f,
										0.0f, -totalheightchages, 0.0f);
							}
							animation.setFillAfter(true);
							animation.setDuration(200);
							mainRelativeLayout = (RelativeLayout) activity
									.findViewById(R.id.rel_layout);
							logo_view= (ImageView) activity.findViewById(R.id.biometric_logo);
							mainRelativeLayout.startAnimation(animation);
							logo_view.startAnimation(animation);
							System.out.println("animation view animated true ****** true");
						}
					}
				});
	}
}
