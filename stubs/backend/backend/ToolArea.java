/*
 * Part of the backend stand-in: life services (tool/..., also Tool/...): a phone number's province and carrier from
 * the number segments (no sign-in); for the signed-in user the balance and the data packages, unpaid recharge orders
 * for phone credit (type "5"), data (type "7"), fuel cards (type "8") and bills (type "6", with the bill amount of the
 * account at the company), the cities and companies where bills can be paid, and the records of those orders by tab
 * with their details. A record's type is "F" phone credit, "L" data, "Y" fuel card, or a bill's protype ("100"
 * water, "200" power, "300" gas).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class ToolArea implements Area {
    private static final int PAGE_SIZE = 10;
    private static final String[] BILL_TITLES = {"水费缴纳", "电费缴纳", "燃气费缴纳"};
    private final Store store;

    ToolArea(Store store) {
        this.store = store;
    }

    @Override
    public JsonElement handle(String action, Map<String, String> form) {
        if (action.equals("mobile_tel_segment")) {
            return segmentReply(form.getOrDefault("tel", ""));
        }
        JsonObject user = store.signedIn(form);
        if (user == null) {
            return Area.refused("请先登录");
        }
        switch (action) {
            case "select_yue":
                return yueAndPackages(user);
            case "recharge_addorder":
                return phoneOrder(user, form);
            case "liuliang_addorder":
                return dataOrder(user, form);
            case "youka_addorder":
                return fuelOrder(user, form);
            case "sdm_city":
                return cities();
            case "sdm_company":
                return companies(form.getOrDefault("cid", ""), form.getOrDefault("type", ""));
            case "sdm_addorder":
                return billOrder(user, form);
            case "order_list":
                return records(user, form.getOrDefault("act", ""), form.get("p"));
            case "order_detail":
                return record(user, form.getOrDefault("type", ""), form.getOrDefault("id", ""));
            default:
                return null;
        }
    }

    /** The segment of an 11-digit number: its first 7 digits, else its first 3; null for any other text. */
    private JsonObject segment(String tel) {
        if (!tel.matches("1\\d{10}")) {
            return null;
        }
        JsonArray segments = store.data().getAsJsonArray("phone_segments");
        JsonObject found = Orders.find(segments, "prefix", tel.substring(0, 7));
        return found != null ? found : Orders.find(segments, "prefix", tel.substring(0, 3));
    }

    private JsonObject segmentReply(String tel) {
        tel = tel.trim();
        if (!tel.matches("1\\d{10}")) {
            return Area.refused("请输入正确的手机号码");
        }
        JsonObject segment = segment(tel);
        if (segment == null) {
            return Area.refused("暂不支持该号段");
        }
        JsonObject reply = Area.done(null);
        reply.add("gsd", Orders.copy(segment, "province", "city", "sp"));
        reply.add("city", Orders.copy(segment, "pid", "cid"));
        return reply;
    }

    private JsonObject yueAndPackages(JsonObject user) {
        JsonObject yue = new JsonObject();
        yue.add("useryue", user.get("yue"));
        JsonObject data = new JsonObject();
        data.add("yue", yue);
        data.add("flow", store.data().getAsJsonArray("flow_packages").deepCopy());
        JsonObject reply = Area.done(null);
        reply.add("data", data);
        return reply;
    }

    private JsonObject phoneOrder(JsonObject user, Map<String, String> form) {
        String phone = form.getOrDefault("phone", "").trim();
        JsonObject segment = segment(phone);
        if (segment == null) {
            return Area.refused("请输入正确的手机号码");
        }
        BigDecimal amount = amount(form.get("amount"));
        if (amount == null) {
            return Area.refused("请选择充值金额");
        }
        JsonObject order = newOrder(user, "H", "5", "话费充值", phone, amount);
        order.add("sp", segment.get("sp"));
        order.add("province", segment.get("province"));
        return orderReply(order);
    }

    /** A data order for the package flowname in the area usedarea ("省内" or "全国"), at the package's price there. */
    private JsonObject dataOrder(JsonObject user, Map<String, String> form) {
        String phone = form.getOrDefault("phone", "").trim();
        JsonObject segment = segment(phone);
        if (segment == null) {
            return Area.refused("请输入正确的手机号码");
        }
        JsonObject flow = Orders.find(store.data().getAsJsonArray("flow_packages"), "flow", form.getOrDefault("flowname", ""));
        if (flow == null) {
            return Area.refused("请选择流量包");
        }
        String area = form.getOrDefault("usedarea", "");
        JsonElement price = flow.getAsJsonObject("type").get(area);
        if (price == null) {
            return Area.refused("该流量包不支持" + (area.isEmpty() ? "此范围" : area) + "使用");
        }
        JsonObject order = newOrder(user, "L", "7", "流量充值", phone, price.getAsBigDecimal());
        order.add("sp", segment.get("sp"));
        order.add("province", segment.get("province"));
        order.add("flow", flow.get("flow"));
        order.addProperty("usedarea", area);
        return orderReply(order);
    }

    private JsonObject fuelOrder(JsonObject user, Map<String, String> form) {
        String card = form.getOrDefault("oilnumber", "").trim();
        if (card.isEmpty()) {
            return Area.refused("请输入油卡号");
        }
        BigDecimal amount = amount(form.get("amount"));
        if (amount == null) {
            return Area.refused("请选择充值金额");
        }
        return orderReply(newOrder(user, "Y", "8", "油卡充值", card, amount));
    }

    private JsonObject cities() {
        JsonObject reply = Area.done(null);
        reply.add("data", store.data().getAsJsonArray("sdm_cities").deepCopy());
        return reply;
    }

    private JsonObject companies(String cid, String type) {
        JsonArray data = new JsonArray();
        for (JsonElement company : store.data().getAsJsonArray("sdm_companies")) {
            if (Orders.text(company, "cid").equals(cid) && Orders.text(company, "type").equals(type)) {
                data.add(Orders.copy(company.getAsJsonObject(), "name", "picoid"));
            }
        }
        if (data.isEmpty()) {
            return Area.refused("该城市暂不支持此项缴费");
        }
        JsonObject reply = Area.done(null);
        reply.add("data", data);
        return reply;
    }

    /** A bill order of the account at company picoid (of city cid and kind protype), for what the account owes. */
    private JsonObject billOrder(JsonObject user, Map<String, String> form) {
        String account = form.getOrDefault("account", "").trim();
        if (account.isEmpty()) {
            return Area.refused("请输入缴费户号");
        }
        String protype = form.getOrDefault("protype", "");
        JsonObject company = Orders.find(store.data().getAsJsonArray("sdm_companies"), "picoid", form.getOrDefault("picoid", ""));
        if (company == null || !Orders.text(company, "cid").equals(form.getOrDefault("cid", ""))
                || !Orders.text(company, "type").equals(protype)) {
            return Area.refused("请选择缴费单位");
        }
        JsonObject bill = null;
        for (JsonElement row : store.data().getAsJsonArray("sdm_accounts")) {
            if (Orders.text(row, "picoid").equals(Orders.text(company, "picoid")) && Orders.text(row, "account").equals(account)) {
                bill = row.getAsJsonObject();
            }
        }
        if (bill == null) {
            return Area.refused("未查询到该户号的欠费");
        }
        String title = BILL_TITLES[Integer.parseInt(protype) / 100 - 1];
        JsonObject order = newOrder(user, "S", "6", title, account, bill.get("amount").getAsBigDecimal());
        order.addProperty("protype", protype);
        order.add("picoid", company.get("picoid"));
        order.add("name", company.get("name"));
        order.addProperty("city", form.getOrDefault("city", ""));
        JsonObject reply = orderReply(order);
        reply.add("price", order.get("price"));
        return reply;
    }

    private JsonObject newOrder(JsonObject user, String prefix, String type, String title, String account, BigDecimal price) {
        String id = store.nextId("recharge_order");
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("orderno", Orders.number(prefix, Long.parseLong(id)));
        order.addProperty("type", type);
        order.addProperty("title", title);
        order.addProperty("account", account);
        order.addProperty("price", Store.money(price));
        order.addProperty("statusflag", "1");
        order.addProperty("addtime", Store.now());
        Store.array(user, "recharge_orders").add(order);
        return order;
    }

    private static JsonObject orderReply(JsonObject order) {
        JsonObject reply = Area.done("下单成功");
        reply.add("orderno", order.get("orderno"));
        reply.add("oid", order.get("id"));
        return reply;
    }

    /** The record type of a life-service order; "" for any other recharge order. */
    private static String recordType(JsonObject order) {
        switch (Orders.text(order, "type")) {
            case "5":
                return "F";
            case "7":
                return "L";
            case "8":
                return "Y";
            case "6":
                return Orders.text(order, "protype");
            default:
                return "";
        }
    }

    private static String paid(JsonObject order) {
        return Orders.unpaid(order) || Orders.cancelled(order) ? "0" : "1";
    }

    /** Page p of the records of tab act ("1" phone credit and data, "2" bills, "3" fuel cards), newest first. */
    private JsonObject records(JsonObject user, String act, String p) {
        List<String> types = act.equals("1") ? List.of("F", "L") : act.equals("2") ? List.of("100", "200", "300")
                : act.equals("3") ? List.of("Y") : List.of();
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement order : Store.array(user, "recharge_orders")) {
            if (types.contains(recordType(order.getAsJsonObject())) && !Orders.cancelled(order.getAsJsonObject())) {
                orders.add(order.getAsJsonObject());
            }
        }
        orders.sort(Comparator.comparingLong((JsonObject order) -> order.get("addtime").getAsLong())
                .thenComparingLong(order -> order.get("id").getAsLong()).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject order : Store.slice(orders, p, PAGE_SIZE)) {
            JsonObject row = new JsonObject();
            row.add("id", order.get("id"));
            row.addProperty("type", recordType(order));
            row.add("amount", order.get("price"));
            row.addProperty("addtime", Store.date(order.get("addtime").getAsLong()));
            row.addProperty("status", paid(order));
            data.add(row);
        }
        if (data.isEmpty()) {
            return Area.refused(orders.isEmpty() ? "暂无充值记录" : "没有更多了");
        }
        JsonObject reply = Area.done(null);
        reply.add("data", data);
        return reply;
    }

    private JsonObject record(JsonObject user, String type, String id) {
        JsonObject order = Orders.find(Store.array(user, "recharge_orders"), "id", id);
        if (order == null || recordType(order).isEmpty() || !recordType(order).equals(type)) {
            return Area.refused("订单不存在");
        }
        JsonObject data = new JsonObject();
        data.add("phone", order.get("account"));
        data.addProperty("paytype", paid(order).equals("1") ? Orders.text(order, "paytype") : "");
        data.addProperty("addtime", Store.date(order.get("addtime").getAsLong()));
        data.add("orderno", order.get("orderno"));
        data.addProperty("status", paid(order));
        JsonObject reply = Area.done(null);
        reply.add("data", data);
        return reply;
    }

    /** The amount of a tile's text (" 50", "50元"), when it is a positive number of at least one cent; else null. */
    static BigDecimal amount(String text) {
        try {
            BigDecimal amount = new BigDecimal(text.replace("¥", "").replace("元", "").trim()).setScale(2, RoundingMode.HALF_UP);
            return amount.signum() > 0 ? amount : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
