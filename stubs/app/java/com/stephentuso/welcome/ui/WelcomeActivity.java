// Stands in for the welcome-screen library (com.stephentuso.welcome): the activity that shows the pages.
package com.stephentuso.welcome.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.stephentuso.welcome.util.WelcomeScreenConfiguration;
import com.stephentuso.welcome.util.WelcomeScreenConfiguration.BasicPage;

import java.util.List;

/**
 * Shows the configured basic pages in a {@link ViewPager} with a Next/Done button. Done, or a swipe
 * onto the empty page after the last one when swipe-to-dismiss is set, closes it with the exit animation.
 */
public abstract class WelcomeActivity extends AppCompatActivity {
    private WelcomeScreenConfiguration config;
    private ViewPager pager;
    private Button next;

    /** The screen's settings, usually from a {@code WelcomeScreenBuilder}. */
    protected abstract WelcomeScreenConfiguration configuration();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        config = configuration();
        setTheme(config.themeRes);
        super.onCreate(savedInstanceState);

        final List<BasicPage> pages = config.pages;
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(ContextCompat.getColor(this, config.defaultBackgroundColorRes));
        pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size() + (config.swipeToDismiss ? 1 : 0);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = position < pages.size() ? pageView(pages.get(position)) : new View(WelcomeActivity.this);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position >= pages.size()) {
                    close();
                } else {
                    updateButton();
                }
            }
        });
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The library's WelcomeActivity also shows a skip button and a page indicator by default;
        // this stub draws only this Next/Done button.
        next = new Button(this);
        next.setTextColor(Color.WHITE);
        next.setBackgroundColor(Color.TRANSPARENT);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager.getCurrentItem() >= pages.size() - 1) {
                    close();
                } else {
                    pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                }
            }
        });
        root.addView(next, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        updateButton();
        setContentView(root);
    }

    /** A vertical, centred icon, title and subtitle on the page's colour. */
    private View pageView(BasicPage page) {
        int pad = Math.round(24 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(ContextCompat.getColor(this, page.colorRes));
        ImageView icon = new ImageView(this);
        icon.setImageResource(page.drawableRes);
        layout.addView(icon);
        layout.addView(text(page.title, 24));
        layout.addView(text(page.subtitle, 16));
        return layout;
    }

    private TextView text(String value, int sp) {
        TextView view = new TextView(this);
        view.setText(value);
        view.setTextSize(sp);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private void updateButton() {
        next.setText(pager.getCurrentItem() >= config.pages.size() - 1 ? "Done" : "Next");
    }

    /** Finishes with the configured exit animation. */
    private void close() {
        if (!isFinishing()) {
            finish();
            overridePendingTransition(0, config.exitAnimationRes);
        }
    }
}
