/*
 * Part of the backend stand-in: what the areas and the order page share about the user's orders: goods, group and
 * recharge orders found by id or number, the state of a goods order's line, amounts due, the groups of group buys,
 * the group-buy goods with their specs, and the addresses that orders go to.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

final class Orders {
    private Orders() {
    }

    static String text(JsonElement object, String name) {
        JsonElement value = object.getAsJsonObject().get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static JsonObject find(JsonArray rows, String name, String value) {
        for (JsonElement row : rows) {
            if (text(row, name).equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject copy(JsonObject from, String... names) {
        JsonObject row = new JsonObject();
        for (String name : names) {
            row.add(name, from.get(name));
        }
        return row;
    }

    /** The user's goods, group or recharge order with the number. */
    static JsonObject byOrderno(JsonObject user, String orderno) {
        for (String list : new String[] {"orders", "tuan_orders", "recharge_orders"}) {
            JsonObject order = find(Store.array(user, list), "orderno", orderno);
            if (order != null) {
                return order;
            }
        }
        return null;
    }

    /** A new order number: the prefix, today's date and the id. */
    static String number(String prefix, long id) {
        return prefix + Store.date(Long.parseLong(Store.now())).substring(0, 10).replace("-", "") + String.format("%06d", id);
    }

    static boolean unpaid(JsonObject order) {
        return text(order, "statusflag").equals("1");
    }

    static boolean cancelled(JsonObject order) {
        return text(order, "statusflag").equals("0");
    }

    /**
     * A goods order line's state as the order screens number it: "1" unpaid, "2" to ship, "3" shipped, "4" received,
     * "5" in after-sales, "6" reviewed. A line has its own once received; before that it has its order's, and a line
     * of a shipped order that has no waybill is still to ship.
     */
    static String lineStatus(JsonObject order, JsonObject line) {
        if (line.has("service")) {
            return "5";
        }
        if (line.has("status")) {
            return text(line, "status");
        }
        String status = text(order, "statusflag");
        return status.equals("3") && !line.has("express") ? "2" : status;
    }

    static String supid(JsonObject order, JsonObject line) {
        return line.has("supid") ? text(line, "supid") : text(order, "supid");
    }

    static String shopname(JsonObject order, JsonObject line) {
        return line.has("shopname") ? text(line, "shopname") : text(order, "shopname");
    }

    /** The freight that a line carries: its own, or on an order's first line the order's. */
    static BigDecimal freight(JsonObject order, JsonObject line) {
        if (line.has("exp_price")) {
            return line.get("exp_price").getAsBigDecimal();
        }
        return order.getAsJsonArray("lines").get(0) == line ? order.get("exp_price").getAsBigDecimal() : BigDecimal.ZERO;
    }

    static BigDecimal subtotal(JsonObject line) {
        return line.get("price").getAsBigDecimal().multiply(line.get("buys").getAsBigDecimal());
    }

    /** What the order costs: a goods order's lines and freight, a group order's goods (its group price holds the freight), a recharge order's price. */
    static BigDecimal due(JsonObject order) {
        if (order.has("lines")) {
            BigDecimal total = order.get("exp_price").getAsBigDecimal();
            for (JsonElement line : order.getAsJsonArray("lines")) {
                total = total.add(subtotal(line.getAsJsonObject()));
            }
            return total;
        }
        if (order.has("kid")) {
            return subtotal(order);
        }
        return order.get("price").getAsBigDecimal();
    }

    /** The group with the kid: one of the shop's list, or one that a seeded group order holds. */
    static JsonObject group(Store store, String kid) {
        JsonObject group = find(Store.array(store.data(), "tuan_groups"), "kid", kid);
        if (group != null) {
            return group;
        }
        for (JsonElement user : store.data().getAsJsonArray("users")) {
            for (JsonElement order : Store.array(user.getAsJsonObject(), "tuan_orders")) {
                JsonObject held = order.getAsJsonObject().getAsJsonObject("group");
                if (held != null && text(held, "kid").equals(kid)) {
                    return held;
                }
            }
        }
        return null;
    }

    static boolean member(JsonObject group, JsonObject user) {
        return find(Store.array(group, "members"), "uid", text(user, "uid")) != null;
    }

    /** Why the group takes no one more, or null while it does. */
    static String closed(JsonObject group) {
        if (group.get("count").getAsInt() >= group.get("quantity").getAsInt()) {
            return "该团已满员";
        }
        if (!text(group, "status").equals("1") || group.get("endtime").getAsLong() <= Long.parseLong(Store.now())) {
            return "该团已结束";
        }
        return null;
    }

    static JsonObject tuanGoods(Store store, String pid) {
        return find(store.data().getAsJsonArray("tuan_goods"), "id", pid);
    }

    static JsonObject tuanSpec(Store store, String pid) {
        return find(store.data().getAsJsonArray("tuan_specs"), "pid", pid);
    }

    static JsonObject shop(Store store, String supid) {
        return find(store.data().getAsJsonArray("shops"), "supid", supid);
    }

    static JsonObject address(JsonObject user, String id) {
        return find(Store.array(user, "addresses"), "id", id);
    }

    /** The default address, else the first one, as the confirm screens read it; id "1" and no details when there is none (so address ids start at 2). */
    static JsonObject confirmAddress(JsonObject user) {
        JsonArray addresses = Store.array(user, "addresses");
        JsonObject address = find(addresses, "states", "1");
        if (address == null && !addresses.isEmpty()) {
            address = addresses.get(0).getAsJsonObject();
        }
        JsonObject row = new JsonObject();
        for (String name : new String[] {"id", "name", "mobile", "province", "city", "area", "address"}) {
            row.addProperty(name, address == null ? "" : text(address, name));
        }
        if (address == null) {
            row.addProperty("id", "1");
        }
        return row;
    }
}
