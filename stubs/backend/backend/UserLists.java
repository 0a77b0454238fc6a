/*
 * Part of the backend stand-in: lists of the user controller for the signed-in user (user/lvyou_order,
 * system_msg, wuliu_msg): the travel orders by tab, the system messages, and the logistics messages, one for each
 * shipped order line (a line with a waybill), all newest first.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class UserLists {
    private UserLists() {
    }

    /** The travel orders of tab act: "1" finished (status "1"), "2" open (status "2"), anything else all. */
    static JsonObject travelOrders(JsonObject user, String act) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement order : Store.array(user, "lvyou_orders")) {
            if (!"1".equals(act) && !"2".equals(act) || Orders.text(order, "status").equals(act)) {
                orders.add(order.getAsJsonObject());
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject order : newest(orders)) {
            JsonObject row = Orders.copy(order, "id", "title", "price", "status");
            row.addProperty("addtime", Store.date(order.get("addtime").getAsLong()));
            data.add(row);
        }
        return list(data, "暂无旅游订单");
    }

    static JsonObject systemMessages(JsonObject user) {
        List<JsonObject> messages = new ArrayList<>();
        for (JsonElement message : Store.array(user, "system_msgs")) {
            messages.add(message.getAsJsonObject());
        }
        JsonArray data = new JsonArray();
        for (JsonObject message : newest(messages)) {
            JsonObject row = Orders.copy(message, "title", "content");
            row.addProperty("addtime", Store.date(message.get("addtime").getAsLong()));
            data.add(row);
        }
        return list(data, "暂无系统消息");
    }

    /**
     * A message for each order line that has a waybill: the goods' title and picture, the waybill number and the
     * courier. Its time is when the courier took the parcel (the first trace, to the minute), else the order's time;
     * the newest first, and of two at the same time the later line first.
     */
    static JsonObject logisticsMessages(JsonObject user) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement order : Store.array(user, "orders")) {
            for (JsonElement element : order.getAsJsonObject().getAsJsonArray("lines")) {
                JsonObject line = element.getAsJsonObject();
                if (Orders.text(line, "express").isEmpty()) {
                    continue;
                }
                JsonObject row = Orders.copy(line, "title", "express");
                row.addProperty("addtime", shippedAt(order.getAsJsonObject(), line));
                row.add("expressname", line.get("expressname"));
                row.add("picpath", line.get("picpath"));
                row.add("cartid", line.get("cartid"));
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((JsonObject row) -> Orders.text(row, "addtime"))
                .thenComparingLong(row -> row.get("cartid").getAsLong()).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject row : rows) {
            row.remove("cartid");
            data.add(row);
        }
        return list(data, "暂无物流消息");
    }

    /** "yyyy-MM-dd HH:mm" of the line's first trace, else of the order's time. */
    private static String shippedAt(JsonObject order, JsonObject line) {
        JsonArray traces = line.has("traces") ? line.getAsJsonArray("traces") : new JsonArray();
        if (!traces.isEmpty()) {
            String time = Orders.text(traces.get(0), "AcceptTime");
            if (time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}.*")) {
                return time.substring(0, 16);
            }
        }
        return Store.date(order.get("addtime").getAsLong());
    }

    private static List<JsonObject> newest(List<JsonObject> rows) {
        rows.sort(Comparator.comparingLong((JsonObject row) -> row.get("addtime").getAsLong()).reversed());
        return rows;
    }

    private static JsonObject list(JsonArray data, String none) {
        if (data.isEmpty()) {
            return Area.refused(none);
        }
        JsonObject reply = Area.done(null);
        reply.add("data", data);
        return reply;
    }
}
