/*
 * Part of the backend stand-in: the shop's public lists (shop/..., also Shop/...): the group-buy goods, and a
 * shop's profile (shopInfo) with its goods counts and its three rating scores against the shops of its trade; the
 * shop's home, its favourite and its goods, all or of one category (shopindex, collection, ajaxAllProducts,
 * class_shop: see ShopHome).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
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
            case "shopInfo":
                return shopInfo(form.getOrDefault("supid", ""));
            case "shopindex":
                return ShopHome.index(store, form.get("supid"));
            case "collection":
                return ShopHome.collection(store, form);
            case "ajaxAllProducts":
            case "class_shop":
                return ShopHome.allProducts(store, form);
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

    /**
     * The shop's profile. count.all is the number of the shop's catalog goods (those its home lists); count.new and
     * count.dynamic are the shop's own (newgoods, dynamic). Each score holds the shop's score and per, how far it
     * lies from the trade's average: type "1" above, "0" below, "2" level.
     */
    private JsonObject shopInfo(String supid) {
        JsonObject shop = Orders.shop(store, supid);
        if (shop == null) {
            return Area.refused("店铺不存在");
        }
        JsonObject profile = Orders.copy(shop, "nickname", "title", "banner", "headimg", "address", "brand", "phone");
        profile.addProperty("regtime", Store.date(shop.get("regtime").getAsLong()).substring(0, 10));
        JsonObject count = new JsonObject();
        count.addProperty("all", String.valueOf(ShopHome.goods(store, supid).size()));
        count.add("new", shop.get("newgoods"));
        count.add("dynamic", shop.get("dynamic"));
        JsonObject reply = Area.done(null);
        reply.add("shop", profile);
        reply.add("count", count);
        JsonArray scores = shop.getAsJsonArray("scores");
        for (int i = 0; i < scores.size(); i++) {
            reply.add("score" + (i + 1), score(scores.get(i).getAsJsonObject()));
        }
        return reply;
    }

    private static JsonObject score(JsonObject seeded) {
        BigDecimal score = seeded.get("score").getAsBigDecimal();
        BigDecimal average = seeded.get("average").getAsBigDecimal();
        int side = score.compareTo(average);
        String per = Store.money(score.subtract(average).abs().multiply(BigDecimal.valueOf(100)).divide(average, 2, RoundingMode.HALF_UP));
        JsonObject row = new JsonObject();
        row.add("score", seeded.get("score"));
        row.addProperty("type", side > 0 ? "1" : side < 0 ? "0" : "2");
        row.addProperty("per", side > 0 ? "高于同行" + per + "%" : side < 0 ? "低于同行" + per + "%" : "与同行持平");
        return row;
    }
}
