/*
 * Part of the backend stand-in: the home page's rebate zones (index/huikui_list, percent "20", "30", "40" or "49";
 * none: every zone's goods, each once). A zone names products of the store by id (seed: huikui_lists).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class HuiKui {
    private HuiKui() {
    }

    static JsonObject list(Store store, String percent) {
        JsonObject zones = store.data().getAsJsonObject("huikui_lists");
        List<JsonObject> goods = new ArrayList<>();
        for (Map.Entry<String, JsonElement> zone : zones.entrySet()) {
            if (percent == null || percent.isEmpty() || zone.getKey().equals(percent)) {
                for (JsonElement pid : zone.getValue().getAsJsonArray()) {
                    JsonObject product = Catalog.product(store, pid.getAsString());
                    if (product != null && !goods.contains(product)) {
                        goods.add(product);
                    }
                }
            }
        }
        if (goods.isEmpty()) {
            return Area.refused("暂无商品");
        }
        JsonObject reply = Area.done(null);
        reply.add("data", Catalog.rows(goods));
        return reply;
    }
}
