/*
 * Fills the add-car form's prefix, number and engine fields and submits. It then checks what the
 * record store holds and which activity starts; a valid car must also reach the home banner.
 */
package com.wz.yieryiersan.activity;

import static com.wz.yieryiersan.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.landerex.model.CarInfo;
import com.landerex.model.db.QueryRecord;
import com.landerex.utils.DbUtils;
import com.wz.yieryiersan.IndexPagerAdapter;
import com.wz.yieryiersan.MainActivity;
import com.wz.yieryiersan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddWeizhangTest {
    /**
     * A new activity for each test method, so activity starts queued in one test don't carry over
     * to another.
     */
    private final AddWeizhang activity = Robolectric.buildActivity(AddWeizhang.class).setup().get();

    private void submit(String prefix, String number, String engine) {
        ((EditText) activity.findViewById(R.id.add_prefix)).setText(prefix);
        ((EditText) activity.findViewById(R.id.add_number)).setText(number);
        ((EditText) activity.findViewById(R.id.add_engine)).setText(engine);
        activity.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void aBeijingCarIsSavedShownOnHomeAndItsResultsOpen() {
        // The plate is entered in lower case, but the saved record is expected upper-cased, with
        // the 京 prefix giving the English city name beijing.
        submit("京", "a12345", "E99999");
        List<QueryRecord> records = DbUtils.loadRecentlyRecord();
        assertEquals(1, records.size());
        assertEquals("A12345", records.get(0).licencePlate);
        assertEquals("beijing", records.get(0).cityEn);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeizhangResult.class.getName(), intent.getComponent().getClassName());
        CarInfo car = (CarInfo) intent.getSerializableExtra("carInfo");
        assertEquals("E99999", car.getEngineNo());
        // Expects plate type 02, although the form has no field for it.
        assertEquals("02", car.getHaopaiType());

        // Home is built after the save, so its first card is expected to show the new car.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.main_banner_vp);
        assertEquals("京A12345", text(((IndexPagerAdapter) pager.getAdapter()).getItem(0).getView(), R.id.tvCarNum));
    }

    @Test
    public void aMissingEngineNumberOrAnUnknownPrefixSavesNothing() {
        // Two bad submits in a row, each with its own toast. Neither may save a record or start an
        // activity.
        submit("京", "A12345", "");
        assertEquals("请按要求填写发动机号和车架号", ShadowToast.getTextOfLatestToast());
        submit("X", "A12345", "E99999");
        assertEquals("暂不支持该地区的车牌", ShadowToast.getTextOfLatestToast());
        assertTrue(DbUtils.loadRecentlyRecord().isEmpty());
        // null means neither click queued an activity start.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
