/*
 * Checks two ways out of the home screen. Each service tile starts a page activity carrying url
 * and title extras, and that page then shows the title and loads the url in a WebView. The second
 * banner card opens the results of its own car.
 */
package com.wz.yieryiersan;

import static com.wz.yieryiersan.TestSupport.car;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.GridView;

import com.landerex.model.CarInfo;
import com.landerex.utils.DbUtils;
import com.wz.yieryiersan.activity.WeizhangResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeLinksTest {

    @Test
    public void serviceTilesOpenTheirPages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.icon_gview);
        String[][] pages = {{"https://product.haibaobaoxian.com/index?pcode=chawz-h5-all", "我的车险"},
                {"https://siteapp.news18a.com/m/price/select_brands/brand/?ina_from=chaweizhangg", "新车报价"},
                {"https://qd.jingzhengu.com/xiansuo/sellcar-chaweizhang.html", "爱车估价"}};
        for (int i = 0; i < pages.length; i++) {
            // The checked tiles sit at positions 1 to 3, so i = 0 clicks position 1 and expects
            // the first url and title pair; position 0 is not clicked here.
            grid.performItemClick(grid.getChildAt(i + 1), i + 1, i + 1);
            // getNextStartedActivity takes the intent off the queue, so each round sees only the
            // intent its own click started.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(pages[i][0], intent.getStringExtra("url"));
            assertEquals(pages[i][1], intent.getStringExtra("title"));

            // Starts the page with the very intent the tile produced, so the page reads the same
            // extras the test just checked.
            NewActivity page = Robolectric.buildActivity(NewActivity.class, intent).setup().get();
            assertEquals(pages[i][1], page.getTitle().toString());
            // Expects the WebView to be the first child of the activity's content view.
            WebView webView = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(pages[i][0], shadowOf(webView).getLastLoadedUrl());
        }
    }

    @Test
    public void theSecondCardOpensTheResultsOfItsCar() {
        // Car A is saved and given totals, then car B is saved. With that order, the test expects
        // B on the banner card at index 1.
        DbUtils.perisistRecord(car("京", "A11111", "E1"));
        DbUtils.updateRecord("0", "0", "0", car("京", "A11111", "E1"));
        DbUtils.perisistRecord(car("粤", "B22222", "E2"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.main_banner_vp);
        ((IndexPagerAdapter) pager.getAdapter()).getItem(1).getView().performClick();
        // Expects the results activity, with the second car as its serializable carInfo extra.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeizhangResult.class.getName(), intent.getComponent().getClassName());
        CarInfo car = (CarInfo) intent.getSerializableExtra("carInfo");
        assertEquals("粤B22222", car.getPrefix() + car.getChepaiNo());
        assertEquals("E2", car.getEngineNo());
    }
}
