/*
 * Exercises the main screen: the fragment in the content area and the switch to the more tab, and
 * the banner pager whose card count follows the saved records. It also covers the banner's
 * indicator dots, the coloured price text, the service grid, the ad container and the exit dialog.
 * Records are saved before an activity is built, and a new activity is built after each change, so
 * the banner reflects them. The tests that count cards expect to start from a store with no
 * records.
 */
package com.wz.yieryiersan;

import static com.wz.yieryiersan.TestSupport.car;
import static com.wz.yieryiersan.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.landerex.utils.DbUtils;
import com.wz.yieryiersan.activity.AddWeizhang;
import com.wz.yieryiersan.fragment.TabFragment1;
import com.wz.yieryiersan.fragment.TabFragment4;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.cs.callme.a.d;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void switchOff() {
        // Puts back to false the value that the ad test sets to true, so tests that run afterwards
        // start from false.
        d.a().set(false);
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Fragment shown(MainActivity activity) {
        // Gives whatever fragment occupies the main_content container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    private Intent click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Gives null when the click started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    private int dot(MainActivity activity, int index) {
        View dot = ((ViewGroup) activity.findViewById(R.id.viewGroup)).getChildAt(index);
        // getCreatedFromResId gives the drawable resource the dot's background was loaded from,
        // which tells the selected dot from the others.
        return shadowOf(dot.getBackground()).getCreatedFromResId();
    }

    @Test
    public void opensOnHomeAndSwitchesToTheMoreTab() {
        MainActivity activity = start();
        assertTrue(shown(activity) instanceof TabFragment1);
        activity.findViewById(R.id.tab_more).performClick();
        // Runs the work the tab click posted to the main looper before the fragment is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof TabFragment4);
    }

    @Test
    public void withoutRecordsTheBannerIsTheAddCarCardWhichOpensAddWeizhang() {
        MainActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.main_banner_vp);
        // With no records, the pager holds a single card and shows a single dot.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.viewGroup)).getChildCount());
        ((IndexPagerAdapter) pager.getAdapter()).getItem(0).getView().performClick();
        assertEquals(AddWeizhang.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recordsGiveACardEachAndTheDotsFollowThePage() {
        DbUtils.perisistRecord(car("京", "A11111", "E1"));
        MainActivity activity = start();
        // Each record gets its own card plus one more, so count = records + 1: one record gives 2
        // here, and two records give 3 below.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.main_banner_vp)).getAdapter().getCount());

        DbUtils.perisistRecord(car("京", "B22222", "E2"));
        // Only car B gets totals. The test expects B on the first card with 3 violations, a 450
        // fine and 6 points, and A on the second card.
        DbUtils.updateRecord("3", "6", "450", car("京", "B22222", "E2"));
        activity = start();
        ViewPager pager = activity.findViewById(R.id.main_banner_vp);
        IndexPagerAdapter adapter = (IndexPagerAdapter) pager.getAdapter();
        assertEquals(3, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof IndexTabFragment);
        assertTrue(adapter.getItem(1) instanceof Index2rdTabFragment);
        assertTrue(adapter.getItem(2) instanceof IndexTabFragment1);
        View card = adapter.getItem(0).getView();
        assertEquals("京B22222", text(card, R.id.tvCarNum));
        assertEquals("3", text(card, R.id.violateNumber));
        assertEquals("450", text(card, R.id.violateFine));
        assertEquals("6", text(card, R.id.violateScore));
        // The deal time is expected as a timestamp in the form yyyy-MM-dd HH:mm:ss.
        assertTrue(text(card, R.id.tv_illegaldeal).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("京A11111", text(adapter.getItem(1).getView(), R.id.tvCarNum));

        // Dot 0 starts with the selected drawable; after moving to page 2, dot 0 has the
        // unselected drawable and dot 2 the selected one.
        assertEquals(R.drawable.main_icon_zoomout, dot(activity, 0));
        pager.setCurrentItem(2);
        assertEquals(R.drawable.main_icon_zoomout_dis, dot(activity, 0));
        assertEquals(R.drawable.main_icon_zoomout, dot(activity, 2));
    }

    @Test
    public void cardsWithoutTheirRecordStillOpen() {
        MainActivity activity = start();
        // Each card gets an empty argument bundle and so has no record. commitNow attaches it
        // synchronously, so getView() is ready for the check right after.
        for (Fragment card : new Fragment[]{new IndexTabFragment(), new Index2rdTabFragment()}) {
            card.setArguments(new Bundle());
            activity.getSupportFragmentManager().beginTransaction().add(card, null).commitNow();
            // Expects an empty plate text for a card without its record.
            assertEquals("", text(card.getView(), R.id.tvCarNum));
        }
    }

    @Test
    public void homeShowsTheColouredTextAndFourTiles() {
        MainActivity activity = start();
        Spanned text = (Spanned) ((android.widget.TextView) activity.findViewById(R.id.oic_prices)).getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // Expects eight colour spans in all. The span overlapping characters 12 to 13 is red and
        // runs from 11 to 14, three characters.
        assertEquals(8, spans.length);
        ForegroundColorSpan red = text.getSpans(12, 13, ForegroundColorSpan.class)[0];
        assertEquals(Color.RED, red.getForegroundColor());
        assertEquals(11, text.getSpanStart(red));
        assertEquals(14, text.getSpanEnd(red));

        GridView grid = activity.findViewById(R.id.icon_gview);
        assertEquals(4, grid.getAdapter().getCount());
        // Each grid item is a map whose "text" entry is the tile label; item 1 is checked here.
        assertEquals("我的车险", ((java.util.Map<?, ?>) grid.getAdapter().getItem(1)).get("text"));
    }

    @Test
    public void theRemoteSwitchDecidesWhetherTheAdIsShown() {
        ViewGroup container = start().findViewById(R.id.container);
        // While the value stays false, the container has no child.
        assertEquals(0, container.getChildCount());

        // The value is set before the second activity is built, so only that activity sees true.
        // It is expected to show a visible container whose first child is the ad text.
        d.a().set(true);
        container = start().findViewById(R.id.container);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals("广告", ((android.widget.TextView) container.getChildAt(0)).getText().toString());
    }

    @Test
    public void theMoreTabOpensItsPagesFeedbackAndTheUpdateCheck() {
        MainActivity activity = start();
        activity.findViewById(R.id.tab_more).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The i-th button must start the page activity with the i-th url and title, checked in
        // this order.
        String[][] pages = {{"http://portal.example/problem.html", "常见问题"}, {"http://portal.example/useragreement.html", "用户协议"},
                {"http://portal.example/guide.html", "新手指南"}, {"http://portal.example/about.html", "关于12123"}};
        int[] buttons = {R.id.btn_common_problem, R.id.btn_user_agreement, R.id.btn_guide, R.id.btn_about};
        for (int i = 0; i < buttons.length; i++) {
            Intent intent = click(activity, buttons[i]);
            assertEquals(NewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(pages[i][0], intent.getStringExtra("url"));
            assertEquals(pages[i][1], intent.getStringExtra("title"));
        }
        assertEquals(Feedback.class.getName(), click(activity, R.id.btn_feedback).getComponent().getClassName());
        // The update check starts nothing the test reads; only its toast is checked.
        click(activity, R.id.btn_apk_update);
        assertEquals("当前已经为最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backShowsTheExitDialogWithItsAdAndCancelClosesIt() {
        MainActivity activity = start();
        // Back is expected to show the exit dialog instead of finishing. The dialog holds its own
        // container with the same ad text, and its cancel button dismisses it.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AppExitDialog && dialog.isShowing());
        ViewGroup container = dialog.findViewById(R.id.container);
        assertEquals("广告", ((android.widget.TextView) container.getChildAt(0)).getText().toString());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
    }
}
