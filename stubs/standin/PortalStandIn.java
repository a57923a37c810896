// Stand-in for the anti-theft web portal (PortalRegistrationClient over JsonHttpTransport: JSON
// POSTs to Registration/NewUserCheck, NewUserComplete, NewDevice and Sync/Actions/Get,
// ConfirmReceiptNew, ReportCompleted). A plain HTTP server on 127.0.0.1 that keeps accounts
// (e-mail, password), registered devices (synchronization id), a captcha per ticket, and per
// device the actions queued for it until their receipt is confirmed; it records the results that
// devices report. Point AntiTheftSettings value 31 (web_portal_api_url) at url().
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PortalStandIn implements HttpHandler {
    private final HttpServer server;
    private final Random random = new Random();
    /** e-mail → password as sent (base64). */
    private final Map<String, String> accounts = new HashMap<String, String>();
    /** synchronization id → e-mail. */
    private final Map<String, String> devices = new HashMap<String, String>();
    /** captcha ticket → text shown in its image. */
    private final Map<String, String> captchas = new HashMap<String, String>();
    /** synchronization id → actions not yet confirmed. */
    private final Map<String, List<JSONObject>> pending = new HashMap<String, List<JSONObject>>();
    private final List<JSONObject> reports = new ArrayList<JSONObject>();
    private String lastCaptchaText;
    private int nextId = 1;

    public PortalStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 10);
        server.createContext("/", this);
        server.start();
    }

    /** The API base address (with its trailing slash), as the setting holds it. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void close() {
        server.stop(0);
    }

    /** What the last captcha image shows (what the user reads off the screen). */
    public synchronized String lastCaptchaText() {
        return lastCaptchaText;
    }

    /** The e-mail of the account a synchronization id belongs to, or null. */
    public synchronized String accountOf(String synchronizationId) {
        return devices.get(synchronizationId);
    }

    /** Queues an action for every device of the account, as the portal's user does; returns its id. */
    public synchronized String addAction(String email, String type, String params) throws JSONException {
        String id = "action-" + nextId++;
        for (Map.Entry<String, String> device : devices.entrySet()) {
            if (device.getValue().equals(email)) {
                JSONObject action = new JSONObject().put("Id", id).put("Type", type)
                        .put("Params", params == null ? JSONObject.NULL : params);
                pending.get(device.getKey()).add(action);
            }
        }
        return id;
    }

    /** Actions of a device that were fetched but not yet confirmed, or not yet fetched. */
    public synchronized int pendingCount(String synchronizationId) {
        List<JSONObject> list = pending.get(synchronizationId);
        return list == null ? 0 : list.size();
    }

    /** The results the devices reported, each {"Id","Type","ResultCode","ResultData"}. */
    public synchronized List<JSONObject> reports() {
        return new ArrayList<JSONObject>(reports);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] answer;
        try {
            JSONObject request = new JSONObject(new String(readAll(exchange.getRequestBody()), "UTF-8"));
            answer = answer(exchange.getRequestURI().getPath(), request).toString().getBytes("UTF-8");
        } catch (JSONException e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    private synchronized JSONObject answer(String path, JSONObject request) throws JSONException {
        if (path.endsWith("/Registration/NewUserCheck")) {
            String email = request.getString("Email");
            if (email.indexOf('@') <= 0) {
                return result(5);
            }
            if (accounts.containsKey(email)) {
                return result(3);
            }
            return result(0).put("Captcha", newCaptcha());
        }
        if (path.endsWith("/Registration/NewUserComplete")) {
            String email = request.getString("Email");
            JSONObject captcha = request.getJSONObject("Captcha");
            String shown = captchas.remove(captcha.getString("Ticket"));
            if (shown == null || !shown.equalsIgnoreCase(captcha.optString("UserInput"))) {
                return result(4).put("Captcha", newCaptcha());
            }
            if (accounts.containsKey(email)) {
                return result(2);
            }
            accounts.put(email, request.getString("WebPortalPassword"));
            return result(0).put("SynchronizationId", newDevice(email));
        }
        if (path.endsWith("/Registration/NewDevice")) {
            String email = request.getString("Email");
            String password = accounts.get(email);
            if (password == null || !password.equals(request.optString("WebPortalPassword"))) {
                return result(2);
            }
            return result(0).put("SynchronizationId", newDevice(email));
        }
        String synchronizationId = request.optString("SynchronizationId");
        List<JSONObject> actions = pending.get(synchronizationId);
        if (actions == null) {
            return result(1);
        }
        if (path.endsWith("/Sync/Actions/Get")) {
            int max = request.optInt("MaxActionCount", actions.size());
            JSONArray list = new JSONArray();
            for (int i = 0; i < actions.size() && i < max; i++) {
                list.put(actions.get(i));
            }
            return result(0).put("SyncInterval", "00:15:00").put("TotalActionCount", list.length()).put("Actions", list);
        }
        if (path.endsWith("/Sync/Actions/ConfirmReceiptNew")) {
            JSONArray ids = request.getJSONArray("ActionIds");
            for (int i = 0; i < ids.length(); i++) {
                for (Iterator<JSONObject> it = actions.iterator(); it.hasNext();) {
                    if (it.next().getString("Id").equals(ids.getString(i))) {
                        it.remove();
                    }
                }
            }
            return result(0);
        }
        if (path.endsWith("/Sync/Actions/ReportCompleted")) {
            JSONArray done = request.getJSONArray("Actions");
            for (int i = 0; i < done.length(); i++) {
                reports.add(done.getJSONObject(i));
            }
            return result(0);
        }
        return result(1);
    }

    private String newDevice(String email) {
        String synchronizationId = "sync-" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        devices.put(synchronizationId, email);
        pending.put(synchronizationId, new ArrayList<JSONObject>());
        return synchronizationId;
    }

    private JSONObject newCaptcha() throws JSONException {
        String text = Integer.toString(10000 + random.nextInt(90000));
        String ticket = "ticket-" + nextId++;
        captchas.put(ticket, text);
        lastCaptchaText = text;
        return new JSONObject().put("Ticket", ticket).put("Image", Base64.getEncoder().encodeToString(png(text)))
                .put("ImageFormat", "png");
    }

    /** The captcha picture: its text drawn in black on white. */
    private static byte[] png(String text) {
        BufferedImage image = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 40);
        g.setColor(Color.BLACK);
        g.drawString(text, 20, 25);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static JSONObject result(int code) throws JSONException {
        return new JSONObject().put("ResultCode", code);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
