/* Part of the backend stand-in: the pages that the app shows in a WebView, as plain HTML made from the store. */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class Pages {
    private final Store store;

    Pages(Store store) {
        this.store = store;
    }

    /**
     * The page at the path (e.g. /index.php/app/action/axjz.html), or a news article
     * (/index.php/app/index/article_detail_h5?id=ident); null where the store has none.
     */
    String page(String path, Map<String, String> form) {
        JsonObject page = store.data().getAsJsonObject("pages").getAsJsonObject(path);
        if (path.endsWith("/index/article_detail_h5")) {
            for (JsonElement news : store.data().getAsJsonArray("news")) {
                if (news.getAsJsonObject().get("ident").getAsString().equals(form.get("id"))) {
                    page = news.getAsJsonObject();
                }
            }
        }
        if (page == null) {
            return null;
        }
        String title = escape(page.get(page.has("title") ? "title" : "infotitle").getAsString());
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + escape(page.get(page.has("text") ? "text" : "content").getAsString()) + "</p></body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
