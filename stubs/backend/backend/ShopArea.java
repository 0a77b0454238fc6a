/* Part of the backend stand-in: the shop's public lists (shop/...): the group-buy goods. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class ShopArea implements Area {
    private static final int PAGE_SIZE = 10;
    private final Store store;

    ShopArea(Store store) {
        this.store = store;
    }

    @Override
    public JsonElement handle(String action, Map<String, String> form) {
        switch (action) {
            case "tuan_goods":
                return tuanGoods(form.get("p"));
            default:
                return null;
        }
    }

    private JsonObject tuanGoods(String p) {
        JsonArray data = new JsonArray();
        for (JsonElement item : Store.slice(store.data().getAsJsonArray("tuan_goods").asList(), p, PAGE_SIZE)) {
            data.add(item.deepCopy());
        }
        if (data.isEmpty()) {
            return Area.refused("没有更多了");
        }
        JsonObject reply = Area.done(null);
        reply.add("data", data);
        return reply;
    }
}
