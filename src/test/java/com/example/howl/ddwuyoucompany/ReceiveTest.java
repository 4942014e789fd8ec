/*
 * Runs the receiver's side of an order through the real screens. Setup ships a two-item order
 * through the backend with driver id 101 and grants camera permission. Each test then reaches
 * ReceiveDetailActivity, either by tapping the order's row in the in-transit tab or by starting it
 * with the same extras. Scanning works by feeding made-up NV21 frames to the shadow camera's
 * preview callback and then handing CaptureActivity's result back to the detail screen. Results
 * are checked on screen and in the backend's receive/detail record. The shipped order's JSON is
 * shared by every helper.
 */
package com.example.howl.ddwuyoucompany;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.howl.ddwuyoucompany.activity.ReceiveActivity;
import com.example.howl.ddwuyoucompany.activity.ReceiveDetailActivity;
import com.example.howl.ddwuyoucompany.fragment.ReceiveDoingFragment;
import com.example.howl.ddwuyoucompany.fragment.ReceiveDoneFragment;
import com.example.howl.ddwuyoucompany.zxing.activity.CaptureActivity;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Receive management: the in-transit list, scanning the driver's code through the camera
 * preview, and confirming receipt with the received weights. Orders are prepared by the sender
 * through the backend directly; the receiver works through the screens.
 */
public class ReceiveTest extends AppTestBase {

    private static final String ITEMS = "[{\"name\":\"河沙\",\"model\":\"中砂\",\"unitName\":\"吨\",\"needWeight\":true,"
            + "\"sendGrossWeight\":30,\"sendTareWeight\":10},"
            + "{\"name\":\"水泥\",\"model\":\"P.O 42.5\",\"unitName\":\"吨\",\"needWeight\":false,\"sendNetWeight\":12.5}]";

    /**
     * The data object returned by add; its id, deliverSno and qrString drive every lookup, intent
     * and scanned code.
     */
    private JsonObject order;
    /**
     * Set only by openFromList, so a test that checks the lists refreshing must open the detail
     * from the list.
     */
    private ReceiveActivity receive;

