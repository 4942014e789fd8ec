package com.example.howl.ddwuyoucompany;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.example.howl.ddwuyoucompany.activity.LoginActivity;
import com.example.howl.ddwuyoucompany.activity.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Every job test: a fresh backend replacement on a free port, the app pointed at it through the
 * login screen's server setting, and the screens it opened destroyed afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** Seeded users (stubs/backend/resources/backend/seed.json), all with PASSWORD. */
    protected static final String SENDER_PHONE = "13800138001";
    protected static final String RECEIVER_PHONE = "15900159002";
    protected static final String NO_LIST_PHONE = "13700137003";
    protected static final String PASSWORD = "123456";

    protected BackendServer backend;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startBackend() {
        backend = BackendServer.start(0);
    }

    @After
    public void stopAll() {
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        backend.stop();
    }

    /** Starts a screen with the intent, as the system would. */
    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        controllers.add(controller);
        return controller.setup().get();
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Waits for the app to start the given screen and starts it. */
    protected <T extends Activity> T next(Class<T> cls) {
        idleUntil(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName());
        });
        return start(cls, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Points the app at the backend the way a user does: the login screen's ip field + bt_ip. */
    protected LoginActivity pointAtBackend() {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.ip)).setText("127.0.0.1:" + backend.port());
        click(login.findViewById(R.id.bt_ip));
        return login;
    }

    /** Logs in through the login screen and lands on home. */
    protected MainActivity login(String phone, String password) {
        LoginActivity login = pointAtBackend();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pass)).setText(password);
        click(login.findViewById(R.id.bt_login));
        return next(MainActivity.class);
    }

    /**
     * Clicks a view. xUtils drops an @Event click that follows the one before within 300 ms (real
     * time: its classes aren't under Robolectric's clock), so it waits that long first.
     */
    protected static void click(View view) {
        try {
            Thread.sleep(310);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    /** Measures and lays out the whole screen at 1080 x 1920, as a phone would; returns its root. */
    protected static View laidOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    /** Idles the main looper until the condition holds (xUtils answers from worker threads). */
    protected static void idleUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The backend's token for a user, as login gives it. */
    protected String token(String phone, String password) {
        return call(null, "login", "user", phone, "password", password, "subAddr", "yctw")
                .getAsJsonObject("data").get("token").getAsString();
    }

    /** Calls a backend endpoint directly (to prepare or check state), form-encoded with the token. */
    protected JsonObject call(String token, String path, String... keyValues) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < keyValues.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                        .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.port()
                    + "/dd/m/app/rest/" + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (token != null) {
                connection.setRequestProperty("token", token);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            return JsonParser.parseString(read(connection.getInputStream())).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Gives the user a signature (which 发货制单 requires) directly, as SetSignActivity's upload would. */
    protected void uploadSign(String token) throws java.io.IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.port()
                + "/dd/m/app/rest/uploadSign").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("token", token);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=xx");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("--xx\r\nContent-Disposition: form-data; name=\"file\"; filename=\"sign.jpg\"\r\n"
                    + "Content-Type: image/jpeg\r\n\r\nJPEG\r\n--xx--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        if (!read(connection.getInputStream()).contains("\"code\":200")) {
            throw new AssertionError("signature refused");
        }
    }

    protected static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
