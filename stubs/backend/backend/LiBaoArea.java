/*
 * Part of the backend stand-in: the signed-in user's gift-pack (礼包) orders. A gift-pack order holds buys items that
 * the user takes out in pickups (提货): a pickup of some of the items left, on a date the user picks, is shipped
 * and then confirmed as received. Its statusflag is "2" while items can be picked up, "3" while a pickup awaits
 * receipt (one at a time) and "6" once every item is picked up and received. The libao controller (libao/tihuo,
 * confirm_huo, wl_select, tihuo_rec) is here; the user controller's order list and detail (user/wpsc_order_list,
 * wpsc_order_detail) call orders and detail.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class LiBaoArea implements Area {
    private static final int PAGE_SIZE = 10;
    private final Store store;

    LiBaoArea(Store store) {
        this.store = store;
    }

    @Override
    public JsonElement handle(String action, Map<String, String> form) {
        JsonObject user = store.signedIn(form);
        if (user == null) {
            return Area.refused("请先登录");
        }
        switch (action) {
            case "tihuo":
                return pickUp(user, form);
            case "confirm_huo":
                return confirm(user, form.get("carts_id"));
            case "wl_select":
                return logistics(user, form.get("id"));
            case "tihuo_rec":
                return pickups(user, form);
            default:
                return null;
        }
    }

    /** The orders of tab k ("0" all, else those whose statusflag is k), newest first, page p. */
    static JsonObject orders(JsonObject user, Map<String, String> form) {
        String k = form.getOrDefault("k", "0");
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement order : Store.array(user, "libao_orders")) {
            if (k.equals("0") || Orders.text(order, "statusflag").equals(k)) {
                orders.add(order.getAsJsonObject());
            }
        }
        orders.sort(Store.newest());
        JsonArray data = new JsonArray();
        for (JsonObject order : Store.slice(orders, form.get("p"), PAGE_SIZE)) {
            data.add(row(order));
        }
        if (data.isEmpty()) {
            return Area.refused(orders.isEmpty() ? "暂无礼包订单" : "没有更多了");
        }
        JsonObject reply = Area.done(null);
        reply.add("data", data);
        return reply;
    }

    /**
     * The order with its pickups so far: how many, the items picked up (num1) and left (num2), and the last one's
     * date (ttime) and receipt (stime); tid is the last pickup's id, whose logistics the screens show.
     */
    static JsonObject detail(JsonObject user, String cartsId) {
        JsonObject order = order(user, cartsId);
        if (order == null) {
            return Area.refused("订单不存在");
        }
        JsonArray pickups = Store.array(order, "pickups");
        JsonObject last = pickups.isEmpty() ? null : pickups.get(pickups.size() - 1).getAsJsonObject();
        JsonObject data = row(order);
        data.add("pid", order.get("pid"));
        JsonObject tihuo = new JsonObject();
        tihuo.addProperty("count", String.valueOf(pickups.size()));
        tihuo.addProperty("num1", String.valueOf(pickedUp(order)));
        tihuo.addProperty("num2", String.valueOf(left(order)));
        tihuo.addProperty("ttime", last == null ? "" : Orders.text(last, "titime"));
        tihuo.addProperty("stime", received(last));
        JsonObject reply = Area.done(null);
        reply.addProperty("tid", last == null ? "" : Orders.text(last, "id"));
        reply.add("data", data);
        reply.add("tihuo", tihuo);
        return reply;
    }

    /** A pickup of num items on the date titime, from an order that can be picked up; it then awaits receipt. */
    private JsonObject pickUp(JsonObject user, Map<String, String> form) {
        JsonObject order = order(user, form.get("carts_id"));
        if (order == null) {
            return Area.refused("订单不存在");
        }
        if (!Orders.text(order, "statusflag").equals("2")) {
            return Area.refused("该订单当前不可提货");
        }
        String num = form.getOrDefault("num", "").trim();
        if (num.isEmpty()) {
            return Area.refused("请输入提货数量");
        }
        int amount;
        try {
            amount = Integer.parseInt(num);
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            return Area.refused("提货数量有误");
        }
        if (amount > left(order)) {
            return Area.refused("提货数量超过可提数量（剩余" + left(order) + "件）");
        }
        String date = form.getOrDefault("titime", "").trim();
        if (date.isEmpty()) {
            return Area.refused("请选择提货时间");
        }
        JsonObject pickup = new JsonObject();
        pickup.addProperty("id", store.nextId("libao_pickup"));
        pickup.addProperty("num", String.valueOf(amount));
        pickup.addProperty("titime", date);
        pickup.addProperty("addtime", Store.now());
        Store.array(order, "pickups").add(pickup);
        order.addProperty("statusflag", "3");
        return Area.done("提货申请已提交");
    }

    /** Receipt of the pickup that awaits it; the order can be picked up again while items are left, else it is finished. */
    private JsonObject confirm(JsonObject user, String cartsId) {
        JsonObject order = order(user, cartsId);
        if (order == null) {
            return Area.refused("订单不存在");
        }
        if (!Orders.text(order, "statusflag").equals("3")) {
            return Area.refused("该订单没有待收货的提货");
        }
        JsonArray pickups = order.getAsJsonArray("pickups");
        pickups.get(pickups.size() - 1).getAsJsonObject().addProperty("received", Store.now());
        order.addProperty("statusflag", left(order) == 0 ? "6" : "2");
        return Area.done("确认收货成功");
    }

    /** The shipment of the pickup with the id: status "2" while it has no waybill yet. */
    private JsonObject logistics(JsonObject user, String id) {
        JsonObject order = null;
        JsonObject pickup = null;
        for (JsonElement element : Store.array(user, "libao_orders")) {
            JsonObject found = Orders.find(Store.array(element.getAsJsonObject(), "pickups"), "id", id == null ? "" : id);
            if (found != null) {
                order = element.getAsJsonObject();
                pickup = found;
            }
        }
        if (pickup == null) {
            return Area.refused("暂无提货记录");
        }
        JsonObject shipped = Orders.copy(order, "title", "picpath");
        shipped.addProperty("name", Orders.text(pickup, "expressname"));
        shipped.addProperty("wlname", Orders.text(pickup, "expressname"));
        shipped.addProperty("code", Orders.text(pickup, "code"));
        shipped.addProperty("wlnum", Orders.text(pickup, "express"));
        if (!pickup.has("express")) {
            JsonObject reply = new JsonObject();
            reply.addProperty("status", "2");
            reply.addProperty("msg", "暂无物流信息");
            reply.add("order", shipped);
            return reply;
        }
        JsonObject logistics = new JsonObject();
        logistics.add("EBusinessID", store.data().get("logistics_business_id"));
        logistics.add("ShipperCode", pickup.get("code"));
        logistics.addProperty("Success", "true");
        logistics.add("LogisticCode", pickup.get("express"));
        logistics.add("State", pickup.get("state"));
        logistics.add("Traces", pickup.get("traces").deepCopy());
        JsonObject reply = Area.done(null);
        reply.add("order", shipped);
        reply.add("logistics", logistics);
        return reply;
    }

    /** The order's pickups, first first, page p: the items, the date, the receipt and the waybill. */
    private JsonObject pickups(JsonObject user, Map<String, String> form) {
        JsonObject order = order(user, form.get("carts_id"));
        if (order == null) {
            return Area.refused("订单不存在");
        }
        List<JsonElement> all = new ArrayList<>();
        Store.array(order, "pickups").forEach(all::add);
        JsonArray data = new JsonArray();
        for (JsonElement element : Store.slice(all, form.get("p"), PAGE_SIZE)) {
            JsonObject pickup = element.getAsJsonObject();
            JsonObject row = Orders.copy(pickup, "id", "num");
            row.addProperty("addtime", Orders.text(pickup, "titime"));
            row.addProperty("updatetime", received(pickup));
            row.addProperty("wlnum", Orders.text(pickup, "express"));
            data.add(row);
        }
        if (data.isEmpty()) {
            return Area.refused(all.isEmpty() ? "暂无提货记录" : "没有更多了");
        }
        JsonObject reply = Area.done(null);
        reply.add("data", data);
        return reply;
    }

    private static JsonObject order(JsonObject user, String cartsId) {
        return Orders.find(Store.array(user, "libao_orders"), "carts_id", cartsId == null ? "" : cartsId);
    }

    private static JsonObject row(JsonObject order) {
        JsonObject row = Orders.copy(order, "orderno", "picpath", "title", "one_price", "statusflag", "buys", "spec_name",
                "parts", "carts_id");
        row.addProperty("subtotal_amount", Store.money(order.get("one_price").getAsBigDecimal()
                .multiply(new BigDecimal(Orders.text(order, "buys")))));
        return row;
    }

    private static int pickedUp(JsonObject order) {
        int sum = 0;
        for (JsonElement pickup : Store.array(order, "pickups")) {
            sum += Integer.parseInt(Orders.text(pickup, "num"));
        }
        return sum;
    }

    private static int left(JsonObject order) {
        return Integer.parseInt(Orders.text(order, "buys")) - pickedUp(order);
    }

    private static String received(JsonObject pickup) {
        return pickup == null || !pickup.has("received") ? "" : Store.date(pickup.get("received").getAsLong());
    }
}
