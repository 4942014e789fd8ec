package com.example.howl.ddwuyoucompany;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.howl.ddwuyoucompany.activity.LoginActivity;
import com.example.howl.ddwuyoucompany.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app (README: "Start the app"): the backend replacement on 127.0.0.1, then MyApp and
 * the launcher screen the manifest declares, the server setting on the login screen, a login as
 * START_PHONE / START_PASSWORD (default: the seeded sender), and prints and saves (target/screen.png)
 * the screen it lands on. Not part of the test run (its name matches no test pattern).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        System.out.println("launched " + splash.getClass().getSimpleName() + " with the backend on 127.0.0.1:" + backend.port());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        next(LoginActivity.class);
        Activity home = login(System.getProperty("START_PHONE", SENDER_PHONE), System.getProperty("START_PASSWORD", PASSWORD));
        MainActivity main = (MainActivity) home;
        print(main);
    }

    private void print(Activity activity) throws Exception {
        View root = laidOut(activity);
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("landed on " + activity.getClass().getSimpleName() + ":" + texts);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/screen.png");
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
