/*
 * Drives the order-creation screens end to end under Robolectric. Each test logs in through
 * AppTestBase, opens screens with start or next, fills fields with type and click, and finishes
 * pickers with pick, which waits for a row, clicks it and expects the picker to close. The main
 * test reads the saved order back through the backend's REST calls and then looks for it in the
 * to-ship fragment of the send list it started from. The other tests check three things: step 1's
 * receiver check and the bean it hands to step 2, each picker's search filter, and the date
 * dialog's wheel ranges.
 */
package com.example.howl.ddwuyoucompany;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.howl.ddwuyoucompany.activity.CreatOrder2Activity;
import com.example.howl.ddwuyoucompany.activity.CreatOrderActivity;
import com.example.howl.ddwuyoucompany.activity.MainActivity;
import com.example.howl.ddwuyoucompany.activity.SelectBuinessActivity;
import com.example.howl.ddwuyoucompany.activity.SelectCarActivity;
import com.example.howl.ddwuyoucompany.activity.SelectmaterialActivity;
import com.example.howl.ddwuyoucompany.activity.SendActivity;
import com.example.howl.ddwuyoucompany.bean.CreatOrderBean;
import com.example.howl.ddwuyoucompany.fragment.SendTodoFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * Creating an order: 发货制单 from the send list through the receiver, material, unit and
 * truck pickers to the backend and back into the "to ship" list; the receiver rule, the pickers'
 * searches and the date picker.
 */
public class CreatOrderTest extends AppTestBase {

    @Test
    public void orderWithWeighedAndCountedMaterialsAndTruckReachesBackendAndToShipList() throws Exception {
        // The signature is uploaded before the app logs in, because uploadSign's comment says
        // order making requires one; the token is fetched directly from the backend for this.
        uploadSign(token(SENDER_PHONE, PASSWORD));
        MainActivity main = login(SENDER_PHONE, PASSWORD);
        ((GridView) main.findViewById(R.id.gv)).performItemClick(null, 0, 0);
        SendActivity send = next(SendActivity.class);
        click(send.findViewById(R.id.lin_right));
        CreatOrderActivity step1 = next(CreatOrderActivity.class);

        // The receiver picker hands the chosen company back to step 1, which shows it in
        // tv_receiver once the picker finishes.
        click(step1.findViewById(R.id.tv_receiver));
        pick(next(SelectBuinessActivity.class), "鼎盛建筑工程有限公司");
        assertEquals("鼎盛建筑工程有限公司", text(step1, R.id.tv_receiver));
        type(step1, R.id.ev_location, "杭州市西湖区3号工地");
        type(step1, R.id.ev_person, "李娜");
        type(step1, R.id.ev_phone, RECEIVER_PHONE);

        // Each click adds one material row, so two clicks give exactly two children; a new row
        // starts in the unweighed layout, with no_bang shown and yes_bang gone.
        click(step1.findViewById(R.id.lin_add));
        click(step1.findViewById(R.id.lin_add));
        ViewGroup rows = step1.findViewById(R.id.lin_materal);
        assertEquals(2, rows.getChildCount());
        View sand = rows.getChildAt(0);
        View cement = rows.getChildAt(1);
        assertEquals(View.VISIBLE, sand.findViewById(R.id.no_bang).getVisibility());
        assertEquals(View.GONE, sand.findViewById(R.id.yes_bang).getVisibility());

        // fillRow chooses the material and unit position 0; the model text comes from the picker's
        // second line, not from typing.
        fillRow(sand, "河沙", 0);
        assertEquals("中砂", text(sand, R.id.tv_model));
        // Item 0 of the tv_bang dialog switches the row to the weighed layout, whose mao, pi and
        // jing fields reach the backend as the gross, tare and net values checked below (30, 10.5,
        // 19.5).
        sand.findViewById(R.id.tv_bang).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, sand.findViewById(R.id.yes_bang).getVisibility());
        assertEquals(View.GONE, sand.findViewById(R.id.no_bang).getVisibility());
        type(sand, R.id.ev_peice, "80");
        type(sand, R.id.mao, "30");
        type(sand, R.id.pi, "10.5");
        type(sand, R.id.jing, "19.5");
        type(sand, R.id.yes_mark, "过磅");

        // The cement row stays unweighed, so its amount goes into ev_num; the backend stores it as
        // sendNetWeight 12.5 and stores no gross value.
        fillRow(cement, "水泥", 1);
        type(cement, R.id.ev_peice, "450");
        type(cement, R.id.ev_num, "12.5");
        type(cement, R.id.no_mark, "袋装");

