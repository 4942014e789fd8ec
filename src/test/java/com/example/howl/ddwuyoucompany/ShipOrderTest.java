/*
 * Covers an order still waiting to ship, from the sender's side. Setup creates a two-item order
 * with no truck through the backend. Each test opens UnfilledActivity with the extras the to-ship
 * list uses. Tests edit a weight, pick a truck in SelectCarActivity, confirm through an
 * AlertDialog, decode the pickup-code bitmap with ZXing, and bind a truck by plate and phone
 * through that screen's dialog. After these steps the order is read again from send/reCalAndGet to
 * compare the backend with the screens.
 */
package com.example.howl.ddwuyoucompany;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.howl.ddwuyoucompany.activity.ReceiveCodeActivity;
import com.example.howl.ddwuyoucompany.activity.SelectCarActivity;
import com.example.howl.ddwuyoucompany.activity.UnfilledActivity;
import com.example.howl.ddwuyoucompany.config.Config;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * An order still to ship: its screen from the to-ship list, a truck picked there, an
 * edited weight, shipping; the pickup code; binding a truck by plate and driver phone.
 */
public class ShipOrderTest extends AppTestBase {

    /**
     * Row 0 is cement, not weighed, with a net of 12.5. Row 1 is sand, weighed with a gross of 30
     * and a tare of 10, so its net field shows 20.0.
     */
    private static final String ITEMS = "[{\"name\":\"水泥\",\"model\":\"P.O 42.5\",\"unitName\":\"吨\",\"needWeight\":false,"
            + "\"sendNetWeight\":12.5},{\"name\":\"河沙\",\"model\":\"中砂\",\"unitName\":\"吨\",\"needWeight\":true,"
            + "\"sendGrossWeight\":30,\"sendTareWeight\":10}]";

    private String sender;
    private JsonObject order;

    /** The sender has an order to ship with no truck yet. */
    @Before
    public void addOrder() {
        sender = token(SENDER_PHONE, PASSWORD);
        order = call(sender, "add", "receiverCompany", "鼎盛建筑工程有限公司", "receiverContact", "李娜",
                "receiverMobile", RECEIVER_PHONE, "materielListStr", ITEMS).getAsJsonObject("data");
    }

    @Test
    public void truckPickedAndEditedWeightShipWithTheOrder() {
        UnfilledActivity unfilled = open();
        assertEquals(order.get("deliverSno").getAsString(), text(unfilled, R.id.tv_order_num));
        assertEquals("无", text(unfilled, R.id.tv_car));
        // The weighed row's net is derived as 30 − 10 = 20.0 before any edit.
        assertEquals("20.0", text(row(unfilled, 1), R.id.ev_jing));

        // partial input on the way to a number is taken without a crash
        ((EditText) row(unfilled, 0).findViewById(R.id.ev_num)).setText(".");
        ((EditText) row(unfilled, 0).findViewById(R.id.ev_num)).setText("11.5");

        // a truck picked after the edit keeps it
        click(unfilled.findViewById(R.id.rl_car));
        SelectCarActivity cars = next(SelectCarActivity.class);
        RecyclerView rv = cars.findViewById(R.id.rv);
        // The car list is laid out until it has three rows; tapping the first one binds it to the
        // order in the backend.
        idleUntil(() -> laidOut(cars) != null && rv.getChildCount() == 3);
        rv.getChildAt(0).performClick();
        idleUntil(() -> "沪A12345".equals(detail().get("senderCarPlate").getAsString()));
        // every request shows a loading dialog until its answer is handled
        idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // The truck field joins plate and driver phone with a '\b' character.
        assertEquals("沪A12345\b13911110001", text(unfilled, R.id.tv_car));
        assertEquals("11.5", text(row(unfilled, 0), R.id.ev_num));
        confirmShipping(unfilled);
        idleUntil(unfilled::isFinishing);
        assertEquals("发货成功", ShadowToast.getTextOfLatestToast());

        JsonObject shipped = detail();
        assertEquals("1", shipped.get("status").getAsString());
        assertEquals("沪A12345", shipped.get("senderCarPlate").getAsString());
        JsonObject cement = shipped.getAsJsonArray("materielList").get(0).getAsJsonObject();
        // The edited value is stored as the modified net, while the original sent net of 12.5
        // stays unchanged.
        assertEquals(11.5, cement.get("sendNetModyWeight").getAsDouble(), 0);
        assertEquals(12.5, cement.get("sendNetWeight").getAsDouble(), 0);
    }

