/*
 * Robolectric tests for several screens: the tip screen passing its extra on, the create screen
 * closing, the order of the main screen's bottom-tab callbacks, touch gating in the paywall's
 * pager, and TranImageView painting over text regions. Each test builds an activity or view,
 * drives it with clicks or direct calls, and checks views, started intents or drawn pixels. The
 * region helper builds the two-vertex annotations that the drawing test passes in.
 */
package com.galravia.art;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScreensTest extends AppTest {

    /** The tip screen shows its extra and forwards it to the main screen. */
    @Test
    public void tipShowsItsStyleAndForwardsIt() {
        SuImageInfo info = new SuImageInfo();
        info.resId = R.drawable.style_selected_bg;
        info.tip = "Soft light, warm colours";
        info.style = "Watercolor";
        // setup() runs the activity through create, start and resume, so the text views are filled
        // before they are read. The info object goes in under the key result_data, and the
        // forwarded intent is read back with that same key below.
        TipShowActivity tip = Robolectric.buildActivity(TipShowActivity.class,
                new Intent(app(), TipShowActivity.class).putExtra("result_data", info)).setup().get();
        assertEquals(info.tip, ((TextView) tip.findViewById(R.id.textTip)).getText().toString());
        assertEquals(info.style, ((TextView) tip.findViewById(R.id.textName)).getText().toString());
        tip.findViewById(R.id.vBottomStyle).performClick();
        // The click's intent is taken from Robolectric's record of started activities, so the next
        // screen itself is never run.
        Intent forward = shadowOf(tip).getNextStartedActivity();
        assertEquals(SunArtMainActivity.class.getName(), forward.getComponent().getClassName());
        assertEquals(info.style, ((SuImageInfo) forward.getSerializableExtra("result_data")).style);
        // Forwarding also finishes the tip screen, so it does not stay open behind the main
        // screen.
        assertTrue(tip.isFinishing());
    }

    @Test
    public void createCloses() {
        CreateActivity create = Robolectric.buildActivity(CreateActivity.class).setup().get();
        create.findViewById(R.id.close).performClick();
        assertTrue(create.isFinishing());
    }

    /** The main screen's tabs report select, reselect and the previous tab's unselect. */
    @Test
    public void bottomTabsReportSelectReselectAndUnselect() {
        SunArtMainActivity main = Robolectric.buildActivity(SunArtMainActivity.class).setup().get();
        BottomNavigationView nav = main.bottomNavigation;
        // The original listener is kept so the wrapper can pass selects on to it. Only selects are
        // passed, so the settings fragment checked at the end is shown by the real handling of
        // select 3.
        BottomNavigationView.TabSelectedListener real = nav.getTabSelectedListener();
        List<String> calls = new ArrayList<>();
        nav.setTabSelectedListener(new BottomNavigationView.TabSelectedListener() {
            public void onTabSelected(int index) {
                calls.add("select " + index);
                real.onTabSelected(index);
            }

            public void onTabReselected(int index) {
                calls.add("reselect " + index);
            }

            public void onTabUnselected(int index) {
                calls.add("unselect " + index);
            }
        });
        // Tab 0 starts selected. Clicking tab 1 gives unselect 0 then select 1, and clicking it
        // again gives only reselect 1. Clicking tab 3 then gives unselect 1 and select 3, which is
        // exactly the list asserted below.
        nav.getChildAt(1).performClick();
        nav.getChildAt(1).performClick();
        nav.getChildAt(3).performClick();
        // Runs pending main-thread work, such as the fragment switch the real listener starts,
        // before the fragment in fragmentRoot is checked.
        idle();
        assertEquals(Arrays.asList("unselect 0", "select 1", "reselect 1", "unselect 1", "select 3"), calls);
        assertTrue(nav.getChildAt(3).isSelected());
        assertFalse(nav.getChildAt(1).isSelected() || nav.getChildAt(0).isSelected());
        assertSame(main.settingFragment, main.getSupportFragmentManager().findFragmentById(R.id.fragmentRoot));
    }

    /** The paywall's pager takes no touch until scrolling is switched on. */
    @Test
    public void pagerIgnoresTouchesUntilEnabled() {
        // The paywall layout is inflated with no parent, with a built activity used only as the
        // context, and only its vp_images view is kept.
        SViewPager pager = LayoutInflater.from(Robolectric.buildActivity(CreateActivity.class).setup().get())
                .inflate(R.layout.dialog_purchase, null).findViewById(R.id.vp_images);
        // ViewPager's onTouchEvent returns false when the adapter is missing or empty, so the
        // pager needs pages for the enabled case to report true.
        pager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return 2;
            }

            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // Each page is a plain view that is added to the container and returned as its own
            // key, which is what the identity check in isViewFromObject expects.
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
        });
        // A single ACTION_DOWN at (10, 10), with down time and event time both 0, is reused for
        // all three calls.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        // While scrolling is off, the pager must neither intercept the touch nor consume it.
        assertFalse(pager.onInterceptTouchEvent(down) || pager.onTouchEvent(down));
        pager.setCanScroll(true);
        assertTrue(pager.onTouchEvent(down));
    }

    /** Every text region but the first is painted over in white. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tranImageMasksAllButTheFirstRegion() {
        // Native graphics mode on this method makes drawing write real pixels into the bitmap, and
        // the pixel reads at the end depend on that.
        ImageTranslateResponse response = new ImageTranslateResponse();
        TranImageView view = new TranImageView(app());
        // The first region runs from (10, 10) to (0, 0) and the second from (30, 30) to (20, 20),
        // both inside the 40 by 40 view.
        view.setTextAnnotations(Arrays.asList(region(response, 10, 10, 0, 0), region(response, 30, 30, 20, 20)));
        // The raw value 40 is passed as a MeasureSpec, which reads as size 40 in UNSPECIFIED mode;
        // layout then fixes the bounds at 40 by 40.
        view.measure(40, 40);
        view.layout(0, 0, 40, 40);
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filling the bitmap with black means any pixel the view leaves alone reads back as black.
        canvas.drawColor(Color.BLACK);
        view.draw(canvas);
        // (5, 5) lies in the first region and stays black, (25, 25) lies in the second and turns
        // white, and (35, 35) lies in neither and stays black.
        assertEquals(Color.BLACK, bitmap.getPixel(5, 5));
        assertEquals(Color.WHITE, bitmap.getPixel(25, 25));
        assertEquals(Color.BLACK, bitmap.getPixel(35, 35));
    }

    /** A region from the first vertex (its corner farthest from the origin) to the second. */
    static ImageTranslateResponse.TransTextAn region(ImageTranslateResponse r, int x1, int y1, int x2, int y2) {
        // TransTextAn, BoundingPoly and VerticeInfo are inner classes, so each one is created
        // through the response instance r.
        ImageTranslateResponse.TransTextAn text = r.new TransTextAn();
        text.boundingPoly = r.new BoundingPoly();
        ImageTranslateResponse.VerticeInfo a = r.new VerticeInfo();
        ImageTranslateResponse.VerticeInfo b = r.new VerticeInfo();
        a.x = x1;
        a.y = y1;
        b.x = x2;
        b.y = y2;
        // Only the two given vertices are set, and they are held in a fixed-size list.
        text.boundingPoly.vertices = Arrays.asList(a, b);
        return text;
    }
}
