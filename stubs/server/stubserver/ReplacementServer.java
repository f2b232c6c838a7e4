/*
 * handle sends each request by path to api, shanghai, captcha or query122, after params merges the
 * query string with the form body into one map. api stores the marks and results it is sent
 * in-process, keyed "engineNo|account", and weizhang reads results under that key format, so a
 * saveHu answers later searches for that car. Each captcha is stored under the SID cookie, which
 * is set on first contact, and query122 removes it before comparing, so every code gets exactly
 * one try. violations re-reads violations.json on each call, so edits to it apply without a
 * restart.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Replacement, on one local port, for the servers the app talks to and that can't be reached here:
 * <ul>
 * <li>/api/...: the app's server (portal.example): it keeps the 122 marks and results it is sent,
 * serves the office table from offices.json and answers the violation search from the result last
 * saved for the car, else from violations.json;</li>
 * <li>/weizhang/electronbill/detail: the Shanghai lookup that HuFreeSearch GETs, reached with this
 * server as the HTTP proxy;</li>
 * <li>/122/{province}/captcha and /122/{province}/query: a province's 122 service, with a fresh
 * random captcha per request, tied to the session cookie.</li>
 * </ul>
 * Run: ReplacementServer [port] [data folder]; tests start it themselves.
 */
public class ReplacementServer {
    /**
     * 7-segment masks of the digits 0 to 9, bit 0 being the top segment a, then b to g.
     */
    private static final int[] DIGITS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
    /**
     * x, y, width and height of the segments a to g within a digit.
     */
    private static final int[][] SEGMENTS = {{2, 0, 12, 3}, {13, 2, 3, 12}, {13, 14, 3, 12}, {2, 25, 12, 3},
            {0, 14, 3, 12}, {0, 2, 3, 12}, {2, 12, 12, 3}};

    public final Map<String, String> marks = new ConcurrentHashMap<>();
    public final Map<String, String> results = new ConcurrentHashMap<>();
    private final Map<String, String> captchas = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final File data;
    private final HttpServer server;
    private volatile String lastCaptcha;

