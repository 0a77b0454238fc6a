/*
 * Part of the backend stand-in: sign-in with a QQ, WeChat or Weibo account (login/qq_login, wx_login, weibo_login:
 * the account's openid, or uid for Weibo, and its access token). An account bound to a user signs that user in; a
 * new one is kept as a binding (status "2", uid: the binding's id) that login/verify_sms with act qq, wx or weibo
 * completes: an SMS code sent to the phone binds the account to the phone's user, or to a new user of that phone
 * with the password pwd and the recommendation code yqm (a user's uid or phone), and signs the user in.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

final class ThirdLogin {
    static final List<String> ACTS = List.of("qq", "wx", "weibo");

    private ThirdLogin() {
    }

    static JsonObject login(Store store, String act, Map<String, String> form) {
        String openid = form.getOrDefault(act.equals("weibo") ? "uid" : "openid", "");
        if (openid.isEmpty() || form.getOrDefault("access_token", "").isEmpty()) {
            return Area.refused("授权失败，请重试");
        }
        JsonObject account = null;
        for (JsonElement element : Store.array(store.data(), "third_accounts")) {
            if (Orders.text(element, "act").equals(act) && Orders.text(element, "openid").equals(openid)) {
                account = element.getAsJsonObject();
            }
        }
        JsonObject user = account == null ? null : user(store, Orders.text(account, "uid"));
        if (user != null) {
            return PhoneLogin.signIn(store, user);
        }
        if (account == null) {
            account = new JsonObject();
            account.addProperty("id", store.nextId("third_account"));
            account.addProperty("act", act);
            account.addProperty("openid", openid);
            account.addProperty("uid", "");
            Store.array(store.data(), "third_accounts").add(account);
        }
        JsonObject reply = Area.done("请绑定手机号");
        reply.addProperty("status", "2");
        reply.add("uid", account.get("id"));
        return reply;
    }

    static JsonObject bind(Store store, Map<String, String> form) {
        JsonObject account = Orders.find(Store.array(store.data(), "third_accounts"), "id", form.getOrDefault("uid", ""));
        if (account == null || !Orders.text(account, "act").equals(form.get("act")) || !Orders.text(account, "uid").isEmpty()) {
            return Area.refused("授权已失效，请重新登录");
        }
        String phone = form.getOrDefault("phone", "");
        if (!store.checkSms(form.get("key"), phone, form.get("code"))) {
            return Area.refused("验证码错误");
        }
        JsonObject user = store.userByPhone(phone);
        if (user == null) {
            String pwd = form.getOrDefault("pwd", "");
            if (pwd.length() < 6 || pwd.equals("NO")) {
                return Area.refused("密码不能少于6位");
            }
            String yqm = form.getOrDefault("yqm", "");
            JsonObject referrer = user(store, yqm);
            if (referrer == null) {
                referrer = store.userByPhone(yqm);
            }
            if (referrer == null) {
                return Area.refused("推荐码不存在");
            }
            user = PhoneLogin.newUser(store, phone, pwd);
            user.addProperty("referrer", Orders.text(referrer, "uid"));
        }
        account.add("uid", user.get("uid"));
        return PhoneLogin.signIn(store, user);
    }

    private static JsonObject user(Store store, String uid) {
        return Orders.find(store.data().getAsJsonArray("users"), "uid", uid);
    }
}
