package com.wz.yieryiersan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.landerex.model.CarInfo;

import java.io.File;
import java.util.concurrent.Callable;

import stubserver.ReplacementServer;

/**
 * What the tests share: the replacement server on a free loopback port with the settings that
 * point the app at it, a wait for work done off the main thread, and a car.
 */
public final class TestSupport {

    public static ReplacementServer startServer() throws Exception {
        ReplacementServer server = new ReplacementServer(0, new File("stubs/data"));
        server.start();
        pointAt("http://127.0.0.1:" + server.getPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        return server;
    }

    public static void pointAt(String server) {
        System.setProperty("weizhang.server", server);
    }

    public static void stopServer(ReplacementServer server) {
        server.stop();
        System.clearProperty("weizhang.server");
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            if (condition.call()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        fail("Timed out");
    }

    public static CarInfo car(String prefix, String plate, String engine) {
        CarInfo car = new CarInfo();
        car.setPrefix(prefix);
        car.setPrefixCaptical(prefix);
        car.setChepaiNo(plate);
        car.setEngineNo(engine);
        car.setChejia("");
        car.setCity("city");
        car.setHaopaiType("02");
        return car;
    }

    public static String text(View parent, int id) {
        return ((android.widget.TextView) parent.findViewById(id)).getText().toString();
    }
}
