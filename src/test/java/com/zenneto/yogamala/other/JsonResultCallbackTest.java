/*
 * Tests JsonResultCallback against a local JDK HttpServer. One path echoes the request's token
 * header and form body as JSON, and another answers with text that is not JSON. post sends a form
 * request through OkHttpUtils with the callback. It then waits until one of the callback's two
 * methods has stored a value in the test's fields, which the tests inspect.
 */
package com.zenneto.yogamala.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zenneto.yogamala.bean.ResponseBasicInfo;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonResultCallbackTest {
    private HttpServer server;
    private String baseUrl;
    /**
     * Set from the callbacks and read by the test. JUnit makes a new instance per test method, so
     * both start null.
     */
    private Object success;
    private Exception failure;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into baseUrl after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Echoes the token header and the form body in the reply's msg.
        server.createContext("/echo", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String token = exchange.getRequestHeaders().getFirst("token");
            // The body is the URL-encoded form, so the id param arrives as "id=7" and msg becomes
            // "t1:id=7".
            reply(exchange, "{\"code\":200,\"msg\":\"" + token + ":" + body + "\"}");
        });
        server.createContext("/broken", exchange -> reply(exchange, "not json"));
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void reply(HttpExchange exchange, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // The exact byte length is sent as Content-Length before the body is written; closing the
        // stream ends the exchange.
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @After
    public void stopServer() {
        // stop(0) shuts the server down without waiting for exchanges in progress.
        server.stop(0);
    }

    private void post(String path) throws InterruptedException {
        OkHttpUtils.post().url(baseUrl + path).addHeader("token", "t1").addParams("id", "7").build()
                .execute(new JsonResultCallback(new ResponseBasicInfo()) {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        failure = e;
                    }

                    @Override
                    public void onSuccess(Object response) {
                        success = response;
                    }
                });
        // Waits at most 500 rounds of 10 ms, about five seconds, and stops early once either field
        // is set. Each round idles the main looper so callbacks posted to the main thread run. If
        // neither field is set in time, the tests fail on their assertions.
        for (int i = 0; i < 500 && success == null && failure == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void replyIsParsedIntoTheGivenBean() throws Exception {
        post("/echo");
        ResponseBasicInfo info = (ResponseBasicInfo) success;
        assertEquals(200, info.getCode());
        assertEquals("t1:id=7", info.getMsg());
    }

    @Test
    public void unparsableReplyGoesToOnFailure() throws Exception {
        post("/broken");
        // Unparsable text must reach onFailure and never onSuccess.
        assertTrue(success == null && failure != null);
    }
}
