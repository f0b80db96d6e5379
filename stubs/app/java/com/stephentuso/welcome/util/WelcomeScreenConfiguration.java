// Stands in for the welcome-screen library (com.stephentuso.welcome): the settings of a welcome screen.
package com.stephentuso.welcome.util;

import java.util.ArrayList;
import java.util.List;

/**
 * What {@code WelcomeScreenBuilder.build()} returns: theme, colours (resource ids), pages and how the screen closes.
 */
public class WelcomeScreenConfiguration {
    public int themeRes;
    public int defaultBackgroundColorRes;
    public final List<BasicPage> pages = new ArrayList<>();
    public boolean swipeToDismiss;
    public int exitAnimationRes;

    /** One page: icon, title and subtitle on a background colour (resource ids). */
    public static class BasicPage {
        public final int drawableRes;
        public final String title;
        public final String subtitle;
        public final int colorRes;

        public BasicPage(int drawableRes, String title, String subtitle, int colorRes) {
            this.drawableRes = drawableRes;
            this.title = title;
            this.subtitle = subtitle;
            this.colorRes = colorRes;
        }
    }
}
