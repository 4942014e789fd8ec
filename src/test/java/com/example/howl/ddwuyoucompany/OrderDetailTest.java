/*
 * Checks the order detail, tracking and location screens against orders prepared directly on the
 * backend. The @Before step creates a two-material order and ships it with the cement's amount
 * changed; receive then has the receiver scan the order's code and confirm it with changed sand
 * weights. open starts SendDetailActivity with a Config mode and waits for both material rows,
 * after which tests read rows by index and text by id. Tracking and location are reached by
 * clicking the detail's lin_right and lin_positoin and starting the queued screen with next.
 */
package com.example.howl.ddwuyoucompany;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.howl.ddwuyoucompany.activity.LocationActivity;
import com.example.howl.ddwuyoucompany.activity.ReceiveDetailActivity;
import com.example.howl.ddwuyoucompany.activity.SendDetailActivity;
import com.example.howl.ddwuyoucompany.activity.TrackingActivity;
import com.example.howl.ddwuyoucompany.config.Config;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Order details: an in-transit order on the sender's side, a received one on the
 * receiver's side, the order's tracking records, the truck's position, re-signing after receipt.
 * The orders are prepared through the backend directly.
 */
public class OrderDetailTest extends AppTestBase {

    /**
     * The sand is weighed with gross 30 and tare 10 and no net; the detail later shows 20.0 as its
     * net, which is 30 − 10. The cement is unweighed, with a net of 12.5.
     */
    private static final String ITEMS = "[{\"name\":\"河沙\",\"model\":\"中砂\",\"unitName\":\"吨\",\"needWeight\":true,"
            + "\"sendGrossWeight\":30,\"sendTareWeight\":10},"
            + "{\"name\":\"水泥\",\"model\":\"P.O 42.5\",\"unitName\":\"吨\",\"needWeight\":false,\"sendNetWeight\":12.5}]";

    /**
     * Holds the data of the add response: id, deliverSno, qrString and the materielList whose item
     * ids the helpers read.
     */
    private JsonObject order;

    /** The sender ships an order with truck 沪A12345, the cement's amount edited to 12. */
    @Before
    public void shipOrder() {
        String sender = token(SENDER_PHONE, PASSWORD);
        order = call(sender, "add", "receiverCompany", "鼎盛建筑工程有限公司", "receiverContact", "李娜",
                "receiverMobile", RECEIVER_PHONE, "receiverAddr", "杭州市西湖区文三路1号", "senderDriverId", "101",
                "materielListStr", ITEMS).getAsJsonObject("data");
        // The item ids exist only after add, so shipping takes a second call; the sand entry
        // carries just its id and keeps its weights, while the cement's net becomes 12.
        String items = "[{\"id\":" + item(0) + "},{\"id\":" + item(1) + ",\"sendNetModyWeight\":12}]";
        assertEquals(200, call(sender, "send/modifyAndSend", "id", id(), "senderDriverId", "101",
                "materielListStr", items).get("code").getAsInt());
    }

