/*
 * Starts a fresh BackendServer before each test, points Constants.BASE_URL at it, and clears the
 * token and the Alipay answer. It stops the server after the test. Subclasses use await to turn
 * the main looper until a condition holds, and login, post and text to set up and read state.
 */
package com.solrovio.zjzzz;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.solrovio.zjzzz.config.Constants;
import com.solrovio.zjzzz.module.login.LoginModel;
import com.solrovio.zjzzz.utils.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against its own backend stand-in, with the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick a free port, and the seed path is relative to the working
        // directory.
        server = new BackendServer(0, Paths.get("stubs/server/seed.json"));
        Constants.BASE_URL = server.baseUrl;
        // The token is cleared so no token from an earlier test reaches this one.
        Constants.TOKEN = "";
        // The Alipay answer is reset to unpaid, undoing tests that set it to paid.
        PayTask.answerPaidForTest(false);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, its clock moving 100 ms a turn, until done holds. */
    protected static void await(BooleanSupplier done) {
        // The deadline is 20 seconds of wall-clock time, not looper time.
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // The paused main looper's clock moves 100 ms per turn, which runs delayed tasks as
            // well as pending ones.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The short real sleep gives HTTP and file threads, which run outside the looper,
                // time to progress.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected void login() {
        // The callback is empty because success is read from SessionManager.isLogin instead.
        new LoginModel().loginByMobile("13800000000", new LoginModel.LoginCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
            }
        });
        await(() -> SessionManager.getInstance().isLogin());
    }

    /** A call the pay platform makes to the backend, such as the payment notice. */
    protected void post(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the test.
        assertTrue(connection.getResponseCode() == 200);
        // The response body is closed so the connection is released.
        connection.getInputStream().close();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
