/*
 * Sets up the intro welcome screens: four basic pages, each with an icon, a title and subtitle
 * from string resources and its own background colour, over a shared theme and default background.
 * The user can swipe past the last page to dismiss them, and the screen fades out on exit.
 */
package competent.groove.biometric;

import com.stephentuso.welcome.WelcomeScreenBuilder;
import com.stephentuso.welcome.ui.WelcomeActivity;
import com.stephentuso.welcome.util.WelcomeScreenConfiguration;

public class MyWelcomeActivity extends WelcomeActivity {
    @Override
    protected WelcomeScreenConfiguration configuration() {
        // The welcome library's base activity calls this override to get the page setup; the page
        // order here is the order the pages are shown in.
        return new WelcomeScreenBuilder(this)
                .theme(R.style.WelcomeScreenTheme)
                .defaultBackgroundColor(R.color.default_background_color)
                .basicPage(R.drawable.icon_page1, getResources().getString(R.string.page1_title), getResources().getString(R.string.page1_sub_title), R.color.basic_page1_bgcolor)
                .basicPage(R.drawable.icon_page2, getResources().getString(R.string.page2_title), getResources().getString(R.string.page2_sub_title), R.color.basic_page2_bgcolor)
                .basicPage(R.drawable.icon_page3, getResources().getString(R.string.page3_title), getResources().getString(R.string.page3_sub_title), R.color.basic_page3_bgcolor)
                .basicPage(R.drawable.icon_page4, getResources().getString(R.string.page4_title), getResources().getString(R.string.page4_sub_title), R.color.basic_page4_bgcolor)
                .swipeToDismiss(true)
                .exitAnimation(android.R.anim.fade_out)
                .build();
    }
}
