/*
 * Opens the results screen for a car against a replacement server started before each test, then
 * checks the summary, the list and what was saved. TestSupport points the server setting and the
 * HTTP proxy at it, and clears both after each test, so an address set by pointAt doesn't carry
 * over.
 */
package com.wz.yieryiersan.activity;

import static com.wz.yieryiersan.TestSupport.car;
import static com.wz.yieryiersan.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.landerex.model.CarInfo;
import com.landerex.model.WeiZhangRoot;
import com.landerex.model.db.QueryRecord;
import com.landerex.utils.DbUtils;
import com.wz.yieryiersan.R;
import com.wz.yieryiersan.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class WeizhangResultTest {
    private ReplacementServer server;

    @Before
    public void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void stopServer() {
        TestSupport.stopServer(server);
    }

    /**
     * Opens the results of the car and waits until the search has answered.
     */
    static WeizhangResult open(CarInfo car) throws Exception {
        // The car goes in as the serializable carInfo extra. The wait then loops until the summary
        // leaves its in-progress text, idling the main looper so the search's answer can reach the
        // view.
        final WeizhangResult activity = Robolectric.buildActivity(WeizhangResult.class,
                new Intent().putExtra("carInfo", car)).setup().get();
        TestSupport.waitUntil(() -> !text(activity.getWindow().getDecorView(), R.id.result_summary).equals("查询中…"));
        return activity;
    }

    static String summary(WeizhangResult activity) {
        return text(activity.getWindow().getDecorView(), R.id.result_summary);
    }

    @Test
    public void shanghaiResultsAreListedSavedAndWrittenBackToTheRecord() throws Exception {
        CarInfo car = car("沪", "A12345", "X00000");
        DbUtils.perisistRecord(car);
        WeizhangResult activity = open(car);
        // Shanghai plate: the test expects two violations, totalling a 400 fine and 3 points.
        assertEquals("违章 2 条，罚款 400 元，扣 3 分", summary(activity));
        ListView list = activity.findViewById(R.id.result_list);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(1).toString().contains("川周公路进申江路西约5米"));

        // The results the activity sent to be saved, keyed by engine number, then "|", then prefix
        // and plate, as in X00000|沪A12345.
        WeiZhangRoot saved = JSON.parseObject(server.results.get("X00000|沪A12345"), WeiZhangRoot.class);
        assertEquals("2", saved.getResult().getResult().getCount());
        // The stored record is expected to hold the same totals, written back after the lookup.
        QueryRecord record = DbUtils.loadRecord(car);
        assertEquals("2", record.total);
        assertEquals("400", record.money);
        assertEquals("3", record.score);
    }

    @Test
    public void aRefusedShanghaiLookupShowsTheServersMessage() throws Exception {
        // For an engine number the lookup refuses, the server's message is expected as the
        // summary.
        assertEquals("发动机号不正确", summary(open(car("沪", "A12345", "X99999"))));
    }

    @Test
    public void otherPlatesAreSearchedOnTheAppServer() throws Exception {
        // A plate outside Shanghai is searched on the app server, and the card shows prefix and
        // plate together.
        WeizhangResult activity = open(car("京", "B66666", "E12345"));
        assertEquals("违章 3 条，罚款 450 元，扣 9 分", summary(activity));
        assertEquals(3, ((ListView) activity.findViewById(R.id.result_list)).getAdapter().getCount());
        assertEquals("京B66666", text(activity.getWindow().getDecorView(), R.id.tvCarNum));
    }

    @Test
    public void aCarWithoutViolationsShowsTheNoViolationMessage() throws Exception {
        assertEquals("恭喜您，没有违章！", summary(open(car("京", "C00000", "E0"))));

        // Port 1 on loopback, where the test expects no server. With setNoRecords(true), the car
        // still shows the no-violation message.
        TestSupport.pointAt("http://127.0.0.1:1");
        CarInfo car = car("京", "B66666", "E12345");
        car.setNoRecords(true);
        assertEquals("恭喜您，没有违章！", summary(open(car)));
    }

    @Test
    public void anUnreachableServerAsksToRetry() throws Exception {
        // The same unreachable address without that flag is expected to give the retry text.
        TestSupport.pointAt("http://127.0.0.1:1");
        assertEquals("重试一下", summary(open(car("京", "B66666", "E12345"))));
    }
}
