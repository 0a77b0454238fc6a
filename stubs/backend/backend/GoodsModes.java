/*
 * Part of the backend stand-in: the old goods screen's group-buy and points modes. A group-buy goods (tuan_goods
 * with its tuan_specs) is also a product of the catalog (Catalog.product falls back to it): its models cost the
 * goods' own price, with its group price as tuan_price, so it can be shown, carted and bought alone like any other.
 * The open groups of a goods (every product detail lists them as tuan), a group-buy goods among the favourites
 * (products/product_addFav act "addtuan"), and the detail of a points goods (products/product_detail act "j": its
 * packs as models, priced in 旺点) with its two pages.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class GoodsModes {
    static final String POINT_DETAIL_PAGE = "/index.php/app/products/point_detail_h5";
    static final String POINT_PARAMETER_PAGE = "/index.php/app/products/point_parameter_h5";

    private GoodsModes() {
    }

    /** The group-buy goods pid as a product of the catalog; null when there is none. */
    static JsonObject tuanProduct(Store store, String pid) {
        JsonObject goods = Orders.tuanGoods(store, pid);
        JsonObject spec = goods == null ? null : Orders.tuanSpec(store, pid);
        if (spec == null) {
            return null;
        }
        JsonObject product = Orders.copy(goods, "id", "title", "picpath");
        product.add("supid", spec.get("supid"));
        product.add("freightid", spec.get("freightid"));
        product.add("quantity", spec.get("quantity"));
        product.add("sales", goods.get("count"));
        product.addProperty("fan", "0");
        product.addProperty("points", "0");
        product.addProperty("addtime", "0");
        product.addProperty("content", Orders.text(goods, "tuan_num") + "人成团，团购价¥" + Orders.text(goods, "tuan_price"));
        JsonArray imgs = new JsonArray();
        imgs.add(goods.get("picpath"));
        product.add("imgs", imgs);
        JsonArray models = new JsonArray();
        for (JsonElement specModel : spec.getAsJsonArray("models")) {
            JsonObject model = Orders.copy(specModel.getAsJsonObject(), "id", "title");
            model.add("price", goods.get("price"));
            model.add("tuan_price", goods.get("tuan_price"));
            model.addProperty("market_price", "0.00");
            models.add(model);
        }
        product.add("models", models);
        product.add("parameters", spec.getAsJsonArray("parameters").deepCopy());
        return product;
    }

    /**
     * The groups of the goods pid that still take members, ending soonest first: {kid, num (members still missing),
     * mobile (the opener's name), headimg (the opener's), endtime}. A group that no one has paid into yet is not open.
     */
    static JsonArray openGroups(Store store, String pid) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonElement group : Store.array(store.data(), "tuan_groups")) {
            groups.putIfAbsent(Orders.text(group, "kid"), group.getAsJsonObject());
        }
        for (JsonElement user : store.data().getAsJsonArray("users")) {
            for (JsonElement order : Store.array(user.getAsJsonObject(), "tuan_orders")) {
                JsonObject group = order.getAsJsonObject().getAsJsonObject("group");
                if (group != null) {
                    groups.putIfAbsent(Orders.text(group, "kid"), group);
                }
            }
        }
        List<JsonObject> open = new ArrayList<>();
        for (JsonObject group : groups.values()) {
            if (Orders.text(group, "pid").equals(pid) && Orders.closed(group) == null && !Store.array(group, "members").isEmpty()) {
                open.add(group);
            }
        }
        open.sort(Comparator.comparingLong((JsonObject group) -> group.get("endtime").getAsLong()));
        JsonArray rows = new JsonArray();
        for (JsonObject group : open) {
            JsonObject opener = Store.array(group, "members").get(0).getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("kid", group.get("kid"));
            row.addProperty("num", String.valueOf(group.get("quantity").getAsInt() - group.get("count").getAsInt()));
            row.add("mobile", opener.get("username"));
            row.add("headimg", opener.get("headimg"));
            row.addProperty("endtime", Store.date(group.get("endtime").getAsLong()));
            rows.add(row);
        }
        return rows;
    }

    /** Puts the group-buy goods among the user's group-buy favourites (type "2"): "1", or "2" when it was there. */
    static JsonObject tuanFavourite(Store store, JsonObject user, String pid) {
        if (Orders.tuanGoods(store, pid) == null) {
            return Area.refused("商品不存在");
        }
        for (JsonElement favourite : Store.array(user, "favourites")) {
            if (Orders.text(favourite, "type").equals("2") && Orders.text(favourite, "id").equals(pid)) {
                JsonObject reply = Area.done("已收藏");
                reply.addProperty("status", "2");
                return reply;
            }
        }
        JsonObject favourite = new JsonObject();
        favourite.addProperty("type", "2");
        favourite.addProperty("id", pid);
        favourite.addProperty("addtime", Store.now());
        Store.array(user, "favourites").add(favourite);
        return Area.done("收藏成功");
    }

    /**
     * A points goods (point_products) as the goods screen reads a product: price and each model's price in 旺点, its
     * packs as models (one "无" when it has none), no parameters and no groups; kxd is the signed-in user's 旺点
     * ("0" without sign-in). The points goods are the store's own: its first shop's.
     */
    static JsonObject pointDetail(Store store, Map<String, String> form) {
        JsonObject product = Orders.find(store.data().getAsJsonArray("point_products"), "id", form.get("pid"));
        if (product == null) {
            return Area.refused("商品不存在");
        }
        String pid = Orders.text(product, "id");
        JsonObject shop = store.data().getAsJsonArray("shops").get(0).getAsJsonObject();
        JsonObject user = store.signedIn(form);
        JsonObject goods = Orders.copy(product, "title", "price", "quantity");
        goods.addProperty("fan", "0");
        goods.add("points", product.get("price"));
        goods.addProperty("freightid", "0");
        goods.add("supplierid", shop.get("supid"));
        goods.add("nickname", shop.get("nickname"));
        goods.addProperty("btitle", "");
        goods.addProperty("ident", pid);
        goods.add("phone", shop.get("phone"));
        JsonArray images = new JsonArray();
        JsonObject image = new JsonObject();
        image.addProperty("infoimg", Catalog.upload(Orders.text(product, "picpath")));
        images.add(image);
        JsonArray models = new JsonArray();
        for (JsonObject pack : packs(store, pid)) {
            JsonObject model = Orders.copy(pack, "id", "title");
            model.add("price", product.get("price"));
            model.add("tuan_price", product.get("price"));
            models.add(model);
        }
        JsonObject yun = new JsonObject();
        yun.addProperty("yun", "包邮");
        JsonObject data = new JsonObject();
        data.addProperty("count", String.valueOf(store.data().getAsJsonArray("point_products").size()));
        data.addProperty("detail_url", POINT_DETAIL_PAGE + "?pid=" + pid);
        data.addProperty("parameter_url", POINT_PARAMETER_PAGE + "?pid=" + pid);
        data.addProperty("kxd", user == null ? "0" : Orders.text(user, "jifen"));
        data.add("yun", yun);
        data.add("product", goods);
        data.add("img", images);
        data.add("model", models);
        data.add("parameter", new JsonArray());
        data.add("tuan", new JsonArray());
        JsonObject reply = Area.done(null);
        reply.add("data", data);
        return reply;
    }

    private static List<JsonObject> packs(Store store, String pid) {
        List<JsonObject> packs = new ArrayList<>();
        for (JsonElement pack : store.data().getAsJsonArray("point_packs")) {
            if (Orders.text(pack, "pid").equals(pid)) {
                packs.add(pack.getAsJsonObject());
            }
        }
        if (packs.isEmpty()) {
            packs.add(CartsArea.pack(store, Orders.find(store.data().getAsJsonArray("point_products"), "id", pid), "0"));
        }
        return packs;
    }

    /** A points goods' picture page or parameter page (POINT_DETAIL_PAGE, POINT_PARAMETER_PAGE with pid); null for any other path. */
    static String page(Store store, String path, Map<String, String> form) {
        boolean detail = path.equalsIgnoreCase(POINT_DETAIL_PAGE);
        if (!detail && !path.equalsIgnoreCase(POINT_PARAMETER_PAGE)) {
            return null;
        }
        JsonObject product = Orders.find(store.data().getAsJsonArray("point_products"), "id", form.getOrDefault("pid", ""));
        if (product == null) {
            return html("积分商品", "<p>商品不存在</p>");
        }
        if (detail) {
            return html(Orders.text(product, "title"), "<img src=\"http://app.shop.example/" + Catalog.upload(Orders.text(product, "picpath"))
                    + "\" width=\"100%\"/>");
        }
        StringBuilder body = new StringBuilder("<table><tr><td>兑换积分</td><td>" + Orders.text(product, "price") + "</td></tr>");
        for (JsonObject pack : packs(store, Orders.text(product, "id"))) {
            body.append("<tr><td>规格</td><td>").append(Pages.escape(Orders.text(pack, "title"))).append("</td></tr>");
        }
        body.append("<tr><td>库存</td><td>").append(Orders.text(product, "quantity")).append("</td></tr></table>");
        return html(Orders.text(product, "title"), body.toString());
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Pages.escape(title) + "</title></head><body><h1>"
                + Pages.escape(title) + "</h1>" + body + "</body></html>";
    }
}
