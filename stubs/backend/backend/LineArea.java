/*
 * Part of the backend stand-in: a merchant's entry into the shop (line/...): the entry rules (no sign-in), and
 * for the signed-in user the entry application (a multipart form with the shop's and the applicant's details and
 * the certificate photos img[]), kept on the user as settled, and its review state. An application waits for
 * review with status "0" ("1" approved, "2" rejected); while one waits, no other is taken.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class LineArea implements Area {
    private static final String[] FIELDS = {"name", "title", "idcard", "address", "tel"};
    private final Store store;

    LineArea(Store store) {
        this.store = store;
    }

    @Override
    public JsonElement handle(String action, Map<String, String> form) {
        if (action.equals("rule")) {
            return rules();
        }
        if (!action.equals("settled") && !action.equals("auditor")) {
            return null;
        }
        JsonObject user = store.signedIn(form);
        if (user == null) {
            return Area.refused("请先登录");
        }
        return action.equals("settled") ? apply(user, form) : review(user);
    }

    /** rule1: the steps of entering; rule2: the advantages. */
    private JsonObject rules() {
        JsonObject rules = store.data().getAsJsonObject("settle_rules");
        JsonObject reply = Area.done(null);
        reply.add("rule1", rules.getAsJsonArray("rule1").deepCopy());
        reply.add("rule2", rules.getAsJsonArray("rule2").deepCopy());
        return reply;
    }

    private JsonObject apply(JsonObject user, Map<String, String> form) {
        JsonObject current = user.getAsJsonObject("settled");
        if (current != null && Orders.text(current, "status").equals("0")) {
            return Area.refused("您已提交入驻申请，请等待审核");
        }
        for (String name : FIELDS) {
            if (form.getOrDefault(name, "").trim().isEmpty()) {
                return Area.refused("请完善入驻信息");
            }
        }
        JsonArray sizes = new JsonArray();
        JsonArray filenames = new JsonArray();
        for (Form.Upload file : Form.files(form)) {
            if (file.name.startsWith("img")) {
                sizes.add(file.size());
                filenames.add(file.filename);
            }
        }
        if (sizes.isEmpty()) {
            return Area.refused("请上传证件照片");
        }
        JsonObject application = new JsonObject();
        for (String name : FIELDS) {
            application.addProperty(name, form.get(name).trim());
        }
        JsonObject images = new JsonObject();
        images.addProperty("count", sizes.size());
        images.add("sizes", sizes);
        images.add("filenames", filenames);
        application.add("images", images);
        application.addProperty("status", "0");
        application.addProperty("addtime", Store.now());
        user.add("settled", application);
        return Area.done("提交成功，请等待审核");
    }

    /** The user's application: its status, when it was made and the shop (company) it is for. */
    private JsonObject review(JsonObject user) {
        JsonObject application = user.getAsJsonObject("settled");
        if (application == null) {
            return Area.refused("您还没有提交入驻申请");
        }
        JsonObject data = new JsonObject();
        data.add("status", application.get("status"));
        data.addProperty("addtime", Store.date(application.get("addtime").getAsLong()));
        data.add("company", application.get("title"));
        JsonObject reply = Area.done(null);
        reply.add("data", data);
        return reply;
    }
}