    /** The sender creates an order for the receiver's company with a truck and ships it. */
    @Before
    public void shipOrder() {
        // This token is used only for the setup calls; the receiver logs in through the UI later.
        String sender = token(SENDER_PHONE, PASSWORD);
        order = call(sender, "add", "receiverCompany", "鼎盛建筑工程有限公司", "receiverContact", "李娜",
                "receiverMobile", RECEIVER_PHONE, "senderDriverId", "101", "materielListStr", ITEMS).getAsJsonObject("data");
        // If shipping fails, the order never reaches the in-transit list and every lookup below
        // would time out, so the failure is caught here instead.
        assertEquals(200, call(sender, "send/modifyAndSend", "id", order.get("id").getAsString()).get("code").getAsInt());
        // Granting the permission up front lets CaptureActivity open the camera without a
        // permission request when bt_Ok is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /**
     * Before any scan, the detail shows both material rows with a name(model) title, the order
     * number, the truck plate and the scan label on bt_Ok.
     */
    @Test
    public void shippedOrderIsInTransitAndOpensForScanning() {
        ReceiveDetailActivity detail = openFromList();
        ViewGroup rows = detail.findViewById(R.id.lin_materal);
        assertEquals(2, rows.getChildCount());
        assertEquals("河沙(中砂)", text(rows.getChildAt(0), R.id.tv_info));
        assertEquals("送货单号：" + sno(), text(detail.getWindow().getDecorView(), R.id.order_num));
        assertEquals("沪A12345", text(detail.getWindow().getDecorView(), R.id.tv_car_chepai));
        assertEquals("扫描司机交货码", text(detail.getWindow().getDecorView(), R.id.bt_Ok));
    }

    @Test
    public void onlyTheOrdersCodeUnlocksReceipt() {
        ReceiveDetailActivity detail = openDirectly();

        CaptureActivity capture = openCamera(detail);
        // The camera is read from CaptureActivity's field named camera so that frames can be
        // pushed through its shadow.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        // A blank frame has no code to read, so the capture screen must keep running.
        shadowOf(camera).invokePreviewCallback(frame(camera, null, 0));
        assertFalse("a frame without a code keeps scanning", capture.isFinishing());
        // Any readable code ends the capture and releases the camera; deciding whether the code
        // belongs to this order is left to the detail screen.
        shadowOf(camera).invokePreviewCallback(frame(camera, "DD-NOT-THIS-ORDER", 0));
        assertTrue(capture.isFinishing());
        assertTrue(shadowOf(camera).isReleased());
        assertEquals("DD-NOT-THIS-ORDER", shadowOf(capture).getResultIntent().getStringExtra("qr_scan_result"));
        handBack(detail, capture);
        // The wrong code leaves the button on its scan label, and the backend's receiveIsScan flag
        // stays false.
        idleUntil(() -> "交货码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("扫描司机交货码", text(detail.getWindow().getDecorView(), R.id.bt_Ok));
        assertFalse(receiverDetail().get("receiveIsScan").getAsBoolean());

        // With the right code, the backend marks the scan, the message area is hidden, and row 0
        // shows gross/tare/net as 30.0/10.0/20.0.
        scanRightCode(detail);
        assertTrue(receiverDetail().get("receiveIsScan").getAsBoolean());
        assertEquals(View.GONE, detail.findViewById(R.id.lin_message).getVisibility());
        assertEquals("30.0吨/10.0吨/20.0吨", text(rowOf(detail, 0), R.id.tv_fh));
        assertEquals("12.5吨", text(rowOf(detail, 1), R.id.tv_fh));
    }

    /**
     * Receipt is confirmed with a received gross of 29.5, a tare of 10 and a net of 19.5 on the
     * weighed row, plus an amount and a remark on the other row.
     */
    @Test
    public void confirmingStoresReceivedWeightsAndMovesOrderToDone() {
        ReceiveDetailActivity detail = openFromList();
        scanRightCode(detail);
        type(rowOf(detail, 0), R.id.ev_mao, "29.5");
        type(rowOf(detail, 0), R.id.ev_pi, "10");
        type(rowOf(detail, 0), R.id.ev_sj, "19.5");
        type(rowOf(detail, 1), R.id.ev_sh, "12");
        type(rowOf(detail, 1), R.id.ev_mark, "少两袋");
        click(detail.findViewById(R.id.bt_Ok));
        idleUntil(detail::isFinishing);
        assertEquals("收货成功！", ShadowToast.getTextOfLatestToast());

        JsonObject done = receiverDetail();
        assertEquals("2", done.get("status").getAsString());
        JsonObject sand = done.getAsJsonArray("materielList").get(0).getAsJsonObject();
        JsonObject cement = done.getAsJsonArray("materielList").get(1).getAsJsonObject();
        assertEquals(29.5, sand.get("receGrossModyWeight").getAsDouble(), 0);
        assertEquals(10.0, sand.get("receTareModyWeight").getAsDouble(), 0);
        assertEquals(19.5, sand.get("receNetModyWeight").getAsDouble(), 0);
        // For the weighed row, the stored real weight equals the net typed into ev_sj, 19.5,
        // although nothing was typed as a real weight.
        assertEquals(19.5, sand.get("receRealModyWeight").getAsDouble(), 0);
        assertEquals(12.0, cement.get("receRealModyWeight").getAsDouble(), 0);
        assertEquals("少两袋", cement.get("content").getAsString());

        // the lists refresh: the order leaves in-transit and shows under done
        idleUntil(() -> row(receive, ReceiveDoneFragment.class) != null && row(receive, ReceiveDoingFragment.class) == null);
    }

    /**
     * A gross of 8 below a tare of 10 must be refused before anything reaches the backend.
     */
    @Test
    public void grossBelowTareIsRefusedAndOrderStaysInTransit() {
        ReceiveDetailActivity detail = openDirectly();
        scanRightCode(detail);
        type(rowOf(detail, 0), R.id.ev_mao, "8");
        type(rowOf(detail, 0), R.id.ev_pi, "10");
        // The toast count is taken before the click so that the wait matches only a toast caused
        // by this confirm.
        int toasts = ShadowToast.shownToastCount();
        click(detail.findViewById(R.id.bt_Ok));
        idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("毛重必须大于皮重！", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
        assertEquals("1", receiverDetail().get("status").getAsString());
    }

    // ---- the receiver's screens

    /** Logs the receiver in, opens 收货管理 and taps the order in the in-transit tab. */
    private ReceiveDetailActivity openFromList() {
        login(RECEIVER_PHONE, PASSWORD);
        receive = start(ReceiveActivity.class);
        idleUntil(() -> row(receive, ReceiveDoingFragment.class) != null);
        // The order must be in the in-transit tab only, not yet in the done tab.
        assertNull(row(receive, ReceiveDoneFragment.class));
        row(receive, ReceiveDoingFragment.class).performClick();
        return loaded(next(ReceiveDetailActivity.class));
    }

    /** Opens the order's detail as the in-transit list's rows do. */
    private ReceiveDetailActivity openDirectly() {
        login(RECEIVER_PHONE, PASSWORD);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReceiveDetailActivity.class)
                .putExtra("tag", 4).putExtra("id", order.get("id").getAsInt())
                .putExtra("deliverSno", sno()).putExtra("senderCarPlate", "沪A12345");
        return loaded(start(ReceiveDetailActivity.class, intent));
    }

    private static ReceiveDetailActivity loaded(ReceiveDetailActivity detail) {
        // The material rows appear only once the screen's order request has been answered, so
        // callers wait for both of them.
        idleUntil(() -> ((ViewGroup) detail.findViewById(R.id.lin_materal)).getChildCount() == 2);
        return detail;
    }

    /** bt_Ok with the scan label: CaptureActivity starts and its preview surface appears. */
    private CaptureActivity openCamera(ReceiveDetailActivity detail) {
        click(detail.findViewById(R.id.bt_Ok));
        CaptureActivity capture = next(CaptureActivity.class);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(
                (SurfaceView) capture.findViewById(R.id.preview_view))).getFakeSurfaceHolder();
        // The callbacks are copied first so that a callback adding or removing callbacks does not
        // break the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        return capture;
    }

    private void scanRightCode(ReceiveDetailActivity detail) {
        CaptureActivity capture = openCamera(detail);
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        // like a camera that moves: frames at a few tilts until the scanner reads one
        for (double tilt : new double[]{0, 0.1, -0.15, 0.2}) {
            // Once a frame is read, the capture screen finishes and releases the camera, so the
            // remaining tilts are skipped.
            if (!capture.isFinishing()) {
                shadowOf(camera).invokePreviewCallback(frame(camera, order.get("qrString").getAsString(), tilt));
            }
        }
        handBack(detail, capture);
        // After the right code, the button switches to the confirm label and the rows turn into
        // EditTexts for the received weights.
        idleUntil(() -> "确认收货".equals(text(detail.getWindow().getDecorView(), R.id.bt_Ok)));
        assertTrue(rowOf(detail, 0).findViewById(R.id.ev_mao) instanceof EditText);
        assertTrue(rowOf(detail, 1).findViewById(R.id.ev_sh) instanceof EditText);
    }

    /** Delivers CaptureActivity's result to the screen that started it for a result. */
    private static void handBack(Activity detail, CaptureActivity capture) {
        // The capture screen must report result code 161 before its data is delivered.
        assertEquals(161, shadowOf(capture).getResultCode());
        // Robolectric does not route results by itself. receiveResult matches the capture's
        // starting intent to the pending request and calls the detail's onActivityResult.
        shadowOf(detail).receiveResult(capture.getIntent(), shadowOf(capture).getResultCode(),
                shadowOf(capture).getResultIntent());
    }

    /**
     * An NV21 preview frame of the camera's preview size: white, with a QR code of text in the
     * middle, turned by tilt radians, when text is not null.
     */
    private static byte[] frame(Camera camera, String text, double tilt) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // An NV21 frame has a full-size Y plane plus a VU plane half that size. For a 320×240
        // preview, that is 76800 + 38400 = 115200 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // The Y plane is filled with 235 (video-range white) and the chroma with 128 (no colour),
        // giving a white background.
        Arrays.fill(nv21, 0, size.width * size.height, (byte) 235);
        Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 128);
        if (text != null) {
            try {
                BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
                for (int y = 0; y < size.height; y++) {
                    for (int x = 0; x < size.width; x++) {
                        double dx = x - size.width / 2.0, dy = y - size.height / 2.0;
                        // Each frame pixel is mapped back into code space by rotating its offset
                        // from the frame centre by −tilt and then shifting by 150. With tilt 0,
                        // the frame's centre pixel lands on cell (150, 150).
                        int cx = (int) Math.round(dx * Math.cos(tilt) + dy * Math.sin(tilt)) + 150;
                        int cy = (int) Math.round(dy * Math.cos(tilt) - dx * Math.sin(tilt)) + 150;
                        // Pixels that map outside the 300×300 matrix stay white, so a preview
                        // smaller than 300 crops the code.
                        if (cx >= 0 && cy >= 0 && cx < 300 && cy < 300 && code.get(cx, cy)) {
                            // Dark modules are written only into the Y plane, as 16, which is
                            // video-range black.
                            nv21[y * size.width + x] = 16;
                        }
                    }
                }
            } catch (com.google.zxing.WriterException e) {
                // An encoding failure is turned into a test failure.
                throw new AssertionError(e);
            }
        }
        return nv21;
    }

    // ---- helpers

    private String sno() {
        return order.get("deliverSno").getAsString();
    }

    private JsonObject receiverDetail() {
        // A fresh receiver token is used for each call, so the backend's state is read
        // independently of whatever the screens show.
        return call(token(RECEIVER_PHONE, PASSWORD), "receive/detail", "id", order.get("id").getAsString())
                .getAsJsonObject("data");
    }

    /** The list row of this order in the tab of the given fragment type, or null. */
    private View row(ReceiveActivity activity, Class<? extends Fragment> tab) {
        // The activity is laid out first so that the RecyclerView has child views to search.
        laidOut(activity);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment) && fragment.getView() != null) {
                RecyclerView rv = fragment.getView().findViewById(R.id.rv);
                // A list that is not shown, for example one hidden behind its empty state, yields
                // no row. Because a miss returns null, the method serves both to wait for a row
                // and to assert that it is absent.
                for (int i = 0; rv.isShown() && i < rv.getChildCount(); i++) {
                    if (text(rv.getChildAt(i), R.id.tv_order_sno).contains(sno())) {
                        return rv.getChildAt(i);
                    }
                }
            }
        }
        return null;
    }

    private static View rowOf(ReceiveDetailActivity detail, int i) {
        // Row 0 is the weighed sand item and row 1 the cement, following the order in ITEMS.
        return ((ViewGroup) detail.findViewById(R.id.lin_materal)).getChildAt(i);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * The text is set directly, with no key events; any text watcher on the field still fires.
     */
    private static void type(View row, int id, String value) {
        ((EditText) row.findViewById(id)).setText(value);
    }
}
