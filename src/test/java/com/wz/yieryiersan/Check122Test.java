/*
 * Drives the home card's 122 flow against a stub server started before each test and stopped after
 * it. tapCard stores a car, builds MainActivity and clicks the first banner page. The helpers then
 * wait for the background work: for a captcha image to appear in the dialog, or for WeizhangResult
 * to be started. The server's marks and results maps, keyed "engine|prefix plate", show what the
 * app saved, and getLastCaptcha gives the right code.
 */
package com.wz.yieryiersan;

import static com.wz.yieryiersan.TestSupport.car;
import static com.wz.yieryiersan.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.landerex.model.CarInfo;
import com.landerex.utils.DbUtils;
import com.wz.yieryiersan.activity.WeizhangResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ReplacementServer;

/**
 * A tap on the first home card, for a car that has not passed the 122 check yet, goes through the
 * captcha dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class Check122Test {
    private ReplacementServer server;
    private MainActivity activity;

    @Before
    public void startServer() throws Exception {
        // A fresh stub server for each test keeps marks and results from leaking between tests.
        server = TestSupport.startServer();
    }

    @After
    public void stopServer() {
        TestSupport.stopServer(server);
    }

    /**
     * The car is stored before the activity is built, and the click goes to the view of the
     * banner's first page.
     */
    private void tapCard(CarInfo car) {
        DbUtils.perisistRecord(car);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.main_banner_vp);
        ((IndexPagerAdapter) pager.getAdapter()).getItem(0).getView().performClick();
    }

    private Intent results() throws Exception {
        final Intent[] intent = new Intent[1];
        // The results activity starts only after background work, so the test polls. The
        // one-element array lets the lambda hand back the started intent.
        waitUntil(() -> (intent[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(WeizhangResult.class.getName(), intent[0].getComponent().getClassName());
        return intent[0];
    }

    private static Drawable captcha(Dialog dialog) {
        return ((ImageView) dialog.findViewById(R.id.showCaptcha)).getDrawable();
    }

    private AlertDialog captchaDialog() throws Exception {
        // The dialog may show before its image arrives, so the test waits until the captcha
        // drawable is set.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && captcha(ShadowDialog.getLatestDialog()) != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Types the code and presses the dialog's positive button, as a user would.
     */
    private void answer(AlertDialog dialog, String code) {
        ((EditText) dialog.findViewById(R.id.captcha_number)).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void shanghaiAndCheckedCarsOpenTheirResultsDirectly() throws Exception {
        // A 沪 car skips the check entirely: the results start right away, with no waiting.
        tapCard(car("沪", "A12345", "X00000"));
        assertEquals(WeizhangResult.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A stored "true" mark means the car passed before, so the results open and no dialog is
        // ever created.
        server.marks.put("E12345|京B66666", "true");
        tapCard(car("京", "B66666", "E12345"));
        results();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theCaptchaImageIsFetchedAgainOnATapAndAfterAWrongAnswer() throws Exception {
        tapCard(car("京", "B66666", "E12345"));
        final AlertDialog dialog = captchaDialog();
        final Drawable first = captcha(dialog);
        dialog.findViewById(R.id.showCaptcha).performClick();
        // A tap on the image fetches a new captcha, which shows up as a different drawable.
        waitUntil(() -> captcha(dialog) != first);

        final Drawable second = captcha(dialog);
        answer(dialog, "wrong");
        // A wrong answer opens a second dialog with the error message and also refreshes the image
        // in the first one.
        waitUntil(() -> ShadowDialog.getLatestDialog() != dialog && captcha(dialog) != second);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("验证码错误，请重新输入", message.getText().toString());
    }

    @Test
    public void theRightCaptchaWithoutRecordsSavesTheCleanResult() throws Exception {
        CarInfo car = car("京", "C00000", "E0");
        tapCard(car);
        // Nonzero counters set before answering make the final "0" check prove that the clean
        // result reset them.
        DbUtils.updateRecord("1", "2", "3", car);
        answer(captchaDialog(), server.getLastCaptcha());
        Intent intent = results();
        assertTrue(((CarInfo) intent.getSerializableExtra("carInfo")).isNoRecords());
        // The server receives the result asynchronously after the results open, so the test waits
        // for it.
        waitUntil(() -> server.results.containsKey("E0|京C00000"));
        assertEquals("true", server.marks.get("E0|京C00000"));
        assertTrue(server.results.get("E0|京C00000").contains("恭喜您，没有违章！"));
        assertEquals("0", DbUtils.loadRecord(car).total);

        // Opening the page with the returned intent checks that a noRecords car shows the clean
        // message without any search.
        WeizhangResult page = Robolectric.buildActivity(WeizhangResult.class, intent).setup().get();
        assertEquals("恭喜您，没有违章！", ((TextView) page.findViewById(R.id.result_summary)).getText().toString());
    }

    @Test
    public void theRightCaptchaWithRecordsOpensTheList() throws Exception {
        tapCard(car("京", "B66666", "E12345"));
        answer(captchaDialog(), server.getLastCaptcha());
        Intent intent = results();
        assertFalse(((CarInfo) intent.getSerializableExtra("carInfo")).isNoRecords());
        final WeizhangResult page = Robolectric.buildActivity(WeizhangResult.class, intent).setup().get();
        waitUntil(() -> ((ListView) page.findViewById(R.id.result_list)).getAdapter() != null);
        // The stub server lists three violations for this car, one row each.
        assertEquals(3, ((ListView) page.findViewById(R.id.result_list)).getAdapter().getCount());
    }

    @Test
    public void withoutAFirstCaptchaTheDialogClosesAndTheResultsOpen() throws Exception {
        // Nothing listens on port 1, so the first captcha fetch fails. The dialog is then
        // dismissed and the results still open.
        TestSupport.pointAt("http://127.0.0.1:1");
        tapCard(car("京", "B66666", "E12345"));
        results();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
    }
}
