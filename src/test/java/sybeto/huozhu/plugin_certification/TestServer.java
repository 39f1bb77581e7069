/*
 * Helpers the Robolectric tests share. start binds the stub ApiServer to Api.BaseUrl's port so the
 * app's requests reach it, waitFor and pass1s drive the paused main looper, and call sends raw
 * HTTP.
 */
package sybeto.huozhu.plugin_certification;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.ApiServer;
import sybeto.huozhu.core.net.Api;

/** Starts ApiServer on the port of Api.BaseUrl, and waits on the main looper for its replies. */
public final class TestServer {
    public static ApiServer start() throws Exception {
        // URI.getPort gives -1 when Api.BaseUrl names no port, so that URL must carry one.
        ApiServer server = new ApiServer(URI.create(Api.BaseUrl).getPort());
        server.start();
        return server;
    }

    /** Runs the main looper until the condition holds: replies come back on it. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 750 rounds with 20 ms sleeps give about 15 s before the test fails.
        for (int i = 0; i < 750; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Lets NoDoubleClickListener take the next click. */
    public static void pass1s() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** A form POST or a GET, as the operator or a browser would send it. */
    public static int call(String address, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // With a form, setDoOutput turns the request into a POST; a null form leaves it a GET.
        if (form != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes("UTF-8"));
        }
        int code = connection.getResponseCode();
        // Codes of 400 and up make getInputStream throw, so only successful calls return a code.
        connection.getInputStream().readAllBytes();
        return code;
    }
}
