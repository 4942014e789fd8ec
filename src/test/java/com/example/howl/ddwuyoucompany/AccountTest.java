package com.example.howl.ddwuyoucompany;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.howl.ddwuyoucompany.activity.ChangePassActivity;
import com.example.howl.ddwuyoucompany.activity.LoginActivity;
import com.example.howl.ddwuyoucompany.activity.MainActivity;
import com.example.howl.ddwuyoucompany.activity.MessageActivity;
import com.example.howl.ddwuyoucompany.activity.PersonActivity;
import com.example.howl.ddwuyoucompany.activity.ReceiveActivity;
import com.example.howl.ddwuyoucompany.activity.ResetPassActivity;
import com.example.howl.ddwuyoucompany.activity.SendActivity;
import com.example.howl.ddwuyoucompany.activity.SetSignActivity;
import com.example.howl.ddwuyoucompany.activity.SettingActivity;
import com.example.howl.ddwuyoucompany.activity.SignActivity;
import com.example.howl.ddwuyoucompany.activity.SplashActivity;
import com.example.howl.ddwuyoucompany.activity.WebActivity;
import com.example.howl.ddwuyoucompany.bean.UserBean;
import com.example.howl.ddwuyoucompany.utils.SPUtil;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Start, login, home, password reset and change, service call, signature, logout, settings,
 * update and About, through the real screens against the backend replacement.
 */
public class AccountTest extends AppTestBase {

    /**
     * Company name the backend holds for the sender account; home shows it as its title after
     * login.
     */
    private static final String COMPANY = "宏远建材有限公司";

