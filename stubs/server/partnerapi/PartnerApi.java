// Stand-in for the partner API and the SMS gateway that the app talks to, neither of which can be had here:
// a small working server on 127.0.0.1 at a free port (JDK HttpServer and Gson), its state in memory, seeded
// from seed.json beside it. The SMS gateway stands in for the phones: lastText tells what a number was sent.
package partnerapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PartnerApi {
    public static final String API = "/api/PWOApis/";
    private static final List<String> FLOW = Arrays.asList("NEW", "ACCEPTED", "STARTJOB", "COMPLETEJOB", "ORDERCOMPLETED");
    private final List<JsonObject> partners = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final JsonObject catalogue;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> texts = new HashMap<>();
    private final Map<String, byte[]> recordings = new HashMap<>();
    private final HttpServer server;
    private int serial = 2000;

    public PartnerApi() throws IOException {
        JsonObject seed = new JsonParser().parse(new InputStreamReader(
                PartnerApi.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        seed.getAsJsonArray("partners").forEach(p -> partners.add(p.getAsJsonObject()));
        seed.getAsJsonArray("orders").forEach(o -> orders.add(o.getAsJsonObject()));
        catalogue = seed.getAsJsonObject("catalogue");
        // Listens only on the loopback address, at a port the system picks, so only this machine
        // can reach it; base() reports that port.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The server's root URL, ending with a slash. */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The last text the SMS gateway was asked to send to this number, or null. */
    public synchronized String lastText(String mobile) {
        return texts.get(mobile);
    }

    public synchronized JsonObject partner(String mobile) {
        return find(partners, "MobileNo", mobile);
    }

    public synchronized JsonObject order(String orderId) {
        return find(orders, "OrderID", orderId);
    }

    public synchronized byte[] recording(String historyId) {
        return recordings.get(historyId);
    }

    /** A customer's new order, as the customer app files it: assigned to this partner, not yet accepted. */
    public synchronized String assignOrder(String pwoId, JsonObject details) {
        JsonObject order = details.deepCopy();
        String id = String.valueOf(++serial);
        order.addProperty("ID", id);
        order.addProperty("OrderID", "ORD" + id);
        order.addProperty("PwoID", pwoId);
        order.addProperty("OrderStatus", "NEW");
        order.addProperty("EntryTime", now());
        orders.add(order);
        return "ORD" + id;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement reply;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> in = path.equals("/Connect/api/Send/1")
                    ? form(exchange.getRequestURI().getRawQuery()) : body(exchange);
            synchronized (this) {
                reply = route(path, in, exchange.getRequestHeaders().getFirst("Authorization"));
            }
            if (reply instanceof JsonObject && ((JsonObject) reply).has("status")) {
                status = ((JsonObject) reply).remove("status").getAsInt();
            }
        } catch (RuntimeException e) {
            status = 500;
            reply = new JsonPrimitive(e.toString());
        }
        byte[] out = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonElement route(String path, Map<String, String> in, String authorization) {
        if (path.equals("/token")) {
            JsonObject partner = find(partners, "MobileNo", in.get("username"));
            if (partner == null || !"password".equals(in.get("grant_type"))
                    || !partner.get("Password").getAsString().equals(in.get("password"))) {
                return error(400, "invalid_grant", "The user name or password is incorrect.");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, partner.get("ID").getAsString());
            JsonObject ok = new JsonObject();
            ok.addProperty("access_token", token);
            ok.addProperty("token_type", "bearer");
            // Tokens stay in memory and are never removed, so this expiry is never enforced here,
            // although in OAuth 2.0 expires_in tells the client when the token stops working.
            ok.addProperty("expires_in", 86399);
            return ok;
        }
        if (path.equals("/Connect/api/Send/1")) {
            // Nothing is sent to a phone: only the latest text per number is recorded, and the
            // message id comes from the same counter as order and partner ids.
            texts.put(in.get("m"), in.get("t"));
            return new JsonPrimitive("MSG" + (++serial));
        }
        if (!path.startsWith(API)) {
            return error(404, "not_found", path);
        }
        String call = path.substring(API.length());
        switch (call) {
            case "PWOSignUp":
                return signUp(in);
            case "Services":
            case "BrandLogo":
                JsonArray list = new JsonArray();
                String key = call.equals("Services") ? "Service" : "Brand";
                JsonArray names = catalogue.getAsJsonObject(call.equals("Services") ? "services" : "brands")
                        .getAsJsonArray(String.valueOf(in.get("Category")).toLowerCase());
                if (names != null) {
                    names.forEach(n -> list.add(entry(key, n.getAsString())));
                }
                return list;
            default:
        }
        String[] bearer = String.valueOf(authorization).split(" ", 2);
        String partnerId = bearer.length == 2 && bearer[0].equalsIgnoreCase("bearer") ? tokens.get(bearer[1]) : null;
        if (partnerId == null) {
            return error(401, "unauthorized", "Authorization has been denied for this request.");
        }
        JsonArray result = new JsonArray();
        switch (call) {
            case "ClientName":
            case "PWOLogin": {
                JsonObject partner = find(partners, "MobileNo", in.get(call.equals("ClientName") ? "ClientMobileNo" : "MobileNo"));
                if (partner != null && (call.equals("ClientName") || partner.get("Password").getAsString().equals(in.get("Password")))) {
                    JsonObject row = entry("ID", partner.get("ID").getAsString());
                    row.add("FirmName", partner.get("FirmName"));
                    row.addProperty("Message", "Login Success");
                    result.add(row);
                } else if (call.equals("PWOLogin")) {
                    result.add(entry("Message", "Invalid mobile number or password"));
                }
                return result;
            }
            case "UpdateAndGetPwoStatus": {
                JsonObject partner = find(partners, "ID", in.get("PWoID"));
                if (partner != null) {
                    if ("Update".equals(in.get("Method"))) {
                        partner.addProperty("Status", in.get("Status"));
                    }
                    result.add(entry("Status", partner.get("Status").getAsString()));
                }
                return result;
            }
            case "UpdateOrderPWONewAssignStatus":
                return ordersOf(in.get("PWOID"), "NEW");
            case "PwoOrderActive":
                return ordersOf(in.get("PWOID"), "ACCEPTED", "STARTJOB");
            case "PwoOrderHistory":
                result = ordersOf(in.get("PWOID"), "COMPLETEJOB", "ORDERCOMPLETED");
                if (result.size() == 0) {
                    result.add(new JsonObject());
                }
                return result;
            case "UpdateOrderStatus":
                return updateOrderStatus(partnerId, in.get("OrderId"), in.get("Status"));
            case "File/UploadRecording":
                byte[] file = String.valueOf(in.get("file")).getBytes(StandardCharsets.ISO_8859_1);
                recordings.put(in.get("HistoryId"), file);
                return new JsonPrimitive("Recording saved: " + file.length + " bytes");
            default:
                return error(404, "not_found", path);
        }
    }

    private JsonElement signUp(Map<String, String> in) {
        JsonArray result = new JsonArray();
        String mobile = in.get("MobileNo");
        String password = in.get("Password");
        if (mobile == null || mobile.isEmpty() || password == null || password.isEmpty()) {
            result.add(entry("Message", "Mobile number and password are required"));
        } else if (find(partners, "MobileNo", mobile) != null) {
            result.add(entry("Message", "Mobile number already registered"));
        } else {
            JsonObject partner = new Gson().toJsonTree(in).getAsJsonObject();
            String id = String.valueOf(++serial);
            partner.addProperty("ID", id);
            partner.addProperty("FirmName", in.get("PWOName"));
            partner.addProperty("Status", "Offline");
            partners.add(partner);
            JsonObject row = entry("ID", id);
            row.addProperty("Message", "Sign Up Successfully");
            result.add(row);
        }
        return result;
    }

    /** Moves the order on, never back, and stamps when the job started and was completed. */
    private JsonArray updateOrderStatus(String partnerId, String orderId, String status) {
        JsonArray result = new JsonArray();
        JsonObject order = find(orders, "OrderID", orderId);
        if (order == null || !order.get("PwoID").getAsString().equals(partnerId) || !FLOW.contains(status)) {
            return result;
        }
        if (FLOW.indexOf(status) > FLOW.indexOf(order.get("OrderStatus").getAsString())) {
            order.addProperty("OrderStatus", status);
            if (status.equals("STARTJOB")) {
                order.addProperty("ServiceStartTime", now());
            } else if (!status.equals("ACCEPTED") && !order.has("ServiceCompleteTime")) {
                order.addProperty("ServiceCompleteTime", now());
            }
        }
        JsonObject reply = order.deepCopy();
        reply.add("PWOName", find(partners, "ID", partnerId).get("FirmName"));
        result.add(reply);
        return result;
    }

    private JsonArray ordersOf(String pwoId, String... statuses) {
        JsonArray result = new JsonArray();
        for (JsonObject order : orders) {
            if (order.get("PwoID").getAsString().equals(pwoId)
                    && Arrays.asList(statuses).contains(order.get("OrderStatus").getAsString())) {
                result.add(order);
            }
        }
        return result;
    }

    private static JsonObject find(List<JsonObject> rows, String key, String value) {
        for (JsonObject row : rows) {
            if (row.has(key) && row.get(key).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    private static JsonObject entry(String key, String value) {
        JsonObject row = new JsonObject();
        row.addProperty(key, value);
        return row;
    }

    private static JsonObject error(int status, String error, String description) {
        JsonObject reply = entry("error", error);
        reply.addProperty("error_description", description);
        reply.addProperty("status", status);
        return reply;
    }

    private static String now() {
        return LocalDateTime.now().withNano(0).toString();
    }

    /** The request's fields: a JSON object, a url-encoded form, or multipart parts (a file part's bytes as ISO-8859-1). */
    private static Map<String, String> body(HttpExchange exchange) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        Map<String, String> fields = new HashMap<>();
        if (type.startsWith("application/json")) {
            new JsonParser().parse(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()
                    .forEach(e -> fields.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString()));
        } else if (type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : new String(bytes, StandardCharsets.ISO_8859_1).split(boundary)) {
                int split = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                if (split < 0 || name < 0 || name > split) {
                    continue;
                }
                String headers = part.substring(0, split);
                String value = part.substring(split + 4, part.length() - 2);
                fields.put(headers.substring(name + 6, headers.indexOf('"', name + 6)), headers.contains("filename=")
                        ? value : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else {
            fields.putAll(form(new String(bytes, StandardCharsets.UTF_8)));
        }
        return fields;
    }

    private static Map<String, String> form(String query) {
        Map<String, String> fields = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return fields;
    }
}
