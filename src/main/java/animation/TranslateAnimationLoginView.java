/*
 * Moves the login screen's logo layout and two text views up when the soft keyboard appears, and
 * back down when it hides. It listens to layout passes of the activity's content view and reads
 * the screen height on each pass. isOpened makes each direction run once per show or hide.
 * setListnerToRootView must be called after the layout holding these ids is set, and the
 * constructor ignores its context.
 */
package animation;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import competent.groove.biometric.R;

public class TranslateAnimationLoginView {


	/**
	 * Display height in pixels, refreshed on every layout pass and used to pick the shift
	 * distance.
	 */
	private int heightt;
	private int totalheightchages;
	/**
	 * True while the views are shifted up.
	 */
	private boolean isOpened = false;
	RelativeLayout mainRelativeLayout;
	TextView text,txtfeet;
	
	
	
	public TranslateAnimationLoginView(Context context) {

	}


	public void setListnerToRootView(final Activity activity) {
		final View activityRootView = activity.getWindow().getDecorView()
				.findViewById(android.R.id.content);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						 
						Display display = activity.getWindowManager()
								.getDefaultDisplay();
						display.getWidth();
						heightt = display.getHeight();
						// The shift for tall screens is 35 percent of the height, for example 1920
						// gives 672.
						totalheightchages = (heightt * 35) / 100;

						int heightDiff = activityRootView.getRootView()
								.getHeight() - activityRootView.getHeight();

							// a large height difference means the soft keyboard is shown
							if (heightDiff > 100) {

							// Layout passes repeat while the keyboard is up; this guard keeps the
							// animation from restarting.
							if (!isOpened) {
								TranslateAnimation animation = null;
								// Up to 480 the shift is 200, from 481 to 800 it is 330, above 800
								// it is the 35 percent value.
								if (heightt <= 480) {

									animation = new TranslateAnimation(
											0.0f, 0.0f, 0.0f, -200);
								} else if (heightt > 480 && heightt <= 800) {
									animation = new TranslateAnimation(
											0.0f, 0.0f, 0f, -330);
								} else {
									animation = new TranslateAnimation(
											0.0f, 0.0f, 0f,
											-totalheightchages);
								}
								// If a view id is not in the current layout, findViewById returns
								// null; the exception is caught here, and isOpened still becomes
								// true below.
								try {
									// A translate animation does not move the views' layout, so
									// fill-after keeps them drawn at the end offset once the 200
									// ms finish.
									animation.setFillAfter(true);
									animation.setDuration(200);
									mainRelativeLayout = (RelativeLayout) activity
											.findViewById(R.id.imagelogo);
									
									mainRelativeLayout
											.startAnimation(animation);
									txtfeet=(TextView) activity
											.findViewById(R.id.txtfeet);
									text=(TextView) activity
											.findViewById(R.id.text_login);
									txtfeet.startAnimation(animation);
									text.startAnimation(animation);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							isOpened = true;

						} else if (isOpened) {
							InputMethodManager keyboard = (InputMethodManager) activity
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							keyboard.showSoftInput(activityRootView, 0);

							isOpened = false;

							// The reverse runs from the same offset back to 0 and picks the band
							// from the height read on this pass.
							TranslateAnimation animation = null;
							if (heightt <= 480) {
								animation = new TranslateAnimation(0.0f,
										0.0f, -200, 0.0f);
							} else if (heightt > 480 && heightt <= 800) {
								animation = new TranslateAnimation(0.0f,
										0.0f, -330, 0.0f);
							} else {
								animation = new TranslateAnimation(0.0f,
										0.0f, -totalheightchages, 0.0f);
							}
							animation.setFillAfter(true);
							animation.setDuration(200);
							// Unlike the upward path, nothing catches a missing view here.
							mainRelativeLayout = (RelativeLayout) activity
									.findViewById(R.id.imagelogo);
							mainRelativeLayout.startAnimation(animation);
							txtfeet=(TextView) activity
									.findViewById(R.id.txtfeet);
							text=(TextView) activity
									.findViewById(R.id.text_login);
							txtfeet.startAnimation(animation);
							text.startAnimation(animation);

						}
					}
				});
	}
}