    /** Home asks for storage before its update check; granted, it asks nothing and starts nothing. */
    @Before
    public void grantStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void start_routesBySavedLogin() {
        // Without a saved phone and password, the splash screen must route to login.
        pointAtBackend();
        splash();
        next(LoginActivity.class);

        // With saved credentials, the splash screen logs in by itself and lands on home.
        SPUtil.saveData(app(), "phone", SENDER_PHONE);
        SPUtil.saveData(app(), "pass", PASSWORD);
        splash();
        assertEquals(COMPANY, text(next(MainActivity.class), R.id.title));

        // A saved wrong password makes the automatic login fail: the splash screen falls back to
        // login and shows the server's refusal.
        SPUtil.saveData(app(), "pass", "wrong1");
        splash();
        next(LoginActivity.class);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void login_checksInputInOrderThenAsksServer() {
        LoginActivity login = pointAtBackend();
        // Each row holds a phone, a password and the expected toast; the third row has a valid
        // phone, so the empty password is the first check to fail.
        String[][] cases = {{"", PASSWORD, "手机号不能为空"}, {"12345", PASSWORD, "请输入合法的手机号"},
                {SENDER_PHONE, "", "密码不能为空"}};
        for (String[] c : cases) {
            fill(login, R.id.et_phone, c[0]);
            fill(login, R.id.et_pass, c[1]);
            click(login.findViewById(R.id.bt_login));
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // every request shows HttpUtil's loading dialog: none was sent
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // The phone field still holds SENDER_PHONE from the last case; only the password changes.
        fill(login, R.id.et_pass, "654321");
        click(login.findViewById(R.id.bt_login));
        // The refusal arrives asynchronously from the server, so the test waits for the toast.
        idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

        fill(login, R.id.et_pass, PASSWORD);
        click(login.findViewById(R.id.bt_login));
        assertEquals(COMPANY, text(next(MainActivity.class), R.id.title));
        // A successful login saves the credentials that start_routesBySavedLogin relies on for
        // automatic login.
        assertEquals(SENDER_PHONE, SPUtil.getData(app(), "phone", ""));
        assertEquals(PASSWORD, SPUtil.getData(app(), "pass", ""));
    }

    @Test
    public void home_gridOpensScreensAboutLoadsUrlBackTwiceClosesAll() {
        MainActivity main = login(SENDER_PHONE, PASSWORD);
        // The order matches grid positions 0 to 5; position 3, PersonActivity, is what other tests
        // tap.
        Class<?>[] screens = {SendActivity.class, ReceiveActivity.class, MessageActivity.class,
                PersonActivity.class, SettingActivity.class, WebActivity.class};
        assertEquals(6, ((GridView) main.findViewById(R.id.gv)).getCount());
        Intent intent = null;
        // getNextStartedActivity consumes the intent, so each check sees only the intent from that
        // tap.
        for (int i = 0; i < screens.length; i++) {
            tapGrid(main, i);
            intent = shadowOf(app()).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
        }
        // The last intent, the sixth cell's, is launched to check the About title and the URL it
        // loads.
        WebActivity web = start(WebActivity.class, intent);
        assertEquals("关于我们", text(web, R.id.title));
        assertEquals("http://www.about.example:82/about.html",
                shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());

        // The first back press only shows the exit hint; the second finishes home and the
        // still-open WebActivity too.
        main.onBackPressed();
        assertEquals(main.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing() && web.isFinishing());

        // An account without list permission is refused on the first two cells: it gets a toast
        // and no activity starts.
        MainActivity other = login(NO_LIST_PHONE, PASSWORD);
        for (int i = 0; i < 2; i++) {
            // Toasts are cleared so that each assertion sees only this tap's toast.
            ShadowToast.reset();
            tapGrid(other, i);
            assertEquals("您没有查看列表权限", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(app()).getNextStartedActivity());
        }
    }

    @Test
    public void resetPassword_wrongCodeRefused_issuedCodeResets() {
        LoginActivity login = pointAtBackend();
        click(login.findViewById(R.id.tx_forget));
        ResetPassActivity reset = next(ResetPassActivity.class);
        fill(reset, R.id.et_phone, SENDER_PHONE);
        // The get-code button text changes to its sent state once the server has issued a code.
        click(reset.findViewById(R.id.tv_get));
        idleUntil(() -> text(reset, R.id.tv_get).startsWith("已发送"));
        // The backend records the code it issued, so the test can type it as a user would.
        String code = backend.lastCode(SENDER_PHONE);
        assertNotNull(code);

        // An extra digit makes the code wrong while the phone and the new password stay valid.
        fill(reset, R.id.et_auto_code, code + "9");
        fill(reset, R.id.et_pass, "654321");
        click(reset.findViewById(R.id.bt_reset));
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reset.isFinishing());

        fill(reset, R.id.et_auto_code, code);
        click(reset.findViewById(R.id.bt_reset));
        idleUntil(reset::isFinishing);
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        // Logging in with the new password shows the reset took effect.
        login(SENDER_PHONE, "654321");
    }

    @Test
    public void changePassword_thenOldPasswordRefused() {
        MainActivity main = login(SENDER_PHONE, PASSWORD);
        tapGrid(main, 3);
        PersonActivity person = next(PersonActivity.class);
        click(person.findViewById(R.id.rv_change));
        ChangePassActivity change = next(ChangePassActivity.class);
        fill(change, R.id.et_old, PASSWORD);
        fill(change, R.id.et_new, "abc123");
        fill(change, R.id.et_new2, "abc123");
        click(change.findViewById(R.id.bt_change));
        idleUntil(change::isFinishing);
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());

        // Back at login, the old password must now be refused by the server.
        LoginActivity login = pointAtBackend();
        fill(login, R.id.et_phone, SENDER_PHONE);
        fill(login, R.id.et_pass, PASSWORD);
        click(login.findViewById(R.id.bt_login));
        idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void serviceCall_dialsServiceNumberFromLoginAndReset() {
        // With CALL_PHONE already granted, dialing happens without a permission request.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        LoginActivity login = pointAtBackend();
        click(login.findViewById(R.id.tx_service));
        // Login confirms through a dialog before dialing; the reset screen below dials on the tap
        // alone.
        press((AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
        assertCall(shadowOf(app()).getNextStartedActivity());

        click(login.findViewById(R.id.tx_forget));
        ResetPassActivity reset = next(ResetPassActivity.class);
        click(reset.findViewById(R.id.tx_service));
        assertCall(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void serviceCall_waitsForThePermissionAndCallsNothingWhenDenied() {
        ResetPassActivity reset = start(ResetPassActivity.class);
        click(reset.findViewById(R.id.tx_service));
        // Without the permission, the tap requests CALL_PHONE instead of dialing.
        ShadowActivity.PermissionsRequest request = shadowOf(reset).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, request.requestedPermissions);
        reset.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // Drains every started intent; none of them may be a call.
        for (Intent started; (started = shadowOf(app()).getNextStartedActivity()) != null; ) {
            assertFalse(Intent.ACTION_CALL.equals(started.getAction()));
        }

        // A second tap asks again, and this time the grant leads straight to the call.
        click(reset.findViewById(R.id.tx_service));
        request = shadowOf(reset).getLastRequestedPermission();
        reset.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertCall(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signature_drawnStrokeUploadedAsJpegAndShown() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // a device's media store takes DATA from an app targeting SDK 23; Robolectric's fake refuses it
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStandIn());
        tapGrid(login(SENDER_PHONE, PASSWORD), 3);
        click(next(PersonActivity.class).findViewById(R.id.rv_sign));
        SignActivity sign = next(SignActivity.class);
        // Before any signature exists, the empty-state layout is visible.
        assertEquals(View.VISIBLE, sign.findViewById(R.id.lin_no_sign).getVisibility());
        click(sign.findViewById(R.id.tv_set_sign));
        SetSignActivity set = next(SetSignActivity.class);

        View palette = set.findViewById(R.id.palette);
        // A down event at (20,20), ten moves and an up event at (220,80) draw one diagonal stroke;
        // the tenth move is (20+200, 20+60).
        palette.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i <= 10; i++) {
            palette.dispatchTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_MOVE, 20 + 20 * i, 20 + 6 * i, 0));
        }
        palette.dispatchTouchEvent(MotionEvent.obtain(0, 11, MotionEvent.ACTION_UP, 220, 80, 0));
        click(set.findViewById(R.id.bt_subject));
        idleUntil(set::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

        // Asks the backend with the current token for the stored signature's URL, then downloads
        // that file.
        String url = call(MyApp.getInstance().getToken(), "getSign").getAsJsonObject("data").get("signPath").getAsString();
        byte[] jpeg = read(url);
        // The bytes FF D8 are the JPEG start-of-image marker.
        assertEquals(0xFF, jpeg[0] & 0xFF);
        assertEquals(0xD8, jpeg[1] & 0xFF);
        Bitmap drawing = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // OR-ing with 0x0F0F0F tolerates JPEG noise: a channel of at least 0xF0 becomes 0xFF. For
        // example, 0xF3F4F5 turns into white, while 0xE0 would stay 0xEF and fail.
        assertEquals(Color.WHITE, drawing.getPixel(1, drawing.getHeight() - 2) | 0x0F0F0F);
        boolean blue = false;
        // Stops at the first pixel whose blue exceeds red by more than 100, which neither black
        // nor white can do.
        for (int x = 0; x < drawing.getWidth() && !blue; x++) {
            for (int y = 0; y < drawing.getHeight() && !blue; y++) {
                int p = drawing.getPixel(x, y);
                blue = Color.blue(p) - Color.red(p) > 100;
            }
        }
        assertTrue("the stroke in the pen colour", blue);

        // A fresh SignActivity now shows the signature layout and loads the image asynchronously.
        SignActivity shown = start(SignActivity.class);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.lin_change).getVisibility());
        ImageView image = shown.findViewById(R.id.im_sign);
        idleUntil(() -> image.getDrawable() != null);
    }

