/*
 * Part of the backend stand-in: the in-memory store, seeded from seed.json beside this file. Sessions and
 * the SMS codes that were sent live here too; reset() restores the seed.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class Store {
    private static final SecureRandom RANDOM = new SecureRandom();
    private JsonObject data;
    /** session key -> uid */
    private final Map<String, String> sessions = new HashMap<>();
    /** SMS key -> {phone, code}, in the order sent */
    private final Map<String, String[]> smsSent = new LinkedHashMap<>();
    /** What the pay SDK's gateway took: {keyId, secretData} */
    public final List<String[]> payRequests = new ArrayList<>();

    Store() {
        reset();
    }

    public synchronized void reset() {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        sessions.clear();
        smsSent.clear();
        payRequests.clear();
    }

    static byte[] placeholderPng() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("placeholder.png")) {
            return in.readAllBytes();
        }
    }

    public JsonObject data() {
        return data;
    }

    public JsonObject userByPhone(String phone) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("userphone").getAsString().equals(phone)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user whose uid and session key the request carries, or null when it is not signed in. */
    public JsonObject signedIn(Map<String, String> form) {
        String uid = form.get("uid");
        if (uid == null || !uid.equals(sessions.get(form.get("key")))) {
            return null;
        }
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    String newSession(String uid) {
        String key = token();
        sessions.put(key, uid);
        return key;
    }

    /** Sends (stores) a six-digit code for the phone; answers the key that names this sending. */
    String sendSms(String phone) {
        String key = token();
        smsSent.put(key, new String[] {phone, String.format("%06d", RANDOM.nextInt(1000000))});
        return key;
    }

    boolean checkSms(String key, String phone, String code) {
        String[] sent = smsSent.get(key);
        return sent != null && sent[0].equals(phone) && sent[1].equals(code);
    }

    /** The last code sent to the phone (to any phone when it is null): what the user reads off the SMS. */
    public synchronized String smsCode(String phone) {
        String code = null;
        for (String[] sent : smsSent.values()) {
            if (phone == null || sent[0].equals(phone)) {
                code = sent[1];
            }
        }
        return code;
    }

    String nextId(String counter) {
        JsonObject counters = data.getAsJsonObject("counters");
        int next = counters.get(counter).getAsInt() + 1;
        counters.addProperty(counter, next);
        return String.valueOf(next);
    }

    static JsonArray array(JsonObject owner, String name) {
        if (!owner.has(name)) {
            owner.add(name, new JsonArray());
        }
        return owner.getAsJsonArray(name);
    }

    /** Page p (from 0; the first page when p is not a number) of the rows, size a page. */
    static <T> List<T> slice(List<T> rows, String p, int size) {
        int from;
        try {
            from = Math.max(0, Integer.parseInt(p) * size);
        } catch (NumberFormatException e) {
            from = 0;
        }
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(from + size, rows.size()));
    }

    /** Rows with an addtime (unix seconds), newest first. */
    static Comparator<JsonObject> newest() {
        return Comparator.comparingLong((JsonObject row) -> row.get("addtime").getAsLong()).reversed();
    }

    /** A phone as others see it: 13800138000 → 138****8000. */
    static String masked(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** A time in unix seconds as the app shows it, e.g. "2024-01-01 08:00". */
    static String date(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(new Date(seconds * 1000));
    }

    private static String token() {
        return Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
    }
}
