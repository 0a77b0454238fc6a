/*
 * Part of the backend stand-in: the signed-in user's checkout of a points goods (carts/...): the goods in its pack and
 * the default address. The user's cart (addcart, cart_list_android, cart_number, cart_del, cart_fav: see Cart).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class CartsArea implements Area {
    private final Store store;

    CartsArea(Store store) {
        this.store = store;
    }

    @Override
    public JsonElement handle(String action, Map<String, String> form) {
        JsonObject user = store.signedIn(form);
        if (user == null) {
            return Area.refused("请先登录");
        }
        switch (action) {
            case "carts_point_products":
                return pointProduct(user, form);
            case "addcart":
                return Cart.add(store, user, form);
            case "cart_list_android":
                return Cart.list(user);
            case "cart_number":
                return Cart.number(store, user, form);
            case "cart_del":
                return Cart.delete(user, form.get("cartid"));
            case "cart_fav":
                return Cart.favourite(store, user, form.get("cartid"));
            default:
                return null;
        }
    }

    private JsonObject pointProduct(JsonObject user, Map<String, String> form) {
        JsonObject product = Orders.find(store.data().getAsJsonArray("point_products"), "id", form.get("pid"));
        if (product == null) {
            return Area.refused("商品不存在");
        }
        JsonObject pack = pack(store, product, form.get("packid"));
        if (pack == null) {
            return Area.refused("请选择规格");
        }
        JsonObject goods = new JsonObject();
        goods.add("pid", product.get("id"));
        goods.add("packid", pack.get("id"));
        goods.add("title", product.get("title"));
        goods.add("pack_title", pack.get("title"));
        goods.add("picpath", product.get("picpath"));
        goods.add("price", product.get("price"));
        JsonObject reply = Area.done(null);
        reply.add("address", Orders.confirmAddress(user));
        reply.add("goods", goods);
        return reply;
    }

    /** The product's pack packid; a pack "0" titled 无 for a product without packs; null for a pack it doesn't have. */
    static JsonObject pack(Store store, JsonObject product, String packid) {
        JsonArray packs = new JsonArray();
        for (JsonElement pack : store.data().getAsJsonArray("point_packs")) {
            if (Orders.text(pack, "pid").equals(Orders.text(product, "id"))) {
                packs.add(pack);
            }
        }
        if (packs.isEmpty()) {
            JsonObject none = new JsonObject();
            none.addProperty("id", "0");
            none.addProperty("title", "无");
            return none;
        }
        return Orders.find(packs, "id", packid);
    }
}
