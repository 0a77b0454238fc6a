/*
 * Part of the backend stand-in: what the goods screens share about the shop's goods (the store's products): a
 * product by id, its specs (models, each with its price) and parameters, its list price (its lowest model price),
 * the row that the goods grids show, the sorts of those grids, and paging them.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class Catalog {
    static final int PAGE_SIZE = 10;

    private Catalog() {
    }

    static List<JsonObject> products(Store store) {
        List<JsonObject> products = new ArrayList<>();
        for (JsonElement product : Store.array(store.data(), "products")) {
            products.add(product.getAsJsonObject());
        }
        return products;
    }

    /** The product pid, or else the group-buy goods pid seen as a product (GoodsModes.tuanProduct). */
    static JsonObject product(Store store, String pid) {
        JsonObject product = pid == null ? null : Orders.find(Store.array(store.data(), "products"), "id", pid);
        return product != null ? product : GoodsModes.tuanProduct(store, pid);
    }

    static JsonObject model(JsonObject product, String id) {
        return Orders.find(Store.array(product, "models"), "id", id == null ? "" : id);
    }

    static JsonObject parameter(JsonObject product, String id) {
        return Orders.find(Store.array(product, "parameters"), "id", id == null ? "" : id);
    }

    /** The lowest price of the product's models. */
    static BigDecimal price(JsonObject product) {
        BigDecimal lowest = null;
        for (JsonElement model : Store.array(product, "models")) {
            BigDecimal price = model.getAsJsonObject().get("price").getAsBigDecimal();
            lowest = lowest == null || price.compareTo(lowest) < 0 ? price : lowest;
        }
        return lowest == null ? BigDecimal.ZERO : lowest;
    }

    /** A goods grid's row: {id, title, picpath, price, sales}. */
    static JsonObject row(JsonObject product) {
        JsonObject row = Orders.copy(product, "id", "title", "picpath");
        row.addProperty("price", Store.money(price(product)));
        row.add("sales", product.get("sales"));
        return row;
    }

    static JsonArray rows(List<JsonObject> products) {
        JsonArray rows = new JsonArray();
        for (JsonObject product : products) {
            rows.add(row(product));
        }
        return rows;
    }

    static Comparator<JsonObject> bySales() {
        return Comparator.comparingLong(product -> product.get("sales").getAsLong());
    }

    static Comparator<JsonObject> byPrice() {
        return Comparator.comparing(Catalog::price);
    }

    /**
     * Page p of the goods as grid rows; past the last one (or with no goods) status "0" with the reason: none at
     * all on the first page, no more after it.
     */
    static JsonObject page(List<JsonObject> products, String p, String field, String none) {
        List<JsonObject> slice = Store.slice(products, p, PAGE_SIZE);
        if (slice.isEmpty()) {
            return Area.refused(products.isEmpty() ? none : "没有更多了");
        }
        JsonObject reply = Area.done(null);
        reply.add(field, rows(slice));
        return reply;
    }

    /** The product's image path under /Public/upload/ as the app prefixes it with the host. */
    static String upload(String path) {
        return "Public/upload/" + path;
    }
}
