/*
 * Part of the backend stand-in: the third-party travel site that the travel screens post to
 * (http://www.quanjingke.com/index.php with m=vryun, a=getJingQuData). It answers {data: [...]} with a page of
 * the scenic spots of the seed (travel_spots): 10 a page, page counted from "1", an empty list past the last one.
 * province is the 1-based position of the province in the app's picker (the seed's travel_provinces, in the
 * same order; a province's name is taken too), "" for all; yunKeyWord keeps the spots whose jingName or city
 * holds it; country keeps the spots of that country ("" for all).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class TravelSite {
    static final String PATH = "/index.php";
    private static final int PAGE_SIZE = 10;
    private final Store store;

    TravelSite(Store store) {
        this.store = store;
    }

    /** The reply to a form posted to PATH; null for any other form. */
    JsonElement handle(Map<String, String> form) {
        if ("vryun".equals(form.get("m")) && "getJingQuData".equals(form.get("a"))) {
            return spots(form);
        }
        return null;
    }

    private JsonObject spots(Map<String, String> form) {
        String province = provinceName(form.getOrDefault("province", "").trim());
        String keyword = form.getOrDefault("yunKeyWord", "").trim();
        String country = form.getOrDefault("country", "").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : store.data().getAsJsonArray("travel_spots")) {
            JsonObject spot = element.getAsJsonObject();
            if (province != null && !province.isEmpty() && !Orders.text(spot, "province").equals(province)) {
                continue;
            }
            if (!country.isEmpty() && !Orders.text(spot, "country").equals(country)) {
                continue;
            }
            if (!keyword.isEmpty() && !Orders.text(spot, "jingName").contains(keyword) && !Orders.text(spot, "city").contains(keyword)) {
                continue;
            }
            found.add(spot);
        }
        int page;
        try {
            page = Math.max(1, Integer.parseInt(form.getOrDefault("page", "1").trim()));
        } catch (NumberFormatException e) {
            page = 1;
        }
        JsonArray data = new JsonArray();
        if (province != null) {
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, found.size()); i++) {
                data.add(Orders.copy(found.get(i), "id", "cid", "jingName", "jingthumb", "vcount", "city", "province"));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    /** "" for all provinces, the name of the province with that 1-based number or that name; null for none. */
    private String provinceName(String province) {
        if (province.isEmpty()) {
            return "";
        }
        JsonArray provinces = store.data().getAsJsonArray("travel_provinces");
        if (province.matches("\\d{1,3}")) {
            int number = Integer.parseInt(province);
            return number >= 1 && number <= provinces.size() ? provinces.get(number - 1).getAsString() : null;
        }
        for (JsonElement name : provinces) {
            if (name.getAsString().equals(province)) {
                return province;
            }
        }
        return null;
    }
}
