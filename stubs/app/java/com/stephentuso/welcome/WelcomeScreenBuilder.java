// Stands in for the welcome-screen library (com.stephentuso.welcome): collects a welcome screen's settings.
package com.stephentuso.welcome;

import android.app.Activity;

import com.stephentuso.welcome.util.WelcomeScreenConfiguration;

/**
 * Fluent builder of a {@link WelcomeScreenConfiguration}.
 */
public class WelcomeScreenBuilder {
    private final WelcomeScreenConfiguration config = new WelcomeScreenConfiguration();

    public WelcomeScreenBuilder(Activity activity) {
    }

    public WelcomeScreenBuilder theme(int styleRes) {
        config.themeRes = styleRes;
        return this;
    }

    public WelcomeScreenBuilder defaultBackgroundColor(int colorRes) {
        config.defaultBackgroundColorRes = colorRes;
        return this;
    }

    /** Adds a page with an icon, a title and a subtitle on the given background colour. */
    public WelcomeScreenBuilder basicPage(int drawableRes, String title, String subtitle, int colorRes) {
        config.pages.add(new WelcomeScreenConfiguration.BasicPage(drawableRes, title, subtitle, colorRes));
        return this;
    }

    public WelcomeScreenBuilder swipeToDismiss(boolean swipeToDismiss) {
        config.swipeToDismiss = swipeToDismiss;
        return this;
    }

    public WelcomeScreenBuilder exitAnimation(int animRes) {
        config.exitAnimationRes = animRes;
        return this;
    }

    public WelcomeScreenConfiguration build() {
        return config;
    }
}
