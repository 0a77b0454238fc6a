/*
 * Part of the backend stand-in: the user controller's 旺点 (wd) recharge (user/wd_rand, recharge_wd, wd_detail,
 * wd_cancel): the options of wd for an amount, and the user's 旺点 recharge orders, which are balance recharge orders
 * (type "3") that carry the wd bought. A user has at most one unpaid one at a time.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Map;

final class WangDian {
    private WangDian() {
    }

    static JsonObject options(Store store) {
        JsonObject reply = Area.done(null);
        reply.add("data", store.data().getAsJsonArray("wd_options").deepCopy());
        return reply;
    }

    /** A new unpaid order for the option of total_amount; status "2" with the oid of the unpaid one the user has. */
    static JsonObject recharge(Store store, JsonObject user, Map<String, String> form) {
        for (JsonElement element : Store.array(user, "recharge_orders")) {
            JsonObject order = element.getAsJsonObject();
            if (order.has("wd") && Orders.unpaid(order)) {
                JsonObject reply = new JsonObject();
                reply.addProperty("status", "2");
                reply.addProperty("msg", "您有未支付的旺点充值订单");
                reply.add("oid", order.get("id"));
                return reply;
            }
        }
        BigDecimal amount = ToolArea.amount(form.getOrDefault("total_amount", ""));
        JsonObject option = null;
        for (JsonElement row : store.data().getAsJsonArray("wd_options")) {
            if (amount != null && row.getAsJsonObject().get("amount").getAsBigDecimal().compareTo(amount) == 0) {
                option = row.getAsJsonObject();
            }
        }
        if (option == null) {
            return Area.refused("请选择充值金额");
        }
        String id = store.nextId("recharge_order");
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("orderno", Orders.number("W", Long.parseLong(id)));
        order.addProperty("type", "3");
        order.addProperty("title", "旺点充值");
        order.add("account", user.get("userphone"));
        order.addProperty("price", Store.money(amount));
        order.add("wd", option.get("wd"));
        order.addProperty("statusflag", "1");
        order.addProperty("addtime", Store.now());
        Store.array(user, "recharge_orders").add(order);
        JsonObject reply = Area.done("下单成功");
        reply.add("orderno", order.get("orderno"));
        reply.add("oid", order.get("id"));
        return reply;
    }

    static JsonObject detail(JsonObject user, String oid) {
        JsonObject order = order(user, oid);
        if (order == null) {
            return Area.refused("订单不存在");
        }
        JsonObject data = new JsonObject();
        data.add("transamt", order.get("price"));
        data.add("wd", order.get("wd"));
        data.addProperty("addtime", Store.date(order.get("addtime").getAsLong()));
        data.add("orderno", order.get("orderno"));
        JsonObject reply = Area.done(null);
        reply.add("data", data);
        return reply;
    }

    static JsonObject cancel(JsonObject user, String oid) {
        JsonObject order = order(user, oid);
        if (order == null) {
            return Area.refused("订单不存在");
        }
        if (Orders.cancelled(order)) {
            return Area.refused("订单已取消");
        }
        if (!Orders.unpaid(order)) {
            return Area.refused("订单已支付，不能取消");
        }
        order.addProperty("statusflag", "0");
        return Area.done("订单已取消");
    }

    private static JsonObject order(JsonObject user, String oid) {
        JsonObject order = Orders.find(Store.array(user, "recharge_orders"), "id", oid == null ? "" : oid);
        return order != null && order.has("wd") ? order : null;
    }
}
