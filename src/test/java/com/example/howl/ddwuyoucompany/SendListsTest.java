/*
 * Exercises the send and receive order lists and the message list through the real screens. Orders
 * are put into their states by backend calls: add leaves an order to ship, shipped sends it with a
 * driver, and received or done also runs the receiver's endpoints. Screens are opened by logging
 * in and tapping an entry in the home grid. Pages are found among the activity's fragments, and
 * rows are compared as the flattened texts of their visible views. Row taps are checked through
 * the intents they queue on the shadow application. Paging and refresh are driven by made-up touch
 * drags on the list's parent view, and empty or offline states are read from the last child of the
 * list's grandparent.
 */
package com.example.howl.ddwuyoucompany;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.example.howl.ddwuyoucompany.activity.CreatOrderActivity;
import com.example.howl.ddwuyoucompany.activity.MainActivity;
import com.example.howl.ddwuyoucompany.activity.MessageActivity;
import com.example.howl.ddwuyoucompany.activity.ReceiveActivity;
import com.example.howl.ddwuyoucompany.activity.ReceiveDetailActivity;
import com.example.howl.ddwuyoucompany.activity.SendActivity;
import com.example.howl.ddwuyoucompany.activity.SendDetailActivity;
import com.example.howl.ddwuyoucompany.activity.UnfilledActivity;
import com.example.howl.ddwuyoucompany.config.EventBusEnum;
import com.example.howl.ddwuyoucompany.fragment.ReceiveDoingFragment;
import com.example.howl.ddwuyoucompany.fragment.ReceiveDoneFragment;
import com.example.howl.ddwuyoucompany.fragment.SendDoingFragment;
import com.example.howl.ddwuyoucompany.fragment.SendDoneFragment;
import com.example.howl.ddwuyoucompany.fragment.SendTodoFragment;
import com.example.howl.ddwuyoucompany.network.URL_M;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * Send management lists (pages, row taps, paging, empty/offline states, refresh) and messages,
 * through the real screens against the backend replacement. Orders are put
 * into their states through the backend's endpoints directly.
 */
public class SendListsTest extends AppTestBase {
    private static final String SENDER = SENDER_PHONE, RECEIVER = RECEIVER_PHONE, PASS = PASSWORD;
    private static final String TO = "鼎盛建筑工程有限公司";
    /**
     * A single cement item that is not weighed and has a net of 10.
     */
    private static final String ITEMS = "[{\"name\":\"水泥\",\"model\":\"P.O 42.5\",\"unit\":1,\"unitName\":\"吨\","
            + "\"needWeight\":false,\"sendNetWeight\":10}]";

    private static JsonObject ok(JsonObject r) {
        // The whole response is used as the failure message, so a refusal shows the backend's
        // answer.
        assertEquals(r.toString(), 200, r.get("code").getAsInt());
        return r;
    }

    private JsonObject add(String token, String driverId) {
        // driverId is passed through as given; tests use "0" for orders left to ship.
        return ok(call(token, "add", "receiverCompany", TO, "materielListStr", ITEMS, "senderDriverId", driverId))
                .getAsJsonObject("data");
    }

    /** A new order shipped with the truck of driverId: in transit. */
    private JsonObject shipped(String token, String driverId) {
        JsonObject o = add(token, driverId);
        // The driver is passed again when shipping.
        ok(call(token, "send/modifyAndSend", "id", o.get("id").getAsString(), "senderDriverId", driverId));
        return o;
    }

    /** A new order shipped and received: done. */
    private JsonObject done(String token, String receiverToken, String driverId) {
        return received(shipped(token, driverId), receiverToken);
    }

    /** The order in transit received: done. */
    private JsonObject received(JsonObject o, String receiverToken) {
        String sno = o.get("deliverSno").getAsString();
        // Does through the endpoint what scanning the right code does on screen. Its answer is not
        // checked, but the receive call that follows is.
        call(receiverToken, "getQrBeforeReceived", "orderSno", sno, "qrString", o.get("qrString").getAsString());
        // An empty material list confirms receipt with no received weights, which moves the order
        // to done.
        ok(call(receiverToken, "receive/receiveModifyAndRece", "id", o.get("id").getAsString(),
                "deliverSno", sno, "materielListStr", "[]"));
        return o;
    }

    /** Logs in and taps a home grid entry; returns the screen it opens. */
    private <T extends Activity> T open(String phone, int entry, Class<T> cls) {
        // Home grid entries are opened by position: 0 leads to SendActivity, 1 to ReceiveActivity
        // and 2 to MessageActivity in these tests.
        MainActivity main = login(phone, PASS);
        GridView gv = main.findViewById(R.id.gv);
        gv.performItemClick(null, entry, entry);
        return next(cls);
    }