    @Test
    public void logout_landsOnLoginWithNoUser() {
        MainActivity main = login(SENDER_PHONE, PASSWORD);
        tapGrid(main, 3);
        PersonActivity person = next(PersonActivity.class);
        // Logout clears the user and token, closes home and the person screen, and opens login.
        click(person.findViewById(R.id.bt_out));
        next(LoginActivity.class);
        assertTrue(main.isFinishing() && person.isFinishing());
        assertNull(MyApp.getInstance().getUserBean());
        assertEquals("", MyApp.getInstance().getToken());

        // a user with neither company nor account keeps the layout's texts
        MyApp.getInstance().setUser(new UserBean());
        assertEquals("未设置", text(start(PersonActivity.class), R.id.tv_phone));
    }

    @Test
    public void settings_clearingDropsCacheSizeToZero() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 1024 KB in the internal cache plus 512 KB nested in the external cache shows as 1.5MB,
        // so the size counts both directories and their subdirectories.
        write(new File(app().getCacheDir(), "a.bin"), 1024 * 1024);
        write(new File(app().getExternalCacheDir(), "b/c.bin"), 512 * 1024);
        SettingActivity setting = start(SettingActivity.class);
        assertEquals("v1.0", text(setting, R.id.tv_version));
        assertEquals("1.5MB", text(setting, R.id.tv_clear));

