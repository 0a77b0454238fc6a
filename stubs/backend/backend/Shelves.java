/*
 * Part of the backend stand-in: the home page's goods shelves (index/...): the four lists that the home page opens
 * (must_list, flag "1" 必抢, "2" 特惠, "3" 品质, "4" 会员特供, whole), the 旺品商城's goods (wp_list, paged by p) and
 * the category tree of the classify tab (class_list: each category {cid, name} with its sub-categories {sid, name,
 * img}). The lists name products of the store by id (seed: must_lists, wp_goods); a product's cid and sid name its
 * category (seed: categories) and sub-category (seed: subcategories).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Shelves {
    private Shelves() {
    }

    static JsonObject mustList(Store store, String flag) {
        JsonArray ids = flag == null ? null : store.data().getAsJsonObject("must_lists").getAsJsonArray(flag);
        if (ids == null) {
            return Area.refused("没有这个专区");
        }
        List<JsonObject> goods = goods(store, ids);
        if (goods.isEmpty()) {
            return Area.refused("暂无商品");
        }
        JsonObject reply = Area.done(null);
        reply.add("data", Catalog.rows(goods));
        return reply;
    }

    static JsonObject wangPin(Store store, String p) {
        return Catalog.page(goods(store, store.data().getAsJsonArray("wp_goods")), p, "data", "暂无商品");
    }

    static JsonObject categories(Store store) {
        JsonArray data = new JsonArray();
        for (JsonElement category : Store.array(store.data(), "categories")) {
            JsonObject row = Orders.copy(category.getAsJsonObject(), "cid");
            row.add("name", category.getAsJsonObject().get("title"));
            JsonArray son = new JsonArray();
            for (JsonElement sub : Store.array(store.data(), "subcategories")) {
                if (Orders.text(sub, "cid").equals(Orders.text(category, "cid"))) {
                    JsonObject subRow = Orders.copy(sub.getAsJsonObject(), "sid");
                    subRow.add("name", sub.getAsJsonObject().get("title"));
                    subRow.addProperty("img", Catalog.upload(Orders.text(sub, "img")));
                    son.add(subRow);
                }
            }
            row.add("son", son);
            data.add(row);
        }
        if (data.isEmpty()) {
            return Area.refused("暂无分类");
        }
        JsonObject reply = Area.done(null);
        reply.add("data", data);
        return reply;
    }

    private static List<JsonObject> goods(Store store, JsonArray ids) {
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement id : ids) {
            JsonObject product = Catalog.product(store, id.getAsString());
            if (product != null) {
                goods.add(product);
            }
        }
        return goods;
    }
}
