package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The in-memory state of the backend replacement (seeded from /backend/seed.json) and the rules
 * of every endpoint. {@link #call} answers one request; BackendServer does the HTTP around it.
 */
final class Store {
    static final int PAGE = 10;
    static final String SIGN = "/dd/m/app/sign/", APK = "/dd/m/app/download/app.apk";
    private static final Gson GSON = new Gson();
    private static final long DAY = 24L * 3600 * 1000;
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    /** A refused request: its code (500 rule, 401 login) and the Chinese message the app shows. */
    static final class Refused extends RuntimeException {
        final int code;
        Refused(int code, String message) { super(message); this.code = code; }
    }

    static final class Truck { int truckId, driverId; String truckPlate, driverName, driverTel; double lat, lng; }
    static final class Company { int id; String name; List<Truck> trucks = new ArrayList<>(); }
    static final class User {
        int id, companyId, signVersion;
        String account, mobile, password, name, email;
        List<String> roleName, permissions;
        transient byte[] sign;
    }
    static final class Version { int appVersionCode; boolean mustUpdate; String appDesc, appLink; }
    static final class Seed { List<Company> companies; List<User> users; JsonArray materials, units; Version version; }

    /** One delivery order; field names are the app's JSON keys (SendDetailBean / SendListBean rows). */
    static final class Order {
        int id, systemId, systemIdTo, senderCarId, senderDriverId;
        boolean yn = true, receiveIsScan;
        String deliverNo, deliverSno, createTime, status, qrString, senderCompany, senderContact, senderMobile,
                senderDate, senderCarPlate = "", senderDriverMobile = "", senderDriverName = "", senderQrTime,
                receiverCompany, receiverAddr, receiverContact, receiverMobile, receiverQrTime, receiverCompleteTime, content;
        List<JsonObject> materielList = new ArrayList<>();
        transient List<JsonObject> trail = new ArrayList<>();
    }

    private final Seed seed;
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>(), lastCodes = new HashMap<>();
    private final Map<Integer, List<JsonObject>> messages = new HashMap<>();
    private final Random random = new Random();
    private int orderSeq, materialSeq, messageSeq;

    Store() {
        seed = GSON.fromJson(new InputStreamReader(Store.class.getResourceAsStream("/backend/seed.json"),
                StandardCharsets.UTF_8), Seed.class);
    }

    synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    synchronized void setAppVersionCode(int code) {
        seed.version.appVersionCode = code;
    }

    /** The signature image of user id, or null. */
    synchronized byte[] sign(int userId) {
        User u = user(userId);
        return u == null ? null : u.sign;
    }

    /** Answers endpoint ep (the path after /dd/m/app/rest/); base is "http://host:port" of the request. */
    synchronized JsonObject call(String ep, Map<String, String> p, String token, byte[] file, String base) {
        try {
            return dispatch(ep, p, token, file, base);
        } catch (Refused r) {
            JsonObject o = new JsonObject();
            o.addProperty("code", r.code);
            o.addProperty("message", r.getMessage());
            return o;
        }
    }

    private JsonObject dispatch(String ep, Map<String, String> p, String token, byte[] file, String base) {
        switch (ep) {
            case "login": return login(p, base);
            case "sendCode": return sendCode(p.get("phoneNumbers"));
            case "resetPassword": return resetPassword(p);
            case "getAppVersion": {
                JsonObject v = GSON.toJsonTree(seed.version).getAsJsonObject();
                v.addProperty("appLink", base + seed.version.appLink);
                return ok(v);
            }
            default:
        }
        Integer uid = token == null ? null : tokens.get(token);
        if (uid == null) throw new Refused(401, "请先登录");
        User me = user(uid);
        Company co = company(me.companyId);
        switch (ep) {
            case "send/List":
                need(me, "deliver-list", "您没有查看列表权限");
                return page(o -> o.systemId == co.id && o.status.equals(p.get("status")), p, false);
            case "receive/List":
                need(me, "deliver-received-list", "您没有查看列表权限");
                return page(o -> o.systemIdTo == co.id && !o.status.equals("0") && o.status.equals(p.get("status")), p, true);
            case "send/reCalAndGet": return ok(view(sent(co, find(p, "id", null)), false));
            case "receive/detail": return ok(view(shipped(received(co, find(p, "id", "deliverSno"))), true));
            case "supplier/list": {
                JsonArray rows = new JsonArray();
                for (Company c : seed.companies) if (c.id != co.id) rows.add(row("id", c.id, "name", c.name));
                return list(rows);
            }
            case "materiel/list": return list(seed.materials);
            case "unitList": return list(seed.units);
            case "truck/ownTruck": {
                JsonArray rows = new JsonArray();
                for (Truck t : co.trucks) {
                    JsonObject r = GSON.toJsonTree(t).getAsJsonObject();
                    r.addProperty("id", t.truckId);
                    rows.add(r);
                }
                return list(rows);
            }
            case "add": return add(me, co, p);
            case "selectTruck": return ok(GSON.toJsonTree(free(truck(co, p.get("senderDriverId")), null)));
            case "selectTruckBeforeSend": {
                Order o = toShip(sent(co, find(p, null, "deliverSno")));
                putTruck(o, free(truck(co, p.get("senderDriverId")), o), me, "选择车辆");
                return ok(null);
            }
            case "unSelectTruck": {
                Order o = toShip(sent(co, find(p, null, "deliverSno")));
                if (!o.senderCarPlate.isEmpty()) trail(o, me, "取消车辆 " + o.senderCarPlate);
                o.senderCarId = o.senderDriverId = 0;
                o.senderCarPlate = o.senderDriverMobile = o.senderDriverName = "";
                return ok(null);
            }
            case "orderBelongDriver": {
                Order o = toShip(sent(co, find(p, null, "orderSno")));
                Truck t = co.trucks.stream().filter(x -> x.truckPlate.equalsIgnoreCase(str(p, "truckPlate"))
                        && x.driverTel.equals(str(p, "driverTel"))).findFirst()
                        .orElseThrow(() -> new Refused(500, "车牌号与司机手机号不匹配"));
                putTruck(o, free(t, o), me, "绑定车辆");
                return ok(null);
            }
            case "send/modifyAndSend": return ship(me, co, p);
            case "getQrBeforeReceived": {
                Order o = inTransit(received(co, find(p, null, "orderSno")));
                if (!o.qrString.equals(p.get("qrString"))) throw new Refused(500, "交货码不正确");
                o.receiveIsScan = true;
                o.receiverQrTime = now();
                trail(o, me, "扫码验货");
                return ok(null);
            }
            case "receive/receiveModifyAndRece": return receive(me, co, p);
            case "receive/reSignIn": {
                need(me, "re-sign", "您没有补签权限");
                Order o = find(p, "id", "deliverSno");
                if (o.systemId != co.id && o.systemIdTo != co.id) throw new Refused(500, "送货单不存在");
                if (!"2".equals(o.status)) throw new Refused(500, "送货单尚未收货，无法补签");
                if (System.currentTimeMillis() - time(o.receiverCompleteTime) > DAY) {
                    throw new Refused(500, "已超过24小时，无法补签");
                }
                trail(o, me, "补签");
                return ok(null);
            }
            case "deliverTrail": {
                Order o = find(p, null, "deliverSno");
                if (o.systemId != co.id && o.systemIdTo != co.id) throw new Refused(500, "送货单不存在");
                JsonArray rows = new JsonArray();
                o.trail.forEach(rows::add);
                return list(rows);
            }
            case "truckLocation": {
                String tel = str(p, "senderDriverMobile");
                // no driver given: the truck on the company's newest order in transit, else its first own truck
                for (int i = orders.size() - 1; i >= 0 && tel.isEmpty(); i--) {
                    Order o = orders.get(i);
                    if ("1".equals(o.status) && (o.systemId == co.id || o.systemIdTo == co.id)) tel = o.senderDriverMobile;
                }
                if (tel.isEmpty() && !co.trucks.isEmpty()) tel = co.trucks.get(0).driverTel;
                for (Company c : seed.companies) {
                    for (Truck t : c.trucks) {
                        if (t.driverTel.equals(tel)) {
                            JsonObject l = new JsonObject();
                            l.addProperty("gpsX", t.lng);
                            l.addProperty("gpsY", t.lat);
                            return ok(l);
                        }
                    }
                }
                throw new Refused(500, "未找到该司机的车辆");
            }
            case "queryPushedMessage": {
                String m = str(p, "mobile");
                if (!m.isEmpty() && !m.equals(me.account) && !m.equals(me.mobile)) throw new Refused(500, "账号不符");
                List<JsonObject> all = new ArrayList<>(messages.getOrDefault(me.id, List.of()));
                java.util.Collections.reverse(all);
                return paged(all, p);
            }
            case "changePassword": {
                String a = str(p, "account");
                if (!a.equals(me.mobile) && !a.equals(me.account)) throw new Refused(500, "账号与登录用户不符");
                if (!me.password.equals(p.get("password"))) throw new Refused(500, "旧密码错误");
                if (str(p, "newPassword").isEmpty()) throw new Refused(500, "新密码不能为空");
                me.password = p.get("newPassword");
                return ok(null);
            }
            case "uploadSign": {
                if (file == null || file.length == 0) throw new Refused(500, "请上传签名图片");
                me.sign = file;
                me.signVersion++;
                return ok(row("signPath", signPath(me, base)));
            }
            case "getSign":
                if (me.sign == null) throw new Refused(500, "您还没有设置签名");
                return ok(row("signPath", signPath(me, base)));
            default:
                throw new Refused(404, "接口不存在");
        }
    }

    // ---- account

    private JsonObject login(Map<String, String> p, String base) {
        User u = byPhone(str(p, "user"));
        if (u == null) throw new Refused(500, "用户不存在");
        if (!u.password.equals(p.get("password"))) throw new Refused(500, "密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        Company c = company(u.companyId);
        JsonObject au = row("id", u.id, "account", u.account, "mobile", u.mobile, "name", u.name, "email", u.email,
                "signPath", signPath(u, base));
        au.add("roleName", GSON.toJsonTree(u.roleName));
        JsonArray perms = new JsonArray();
        for (String s : u.permissions) perms.add(row("sign", s));
        JsonObject d = row("token", token);
        d.add("activeUser", au);
        d.add("activeSystem", row("id", c.id, "name", c.name));
        d.add("permissionButtons", perms);
        return ok(d);
    }

    private JsonObject sendCode(String phone) {
        if (phone == null || !phone.matches("[1][3-9]\\d{9}")) throw new Refused(500, "请输入合法的手机号");
        User u = byPhone(phone);
        if (u == null) throw new Refused(500, "该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(u.mobile, code);
        lastCodes.put(phone, code);
        System.out.println("backend: SMS code for " + phone + ": " + code);
        return ok(null);
    }

    private JsonObject resetPassword(Map<String, String> p) {
        User u = byPhone(str(p, "account"));
        if (u == null) throw new Refused(500, "该手机号未注册");
        if (str(p, "verifyCode").isEmpty()) throw new Refused(500, "验证码不能为空");
        if (!p.get("verifyCode").equals(codes.get(u.mobile))) throw new Refused(500, "验证码错误");
        if (str(p, "password").isEmpty()) throw new Refused(500, "密码不能为空");
        u.password = p.get("password");
        codes.remove(u.mobile);
        return ok(null);
    }

    // ---- orders

    private JsonObject add(User me, Company co, Map<String, String> p) {
        need(me, "deliver-add", "您没有制单权限");
        if (str(p, "receiverCompany").isEmpty()) throw new Refused(500, "请选择收货单位");
        Company to = seed.companies.stream().filter(c -> c.name.equals(p.get("receiverCompany"))).findFirst()
                .orElseThrow(() -> new Refused(500, "收货单位不存在"));
        JsonArray in = materials(p);
        if (in == null || in.size() == 0) throw new Refused(500, "请添加物料");
        Truck t = "0".equals(str(p, "senderDriverId")) || str(p, "senderDriverId").isEmpty()
                ? null : free(truck(co, p.get("senderDriverId")), null);
        Order o = new Order();
        for (JsonElement e : in) {
            JsonObject m = new JsonObject();
            copy(e.getAsJsonObject(), m, k -> !Set.of("id", "deliverId", "sessionId").contains(k));
            if (!m.has("name") || m.get("name").getAsString().isEmpty()) throw new Refused(500, "物料名称不能为空");
            o.materielList.add(m);
        }
        o.id = ++orderSeq;
        for (JsonObject m : o.materielList) {
            m.addProperty("id", ++materialSeq);
            m.addProperty("deliverId", o.id);
        }
        o.createTime = now();
        o.deliverSno = o.deliverNo = "DD" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", o.id);
        o.status = "0";
        o.qrString = UUID.randomUUID().toString();
        o.systemId = co.id;
        o.systemIdTo = to.id;
        o.senderCompany = co.name;
        o.receiverCompany = to.name;
        o.receiverAddr = str(p, "receiverAddr");
        o.receiverContact = str(p, "receiverContact");
        o.receiverMobile = str(p, "receiverMobile");
        o.senderContact = str(p, "senderContact").isEmpty() ? me.name : p.get("senderContact");
        o.senderMobile = str(p, "senderMobile").isEmpty() ? me.mobile : p.get("senderMobile");
        o.senderDate = str(p, "wishSenderDate").isEmpty() ? now().substring(0, 16) : p.get("wishSenderDate");
        o.content = str(p, "content");
        orders.add(o);
        trail(o, me, "创建送货单");
        if (t != null) putTruck(o, t, me, "选择车辆");
        return ok(view(o, false));
    }

    private JsonObject ship(User me, Company co, Map<String, String> p) {
        need(me, "deliver-status", "您没有发货权限！");
        Order o = toShip(sent(co, find(p, "id", null)));
        String d = str(p, "senderDriverId");
        if (!d.isEmpty() && !d.equals("0") && !d.equals(String.valueOf(o.senderDriverId))) {
            putTruck(o, free(truck(co, d), o), me, "选择车辆");
        }
        if (o.senderDriverId == 0) throw new Refused(500, "请先选择运输车辆");
        free(truck(co, String.valueOf(o.senderDriverId)), o);
        merge(o, materials(p), k -> k.startsWith("send"));
        o.status = "1";
        o.senderQrTime = now();
        trail(o, me, "确认发货");
        for (User u : seed.users) {
            if (u.companyId == o.systemIdTo) {
                notify(u, "发货通知", "送货单" + o.deliverSno + "已发货，发货单位：" + o.senderCompany + "，车辆："
                        + o.senderCarPlate + "，司机：" + o.senderDriverName + " " + o.senderDriverMobile);
            }
        }
        return ok(null);
    }

    private JsonObject receive(User me, Company co, Map<String, String> p) {
        need(me, "deliver-status", "您没有收货权限！");
        Order o = inTransit(received(co, find(p, "id", "deliverSno")));
        if (!o.receiveIsScan && !o.senderCarPlate.isEmpty()) throw new Refused(500, "请先扫描司机交货码");
        merge(o, materials(p), k -> k.startsWith("rece") || k.equals("content"));
        o.status = "2";
        o.receiverCompleteTime = now();
        trail(o, me, "确认收货");
        for (User u : seed.users) {
            if (u.companyId == o.systemId) {
                notify(u, "收货通知", "送货单" + o.deliverSno + "已收货，收货单位：" + o.receiverCompany);
            }
        }
        return ok(null);
    }

    /** Copies the keys kept by filter of each incoming material onto the stored one (same id, else same index). */
    private void merge(Order o, JsonArray in, Predicate<String> keep) {
        if (in == null) return;
        for (int i = 0; i < in.size(); i++) {
            JsonObject src = in.get(i).getAsJsonObject();
            int id = num(src, "id") == null ? 0 : num(src, "id").intValue();
            final int idx = i;
            JsonObject dst = o.materielList.stream().filter(m -> id != 0 ? m.get("id").getAsInt() == id
                    : o.materielList.indexOf(m) == idx).findFirst()
                    .orElseThrow(() -> new Refused(500, "物料不存在"));
            copy(src, dst, keep);
        }
        o.materielList.forEach(Store::recalc);
    }

    private static void copy(JsonObject src, JsonObject dst, Predicate<String> keep) {
        for (Map.Entry<String, JsonElement> e : src.entrySet()) {
            String k = e.getKey();
            JsonElement v = e.getValue();
            if (!keep.test(k) || v.isJsonNull()) continue;
            if (k.matches("(send|rece).*Weight")) {
                try {
                    dst.addProperty(k, v.getAsDouble());
                } catch (RuntimeException ex) {
                    throw new Refused(500, "重量格式错误");
                }
            } else {
                dst.add(k, v);
            }
        }
        if (dst.has("needWeight") && dst.get("needWeight").getAsBoolean()) {
            for (String s : new String[]{"send", "rece"}) {
                Double g = eff(dst, s + "Gross"), t = eff(dst, s + "Tare");
                if (g != null && t != null && g < t) throw new Refused(500, "毛重必须大于皮重！");
            }
        }
    }

    /** Weighed items: net = gross - tare, the modified values where given (then into the modified net). */
    static void recalc(JsonObject m) {
        if (!m.has("needWeight") || !m.get("needWeight").getAsBoolean()) return;
        for (String s : new String[]{"send", "rece"}) {
            Double g = eff(m, s + "Gross"), t = eff(m, s + "Tare");
            if (g == null || t == null) continue;
            boolean mody = num(m, s + "GrossModyWeight") != null || num(m, s + "TareModyWeight") != null;
            m.addProperty(s + (mody ? "NetModyWeight" : "NetWeight"), Math.round((g - t) * 1000) / 1000.0);
        }
    }

    private static Double eff(JsonObject m, String k) {
        Double mody = num(m, k + "ModyWeight");
        return mody != null ? mody : num(m, k + "Weight");
    }

    private static Double num(JsonObject m, String k) {
        JsonElement e = m.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsDouble();
    }

    private JsonArray materials(Map<String, String> p) {
        String s = p.get("materielListStr");
        if (s == null || s.isEmpty()) return null;
        try {
            JsonArray a = JsonParser.parseString(s).getAsJsonArray();
            for (JsonElement e : a) e.getAsJsonObject();
            return a;
        } catch (RuntimeException e) {
            throw new Refused(500, "物料数据格式错误");
        }
    }

    private void putTruck(Order o, Truck t, User me, String what) {
        o.senderCarId = t.truckId;
        o.senderCarPlate = t.truckPlate;
        o.senderDriverId = t.driverId;
        o.senderDriverName = t.driverName;
        o.senderDriverMobile = t.driverTel;
        trail(o, me, what + " " + t.truckPlate + "（" + t.driverName + " " + t.driverTel + "）");
    }

    private Truck truck(Company co, String driverId) {
        int id;
        try {
            id = Integer.parseInt(driverId == null ? "" : driverId.trim());
        } catch (NumberFormatException e) {
            throw new Refused(500, "请选择车辆");
        }
        return co.trucks.stream().filter(t -> t.driverId == id).findFirst()
                .orElseThrow(() -> new Refused(500, "该车辆不属于本单位"));
    }

    /** t, unless its driver is on an order in transit (other than o). */
    private Truck free(Truck t, Order o) {
        for (Order x : orders) {
            if (x != o && "1".equals(x.status) && x.senderDriverId == t.driverId) {
                throw new Refused(500, "该车辆正在运输中");
            }
        }
        return t;
    }

    private Order find(Map<String, String> p, String idKey, String snoKey) {
        String id = idKey == null ? "" : str(p, idKey), sno = snoKey == null ? "" : str(p, snoKey);
        for (Order o : orders) {
            if (!id.isEmpty() && !id.equals("0") ? id.equals(String.valueOf(o.id)) : o.deliverSno.equals(sno)) return o;
        }
        throw new Refused(500, "送货单不存在");
    }

    /** o, if ok; else refused with message. */
    private static Order check(Order o, boolean ok, String message) {
        if (!ok) throw new Refused(500, message);
        return o;
    }

    private static Order sent(Company co, Order o) { return check(o, o.systemId == co.id, "送货单不存在"); }
    private static Order received(Company co, Order o) { return check(o, o.systemIdTo == co.id, "送货单不存在"); }
    private static Order toShip(Order o) { return check(o, "0".equals(o.status), "送货单已发货"); }
    private static Order shipped(Order o) { return check(o, !"0".equals(o.status), "送货单尚未发货"); }
    private static Order inTransit(Order o) { return check(o, "1".equals(o.status), "送货单不在运输中"); }

    /** The order as JSON, weights recalculated; the receiver doesn't get the driver's code. */
    private static JsonObject view(Order o, boolean receiver) {
        o.materielList.forEach(Store::recalc);
        JsonObject j = GSON.toJsonTree(o).getAsJsonObject();
        if (receiver) j.remove("qrString");
        return j;
    }

    private JsonObject page(Predicate<Order> f, Map<String, String> p, boolean receiver) {
        List<JsonObject> rows = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) if (f.test(orders.get(i))) rows.add(view(orders.get(i), receiver));
        return paged(rows, p);
    }

    private static JsonObject paged(List<JsonObject> rows, Map<String, String> p) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(str(p, "pageIndex")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        // a page past the last answers the last page again, with its own pageIndex
        int pages = (rows.size() + PAGE - 1) / PAGE;
        int shown = Math.min(page, Math.max(1, pages));
        JsonArray a = new JsonArray();
        for (int i = (shown - 1) * PAGE; i < Math.min(rows.size(), shown * PAGE); i++) a.add(rows.get(i));
        JsonObject o = list(a);
        o.addProperty("pageIndex", page);
        o.addProperty("pageSize", PAGE);
        o.addProperty("objectotalNumber", rows.size());
        o.addProperty("objectotalPage", pages);
        return o;
    }

    private void trail(Order o, User u, String what) {
        o.trail.add(row("createTime", now(), "content", what, "operator", u.name));
    }

    private void notify(User u, String title, String content) {
        messages.computeIfAbsent(u.id, k -> new ArrayList<>())
                .add(row("id", ++messageSeq, "title", title, "content", content, "createTime", now()));
    }

    // ---- helpers

    private User user(int id) { return seed.users.stream().filter(u -> u.id == id).findFirst().orElse(null); }
    private Company company(int id) { return seed.companies.stream().filter(c -> c.id == id).findFirst().orElseThrow(); }

    private User byPhone(String phone) {
        return seed.users.stream().filter(u -> u.account.equals(phone) || u.mobile.equals(phone)).findFirst().orElse(null);
    }

    private static void need(User u, String sign, String message) {
        if (!u.permissions.contains(sign)) throw new Refused(500, message);
    }

    private static String signPath(User u, String base) {
        return u.sign == null ? "" : base + SIGN + u.id + ".jpg?v=" + u.signVersion;
    }

    private static String str(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null ? "" : v.trim();
    }

    private static String now() { return new SimpleDateFormat(TIME).format(new Date()); }

    private static long time(String s) {
        try {
            return new SimpleDateFormat(TIME).parse(s).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    private static JsonObject row(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = row("code", 200, "message", "ok");
        if (data != null) o.add("data", data);
        return o;
    }

    private static JsonObject list(JsonArray rows) {
        JsonObject o = row("code", 200, "message", "ok");
        o.add("dataList", rows);
        return o;
    }
}
