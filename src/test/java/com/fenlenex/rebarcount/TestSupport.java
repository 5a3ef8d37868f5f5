/*
 * Every helper is static, and the rule's server field is the only state kept. logIn chains
 * submitLogin with await and returns only once LoginActivity finishes itself, which the tests
 * treat as a successful login. Callers that expect a failed login use submitLogin and await a
 * toast instead.
 */
package com.fenlenex.rebarcount;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.fenlenex.rebarcount.activity.LoginActivity;
import com.hjq.http.EasyConfig;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * What the tests share: the stub server, waiting for the main looper, and logging in.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Starts the stub server for each test and points the app's requests at it.
     */
    public static final class ServerRule extends ExternalResource {

        /**
         * Public so tests can seed server data through it and read back its URL; a new server is
         * set before each test.
         */
        public StubServer server;

        @Override
        protected void before() throws IOException {
            server = new StubServer().start();
            // Every EasyHttp request after this goes to this test's server, until a test points it
            // elsewhere.
            EasyConfig.getInstance().setServer(server.getUrl());
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    /**
     * Runs the main looper, its clock too (for animations), until the condition holds: requests
     * end on OkHttp's thread and post back to the main looper.
     */
    public static void await(BooleanSupplier condition) {
        // At most 250 rounds of 100 ms looper time plus 20 ms of real sleep, so a condition still
        // false after about 5 s of wall time fails the final assert.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The real sleep gives the OkHttp thread time to finish and post its result;
                // idling the looper alone does not wait for that thread.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more after the loop, so running out of rounds fails the test instead of
        // passing silently.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Fills in the login screen and taps login, as the user does.
     */
    public static LoginActivity submitLogin(String phone, String password) {
        // Returns straight after the click, while the request is still running; the caller waits
        // for its outcome.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    public static void logIn(String phone, String password) {
        await(submitLogin(phone, password)::isFinishing);
    }
}