    /**
     * Shipping with no truck is refused by the server. Its message is shown, the screen stays open
     * and the status stays "0".
     */
    @Test
    public void shippingWithoutTruckShowsTheServersRefusal() {
        UnfilledActivity unfilled = open();
        confirmShipping(unfilled);
        idleUntil(() -> "请先选择运输车辆".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(unfilled.isFinishing());
        assertEquals("0", detail().get("status").getAsString());
    }

    @Test
    public void pickupCodeDecodesToTheOrdersQrString() throws Exception {
        ReceiveCodeActivity code = openCode(open());
        assertEquals("提货码", text(code, R.id.title));
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.im_code)).getDrawable()).getBitmap();
        // The code bitmap is 300 pixels wide.
        assertEquals(300, bitmap.getWidth());
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The bitmap's ARGB pixels are decoded with the PURE_BARCODE hint, which suits an image
        // holding only the code. The decoded text must equal the order's qrString.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        assertEquals(order.get("qrString").getAsString(), new QRCodeReader().decode(image,
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());
    }

    /**
     * A plate and phone that do not match are refused, leaving the plate empty in the backend. A
     * matching pair closes the code screen, stores both values and updates the order screen
     * underneath.
     */
    @Test
    public void wrongPlateAndPhoneAreRefusedRightPairBinds() {
        UnfilledActivity unfilled = open();
        ReceiveCodeActivity code = openCode(unfilled);
        bind(code, "沪A12345", "13911110002");
        idleUntil(() -> "车牌号与司机手机号不匹配".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(code.isFinishing());
        assertEquals("", detail().get("senderCarPlate").getAsString());

        bind(code, "沪B67890", "13911110002");
        idleUntil(code::isFinishing);
        JsonObject bound = detail();
        assertEquals("沪B67890", bound.get("senderCarPlate").getAsString());
        assertEquals("13911110002", bound.get("senderDriverMobile").getAsString());
        // the order's screen below shows the bound truck
        idleUntil(() -> "沪B67890\b13911110002".equals(text(unfilled, R.id.tv_car)));
    }

    // ---- helpers

    /** Logs the sender in and opens the order as the to-ship list's row does. */
    private UnfilledActivity open() {
        login(SENDER_PHONE, PASSWORD);
        // These are the extras of a to-ship row: the SENDTODO tag, the order's id and number, and
        // an empty plate because no truck is bound yet.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnfilledActivity.class)
                .putExtra("tag", Config.SENDTODO).putExtra("id", order.get("id").getAsInt())
                .putExtra("deliverSno", order.get("deliverSno").getAsString()).putExtra("senderCarPlate", "");
        UnfilledActivity unfilled = start(UnfilledActivity.class, intent);
        // The wait lasts until both material rows exist, because they are filled only after the
        // order has loaded.
        idleUntil(() -> ((ViewGroup) unfilled.findViewById(R.id.lin_materal)).getChildCount() == 2);
        assertEquals("提货码", text(unfilled, R.id.tv_right));
        return unfilled;
    }

    /** 提货码 on the loaded order opens the pickup-code screen. */
    private ReceiveCodeActivity openCode(UnfilledActivity unfilled) {
        click(unfilled.findViewById(R.id.tv_right));
        return next(ReceiveCodeActivity.class);
    }

    private static void confirmShipping(UnfilledActivity unfilled) {
        // bt_ok does not ship at once; shipping waits for the positive button of the confirmation
        // dialog.
        click(unfilled.findViewById(R.id.bt_ok));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static void bind(ReceiveCodeActivity code, String plate, String phone) {
        // tv_cannot opens the bind dialog, which has plate and driver-phone fields.
        click(code.findViewById(R.id.tv_cannot));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_plate)).setText(plate);
        ((EditText) dialog.findViewById(R.id.et_driver_tel)).setText(phone);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private JsonObject detail() {
        // Always read with the sender's token; the tests compare status, plate, driver phone and
        // the material weights from it.
        return call(sender, "send/reCalAndGet", "id", order.get("id").getAsString()).getAsJsonObject("data");
    }

    private static View row(UnfilledActivity unfilled, int i) {
        return ((ViewGroup) unfilled.findViewById(R.id.lin_materal)).getChildAt(i);
    }

    private static String text(Object parent, int id) {
        // Accepts either a View or an Activity as the place to look up the id.
        View view = parent instanceof View ? ((View) parent).findViewById(id)
                : ((android.app.Activity) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** Lays the screen out so that list rows exist; true to use inside a wait condition. */
}
