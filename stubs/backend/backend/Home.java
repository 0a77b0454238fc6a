/*
 * Part of the backend stand-in: the home page (index/index_v3) as the store's home holds it: the banners (wherekey
 * "0" a shop, "1" a category, "2" a page, "3" a list), the icons, the news flashes (newest first), the four tiles,
 * the action, and the blocks liu, jia and qin, each a shop (its banner; id its supid) with some of the store's
 * categories ({id cid, t1 title, t2 how many goods, img}), which the home page opens as lists of goods; app is the
 * version of the app to have and where to get it. The goods grid's tabs (index/index_load): act "1" as listed
 * (猜你喜欢), "2" newest first (新品上架), "3" best-selling first (爆款推荐). The ads (index/index_ad): cart, the
 * cart page's, a shop (id its supid) shown by its banner.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Home {
    private static final int GRID_SIZE = 20;

    private Home() {
    }

    static JsonObject index(Store store) {
        JsonObject home = store.data().getAsJsonObject("home");
        List<JsonObject> news = new ArrayList<>();
        for (JsonElement item : store.data().getAsJsonArray("news")) {
            news.add(item.getAsJsonObject());
        }
        news.sort(Store.newest());
        JsonArray flashes = new JsonArray();
        for (JsonObject item : news) {
            flashes.add(Orders.copy(item, "infotitle", "ident"));
        }
        JsonObject reply = Area.done(null);
        reply.add("banner", home.get("banners").deepCopy());
        reply.add("icon", home.get("icons").deepCopy());
        reply.add("news", flashes);
        reply.add("one", home.get("one").deepCopy());
        reply.add("action", home.get("action").deepCopy());
        for (String name : new String[] {"liu", "jia", "qin"}) {
            JsonObject block = block(store, home.getAsJsonObject("blocks").getAsJsonObject(name));
            if (block == null) {
                return Area.refused("首页数据有误");
            }
            reply.add(name, block);
        }
        reply.add("app", home.get("app").deepCopy());
        return reply;
    }

    /**
     * A block: items "0".."n-1", the categories it names (id its cid, t1 its title, t2 how many goods it has, img the
     * picture of its first goods), banner and id of its shop; null when a shop or category is gone.
     */
    private static JsonObject block(Store store, JsonObject seeded) {
        JsonObject shop = Orders.shop(store, Orders.text(seeded, "supid"));
        if (shop == null) {
            return null;
        }
        JsonObject block = new JsonObject();
        JsonArray cids = seeded.getAsJsonArray("cids");
        for (int i = 0; i < cids.size(); i++) {
            JsonObject category = Orders.find(Store.array(store.data(), "categories"), "cid", cids.get(i).getAsString());
            if (category == null) {
                return null;
            }
            List<JsonObject> goods = Catalog.products(store);
            goods.removeIf(product -> !Orders.text(product, "cid").equals(Orders.text(category, "cid")));
            JsonObject item = new JsonObject();
            item.add("id", category.get("cid"));
            item.add("t1", category.get("title"));
            item.addProperty("t2", goods.size() + "件好物");
            item.addProperty("img", Catalog.upload(goods.isEmpty() ? "" : Orders.text(goods.get(0), "picpath")));
            block.add(String.valueOf(i), item);
        }
        block.addProperty("banner", Catalog.upload(Orders.text(shop, "banner")));
        block.add("id", shop.get("supid"));
        return block;
    }

    static JsonObject ads(Store store) {
        JsonObject shop = Orders.shop(store, Orders.text(store.data().getAsJsonObject("home"), "cart_ad"));
        if (shop == null) {
            return Area.refused("暂无广告");
        }
        JsonObject cart = new JsonObject();
        cart.addProperty("img", Catalog.upload(Orders.text(shop, "banner")));
        cart.add("id", shop.get("supid"));
        JsonObject data = new JsonObject();
        data.add("cart", cart);
        JsonObject reply = Area.done(null);
        reply.add("data", data);
        return reply;
    }

    static JsonObject grid(Store store, Map<String, String> form) {
        List<JsonObject> goods = Catalog.products(store);
        String act = form.getOrDefault("act", "1");
        if (act.equals("2")) {
            goods.sort(Store.newest());
        } else if (act.equals("3")) {
            goods.sort(Catalog.bySales().reversed());
        } else if (!act.equals("1")) {
            return Area.refused("参数错误");
        }
        if (goods.isEmpty()) {
            return Area.refused("暂无商品");
        }
        JsonObject reply = Area.done(null);
        reply.add("shop", Catalog.rows(goods.subList(0, Math.min(GRID_SIZE, goods.size()))));
        return reply;
    }
}
