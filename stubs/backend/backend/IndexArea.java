/*
 * Part of the backend stand-in: the home page's lists (index/...): the news flashes (快报), newest first, no
 * sign-in. Each news item's page is /index.php/app/index/article_detail_h5?id=ident (see Pages). Also the flash
 * sale's slots and goods for the signed-in user (ms_list, see FlashSale). The home page's goods shelves and the
 * category tree (must_list, wp_list, class_list, see Shelves). The home page, its goods grid and the ads (index_v3,
 * index_load, index_ad, see Home). The rebate zones (huikui_list, see HuiKui).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class IndexArea implements Area {
    private final Store store;

    IndexArea(Store store) {
        this.store = store;
    }

    @Override
    public JsonElement handle(String action, Map<String, String> form) {
        switch (action) {
            case "news_list":
                return news();
            case "ms_list":
                return store.signedIn(form) == null ? Area.refused("请先登录") : FlashSale.list(store, form);
            case "must_list":
                return Shelves.mustList(store, form.get("flag"));
            case "wp_list":
                return Shelves.wangPin(store, form.get("p"));
            case "class_list":
                return Shelves.categories(store);
            case "index_v3":
                return Home.index(store);
            case "index_load":
                return Home.grid(store, form);
            case "index_ad":
                return Home.ads(store);
            case "huikui_list":
                return HuiKui.list(store, form.get("percent"));
            default:
                return null;
        }
    }

    private JsonObject news() {
        List<JsonObject> news = new ArrayList<>();
        for (JsonElement item : store.data().getAsJsonArray("news")) {
            news.add(item.getAsJsonObject());
        }
        news.sort(Store.newest());
        JsonArray data = new JsonArray();
        for (JsonObject item : news) {
            JsonObject row = Orders.copy(item, "ident", "infotitle", "content", "new", "infoimg");
            row.addProperty("addtime", Store.date(item.get("addtime").getAsLong()));
            data.add(row);
        }
        if (data.isEmpty()) {
            return Area.refused("暂无快报");
        }
        JsonObject reply = Area.done(null);
        reply.add("data", data);
        return reply;
    }
}