    /** The list of a pager page, once the page has its view. */
    private static RecyclerView list(FragmentActivity a, Class<? extends Fragment> page) {
        // A one-slot array carries the result out of the lambda. The wait is needed because a
        // page's fragment may exist before its view does; if several fragments match, the last one
        // wins.
        Fragment[] found = new Fragment[1];
        idleUntil(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (page.isInstance(f) && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        });
        return found[0].getView().findViewById(R.id.rv);
    }

    private static int rows(RecyclerView rv) {
        // This counts the adapter's items, including rows that have not been laid out, unlike
        // getChildCount.
        return rv.getAdapter().getItemCount();
    }

    /** The texts of row i (laid out on demand). */
    private static String row(RecyclerView rv, int i) {
        // The list is scrolled to the row and laid out so that its view holder exists.
        rv.scrollToPosition(i);
        layout(rv);
        StringBuilder s = new StringBuilder();
        texts(rv.findViewHolderForAdapterPosition(i).itemView, s);
        return s.toString();
    }

    private static void texts(View v, StringBuilder s) {
        // Invisible or gone views are skipped together with their children, so only what the user
        // sees is compared.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) s.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), s);
        }
    }

    private static void layout(View v) {
        View root = v.getRootView();
        // The window is measured to an exact 480×800, so layout does not depend on the test
        // device's screen size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** Taps row i and returns the screen it asked for. */
    private static Intent tap(RecyclerView rv, int i) {
        // The row is laid out first so its holder exists. Queued intents are then drained so that
        // only what the click starts is counted.
        row(rv, i);
        started();
        rv.findViewHolderForAdapterPosition(i).itemView.performClick();
        List<Intent> screens = started();
        // The tap must start exactly one of the app's screens.
        assertEquals(1, screens.size());
        return screens.get(0);
    }

    /** The app's screens asked for since the last look (not permission requests). */
    private static List<Intent> started() {
        List<Intent> screens = new ArrayList<>();
        // getNextStartedActivity removes each intent from the queue, so the loop drains it.
        // Intents with no component or from another package are dropped.
        for (Intent it; (it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (it.getComponent() != null && it.getComponent().getClassName().startsWith("com.example.howl")) screens.add(it);
        }
        return screens;
    }

    private static void assertOpens(Intent it, Class<?> cls, int tag, JsonObject order) {
        assertEquals(cls.getName(), it.getComponent().getClassName());
        // The -1 defaults make a missing extra fail the comparison.
        assertEquals(tag, it.getIntExtra("tag", -1));
        assertEquals(order.get("id").getAsInt(), it.getIntExtra("id", -1));
        assertEquals(order.get("deliverSno").getAsString(), it.getStringExtra("deliverSno"));
        assertEquals(order.get("senderCarPlate").getAsString(), it.getStringExtra("senderCarPlate"));
    }

    /** A finger drag on the list's refresh view from y0 to y1 (down = pull, up = push). */
    private static void drag(RecyclerView rv, int y0, int y1) {
        // The drag goes to the list's parent, which holds the refresh gestures. It is laid out
        // first so the touch coordinates fall inside it.
        View refresh = (View) rv.getParent();
        layout(refresh);
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        for (int k = 1; k <= 2; k++) {
            // There are two moves, at halfway and at the end. A pull from 50 to 250 moves through
            // 150 and then 250, and the release comes 100 ms after the down.
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + k, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * k / 2f, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, y1, 0));
    }

    private static void pushAtEnd(RecyclerView rv) {
        // Scrolling to the last row puts the list at its bottom before the upward drag from 300 to
        // 100.
        row(rv, rows(rv) - 1);
        drag(rv, 300, 100);
    }

    /** The texts of the state shown instead of a list (empty or offline), "" with the list showing. */
    private static String state(RecyclerView rv) {
        StringBuilder s = new StringBuilder();
        // When the last child of the grandparent is the list's own parent, the list is what is
        // showing, and the result is "".
        if (stateView(rv) != rv.getParent()) texts(stateView(rv), s);
        return s.toString();
    }

    private static ViewGroup stateView(RecyclerView rv) {
        ViewGroup status = (ViewGroup) rv.getParent().getParent();
        return (ViewGroup) status.getChildAt(status.getChildCount() - 1);
    }

    /** Taps the state's button (the last view of the state). */
    private static void tapState(RecyclerView rv) {
        // The state's button is taken as the last child of the state view.
        stateView(rv).getChildAt(stateView(rv).getChildCount() - 1).performClick();
    }

    // ---- order lists

    @Test
    public void ordersShowOnTheirPageAndRowsOpenTheirScreen() {
        // There is one order per state: one left to ship, one shipped with driver 102 and one done
        // with driver 101. Each page must list only its own order, and its row must open the right
        // screen with tags 1, 2 and 3.
        String s = token(SENDER, PASS), r = token(RECEIVER, PASS);
        JsonObject todo = add(s, "0"), doing = shipped(s, "102"), done = done(s, r, "101");
        SendActivity send = open(SENDER, 0, SendActivity.class);
        RecyclerView p0 = list(send, SendTodoFragment.class);
        idleUntil(() -> rows(p0) == 1);
        assertTrue(row(p0, 0).contains(todo.get("deliverSno").getAsString() + "|收货单位：" + TO));
        assertOpens(tap(p0, 0), UnfilledActivity.class, 1, todo);

        send.findViewById(R.id.tv_guid2).performClick();
        RecyclerView p1 = list(send, SendDoingFragment.class);
        idleUntil(() -> rows(p1) == 1);
        assertTrue(row(p1, 0).contains("沪B67890"));
        assertOpens(tap(p1, 0), SendDetailActivity.class, 2, doing);

        send.findViewById(R.id.tv_guid3).performClick();
        RecyclerView p2 = list(send, SendDoneFragment.class);
        idleUntil(() -> rows(p2) == 1);
        assertOpens(tap(p2, 0), SendDetailActivity.class, 3, done);
    }

    /**
     * On the receiver's side, the in-transit row opens ReceiveDetailActivity with tag 4, while the
     * done row opens SendDetailActivity with tag 5.
     */
    @Test
    public void receiverRowsShowTheSenderAndOpenTheReceiveScreens() {
        String s = token(SENDER, PASS);
        JsonObject done = done(s, token(RECEIVER, PASS), "101"), doing = shipped(s, "102");
        ReceiveActivity receive = open(RECEIVER, 1, ReceiveActivity.class);
        RecyclerView p0 = list(receive, ReceiveDoingFragment.class), p1 = list(receive, ReceiveDoneFragment.class);
        idleUntil(() -> rows(p0) == 1 && rows(p1) == 1);
        assertTrue(row(p0, 0).contains("发货单位：宏远建材有限公司"));
        assertOpens(tap(p0, 0), ReceiveDetailActivity.class, 4, doing);
        receive.findViewById(R.id.tv_guid2).performClick();
        assertOpens(tap(p1, 0), SendDetailActivity.class, 5, done);
    }

    /**
     * Eleven orders are added. The first page holds 10, and the next push loads the oldest order
     * at position 10, so the list runs newest first. A further push only shows the no-more toast,
     * with the count unchanged and no empty state.
     */
    @Test
    public void pushAtTheEndLoadsTheNextPageThenSaysNoMore() {
        String s = token(SENDER, PASS);
        String oldest = add(s, "0").get("deliverSno").getAsString();
        for (int i = 1; i < 11; i++) add(s, "0");
        SendActivity send = open(SENDER, 0, SendActivity.class);
        RecyclerView p0 = list(send, SendTodoFragment.class);
        idleUntil(() -> rows(p0) == 10);
        pushAtEnd(p0);
        idleUntil(() -> rows(p0) == 11);
        assertTrue(row(p0, 10).contains(oldest));
        pushAtEnd(p0);
        idleUntil(() -> "没有更多数据了~~~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, rows(p0));
        assertEquals("", state(p0));
    }

    /**
     * The order is received after the page has loaded, so the next-page request finds nothing. The
     * row that was already loaded stays, and no empty state appears.
     */
    @Test
    public void pushAfterTheOrdersLeftTheListKeepsTheLoadedOnes() {
        String s = token(SENDER, PASS);
        JsonObject doing = shipped(s, "102");
        SendActivity send = open(SENDER, 0, SendActivity.class);
        send.findViewById(R.id.tv_guid2).performClick();
        RecyclerView p1 = list(send, SendDoingFragment.class);
        idleUntil(() -> rows(p1) == 1);
        received(doing, token(RECEIVER, PASS));
        pushAtEnd(p1);
        idleUntil(() -> "没有更多数据了~~~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows(p1));
        assertEquals("", state(p1));
    }

    @Test
    public void emptyListShowsTheEmptyStateAndItsButtonReloads() {
        SendActivity send = open(SENDER, 0, SendActivity.class);
        RecyclerView p0 = list(send, SendTodoFragment.class);
        // The page opens with no orders, so the empty state shows. Its button must then reload and
        // show the order added afterwards.
        idleUntil(() -> state(p0).contains("您还没有相关的送货单，点击刷新"));
        JsonObject order = add(token(SENDER, PASS), "0");
        tapState(p0);
        idleUntil(() -> rows(p0) == 1);
        assertEquals("", state(p0));
        assertTrue(row(p0, 0).contains(order.get("deliverSno").getAsString()));
    }

    @Test
    public void unreachableBackendShowsOfflineAndRetryReloads() throws Exception {
        JsonObject order = add(token(SENDER, PASS), "0");
        MainActivity main = login(SENDER, PASS);
        int dead;
        // Binding port 0 takes a free port, and closing the socket leaves nothing listening there,
        // so the app's requests fail to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            dead = socket.getLocalPort();
        }
        URL_M.change("127.0.0.1:" + dead);
        ((GridView) main.findViewById(R.id.gv)).performItemClick(null, 0, 0);
        SendActivity send = next(SendActivity.class);
        RecyclerView p0 = list(send, SendTodoFragment.class);
        idleUntil(() -> state(p0).contains("网络连接失败"));
        // The app is pointed back at the test backend before retrying through the offline state's
        // button.
        URL_M.change("127.0.0.1:" + backend.port());
        tapState(p0);
        idleUntil(() -> rows(p0) == 1);
        assertEquals("", state(p0));
        assertTrue(row(p0, 0).contains(order.get("deliverSno").getAsString()));
    }

    @Test
    public void pullDownAndRefreshSendListReloadTheLists() {
        String s = token(SENDER, PASS);
        JsonObject first = add(s, "0");
        SendActivity send = open(SENDER, 0, SendActivity.class);
        RecyclerView p0 = list(send, SendTodoFragment.class), p1 = list(send, SendDoingFragment.class);
        idleUntil(() -> rows(p0) == 1);
        JsonObject second = add(s, "0");
        // A downward drag from 50 to 250 reloads page 0, and the newer order shows on top.
        drag(p0, 50, 250);
        idleUntil(() -> rows(p0) == 2);
        assertTrue(row(p0, 0).contains(second.get("deliverSno").getAsString()));

        ok(call(s, "send/modifyAndSend", "id", first.get("id").getAsString(), "senderDriverId", "101"));
        // The order is shipped through the backend, then the refresh event is posted. Both pages
        // must reload: to-ship drops to 1 row and in-transit gains this order.
        EventBus.getDefault().post(EventBusEnum.refreshSendList);
        idleUntil(() -> rows(p0) == 1 && rows(p1) == 1);
        assertTrue(row(p1, 0).contains(first.get("deliverSno").getAsString()));
    }

    @Test
    public void createOrderNeedsASignature() throws Exception {
        SendActivity send = open(SENDER, 0, SendActivity.class);
        click(send.findViewById(R.id.lin_right));
        // Without a signature, the create button only shows a toast and starts no screen.
        assertEquals("请先设置签名！", ShadowToast.getTextOfLatestToast());
        assertTrue(started().isEmpty());

        uploadSign(token(SENDER, PASS));
        // A new SendActivity is opened after the signature upload before trying again.
        send = open(SENDER, 0, SendActivity.class);
        click(send.findViewById(R.id.lin_right));
        assertEquals(CreatOrderActivity.class.getName(), started().get(0).getComponent().getClassName());
    }

    // ---- messages

    @Test
    public void receiverSeesTheShippedOrderInMessages() {
        // Shipping an order to this receiver must produce a message row that names the order's
        // number.
        JsonObject order = shipped(token(SENDER, PASS), "101");
        MessageActivity messages = open(RECEIVER, 2, MessageActivity.class);
        RecyclerView rv = messages.findViewById(R.id.rv);
        idleUntil(() -> rows(rv) == 1);
        String text = row(rv, 0);
        assertTrue(text, text.contains("发货通知") && text.contains(order.get("deliverSno").getAsString()));
    }

    @Test
    public void loadMoreAppendsTheNextPageOfMessages() {
        // Eleven done orders feed the receiver's messages. The first page shows 10, the next push
        // brings the 11th with the first order's number, and a further push only shows the no-more
        // toast.
        String s = token(SENDER, PASS), r = token(RECEIVER, PASS);
        String firstSno = done(s, r, "101").get("deliverSno").getAsString();
        for (int i = 1; i < 11; i++) done(s, r, "101");
        MessageActivity messages = open(RECEIVER, 2, MessageActivity.class);
        RecyclerView rv = messages.findViewById(R.id.rv);
        idleUntil(() -> rows(rv) == 10);
        pushAtEnd(rv);
        idleUntil(() -> rows(rv) > 10);
        assertEquals(11, rows(rv));
        assertTrue(row(rv, 10).contains(firstSno));
        pushAtEnd(rv);
        idleUntil(() -> "没有更多数据了~~~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, rows(rv));
    }

    @Test
    public void homeRegistersThePushAliasWithTheAccount() {
        login(RECEIVER, PASS);
        // The wait looks for the success log first. The alias logged must end with the receiver's
        // phone number.
        idleUntil(() -> ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(l -> l.msg.contains("alias success")));
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(l -> l.msg.endsWith("alias=" + RECEIVER)));
    }
}
