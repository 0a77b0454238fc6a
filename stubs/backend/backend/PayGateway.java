/*
 * Part of the backend stand-in: the pay SDK's gateway (POST //wfPay/bussinessApi). A payment gateway is a
 * billing service, so this is a plain stand-in that declines: it keeps each encrypted request that it takes
 * (the keyId header and the secretData body) and answers an envelope with no signed body, which the SDK
 * can't verify, so its call ends as a data error. A request without a key or an encrypted body is refused.
 * It runs on OkHttp's MockWebServer, on a port of its own, since the SDK sends a header with an empty
 * name, which com.sun.net.httpserver refuses before any handler sees the request.
 */
package backend;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetAddress;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

final class PayGateway extends Dispatcher {
    private static final String PATH = "//wfPay/bussinessApi";
    private final Store store;

    private PayGateway(Store store) {
        this.store = store;
    }

    /** Starts the gateway on a free port of 127.0.0.1 and points the SDK's setting umfpay.gateway at it. */
    static void start(Store store) throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new PayGateway(store));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("umfpay.gateway", "http://127.0.0.1:" + server.getPort() + PATH);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String body = request.getBody().readUtf8();
        String keyId = request.getHeader("keyId");
        if (!PATH.equals(request.getPath()) || keyId == null || request.getHeader("ssfe") == null
                || !body.matches("secretData=([0-9A-F]{32})+")) {
            return new MockResponse().setResponseCode(400);
        }
        synchronized (store) {
            store.payRequests.add(new String[] {keyId, body.substring("secretData=".length())});
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("randomNum", request.getHeader("randomNum"));
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(reply.toString());
    }
}