        click(setting.findViewById(R.id.rv_clear));
        // Half a second of looper time lets the clearing and the size refresh run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("0K", text(setting, R.id.tv_clear));
        // Both cache directories must be empty, including the nested b directory.
        assertEquals(0, app().getCacheDir().list().length + app().getExternalCacheDir().list().length);
    }

    @Test
    public void update_equalVersionSilent_higherVersionPromptsAndDownloads() throws Exception {
        // The server's version equals the installed one, so after the check no prompt may appear.
        login(SENDER_PHONE, PASSWORD);
        // the version check's loading dialog closes once its answer has been handled
        idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertNull(notice());

        // A higher server version makes the next login's check show the update prompt.
        backend.setAppVersionCode(2);
        login(SENDER_PHONE, PASSWORD);
        idleUntil(() -> notice() != null);
        // The prompt's message must equal appDesc from the server's version answer.
        JsonObject version = call(null, "getAppVersion", "appType", "APP_MERCHANT").getAsJsonObject("data");
        assertEquals(version.get("appDesc").getAsString(), shadowOf(notice()).getMessage().toString());

        // UpdateManger downloads to its fixed device path; on this host its parent may be missing
        File apk = new File("/sdcard/Android/data/com.example.howl.ddwuyoucompany/UpdateDemoRelease.apk");
        // Climbs to the topmost missing ancestor of the apk directory. It ends up null if that
        // directory already existed, so finally removes only what this test created.
        File made = apk.getParentFile();
        while (!made.getParentFile().exists()) {
            made = made.getParentFile();
        }
        made = made.exists() ? null : made;
        assertTrue(apk.getParentFile().getParentFile().isDirectory() || apk.getParentFile().getParentFile().mkdirs());
        try {
            // Removes a leftover file so the length check only sees this download.
            apk.delete();
            // Number of dialogs before the click; a larger count means the progress dialog has
            // appeared.
            int shown = ShadowDialog.getShownDialogs().size();
            notice().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // run just the click (it shows the progress dialog and starts the download); the
            // download's own messages stay queued until the file is checked
            for (int i = 0; i < 100 && ShadowDialog.getShownDialogs().size() == shown; i++) {
                // Runs one task at a time, at most 100, so that the download's queued progress and
                // finish messages stay unhandled.
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            byte[] served = read(version.get("appLink").getAsString());
            // the file is complete before the main looper hears of it
            long deadline = System.currentTimeMillis() + 10000;
            // The download runs on another thread; this polls for up to 10 seconds until the file
            // reaches the served length.
            while (apk.length() < served.length && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
            }
            assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
            // not signed like the installed app: deleted and not installed
            idleUntil(() -> !apk.exists());
            // No install intent is started for the rejected file.
            assertNull(shadowOf(app()).getNextStartedActivity());
        } finally {
            // Cleanup runs even when an assertion fails.
            apk.delete();
            if (made != null) {
                delete(made);
            }
        }
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private void splash() {
        start(SplashActivity.class);
        // Advances the main looper two seconds so the splash screen's delayed routing runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    }

    private static void tapGrid(MainActivity main, int position) {
        GridView gv = main.findViewById(R.id.gv);
        // getView builds a real cell so the click listener receives a view; the position doubles
        // as the item id.
        gv.performItemClick(gv.getAdapter().getView(position, null, gv), position, position);
    }

    private static void fill(Activity activity, int id, String s) {
        ((EditText) activity.findViewById(id)).setText(s);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void press(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the button posted before the caller checks started intents.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertCall(Intent call) {
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + app().getString(R.string.kefuPhone), call.getDataString());
    }

    /** The update prompt: the last AlertDialog shown that is not HttpUtil's loading dialog. */
    private static AlertDialog notice() {
        AlertDialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // ProgressDialog is a subclass of AlertDialog, so the loading dialog must be excluded
            // explicitly; later matches overwrite earlier ones.
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog)) {
                found = (AlertDialog) d;
            }
        }
        return found;
    }

    /** Takes the media-store insert SetSignActivity makes and answers a row URI. */
    private static class MediaStandIn extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Answers each insert with row id 1 appended to the given URI and stores nothing.
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static byte[] read(String url) throws IOException {
        // Reads the whole response body at url into memory.
        return new URL(url).openStream().readAllBytes();
    }

    private static void write(File file, int size) throws IOException {
        // Creates missing parents, such as b under the external cache.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes size zero bytes.
            out.write(new byte[size]);
        }
    }

    private static void delete(File file) {
        // listFiles returns null for a plain file, which ends the recursion; children go first
        // because only an empty directory can be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
