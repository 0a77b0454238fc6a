/*
 * Part of the backend stand-in: the signed-in user's shop orders (orders/...): the after-sales request on an
 * order line (refund or return of goods) and the logistics of a shipped line.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class OrdersArea implements Area {
    private final Store store;

    OrdersArea(Store store) {
        this.store = store;
    }

    @Override
    public JsonElement handle(String action, Map<String, String> form) {
        JsonObject user = store.signedIn(form);
        if (user == null) {
            return Area.refused("请先登录");
        }
        switch (action) {
            case "customer_service":
                return "save".equals(form.get("act")) ? saveService(user, form) : serviceContact(user, form);
            case "logistics":
                return logistics(user, form);
            default:
                return null;
        }
    }

    /** The contact that the after-sales form starts with: the order's consignee. */
    private JsonObject serviceContact(JsonObject user, Map<String, String> form) {
        JsonObject order = order(user, form.get("cartid"), form.get("oid"));
        if (order == null) {
            return Area.refused("订单商品不存在");
        }
        JsonObject data = new JsonObject();
        data.add("name", order.get("name"));
        data.add("mobile", order.get("mobile"));
        JsonObject reply = Area.done(null);
        reply.add("data", data);
        return reply;
    }

    private JsonObject saveService(JsonObject user, Map<String, String> form) {
        JsonObject order = order(user, form.get("cartid"), form.get("oid"));
        if (order == null) {
            return Area.refused("订单商品不存在");
        }
        JsonObject line = line(order, form.get("cartid"));
        if (line.has("service")) {
            return Area.refused("该商品已申请售后");
        }
        String type = form.getOrDefault("return_status", "");
        if (!type.equals("1") && !type.equals("2")) {
            return Area.refused("请选择退款类型");
        }
        String reason = form.getOrDefault("return_info", "").trim();
        if (reason.isEmpty()) {
            return Area.refused("请选择退款原因");
        }
        JsonObject service = new JsonObject();
        service.addProperty("return_status", type);
        service.addProperty("return_info", reason);
        service.addProperty("name", form.getOrDefault("name", "").trim());
        service.addProperty("phone", form.getOrDefault("phone", "").trim());
        service.addProperty("addtime", Store.now());
        line.add("service", service);
        return Area.done("申请已提交");
    }

    private JsonObject logistics(JsonObject user, Map<String, String> form) {
        JsonObject order = order(user, form.get("cartid"), form.get("oid"));
        if (order == null) {
            return Area.refused("订单商品不存在");
        }
        JsonObject line = line(order, form.get("cartid"));
        if (!line.has("express")) {
            return Area.refused("该商品还未发货");
        }
        JsonObject shipped = new JsonObject();
        shipped.add("id", order.get("id"));
        for (String name : new String[] {"picpath", "express", "expressname", "code", "tel"}) {
            shipped.add(name, line.get(name));
        }
        JsonObject logistics = new JsonObject();
        logistics.add("EBusinessID", store.data().get("logistics_business_id"));
        logistics.add("ShipperCode", line.get("code"));
        logistics.addProperty("Success", "true");
        logistics.add("LogisticCode", line.get("express"));
        logistics.add("State", line.get("state"));
        logistics.add("Traces", line.get("traces").deepCopy());
        JsonObject reply = Area.done(null);
        reply.add("order", shipped);
        reply.add("logistics", logistics);
        return reply;
    }

    /** The user's order that holds the line, when the oid (if given) names that order; else null. */
    private static JsonObject order(JsonObject user, String cartid, String oid) {
        for (JsonElement order : Store.array(user, "orders")) {
            JsonObject found = order.getAsJsonObject();
            if (line(found, cartid) != null && (oid == null || oid.isEmpty() || found.get("id").getAsString().equals(oid))) {
                return found;
            }
        }
        return null;
    }

    private static JsonObject line(JsonObject order, String cartid) {
        for (JsonElement line : order.getAsJsonArray("lines")) {
            if (line.getAsJsonObject().get("cartid").getAsString().equals(cartid)) {
                return line.getAsJsonObject();
            }
        }
        return null;
    }
}
