/* Part of the backend stand-in: sign-in by SMS code (login/sendSms, login/verify_sms). */
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

final class LoginArea implements Area {
    private final Store store;

    LoginArea(Store store) {
        this.store = store;
    }

    @Override
    public JsonObject handle(String action, Map<String, String> form) {
        switch (action) {
            case "sendSms":
                return sendSms(form);
            case "verify_sms":
                return verifySms(form);
            default:
                return null;
        }
    }

    private JsonObject sendSms(Map<String, String> form) {
        String phone = form.getOrDefault("phone", "");
        if (!phone.matches("1\\d{10}")) {
            return Area.refused("请输入正确的手机号");
        }
        JsonObject reply = Area.done(store.sendSms(phone));
        reply.addProperty("reg", store.userByPhone(phone) == null ? "0" : "1");
        return reply;
    }

    private JsonObject verifySms(Map<String, String> form) {
        String phone = form.getOrDefault("phone", "");
        if (!store.checkSms(form.get("key"), phone, form.get("code"))) {
            return Area.refused("验证码错误");
        }
        JsonObject user = store.userByPhone(phone);
        if (user == null) {
            return Area.refused("该手机号未注册");
        }
        JsonObject msg = new JsonObject();
        for (String field : new String[] {"headimg", "nickname", "uid", "userphone"}) {
            msg.add(field, user.get(field));
        }
        msg.addProperty("time", Store.now());
        msg.addProperty("key", store.newSession(user.get("uid").getAsString()));
        return Area.done(msg);
    }
}
