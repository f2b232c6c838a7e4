/*
 * Robolectric tests of CarInfoUtil's office lookup. They cover the fallback from a
 * prefix-plus-letter entry to the prefix-only entry, and the merge of the server's office table
 * into the embedded one. The second test reads the private list by reflection to count the entries
 * before and after LoadJGSTask runs against the stub server.
 */
package com.landerex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.wz.yieryiersan.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import stubserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class CarInfoUtilTest {

    @Test
    public void queryFallsBackToTheWholePrefixAndKnowsNoOther() {
        // The leading space is tolerated. With no letter-specific 京 entry for "A", the prefix-only
        // entry is returned, and its num is empty.
        CarInfoUtil.PAIZHAO paizhao = CarInfoUtil.getInstance().query(" 京", "A");
        assertEquals("", paizhao.num);
        assertEquals("beijing", paizhao.suo.getCarorg());
        assertEquals("北京", paizhao.suo.getCity());
        // A prefix missing from the table gives null, which AddWeizhang reports as an unsupported
        // region.
        assertNull(CarInfoUtil.getInstance().query("X", "A"));
    }

    @Test
    public void theServersTableIsMergedWithItsNestedEntriesAndNoDuplicates() throws Exception {
        // Reflection on the private list lets the test count entries without a public getter.
        Field field = CarInfoUtil.class.getDeclaredField("list");
        field.setAccessible(true);
        int before = ((List<?>) field.get(CarInfoUtil.getInstance())).size();
        ReplacementServer server = TestSupport.startServer();
        try {
            final CarInfoUtil.LoadJGSTask task = new CarInfoUtil.LoadJGSTask();
            task.execute();
            // The task runs asynchronously, so the assertions wait until it has finished.
            TestSupport.waitUntil(() -> task.getStatus() == android.os.AsyncTask.Status.FINISHED);
        } finally {
            // Stopping in finally frees the stub server even when the wait fails.
            TestSupport.stopServer(server);
        }
        // The server's 京 entry is already there; 粤B and its nested 粤A are new.
        assertEquals(before + 2, ((List<?>) field.get(CarInfoUtil.getInstance())).size());
        assertEquals("shenzhen", CarInfoUtil.getInstance().query("粤", "B").suo.getCarorg());
        assertEquals("guangzhou", CarInfoUtil.getInstance().query("粤", "A").suo.getCarorg());
        // "C" has no entry of its own, so the lookup falls back to the prefix-only 粤 entry from
        // the server.
        assertEquals("guangdong", CarInfoUtil.getInstance().query("粤", "C").suo.getCarorg());
    }
}
