/*
 * Part of the backend stand-in: the flash sale (index/ms_list) for the signed-in user. The seed's five slots
 * (ms_slots, in the order of their start times) each hold their goods; a slot is on ("1") from its start until the
 * next slot's start (the last one until midnight), ended ("0") after that and coming ("2") before it, by the current
 * Asia/Shanghai time. type "1".."5" names the slot whose goods the list holds (none given: "1").
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Map;

final class FlashSale {
    private static final int SLOTS = 5;

    private FlashSale() {
    }

    static JsonObject list(Store store, Map<String, String> form) {
        JsonArray slots = store.data().getAsJsonArray("ms_slots");
        String type = form.getOrDefault("type", "").trim();
        if (type.isEmpty()) {
            type = "1";
        }
        int chosen = type.matches("[1-9]") ? Integer.parseInt(type) : 0;
        if (chosen < 1 || chosen > Math.min(SLOTS, slots.size())) {
            return Area.refused("请选择秒杀时段");
        }
        JsonArray list = new JsonArray();
        for (JsonElement goods : Store.array(slots.get(chosen - 1).getAsJsonObject(), "goods")) {
            list.add(Orders.copy(goods.getAsJsonObject(), "id", "picpath", "title", "price", "mkprice"));
        }
        JsonObject data = new JsonObject();
        data.add("ms_date", slots(slots, LocalTime.now(ZoneId.of("Asia/Shanghai"))));
        data.addProperty("time", Store.now());
        data.add("list", list);
        JsonObject reply = Area.done(null);
        reply.add("data", data);
        return reply;
    }

    /** The first five slots as {time, status} at the time of day now. */
    static JsonArray slots(JsonArray slots, LocalTime now) {
        JsonArray msDate = new JsonArray();
        for (int k = 0; k < Math.min(SLOTS, slots.size()); k++) {
            LocalTime start = LocalTime.parse(Orders.text(slots.get(k), "time"));
            LocalTime end = k + 1 < slots.size() ? LocalTime.parse(Orders.text(slots.get(k + 1), "time")) : null;
            JsonObject slot = new JsonObject();
            slot.add("time", slots.get(k).getAsJsonObject().get("time"));
            slot.addProperty("status", now.isBefore(start) ? "2" : end == null || now.isBefore(end) ? "1" : "0");
            msDate.add(slot);
        }
        return msDate;
    }
}