        click(step1.findViewById(R.id.lin_right));
        // Step 2 already shows the sender's own company and contact, which come from the logged-in
        // account, not from step 1.
        CreatOrder2Activity step2 = next(CreatOrder2Activity.class);
        assertEquals("宏远建材有限公司", text(step2, R.id.tv_bussess));
        assertEquals("张伟", text(step2, R.id.ev_person));
        click(step2.findViewById(R.id.tv_car));
        pick(next(SelectCarActivity.class), "沪B67890");
        // The plate is only checked as a prefix of tv_car, and idling is needed because the
        // picker's result reaches step 2 on the main looper.
        idleUntil(() -> text(step2, R.id.tv_car).startsWith("沪B67890"));
        // The default time depends on the clock when step 2 opened, so it is captured here and
        // later compared with the backend's senderDate.
        String time = text(step2, R.id.tv_time);
        type(step2, R.id.ev_mark, "下午到货");

        click(step2.findViewById(R.id.bt_submit));
        // A successful submit finishes step 2 and also closes step 1, so neither screen is left on
        // the stack.
        idleUntil(step2::isFinishing);
        assertEquals("制单成功！", ShadowToast.getTextOfLatestToast());
        assertTrue("step 1 closes too", step1.isFinishing());

        // A fresh token is fetched directly, since the app's own session is not reachable from the
        // test; page 1 of status 0 is expected to list the new order first.
        String token = token(SENDER_PHONE, PASSWORD);
        JsonObject listed = call(token, "send/List", "status", "0", "pageIndex", "1")
                .getAsJsonArray("dataList").get(0).getAsJsonObject();
        // The driver's name and mobile checked below are not typed anywhere: they come with the
        // truck chosen in the car picker.
        JsonObject order = call(token, "send/reCalAndGet", "id", listed.get("id").getAsString()).getAsJsonObject("data");
        assertEquals("鼎盛建筑工程有限公司", str(order, "receiverCompany"));
        assertEquals("杭州市西湖区3号工地", str(order, "receiverAddr"));
        assertEquals("李娜", str(order, "receiverContact"));
        assertEquals(RECEIVER_PHONE, str(order, "receiverMobile"));
        assertEquals("沪B67890", str(order, "senderCarPlate"));
        assertEquals("钱师傅", str(order, "senderDriverName"));
        assertEquals("13911110002", str(order, "senderDriverMobile"));
        assertEquals(time, str(order, "senderDate"));
        assertEquals("下午到货", str(order, "content"));
        JsonObject m0 = order.getAsJsonArray("materielList").get(0).getAsJsonObject();
        JsonObject m1 = order.getAsJsonArray("materielList").get(1).getAsJsonObject();
        // row(m) joins the fields with "|"; here unit positions 0 and 1 from fillRow arrive as
        // unit 1 and 2, and the prices as the integers 80 and 450.
        assertEquals("河沙|中砂|true|1|吨|80|过磅", row(m0));
        assertEquals(30.0, m0.get("sendGrossModyWeight").getAsDouble(), 0);
        assertEquals(10.5, m0.get("sendTareModyWeight").getAsDouble(), 0);
        assertEquals(19.5, m0.get("sendNetModyWeight").getAsDouble(), 0);
        assertEquals("水泥|P.O 42.5|false|2|千克|450|袋装", row(m1));
        assertEquals(12.5, m1.get("sendNetWeight").getAsDouble(), 0);
        assertFalse(m1.has("sendGrossModyWeight"));

