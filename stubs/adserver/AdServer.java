package adserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the ad server (config, ad lists, frequency control, log) and the public IP look-up
 * services, run in-process on 127.0.0.1: HTTPS on 443 for the ad server's names, HTTP on 80 for
 * the look-up names (stubs/hosts points the names here). Its data is stubs/adserver/adserver.json.
 * Answers are JSON, DES/CBC encrypted with the key the client derives for that exchange, Base64 and
 * URL-encoded; a wrong sign or an unknown app key gets a code other than "200". Each request is
 * printed as one line.
 */
public final class AdServer {

    private static final String PASSWORD = "changeit";
    private static HttpsServer adServer;
    private static HttpServer ipServer;
    private static ExecutorService executor;
    private static JsonObject data;
    private static final List<Map<String, String>> reports = new ArrayList<>();

    private AdServer() {
    }

    public static synchronized void start() throws Exception {
        if (adServer != null) {
            return;
        }
        data = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get(System.getProperty("adserver.data", "stubs/adserver/adserver.json"))), StandardCharsets.UTF_8)).getAsJsonObject();
        executor = Executors.newCachedThreadPool();
        InetAddress local = InetAddress.getByName("127.0.0.1");

        adServer = HttpsServer.create(new InetSocketAddress(local, 443), 0);
        adServer.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        adServer.createContext("/ad/initad", exchange -> answer(exchange, initAd(form(exchange))));
        adServer.createContext("/ad/getAdList", exchange -> answer(exchange, adList(form(exchange))));
        adServer.createContext("/ad/getControl", exchange -> answer(exchange, control(form(exchange))));
        adServer.createContext("/data/log", exchange -> answer(exchange, log(form(exchange))));
        adServer.setExecutor(executor);

        ipServer = HttpServer.create(new InetSocketAddress(local, 80), 0);
        // Unlike the public look-up services, which report the caller's public address and city,
        // this answers with the loopback address the request came in on and the fixed city name
        // "local".
        ipServer.createContext("/cityjson", exchange -> answer(exchange,
                "var returnCitySN = {\"cip\": \"" + caller(exchange) + "\", \"cname\": \"local\"};"));
        ipServer.createContext("/getip.aspx", exchange -> answer(exchange, "{\"ip\":\"" + caller(exchange) + "\"}"));
        ipServer.setExecutor(executor);

        adServer.start();
        ipServer.start();
        System.out.println("[adserver] up on 127.0.0.1:443 (https) and 127.0.0.1:80 (http)");
    }

    public static synchronized void stop() {
        if (adServer == null) {
            return;
        }
        adServer.stop(0);
        ipServer.stop(0);
        executor.shutdownNow();
        adServer = null;
        ipServer = null;
        reports.clear();
    }

    /**
     * The /data/log reports received so far, each as its form fields.
     */
    public static List<Map<String, String>> reports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("adserver.keystore", "target/adserver.p12"))) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    /**
     * /ad/initad: signed with digest(channel + imei + appKey); key hash(hash(channel + imei +
     * appKey) + appKey).
     */
    private static String initAd(Map<String, String> form) {
        String base = form.get("channel") + form.get("imei") + form.get("appKey");
        JsonObject answer = check(form, base);
        if (answer == null) {
            answer = ok();
            JsonObject body = new JsonObject();
            body.add("adinfo", data.get("adinfo"));
            body.add("splash", data.getAsJsonObject("ads").get("splash"));
            answer.add("data", body);
        }
        return encrypt(answer, hash(hash(base) + form.get("appKey")));
    }

    /**
     * /ad/getAdList: signed with digest(channel + adType + appKey); key hash(hash(channel + adType
     * + appKey) + adType).
     */
    private static String adList(Map<String, String> form) {
        String adType = form.get("adType");
        String base = form.get("channel") + adType + form.get("appKey");
        JsonObject answer = check(form, base);
        if (answer == null) {
            JsonElement ads = data.getAsJsonObject("ads").get(adType);
            if (ads == null) {
                answer = status("404", "no ads of type " + adType);
            } else {
                answer = ok();
                JsonObject body = new JsonObject();
                body.add("adinfo", ads);
                answer.add("data", body);
            }
        }
        return encrypt(answer, hash(hash(base) + adType));
    }

    /**
     * /ad/getControl: signed with digest(channel + model + appKey); key hash(hash(channel + model +
     * appKey) + channel). The timestamp is this server's clock.
     */
    private static String control(Map<String, String> form) {
        String base = form.get("channel") + form.get("model") + form.get("appKey");
        JsonObject answer = check(form, base);
        if (answer == null) {
            answer = ok();
            answer.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
            JsonObject control = new JsonObject();
            control.add("pollInfo", data.get("pollInfo"));
            JsonObject frequency = new JsonObject();
            frequency.add("control", control);
            JsonArray frequencies = new JsonArray();
            frequencies.add(frequency);
            JsonObject adCtrl = new JsonObject();
            adCtrl.add("frequency", frequencies);
            JsonObject body = new JsonObject();
            body.add("ad_ctrl", adCtrl);
            answer.add("data", body);
        }
        return encrypt(answer, hash(hash(base) + form.get("channel")));
    }

    private static String log(Map<String, String> form) {
        synchronized (reports) {
            reports.add(form);
        }
        System.out.println("[adserver] log " + form.get("token") + " adtype=" + form.get("adtype") + " etype=" + form.get("etype")
                + " platform=" + form.get("platform") + " appkey=" + form.get("appkey") + " channel=" + form.get("channel")
                + " imei=" + form.get("imei") + " model=" + form.get("model") + " net_type=" + form.get("net_type"));
        return "{\"code\":\"200\"}";
    }

    /**
     * Null when the app key is known, the channel is its own and the sign is right; else the
     * status to answer.
     */
    private static JsonObject check(Map<String, String> form, String signBase) {
        JsonObject app = data.getAsJsonObject("apps").getAsJsonObject(String.valueOf(form.get("appKey")));
        if (app == null || !app.get("channel").getAsString().equals(form.get("channel"))) {
            return status("403", "unknown app key or channel");
        }
        if (!digest(signBase).equals(form.get("sign"))) {
            return status("401", "sign error");
        }
        return null;
    }

    private static JsonObject ok() {
        return status("200", "ok");
    }

    private static JsonObject status(String code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    /**
     * DES/CBC/PKCS5 with key and IV the characters 1 to 8 of key, then Base64 and URL encoding.
     */
    private static String encrypt(JsonObject answer, String key) {
        try {
            byte[] keyBytes = key.substring(1, 9).getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(keyBytes));
            byte[] sealed = cipher.doFinal(answer.toString().getBytes(StandardCharsets.UTF_8));
            return URLEncoder.encode(Base64.getEncoder().encodeToString(sealed), "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hash(String text) {
        return hex("MD5", text);
    }

    private static String digest(String text) {
        return hex("SHA-256", text);
    }

    private static String hex(String algorithm, String text) {
        try {
            StringBuilder builder = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                builder.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return builder.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
            }
        }
        System.out.println("[adserver] " + exchange.getRequestMethod() + " " + exchange.getRequestURI()
                + (form.containsKey("adType") ? " adType=" + form.get("adType") : ""));
        return form;
    }

    private static String decode(String text) throws UnsupportedEncodingException {
        return URLDecoder.decode(text, "UTF-8");
    }

    private static String caller(HttpExchange exchange) {
        String address = exchange.getRemoteAddress().getAddress().getHostAddress();
        System.out.println("[adserver] GET " + exchange.getRequestURI() + " from " + address);
        return address;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
