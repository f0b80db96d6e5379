/*
 * Steps MyWelcomeActivity's ViewPager through its four pages. On each page it checks the title,
 * subtitle and background colour, and checks that the button reads "Next" until the last page
 * shows "Done". Pressing Done finishes the activity with the fade-out exit transition. A second
 * instance shows that reaching the last page leaves it open, while moving the pager one index past
 * the last page closes it. find walks the view tree depth first to get the pager and button
 * without ids. shownPage picks the page whose left edge equals the pager's scroll offset.
 */
package competent.groove.biometric;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.AppTest;

/**
 * The welcome carousel shows its four pages in order and closes by Done or by a swipe past the last.
 */
public class WelcomeTest extends AppTest {

    @Test
    public void fourPagesInOrderThenDoneOrSwipeCloses() {
        MyWelcomeActivity welcome = Robolectric.buildActivity(MyWelcomeActivity.class).setup().get();
        ViewPager pager = find(welcome.getWindow().getDecorView(), ViewPager.class);
        // find returns the first match in depth-first order, so this is the first Button in the
        // tree.
        Button next = find(welcome.getWindow().getDecorView(), Button.class);
        int[][] pages = {
                {R.string.page1_title, R.string.page1_sub_title, R.color.basic_page1_bgcolor},
                {R.string.page2_title, R.string.page2_sub_title, R.color.basic_page2_bgcolor},
                {R.string.page3_title, R.string.page3_sub_title, R.color.basic_page3_bgcolor},
                {R.string.page4_title, R.string.page4_sub_title, R.color.basic_page4_bgcolor}};
        for (int i = 0; i < pages.length; i++) {
            // Without smooth scrolling, the pager jumps straight to page i, so its scroll offset
            // equals that page's left edge at once.
            pager.setCurrentItem(i, false);
            // Idling the main looper runs posted work, such as the button text update, before the
            // checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i == 3 ? "Done" : "Next", next.getText().toString());
            View page = shownPage(pager);
            // texts must yield exactly the title and then the subtitle, with no other text on the
            // page.
            assertArrayEquals(new Object[]{welcome.getString(pages[i][0]), welcome.getString(pages[i][1])},
                    texts(page).toArray());
            // The cast expects each page's background to be a plain ColorDrawable.
            assertEquals(ContextCompat.getColor(welcome, pages[i][2]), ((ColorDrawable) page.getBackground()).getColor());
        }
        assertFalse(welcome.isFinishing());
        next.performClick();
        assertTrue(welcome.isFinishing());
        assertEquals(android.R.anim.fade_out, shadowOf(welcome).getPendingTransitionExitAnimationResourceId());

        welcome = Robolectric.buildActivity(MyWelcomeActivity.class).setup().get();
        pager = find(welcome.getWindow().getDecorView(), ViewPager.class);
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Sitting on the last page alone does not close the activity.
        assertFalse(welcome.isFinishing());
        // Moving to index 4, one beyond the four pages checked above, closes the activity as a
        // swipe past the last page would.
        pager.setCurrentItem(4, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(welcome.isFinishing());
    }

    /** The page laid out where the pager is scrolled to. */
    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages that are not shown sit at other offsets; only the shown page's left edge
            // equals the scroll position.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        // No match means the pager is not resting on a page boundary.
        throw new AssertionError("no page shown");
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // The view itself is tested before its children, so the root can match.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null tells the caller to keep searching the next sibling; at the top it means no such
        // view exists.
        return null;
    }
}