    public ReplacementServer(int port, File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        ReplacementServer server = new ReplacementServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090,
                new File(args.length > 1 ? args[1] : "stubs/data"));
        server.start();
        String address = "127.0.0.1:" + server.getPort();
        System.out.println("Replacement server on http://" + address + "; point the app at it with -Dweizhang.server=http://"
                + address + " -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.getPort());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * The captcha code this server issued last.
     */
    public String getLastCaptcha() {
        return lastCaptcha;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = params(exchange);
            String type = "application/json; charset=utf-8";
            byte[] body;
            if (path.startsWith("/api/")) {
                body = api(path.substring(5), params).getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/weizhang/electronbill/detail")) {
                body = shanghai(params).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/122/") && path.endsWith("/captcha")) {
                body = captcha(exchange);
                type = "image/png";
            } else if (path.startsWith("/122/") && path.endsWith("/query")) {
                body = query122(exchange, params).getBytes(StandardCharsets.UTF_8);
            } else {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private String api(String call, Map<String, String> params) throws IOException {
        String key = params.get("engineNo") + "|" + params.get("account");
        switch (call) {
            case "save122":
                marks.put(key, params.get("value"));
                return "ok";
            case "saveHu":
                results.put(key, params.get("json"));
                return "ok";
            case "query122":
                return marks.getOrDefault(key, "false");
            case "jgs":
                return new String(Files.readAllBytes(new File(data, "offices.json").toPath()), StandardCharsets.UTF_8);
            case "weizhang":
                String account = params.get("lsprefix") + params.get("lsnum");
                String saved = results.get(params.get("engineno") + "|" + account);
                return saved != null ? saved : search(account);
            default:
                throw new IllegalArgumentException("Unknown call " + call);
        }
    }

    /**
     * The app server's answer in WeiZhangRoot's shape, for every violation of the plate.
     */
    private String search(String account) throws IOException {
        List<JSONObject> found = violations(account, null);
        JSONObject result = new JSONObject();
        if (found.isEmpty()) {
            result.put("msg", "恭喜您，没有违章！");
        } else {
            JSONArray list = new JSONArray();
            int price = 0;
            int score = 0;
            for (JSONObject violation : found) {
                JSONObject item = new JSONObject();
                item.put("time", violation.getString("wfsj"));
                item.put("address", violation.getString("wfdz"));
                item.put("content", violation.getString("xwsm"));
                item.put("price", violation.getString("fkje"));
                item.put("score", violation.getString("kfsm"));
                list.add(item);
                price += violation.getIntValue("fkje");
                score += violation.getIntValue("kfsm");
            }
            JSONObject queryResult = new JSONObject();
            queryResult.put("list", list);
            queryResult.put("count", String.valueOf(found.size()));
            queryResult.put("totalprice", String.valueOf(price));
            queryResult.put("totalscore", String.valueOf(score));
            result.put("msg", "ok");
            result.put("result", queryResult);
        }
        JSONObject root = new JSONObject();
        root.put("code", "10000");
        root.put("msg", "查询成功");
        root.put("result", result);
        return root.toJSONString();
    }

    /**
     * The Shanghai lookup: the violations of the account with that engine number, and their totals;
     * a failure when the account's violations name another engine number.
     */
    private String shanghai(Map<String, String> params) throws IOException {
        List<JSONObject> found = violations(params.get("account"), params.get("fdjh"));
        if (found.isEmpty() && !violations(params.get("account"), null).isEmpty()) {
            JSONObject root = new JSONObject();
            root.put("message", "发动机号不正确");
            root.put("success", false);
            return root.toJSONString();
        }
        int fine = 0;
        int points = 0;
        for (JSONObject violation : found) {
            fine += violation.getIntValue("fkje");
            points += violation.getIntValue("kfsm");
        }
        JSONObject root = new JSONObject();
        root.put("message", "返回成功");
        root.put("success", true);
        root.put("data", found);
        root.put("fuanZJ", fine);
        root.put("koufenZJ", points);
        return root.toJSONString();
    }

    private byte[] captcha(HttpExchange exchange) throws IOException {
        String session = session(exchange);
        if (session == null) {
            session = UUID.randomUUID().toString();
            exchange.getResponseHeaders().add("Set-Cookie", "SID=" + session + "; Path=/");
        }
        String code = String.format("%04d", random.nextInt(10000));
        captchas.put(session, code);
        lastCaptcha = code;
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, 100, 40);
        graphics.setColor(Color.DARK_GRAY);
        for (int i = 0; i < code.length(); i++) {
            int mask = DIGITS[code.charAt(i) - '0'];
            for (int s = 0; s < SEGMENTS.length; s++) {
                if ((mask >> s & 1) != 0) {
                    graphics.fillRect(8 + i * 22 + SEGMENTS[s][0], 6 + SEGMENTS[s][1], SEGMENTS[s][2], SEGMENTS[s][3]);
                }
            }
        }
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * A 122 query: a wrong captcha answers code 400; the right one, used once, code 200 with bd the
     * number of the plate's violations.
     */
    private String query122(HttpExchange exchange, Map<String, String> params) throws IOException {
        String expected = captchas.remove(String.valueOf(session(exchange)));
        JSONObject root = new JSONObject();
        if (expected == null || !expected.equals(params.get("captcha"))) {
            root.put("code", "400");
            root.put("message", "验证码错误，请重新输入");
            return root.toJSONString();
        }
        JSONObject content = new JSONObject();
        content.put("bd", violations(params.get("prefix") + params.get("plate"), null).size());
        JSONObject vioData = new JSONObject();
        vioData.put("content", content);
        root.put("code", "200");
        root.put("message", "查询成功");
        root.put("data", vioData);
        return root.toJSONString();
    }

    /**
     * The violations in violations.json of the plate, and of the engine number unless that is null.
     */
    private List<JSONObject> violations(String plate, String engine) throws IOException {
        String json = new String(Files.readAllBytes(new File(data, "violations.json").toPath()), StandardCharsets.UTF_8);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject violation : JSON.parseArray(json, JSONObject.class)) {
            if (violation.getString("hphm").equals(plate) && (engine == null || engine.equals(violation.getString("fdjh")))) {
                found.add(violation);
            }
        }
        return found;
    }

    private static String session(HttpExchange exchange) {
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookie == null) {
            return null;
        }
        for (String part : cookie.split(";")) {
            if (part.trim().startsWith("SID=")) {
                return part.trim().substring(4);
            }
        }
        return null;
    }

    /**
     * The query's and the form body's parameters.
     */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        InputStream in = exchange.getRequestBody();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        for (String form : new String[]{query, body}) {
            if (form == null || form.isEmpty()) {
                continue;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }
}