        // the send list that started it shows the order under "to ship"
        String sno = str(order, "deliverSno");
        // The send list refreshes asynchronously after the order is made; idleUntil keeps idling
        // until the row appears, or fails after 10 seconds.
        idleUntil(() -> toShipRow(send, sno) != null);
    }

    @Test
    public void nextNeedsAReceiverAndCarriesOnlyTheRowsShown() {
        login(SENDER_PHONE, PASSWORD);
        // Step 1 is started directly after login, without going through the send list, so the only
        // activity state it has is its own.
        CreatOrderActivity step1 = start(CreatOrderActivity.class);
        click(step1.findViewById(R.id.lin_add));
        // This empties the queue of started intents, which still holds those queued during login,
        // so the later assertNull and step2Order only see what step 1 starts.
        while (shadowOf(step1).getNextStartedActivity() != null) {
            // drop what login opened
        }
        // With no receiver chosen, next shows a toast and starts nothing.
        click(step1.findViewById(R.id.lin_right));
        assertEquals("请选择收货单位！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(step1).getNextStartedActivity());

        click(step1.findViewById(R.id.tv_receiver));
        pick(next(SelectBuinessActivity.class), "鼎盛建筑工程有限公司");
        click(step1.findViewById(R.id.lin_right));
        // The one added row, although left empty, is enough for the bean to carry a
        // materielListStr.
        assertTrue(step2Order(step1).containsKey("materielListStr"));
        // back from step 2, the row deleted: next again carries no material
        ((ViewGroup) step1.findViewById(R.id.lin_materal)).getChildAt(0).findViewById(R.id.tv_delete).performClick();
        click(step1.findViewById(R.id.lin_right));
        assertFalse(step2Order(step1).containsKey("materielListStr"));
    }

    @Test
    public void searchNarrowsEachPicker() {
        login(SENDER_PHONE, PASSWORD);
        // loaded waits for the seeded number of companies; counts are checked straight after
        // typing, with no idling, so filtering happens as the text changes.
        Activity buiness = loaded(start(SelectBuinessActivity.class), 3);
        type(buiness, R.id.ev_search, "鼎盛");
        assertEquals(1, count(buiness));
        assertTrue(row(buiness, "鼎盛建筑工程有限公司") != null);

        Activity material = loaded(start(SelectmaterialActivity.class), 4);
        assertEquals("P.O 42.5", text(row(material, "水泥"), R.id.tv_second));
        type(material, R.id.ev_search, "钢");
        assertEquals(1, count(material));
        assertTrue(row(material, "螺纹钢") != null);

        Activity car = loaded(start(SelectCarActivity.class), 3);
        // Car rows show the driver in tv_second and the phone in tv_third, and the search below
        // matches either of them as well as the plate.
        assertEquals("孙师傅", text(row(car, "苏E24680"), R.id.tv_second));
        assertEquals("13911110003", text(row(car, "苏E24680"), R.id.tv_third));
        type(car, R.id.ev_search, "钱师傅");
        assertEquals(1, count(car));
        assertTrue(row(car, "沪B67890") != null);
        assertEquals(View.GONE, car.findViewById(R.id.tv_no).getVisibility());
        // A partial phone number common to all three drivers keeps all three rows.
        type(car, R.id.ev_search, "1391111000");
        assertEquals(3, count(car));
        type(car, R.id.ev_search, "");
        assertEquals(View.VISIBLE, car.findViewById(R.id.tv_no).getVisibility());
    }

    @Test
    public void datePickerStaysInRangeAndReturnsThePickedTime() {
        login(SENDER_PHONE, PASSWORD);
        // Step 2 reads its order from the creatOrderBean extra, so an empty bean is enough to open
        // it on its own.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreatOrder2Activity.class)
                .putExtra("creatOrderBean", new CreatOrderBean());
        CreatOrder2Activity step2 = start(CreatOrder2Activity.class, intent);
        String opened = text(step2, R.id.tv_time);
        assertTrue(opened.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));

        click(step2.findViewById(R.id.tv_time));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        NumberPicker year = dialog.findViewById(R.id.np_year);
        NumberPicker month = dialog.findViewById(R.id.np_month);
        NumberPicker day = dialog.findViewById(R.id.np_day);
        NumberPicker hour = dialog.findViewById(R.id.np_hour);
        NumberPicker minute = dialog.findViewById(R.id.np_minute);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lin_minute).getVisibility());
        assertFalse("setIsLoop(false)", minute.getWrapSelectorWheel());
        // opened at the screen's "now", the end of the range: no later year, month or day
        assertEquals(2010, year.getMinValue());
        assertEquals(Integer.parseInt(opened.substring(0, 4)), year.getMaxValue());
        assertEquals(Integer.parseInt(opened.substring(5, 7)), month.getMaxValue());
        assertEquals(Integer.parseInt(opened.substring(8, 10)), day.getMaxValue());

        // spin, not setValue, lets the dialog recompute its limits: with a past year the month max
        // becomes 12, and February 2016, a leap year, allows 29 days.
        spin(year, 2016);
        spin(month, 2);
        assertEquals(12, month.getMaxValue());
        assertEquals(29, day.getMaxValue());
        spin(day, 29);
        spin(hour, 9);
        spin(minute, 5);
        // tv_select closes the dialog and writes the time zero-padded, so hour 9 and minute 5
        // become 09:05.
        dialog.findViewById(R.id.tv_select).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("2016-02-29 09:05", text(step2, R.id.tv_time));

        // show(time) reopens at the shown time
        click(step2.findViewById(R.id.tv_time));
        // The wheels are read through the references taken before, so this expects the same dialog
        // to be shown again, set to the time on screen.
        assertEquals(2016, year.getValue());
        assertEquals(29, day.getValue());
        assertEquals(5, minute.getValue());
    }

    // ---- helpers

    /** The parameters of the order that step 1 hands to step 2. */
    private static java.util.Map<?, ?> step2Order(CreatOrderActivity step1) {
        // The intent is removed from the started-activity queue, so each call reads the next
        // hand-off; toMap decides which keys the assertions see.
        Intent intent = shadowOf(step1).getNextStartedActivity();
        assertEquals(CreatOrder2Activity.class.getName(), intent.getComponent().getClassName());
        return ((CreatOrderBean) intent.getSerializableExtra("creatOrderBean")).toMap();
    }

    /** Picks the material through its picker and the unit (by position) through the unit list. */
    private void fillRow(View row, String material, int unit) {
        // lin_click opens the material picker; the unit dialog item is clicked with the same
        // number as both position and id.
        row.findViewById(R.id.lin_click).performClick();
        pick(next(SelectmaterialActivity.class), material);
        assertEquals(material, text(row, R.id.tv_name));
        row.findViewById(R.id.tv_unit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, unit, unit);
    }

    private static void pick(Activity picker, String first) {
        // The picker loads its rows from worker threads, so the row is awaited first; clicking it
        // must finish the picker, which returns the choice to the screen that opened it.
        idleUntil(() -> row(picker, first) != null);
        row(picker, first).performClick();
        assertTrue(picker.isFinishing());
    }

    private static Activity loaded(Activity picker, int rows) {
        idleUntil(() -> count(picker) == rows);
        return picker;
    }

    private static int count(Activity picker) {
        // The adapter's item count includes rows that are not laid out, unlike the child scan in
        // row.
        return ((RecyclerView) picker.findViewById(R.id.rv)).getAdapter().getItemCount();
    }

    /** The picker row whose first line is the given text, or null. */
    private static View row(Activity picker, String first) {
        // The picker is laid out at phone size so RecyclerView creates row views; only those
        // children are searched, so a row below the 1920-pixel screen returns null.
        RecyclerView rv = laidOut(picker).findViewById(R.id.rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (first.equals(text(rv.getChildAt(i), R.id.tv_first))) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    private static View toShipRow(SendActivity send, String sno) {
        laidOut(send);
        // Every fragment is checked, but only a SendTodoFragment that has a view is searched;
        // contains allows other text around the number in tv_order_sno.
        for (Fragment fragment : send.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SendTodoFragment && fragment.getView() != null) {
                RecyclerView rv = fragment.getView().findViewById(R.id.rv);
                for (int i = 0; i < rv.getChildCount(); i++) {
                    if (text(rv.getChildAt(i), R.id.tv_order_sno).contains(sno)) {
                        return rv.getChildAt(i);
                    }
                }
            }
        }
        return null;
    }

    /** Turns a wheel as a finger would: the value changes and the change listener hears it. */
    private static void spin(NumberPicker picker, int value) {
        // NumberPicker.setValue does not notify its change listener, so the listener is called by
        // hand with the old and new values, as a user's drag would trigger it.
        int old = picker.getValue();
        picker.setValue(value);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    private static String row(JsonObject m) {
        return str(m, "name") + "|" + str(m, "model") + "|" + m.get("needWeight").getAsBoolean() + "|"
                + m.get("unit").getAsInt() + "|" + str(m, "unitName") + "|" + m.get("price").getAsInt() + "|" + str(m, "content");
    }

    /**
     * A missing key makes o.get return null, so the test fails with a NullPointerException instead
     * of an assertion message.
     */
    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    /**
     * The Activity forms search from the decor view, so they find the same views as the View
     * forms.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String value) {
        type(activity.getWindow().getDecorView(), id, value);
    }

    private static void type(View parent, int id, String value) {
        ((EditText) parent.findViewById(id)).setText(value);
    }
}
