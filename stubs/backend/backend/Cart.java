/*
 * Part of the backend stand-in: the signed-in user's cart (carts/...): adding a product's model and parameter (a
 * line of the same goods and spec grows) or a finished bargain (at its floor price), the lines by shop, changing a
 * line's quantity within the stock, deleting lines and putting their goods among the favourites.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Cart {
    private Cart() {
    }

    /** Adds to the cart and answers the line's cartid; with rid the user's finished bargain rid. */
    static JsonObject add(Store store, JsonObject user, Map<String, String> form) {
        if (form.containsKey("rid")) {
            return KanJiaArea.addToCart(store, user, form.get("rid"));
        }
        JsonObject product = Catalog.product(store, form.get("pid"));
        if (product == null) {
            return Area.refused("商品不存在");
        }
        JsonObject model = Catalog.model(product, form.get("model_id"));
        if (model == null) {
            return Area.refused("请选择规格");
        }
        String parameterId = form.getOrDefault("parameter_id", "0");
        JsonObject parameter = Catalog.parameter(product, parameterId);
        if (parameter == null && !(parameterId.equals("0") && Store.array(product, "parameters").isEmpty())) {
            return Area.refused("请选择参数");
        }
        int buys;
        try {
            buys = Integer.parseInt(form.getOrDefault("buys", form.getOrDefault("buy", ""))); // the old goods screen sends buy
        } catch (NumberFormatException e) {
            buys = 0;
        }
        if (buys < 1) {
            return Area.refused("请选择购买数量");
        }
        JsonObject line = null;
        for (JsonElement element : Store.array(user, "cart")) {
            JsonObject other = element.getAsJsonObject();
            if (!other.has("rid") && Orders.text(other, "pid").equals(Orders.text(product, "id"))
                    && Orders.text(other, "model_id").equals(Orders.text(model, "id")) && Orders.text(other, "parameter_id").equals(parameterId)) {
                line = other;
            }
        }
        int total = buys + (line == null ? 0 : line.get("buys").getAsInt());
        if (total > product.get("quantity").getAsInt()) {
            return Area.refused("库存不足");
        }
        if (line == null) {
            line = line(store, product, model, parameter);
            Store.array(user, "cart").add(line);
        }
        line.addProperty("buys", String.valueOf(total));
        JsonObject reply = Area.done("加入购物车成功");
        reply.add("cartid", line.get("cartid"));
        return reply;
    }

    /** A new cart line of the product's model and parameter (null: none), one of it, at the model's price. */
    static JsonObject line(Store store, JsonObject product, JsonObject model, JsonObject parameter) {
        JsonObject shop = Orders.shop(store, Orders.text(product, "supid"));
        JsonObject line = new JsonObject();
        line.addProperty("cartid", store.nextId("cart"));
        line.add("pid", product.get("id"));
        line.add("title", product.get("title"));
        line.add("picpath", product.get("picpath"));
        line.add("price", model.get("price"));
        line.addProperty("buys", "1");
        line.add("model_id", model.get("id"));
        line.add("model_title", model.get("title"));
        line.addProperty("parameter_id", parameter == null ? "0" : Orders.text(parameter, "id"));
        line.add("parameter_title", parameter == null ? JsonNull.INSTANCE : parameter.get("title"));
        line.add("supid", product.get("supid"));
        line.add("shopname", shop.get("nickname"));
        return line;
    }

    /** The cart's lines, shop by shop (the shops in the order of their first line). */
    static JsonObject list(JsonObject user) {
        Map<String, List<JsonObject>> shops = new LinkedHashMap<>();
        for (JsonElement line : Store.array(user, "cart")) {
            shops.computeIfAbsent(Orders.text(line, "supid"), supid -> new ArrayList<>()).add(line.getAsJsonObject());
        }
        JsonArray data = new JsonArray();
        for (List<JsonObject> lines : shops.values()) {
            for (JsonObject line : lines) {
                JsonObject row = new JsonObject();
                row.add("id", line.get("cartid"));
                row.add("pid", line.get("pid"));
                row.add("picpath", line.get("picpath"));
                row.add("product_title", line.get("title"));
                for (String name : new String[] {"model_title", "parameter_title", "price", "buys"}) {
                    row.add(name, line.get(name));
                }
                row.add("supplierid", line.get("supid"));
                row.add("nickname", line.get("shopname"));
                data.add(row);
            }
        }
        if (data.isEmpty()) {
            return Area.refused("购物车还是空的");
        }
        JsonObject reply = Area.done(null);
        reply.add("data", data);
        return reply;
    }

    /** act "jia" adds one (within the goods' stock), "jian" takes one away (one stays at least). */
    static JsonObject number(Store store, JsonObject user, Map<String, String> form) {
        JsonObject line = Orders.find(Store.array(user, "cart"), "cartid", form.getOrDefault("cartid", ""));
        if (line == null) {
            return Area.refused("购物车商品不存在");
        }
        int buys = line.get("buys").getAsInt();
        String act = form.getOrDefault("act", "");
        if (act.equals("jia")) {
            JsonObject product = Catalog.product(store, Orders.text(line, "pid"));
            if (line.has("rid") || (product != null && buys + 1 > product.get("quantity").getAsInt())) {
                return Area.refused(line.has("rid") ? "砍价商品限购一件" : "库存不足");
            }
            buys++;
        } else if (act.equals("jian")) {
            if (buys <= 1) {
                return Area.refused("商品数量不能少于1件");
            }
            buys--;
        } else {
            return Area.refused("参数错误");
        }
        line.addProperty("buys", String.valueOf(buys));
        return Area.done("修改成功");
    }

    /** Deletes the lines of the comma list. */
    static JsonObject delete(JsonObject user, String cartids) {
        List<JsonObject> lines = OrdersArea.cartLines(user, cartids);
        if (lines == null) {
            return Area.refused("请选择要删除的商品");
        }
        for (JsonObject line : lines) {
            Store.array(user, "cart").remove(line);
        }
        return Area.done("删除成功");
    }

    /** Puts the goods of the lines of the comma list among the user's favourites; the lines stay in the cart. */
    static JsonObject favourite(Store store, JsonObject user, String cartids) {
        List<JsonObject> lines = OrdersArea.cartLines(user, cartids);
        if (lines == null) {
            return Area.refused("请选择要收藏的商品");
        }
        for (JsonObject line : lines) {
            JsonObject product = Catalog.product(store, Orders.text(line, "pid"));
            if (product != null) {
                ProductsArea.addFavourite(user, product);
            }
        }
        return Area.done("收藏成功");
    }
}
