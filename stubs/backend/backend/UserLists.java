/*
 * Part of the backend stand-in: lists of the user controller for the signed-in user (user/lvyou_order,
 * system_msg, wuliu_msg, collect_list, coupon_list): the travel orders by tab, the system messages, and the logistics
 * messages, one for each shipped order line (a line with a waybill), all newest first; the favourites of a kind,
 * newest first, and the coupons in a state.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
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

    /**
     * The user's favourites of kind act ("1" goods, "2" group-buy goods, "3" shops) as {id, title, picpath, price}: a
     * goods favourite holds its own; a group-buy goods one names the goods (tuan_goods id: its tuan_price) and a shop
     * one the shop (supid: its nickname and headimg, price ""). One whose goods or shop is gone is left out.
     */
    static JsonObject favourites(Store store, JsonObject user, String act) {
        List<JsonObject> favourites = new ArrayList<>();
        for (JsonElement favourite : Store.array(user, "favourites")) {
            if (Orders.text(favourite, "type").equals(act)) {
                favourites.add(0, favourite.getAsJsonObject());
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject favourite : newest(favourites)) {
            String id = Orders.text(favourite, "id");
            JsonObject row = new JsonObject();
            row.addProperty("id", id);
            if (act.equals("2")) {
                JsonObject goods = Orders.tuanGoods(store, id);
                if (goods == null) {
                    continue;
                }
                row.add("title", goods.get("title"));
                row.add("picpath", goods.get("picpath"));
                row.add("price", goods.get("tuan_price"));
            } else if (act.equals("3")) {
                JsonObject shop = Orders.shop(store, id);
                if (shop == null) {
                    continue;
                }
                row.add("title", shop.get("nickname"));
                row.add("picpath", shop.get("headimg"));
                row.addProperty("price", "");
            } else {
                row.add("title", favourite.get("title"));
                row.add("picpath", favourite.get("picpath"));
                row.add("price", favourite.get("price"));
            }
            data.add(row);
        }
        return list(data, "暂无收藏");
    }

    /**
     * The user's coupons in state ("1" unused, "2" used, "3" expired: unused and valid only before today's Shanghai
     * date) as {jine, man, date}, in the order the user got them.
     */
    static JsonObject coupons(JsonObject user, String state) {
        String today = LocalDate.now(ZoneId.of("Asia/Shanghai")).toString();
        JsonArray data = new JsonArray();
        for (JsonElement element : Store.array(user, "coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            boolean used = Orders.text(coupon, "used").equals("1");
            boolean expired = !used && Orders.text(coupon, "date").compareTo(today) < 0;
            String is = used ? "2" : expired ? "3" : "1";
            if (is.equals(state)) {
                data.add(Orders.copy(coupon, "jine", "man", "date"));
            }
        }
        return list(data, "暂无优惠券");
    }

    private static List<JsonObject> newest(List<JsonObject> rows) {
        rows.sort(Store.newest());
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
