/*
 * Part of the backend stand-in: a shop's home (shop/shopindex, shop/collection, shop/ajaxAllProducts and
 * shop/class_shop): the shop with its categories (the store's categories of the shop's goods, with how many it
 * has in each), the signed-in user's favourite of the shop, and the shop's goods, all or of category cid, sorted
 * by type ("1" as listed, "2" best-selling first, "3" newest first, "4" by price: order "1" cheapest first, else
 * dearest first) and paged by p.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ShopHome {
    private ShopHome() {
    }

    static JsonObject index(Store store, String supid) {
        JsonObject shop = Orders.shop(store, supid == null ? "" : supid);
        if (shop == null) {
            return Area.refused("店铺不存在");
        }
        JsonObject profile = Orders.copy(shop, "title", "nickname", "banner", "headimg", "level", "phone");
        profile.addProperty("regtime", Store.date(shop.get("regtime").getAsLong()).substring(0, 10));
        JsonArray categories = new JsonArray();
        for (JsonElement category : Store.array(store.data(), "categories")) {
            int num = 0;
            for (JsonObject product : goods(store, supid)) {
                num += Orders.text(product, "cid").equals(Orders.text(category, "cid")) ? 1 : 0;
            }
            if (num > 0) {
                JsonObject row = new JsonObject();
                row.add("ident", category.getAsJsonObject().get("cid"));
                row.add("categoryname", category.getAsJsonObject().get("title"));
                row.addProperty("num", String.valueOf(num));
                categories.add(row);
            }
        }
        JsonObject reply = Area.done(null);
        reply.add("shop", profile);
        reply.add("catgory", categories);
        return reply;
    }

    /** act "chk": "1" when the shop is among the user's favourites, else "0"; "add" adds it ("1"); "del" takes it away ("1", "0" when it was not there). */
    static JsonObject collection(Store store, Map<String, String> form) {
        JsonObject user = store.signedIn(form);
        if (user == null) {
            return Area.refused("请先登录");
        }
        String supid = form.getOrDefault("sid", "");
        if (Orders.shop(store, supid) == null) {
            return Area.refused("店铺不存在");
        }
        JsonObject favourite = null;
        for (JsonElement element : Store.array(user, "favourites")) {
            if (Orders.text(element, "type").equals("3") && Orders.text(element, "id").equals(supid)) {
                favourite = element.getAsJsonObject();
            }
        }
        switch (form.getOrDefault("act", "")) {
            case "chk":
                return favourite == null ? Area.refused("未收藏") : Area.done("已收藏");
            case "add":
                if (favourite == null) {
                    favourite = new JsonObject();
                    favourite.addProperty("type", "3");
                    favourite.addProperty("id", supid);
                    favourite.addProperty("addtime", Store.now());
                    Store.array(user, "favourites").add(favourite);
                }
                return Area.done("收藏成功");
            case "del":
                if (favourite == null) {
                    return Area.refused("未收藏该店铺");
                }
                Store.array(user, "favourites").remove(favourite);
                return Area.done("已取消收藏");
            default:
                return Area.refused("参数错误");
        }
    }

    static JsonObject allProducts(Store store, Map<String, String> form) {
        String supid = form.getOrDefault("supid", "");
        if (Orders.shop(store, supid) == null) {
            return Area.refused("店铺不存在");
        }
        List<JsonObject> goods = goods(store, supid);
        String cid = form.get("cid");
        if (cid != null) {
            goods.removeIf(product -> !Orders.text(product, "cid").equals(cid));
        }
        switch (form.getOrDefault("type", "1")) {
            case "2":
                goods.sort(Catalog.bySales().reversed());
                break;
            case "3":
                goods.sort(Store.newest());
                break;
            case "4":
                goods.sort("1".equals(form.get("order")) ? Catalog.byPrice() : Catalog.byPrice().reversed());
                break;
            default:
                break;
        }
        return Catalog.page(goods, form.get("p"), "product", cid == null ? "该店铺暂无商品" : "该分类暂无商品");
    }

    static List<JsonObject> goods(Store store, String supid) {
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject product : Catalog.products(store)) {
            if (Orders.text(product, "supid").equals(supid)) {
                goods.add(product);
            }
        }
        return goods;
    }
}