    @Test
    public void inTransitOrderShowsItsValues() {
        Activity detail = openInTransit();
        // On the sender's side the header shows the receiver, order_danwei shows the sender, the
        // position row is shown and re-signing is hidden.
        assertEquals("待收货", text(detail, R.id.tv_status));
        assertEquals("鼎盛建筑工程有限公司", text(detail, R.id.tv_titie_buness));
        assertEquals("杭州市西湖区文三路1号", text(detail, R.id.tv_titie_position));
        assertEquals("发货单位：宏远建材有限公司", text(detail, R.id.order_danwei));
        assertEquals("沪A12345", text(detail, R.id.tv_car_chepai));
        assertEquals("13911110001", text(detail, R.id.tv_car_num));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.lin_positoin).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_sign).getVisibility());

        // tv_fh reads gross/tare/net with units for a weighed row, or one amount otherwise; the
        // cement shows the edited 12.0 rather than the sent 12.5.
        assertEquals("30.0吨/10.0吨/20.0吨", text(row(detail, 0), R.id.tv_fh));
        assertEquals(View.GONE, row(detail, 0).findViewById(R.id.lin_sh).getVisibility());
        assertEquals("12.0吨", text(row(detail, 1), R.id.tv_fh));
        assertEquals(View.GONE, row(detail, 1).findViewById(R.id.rv_sj).getVisibility());
        // im_fh appears only on the row whose sent value was edited, and its click explains that
        // in a dialog.
        View marker = row(detail, 1).findViewById(R.id.im_fh);
        assertEquals(View.VISIBLE, marker.getVisibility());
        marker.performClick();
        assertEquals("过磅数据已被人为修改，\n点击跟踪记录可查看详情",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void receivedOrderShowsItsValues() {
        // On the receiver's side the header shows the sender, the position row is hidden and
        // re-signing is offered.
        Activity detail = openReceived();
        assertEquals("已完成", text(detail, R.id.tv_status));
        assertEquals("宏远建材有限公司", text(detail, R.id.tv_titie_buness));
        assertEquals("收货单位：鼎盛建筑工程有限公司", text(detail, R.id.order_danwei));
        assertEquals("杭州市西湖区文三路1号", text(detail, R.id.order_position));
        assertEquals(View.GONE, detail.findViewById(R.id.lin_positoin).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_sign).getVisibility());

        View sand = row(detail, 0);
        // The received net 20.0 comes from 29.5 − 9.5, while tv_sj shows the separately entered
        // real weight of 19.8.
        assertEquals("29.5吨/9.5吨/20.0吨", text(sand, R.id.tv_sh));
        assertEquals("19.8吨", text(sand, R.id.tv_sj));
        // the receiver changed gross and tare: the received-weights marker shows, the sent one not
        assertEquals(View.VISIBLE, sand.findViewById(R.id.im_sh).getVisibility());
        assertEquals(View.GONE, sand.findViewById(R.id.im_fh).getVisibility());
        assertEquals("12.0吨", text(row(detail, 1), R.id.tv_sj));
    }

    @Test
    public void sendersDoneOrderMarksOnlyTheSendersEdits() {
        // The receipt is made first, so the order is done before the sender opens it.
        receive();
        login(SENDER_PHONE, PASSWORD);
        Activity detail = open(Config.SENDDONE);
        assertEquals("已完成", text(detail, R.id.tv_status));
        assertEquals(View.GONE, detail.findViewById(R.id.lin_positoin).getVisibility());
        // the receiver's changes to the sand leave the sent-weights marker off; the cement's edit shows it
        assertEquals(View.GONE, row(detail, 0).findViewById(R.id.im_fh).getVisibility());
        assertEquals(View.VISIBLE, row(detail, 1).findViewById(R.id.im_fh).getVisibility());
    }

    @Test
    public void reSignRightAfterReceiptIsAccepted() {
        Activity detail = openReceived();
        click(detail.findViewById(R.id.tv_sign));
        // The re-sign reply arrives off the main thread, so the toast is awaited rather than read
        // at once.
        idleUntil(() -> "补签成功！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void trackingListsTheOrdersStepsInOrder() {
        click(openInTransit().findViewById(R.id.lin_right));
        TrackingActivity tracking = next(TrackingActivity.class);
        RecyclerView rv = tracking.findViewById(R.id.rv);
        // laidOut runs on each pass so RecyclerView creates its rows; it never returns null, so
        // only the child count decides.
        idleUntil(() -> laidOut(tracking) != null && rv.getChildCount() == 3);
        assertEquals("创建送货单", text(rv.getChildAt(0), R.id.tv_track_content));
        assertEquals("选择车辆 沪A12345（赵师傅 13911110001）", text(rv.getChildAt(1), R.id.tv_track_content));
        assertEquals("确认发货", text(rv.getChildAt(2), R.id.tv_track_content));
        assertEquals("张伟", text(rv.getChildAt(2), R.id.tv_track_operator));
    }

    @Test
    public void locationPutsTheMarkerAtTheTrucksPosition() {
        click(openInTransit().findViewById(R.id.lin_positoin));
        LocationActivity location = next(LocationActivity.class);
        // The test reads the map view's text, which holds the marker position, the map centre and
        // the zoom; the wait lasts until the position has arrived.
        idleUntil(() -> text(location, R.id.map).length() > 0);
        assertEquals("车辆位置：31.230400, 121.473700\n地图中心：31.230400, 121.473700  缩放：15.0",
                text(location, R.id.map));

        // home's 车辆位置 (no driver given): the truck on the company's newest order in transit, 沪B67890
        String sender = token(SENDER_PHONE, PASSWORD);
        // A second order, shipped later with driver 102, becomes the company's newest order in
        // transit, so home's location button shows that truck instead.
        String newer = call(sender, "add", "receiverCompany", "鼎盛建筑工程有限公司", "senderDriverId", "102",
                "materielListStr", ITEMS).getAsJsonObject("data").get("id").getAsString();
        call(sender, "send/modifyAndSend", "id", newer, "senderDriverId", "102");
        click(login(SENDER_PHONE, PASSWORD).findViewById(R.id.lin));
        LocationActivity home = next(LocationActivity.class);
        idleUntil(() -> text(home, R.id.map).length() > 0);
        assertEquals("车辆位置：31.185000, 121.437000\n地图中心：31.185000, 121.437000  缩放：15.0", text(home, R.id.map));
    }

    @Test
    public void refusedDetailsOpenNoTrackingOrLocation() {
        // The login sets up the app's server and session; the unknown order is then opened on both
        // the send and the receive screen.
        login(SENDER_PHONE, PASSWORD);
        assertRefusedOpensNothing(SendDetailActivity.class, Config.SENDDOING);
        assertRefusedOpensNothing(ReceiveDetailActivity.class, Config.RECEIVEDOING);
    }

    // ---- helpers

    /** The sender opens the order as the in-transit list's row does. */
    private Activity openInTransit() {
        // Logging in first points the app at this backend with the sender's session, which open
        // relies on.
        login(SENDER_PHONE, PASSWORD);
        return open(Config.SENDDOING);
    }

    /** The receiver opens the received order as the received list's row does. */
    private Activity openReceived() {
        receive();
        login(RECEIVER_PHONE, PASSWORD);
        return open(Config.RECEIVEDONE);
    }

    /** The receiver scans the driver's code and confirms receipt, gross and tare of the sand changed. */
    private void receive() {
        // The scan call with the order's qrString, plate and driver phone comes before the receipt
        // call; the items then set the sand's gross 29.5, tare 9.5 and real 19.8, and the cement's
        // real 12.
        String receiver = token(RECEIVER_PHONE, PASSWORD);
        call(receiver, "getQrBeforeReceived", "orderSno", sno(), "qrString", order.get("qrString").getAsString(),
                "truckPlate", "沪A12345", "driverTel", "13911110001");
        String items = "[{\"id\":" + item(0) + ",\"receGrossModyWeight\":29.5,\"receTareModyWeight\":9.5,"
                + "\"receRealModyWeight\":19.8},{\"id\":" + item(1) + ",\"receRealModyWeight\":12}]";
        assertEquals(200, call(receiver, "receive/receiveModifyAndRece", "id", id(), "deliverSno", sno(),
                "materielListStr", items).get("code").getAsInt());
    }

    private SendDetailActivity open(int mode) {
        // The same screen class serves both sides: the tag extra selects the mode, and id,
        // deliverSno and plate identify the order.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendDetailActivity.class)
                .putExtra("tag", mode).putExtra("id", order.get("id").getAsInt())
                .putExtra("deliverSno", sno()).putExtra("senderCarPlate", "沪A12345");
        SendDetailActivity detail = start(SendDetailActivity.class, intent);
        // Two material rows mean the detail has loaded; a mode that shows fewer rows would time
        // out here.
        idleUntil(() -> ((ViewGroup) detail.findViewById(R.id.lin_materal)).getChildCount() == 2);
        return detail;
    }

    /** The screen opened for an order the server doesn't know: 跟踪记录 and the position row open nothing. */
    private void assertRefusedOpensNothing(Class<? extends Activity> screen, int mode) {
        // Toasts from earlier calls are cleared so the wait only matches this screen's reply.
        ShadowToast.reset();
        Activity detail = start(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("tag", mode).putExtra("id", 999).putExtra("deliverSno", "DD-NONE"));
        idleUntil(() -> "送货单不存在".equals(ShadowToast.getTextOfLatestToast()));
        // This empties the started-activity queue, including intents left from login, so the final
        // assertNull only sees what the two clicks start.
        while (shadowOf(detail).getNextStartedActivity() != null) {
            // drop what login opened
        }
        click(detail.findViewById(R.id.lin_right));
        click(detail.findViewById(R.id.lin_positoin));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    private String id() {
        return order.get("id").getAsString();
    }

    private String sno() {
        return order.get("deliverSno").getAsString();
    }

    private int item(int i) {
        // Item ids come from the add response's materielList in the order ITEMS lists them: 0 is
        // the sand, 1 the cement.
        return order.getAsJsonArray("materielList").get(i).getAsJsonObject().get("id").getAsInt();
    }

    private static View row(Activity detail, int i) {
        return ((ViewGroup) detail.findViewById(R.id.lin_materal)).getChildAt(i);
    }

    private static String text(Object parent, int id) {
        // Accepts a View or an Activity; any other object fails with a ClassCastException.
        View view = parent instanceof View ? ((View) parent).findViewById(id) : ((Activity) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

}
