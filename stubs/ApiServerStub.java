/*
 * An in-memory HTTP server on the loopback address, built only from JDK classes, that answers the
 * app's JSON API. handle sends ?api= POSTs to api, SMS posts to receiveSms, and the update
 * download path to a fixed text body. api creates an install on the first call from each
 * installId, runs the named action, and then adds install, destination, rewards, settings and
 * alerts to every OK reply. Rewards come only from SMS that receiveSms matches to a working, free,
 * logged-in install. Unlike a real JSON library, the nested Json class reads numbers as Long or
 * Double and writes BigDecimal as plain text.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * A stand-in for the app's API server, which can't be had. It is a small HTTP server on
 * 127.0.0.1 that keeps installs, users, numbers, received SMS, rewards, claims and contact messages
 * in memory, and computes every reply from the requests it has had. It speaks the app's protocol
 * (ServerApi and api/*Api.java): POST <api-url>?api=<name> with a JSON body, JSON reply. Amounts
 * are pounds. It uses only the JDK, so it runs alone:
 *
 *   java [-Dstub.reward=0.02] [-Dstub.approvalDelay=60] [-Dstub.minimumWithdrawal=10]
 *        [-Dstub.latestVersion=7] stubs/ApiServerStub.java <port, 0 for a free one> [alerts.json]
 *
 * Its own endpoints outside ?api=: POST /sms {"number":..,"text":..} takes each SMS the SMS network
 * delivers; GET /download/<file> serves the update file that check-for-update names.
 */
public class ApiServerStub {
    private static final String UPDATE_MIME_TYPE = "application/vnd.android.package-archive";

    // Start settings
    private BigDecimal _rewardPerMessage = new BigDecimal("0.02");
    private long _approvalDelaySeconds = 60;
    private BigDecimal _minimumWithdrawal = new BigDecimal("10.00");
    private int _latestVersion = 7;
    private String _settingsVersion = "20240101";
    private List<Object> _alerts = new ArrayList<>();

    // State
    private HttpServer _server;
    private final Map<String, Install> _installs = new HashMap<>();         // by app.installId
    private final Map<String, User> _users = new HashMap<>();               // by lower-case email
    private final Map<String, List<String>> _inbox = new HashMap<>();       // SMS texts by number
    private int _lastInstall = 0, _lastUser = 0, _lastNumber = 0, _lastMessage = 0;
    private final Random _random = new Random();

    private static class Install {
        String id, appInstallId, number;
        boolean working, free;
        User user;
        Object send, debugLog;
        int alertsSent;     // alerts are handed to each install once, in order
    }

    private static class User {
        String id, email, password, referral, referredBy;
        boolean forcePasswordChange;
        final List<Amount> rewards = new ArrayList<>(), claims = new ArrayList<>();
        final List<Object> messages = new ArrayList<>();
        final List<String> referredEmails = new ArrayList<>();
    }

    private static class Amount {
        final long time;
        final BigDecimal amount;
        Amount(long time, BigDecimal amount) { this.time = time; this.amount = amount; }
    }

    private static class ApiError extends RuntimeException {
        final String id;
        ApiError(String id, String message) { super(message); this.id = id; }
    }

    // ---- start, stop, settings ----

    public ApiServerStub start(int port) throws IOException {
        _server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        _server.createContext("/", this::handle);
        _server.start();
        return this;
    }

    public void stop() {
        if (_server != null) _server.stop(0);
    }

    public int getPort() { return _server.getAddress().getPort(); }
    public String getUrl() { return "http://127.0.0.1:" + getPort(); }
    /** The api-url the settings give the app. */
    public String getApiUrl() { return getUrl() + "/api/"; }
    /** Where the SMS network posts {"number":..,"text":..}. */
    public String getSmsUrl() { return getUrl() + "/sms"; }

    public synchronized ApiServerStub setRewardPerMessage(double pounds) { _rewardPerMessage = BigDecimal.valueOf(pounds); return this; }
    public synchronized ApiServerStub setApprovalDelaySeconds(long seconds) { _approvalDelaySeconds = seconds; return this; }
    public synchronized ApiServerStub setMinimumWithdrawal(double pounds) { _minimumWithdrawal = BigDecimal.valueOf(pounds); return this; }
    public synchronized ApiServerStub setLatestVersion(int versionCode) { _latestVersion = versionCode; return this; }
    /** Sent in the settings; apps whose app.settings version sorts before it get the settings. */
    public synchronized ApiServerStub setSettingsVersion(String version) { _settingsVersion = version; return this; }
    /** A JSON array of {id, text, action, data}; each install gets each alert once, on an OK reply. */
    public synchronized ApiServerStub setAlertsJson(String json) { _alerts = asList(Json.parse(json)); return this; }

    /** The password a user has now, e.g. the one reset-password "emailed"; null for an unknown email. */
    public synchronized String getPassword(String email) {
        User user = _users.get(key(email));
        return user == null ? null : user.password;
    }

    /** What the stub holds for an install, by the app's installId; null when it has never called. */
    public synchronized Map<String, Object> getInstall(String appInstallId) {
        Install in = _installs.get(appInstallId);
        if (in == null) return null;
        return map("id", in.id, "number", in.number, "working", in.working, "free", in.free,
                "user", in.user == null ? null : in.user.email, "send", in.send, "debugLog", in.debugLog);
    }

    // ---- inbound SMS ----

    /**
     * One SMS the network delivered. It earns the reward per message for the user of the install
     * whose current number it reached, when that destination is working and free, a user is logged
     * in there, and the text ends with "-<install id>-<token>" as SmsManager.getFormattedMessage
     * builds it.
     */
    public synchronized void receiveSms(String number, String text) {
        // The app dials "+" + the number it was given.
        String to = number.startsWith("+") ? number.substring(1) : number;
        _inbox.computeIfAbsent(to, k -> new ArrayList<>()).add(text);
        String rewarded = "";
        for (Install in : _installs.values()) {
            if (to.equals(in.number) && in.working && in.free && in.user != null
                    && Pattern.compile("-" + Pattern.quote(in.id) + "-\\S*$").matcher(text).find()) {
                in.user.rewards.add(new Amount(now(), _rewardPerMessage));
                rewarded = " (rewarded " + in.user.email + ")";
            }
        }
        log("SMS to " + to + ": " + text + rewarded);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String api = queryValue(ex.getRequestURI().getRawQuery(), "api");
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (api != null && "POST".equals(ex.getRequestMethod())) {
                send(ex, 200, "application/json; charset=utf-8", Json.write(api(api, body)));
            } else if (path.equals("/sms") && "POST".equals(ex.getRequestMethod())) {
                Map<String, Object> sms = asMap(Json.parse(body));
                receiveSms(str(sms.get("number")), str(sms.get("text")));
                send(ex, 200, "application/json; charset=utf-8", Json.write(map("result", "OK")));
            } else if (path.equals("/download/" + updateFile()) && "GET".equals(ex.getRequestMethod())) {
                send(ex, 200, UPDATE_MIME_TYPE, "Sms4Cash stand-in update, version " + _latestVersion + "\n");
            } else {
                send(ex, 404, "text/plain", "not found\n");
            }
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", "bad request: " + e.getMessage() + "\n");
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    // ---- the APIs ----

    private synchronized Map<String, Object> api(String api, String body) {
        Map<String, Object> reply = map("result", "OK");
        try {
            Map<String, Object> p = asMap(Json.parse(body));
            Map<String, Object> app = asMap(p.get("app"));
            String appInstallId = str(app.get("installId"));
            if (appInstallId.isEmpty()) throw new ApiError("E_INSTALL", "app.installId is missing");
            Install in = _installs.computeIfAbsent(appInstallId, this::newInstall);

            switch (api) {
                case "app-start": case "ping": break;
                case "register": register(in, p, reply); break;
                case "login": login(in, p, reply); break;
                case "reset-password": resetPassword(p); break;
                case "change-password": changePassword(p); break;
                case "check-destination": checkDestination(in, p); break;
                case "switch-destination":
                    in.number = nextNumber();
                    in.working = in.free = false;
                    break;
                case "update": update(in, p); break;
                case "get-rewards-details": reply.put("details", rewardsDetails(user(in))); break;
                case "claim-paypal": claim(in, p, reply, true); break;
                case "claim-post-office-payout": claim(in, p, reply, false); break;
                case "get-claims-details": reply.put("details", claimsDetails(user(in))); break;
                case "refer-email": referEmail(in, p, reply); break;
                case "get-contact": reply.put("messages", messagesAfter(user(in), p)); break;
                case "send-contact": sendContact(in, p, reply); break;
                case "send-debug-log": in.debugLog = p.get("debugLog"); break;
                case "check-for-update": checkForUpdate(app, reply); break;
                default: throw new ApiError("E_UNKNOWN_API", "unknown api " + api);
            }

            reply.put("install", map("id", in.id));
            reply.put("destination", map("number", in.number, "working", in.working, "free", in.free));
            if (in.user != null) reply.put("rewards", rewards(in.user));
            if (str(app.get("settings")).compareTo(_settingsVersion) < 0) reply.put("settings", settings());
            if (in.alertsSent < _alerts.size()) {
                reply.put("alerts", new ArrayList<>(_alerts.subList(in.alertsSent, _alerts.size())));
                in.alertsSent = _alerts.size();
            }
            log(api + " from install " + in.id + ": OK");
        } catch (ApiError | ClassCastException | IllegalArgumentException e) {
            String id = e instanceof ApiError ? ((ApiError) e).id : "E_BAD_REQUEST";
            reply = map("result", "ERROR", "error", map("id", id, "message", e.getMessage()));
            log(api + ": " + id + " " + e.getMessage());
        }
        return reply;
    }

    private Install newInstall(String appInstallId) {
        Install in = new Install();
        in.id = String.valueOf(++_lastInstall);
        in.appInstallId = appInstallId;
        in.number = nextNumber();
        return in;
    }

    /** The pool: Ofcom's drama numbers 07700 900xxx, written as the app dials them after "+". */
    private String nextNumber() {
        return String.valueOf(447700900000L + ++_lastNumber);
    }

    private void register(Install in, Map<String, Object> p, Map<String, Object> reply) {
        String email = str(p.get("email")).trim(), password = str(p.get("password"));
        if (email.isEmpty() || password.isEmpty()) throw new ApiError("E_REGISTER", "email and password are required");
        if (_users.containsKey(key(email))) throw new ApiError("E_REGISTER_EMAIL", email + " is already registered");
        String referral = str(p.get("referral")).trim();
        if (!referral.isEmpty() && _users.values().stream().noneMatch(u -> u.referral.equalsIgnoreCase(referral)))
            throw new ApiError("E_REGISTER_REFERRAL", "unknown referral code " + referral);
        User user = new User();
        user.id = String.valueOf(++_lastUser);
        user.email = email;
        user.password = password;
        user.referral = newReferralCode();
        user.referredBy = referral.isEmpty() ? null : referral.toUpperCase(Locale.ROOT);
        _users.put(key(email), user);
        in.user = user;
        reply.put("user", userJson(user));
    }

    private void login(Install in, Map<String, Object> p, Map<String, Object> reply) {
        User user = knownUser(p.get("email"));
        if (!user.password.equals(str(p.get("password")))) throw new ApiError("E_INCORRECT_PASSWORD", "incorrect password");
        in.user = user;
        reply.put("user", userJson(user));
        reply.put("forcePasswordChange", user.forcePasswordChange);
    }

    private void resetPassword(Map<String, Object> p) {
        User user = knownUser(p.get("email"));
        user.password = randomCode(8).toLowerCase(Locale.ROOT);
        user.forcePasswordChange = true;
        log("email to " + user.email + ": your new password is " + user.password);
    }

    private void changePassword(Map<String, Object> p) {
        User user = knownUser(p.get("email"));
        if (!user.password.equals(str(p.get("oldPassword")))) throw new ApiError("E_INCORRECT_PASSWORD", "incorrect old password");
        if (str(p.get("newPassword")).isEmpty()) throw new ApiError("E_CHANGE_PASSWORD", "the new password is empty");
        user.password = str(p.get("newPassword"));
        user.forcePasswordChange = false;
    }

    private void checkDestination(Install in, Map<String, Object> p) {
        String suffix = "-" + in.id + "-" + str(p.get("token"));
        boolean arrived = !str(p.get("token")).isEmpty()
                && _inbox.getOrDefault(in.number, List.of()).stream().anyMatch(t -> t.endsWith(suffix));
        if (!arrived) throw new ApiError("E_CHECK_DESTINATION", "no SMS with this token has reached " + in.number + " yet");
        in.working = true;
    }

    private void update(Install in, Map<String, Object> p) {
        String reason = str(p.get("reason"));
        switch (reason) {
            case "DESTINATION-FREE": in.free = true; break;
            case "DESTINATION-CHARGED": in.free = false; break;
            case "SEND-MANAGER": in.send = p.get("send"); break;
            default: throw new ApiError("E_UPDATE_REASON", "unknown reason " + reason);
        }
    }

    private void claim(Install in, Map<String, Object> p, Map<String, Object> reply, boolean payPal) {
        User user = user(in);
        BigDecimal amount = new BigDecimal(String.valueOf(num(p.get("amount")))).setScale(2, RoundingMode.HALF_UP);
        BigDecimal available = (BigDecimal) rewards(user).get("available");
        String email = str(p.get("email")).trim();
        if (payPal && email.isEmpty()) throw new ApiError("E_CLAIM_EMAIL", "a PayPal email is required");
        if (amount.compareTo(available) > 0) throw new ApiError("E_CLAIM_AMOUNT", pounds(amount) + " is more than your available " + pounds(available));
        if (amount.compareTo(_minimumWithdrawal) < 0) throw new ApiError("E_CLAIM_MINIMUM", "the minimum withdrawal is " + pounds(_minimumWithdrawal));
        user.claims.add(new Amount(now(), amount));
        reply.put("message", payPal
                ? "Your claim of " + pounds(amount) + " by PayPal to " + email + " has been received and will be paid soon."
                : "Your claim of " + pounds(amount) + " by Post Office Payout has been received; we will send you the payout details soon.");
    }

    private void referEmail(Install in, Map<String, Object> p, Map<String, Object> reply) {
        User user = user(in);
        String email = str(p.get("email")).trim();
        if (email.isEmpty()) throw new ApiError("E_REFER_EMAIL", "an email is required");
        user.referredEmails.add(email);
        log("email to " + email + ": join Sms4Cash with referral code " + user.referral);
        reply.put("message", "We have emailed " + email + " an invitation with your referral code " + user.referral + ".");
    }

    private void sendContact(Install in, Map<String, Object> p, Map<String, Object> reply) {
        User user = user(in);
        String message = str(p.get("message")).trim();
        if (message.isEmpty()) throw new ApiError("E_CONTACT_MESSAGE", "the message is empty");
        user.messages.add(map("id", ++_lastMessage, "time", now() / 1000, "message", message, "me", true));
        reply.put("messages", messagesAfter(user, p));
    }

    private List<Object> messagesAfter(User user, Map<String, Object> p) {
        long maxId = p.get("maxId") == null ? 0 : num(p.get("maxId")).longValue();
        List<Object> out = new ArrayList<>();
        for (Object m : user.messages)
            if (((Number) asMap(m).get("id")).longValue() > maxId) out.add(m);
        return out;
    }

    private void checkForUpdate(Map<String, Object> app, Map<String, Object> reply) {
        boolean update = num(app.get("version")).longValue() < _latestVersion;
        reply.put("update", update);
        if (update) {
            reply.put("url", getUrl() + "/download/" + updateFile());
            reply.put("file", updateFile());
            reply.put("mimeType", UPDATE_MIME_TYPE);
        }
    }

    private String updateFile() { return "sms4cash-" + _latestVersion + ".apk"; }

    // ---- rewards and claims ----

    private boolean approved(Amount reward, long now) {
        return now - reward.time >= _approvalDelaySeconds * 1000;
    }

    private Map<String, Object> rewards(User user) {
        long now = now();
        BigDecimal pending = BigDecimal.ZERO, approved = BigDecimal.ZERO;
        for (Amount r : user.rewards) {
            if (approved(r, now)) approved = approved.add(r.amount); else pending = pending.add(r.amount);
        }
        BigDecimal claimed = user.claims.stream().map(c -> c.amount).reduce(BigDecimal.ZERO, BigDecimal::add);
        // The stub fails no reward.
        return map("pending", pending, "available", approved.subtract(claimed), "failed", BigDecimal.ZERO,
                "lifetime", pending.add(approved));
    }

    /** [{year, month, rewards{available, pending, failed}}], newest month first. */
    private List<Object> rewardsDetails(User user) {
        long now = now();
        TreeMap<YearMonth, BigDecimal[]> months = new TreeMap<>(Comparator.reverseOrder());
        for (Amount r : user.rewards) {
            BigDecimal[] m = months.computeIfAbsent(month(r.time), k -> new BigDecimal[] {BigDecimal.ZERO, BigDecimal.ZERO});
            int i = approved(r, now) ? 0 : 1;
            m[i] = m[i].add(r.amount);
        }
        List<Object> out = new ArrayList<>();
        months.forEach((ym, m) -> out.add(map("year", ym.getYear(), "month", ym.getMonthValue(),
                "rewards", map("available", m[0], "pending", m[1], "failed", BigDecimal.ZERO))));
        return out;
    }

    /** [{year, month, claims{claimed, outstanding, failed}}], newest month first. */
    private List<Object> claimsDetails(User user) {
        TreeMap<YearMonth, BigDecimal> months = new TreeMap<>(Comparator.reverseOrder());
        for (Amount c : user.claims) months.merge(month(c.time), c.amount, BigDecimal::add);
        List<Object> out = new ArrayList<>();
        // The stub pays nothing out, so every claim stays outstanding and none fails.
        months.forEach((ym, claimed) -> out.add(map("year", ym.getYear(), "month", ym.getMonthValue(),
                "claims", map("claimed", claimed, "outstanding", claimed, "failed", BigDecimal.ZERO))));
        return out;
    }

    private Map<String, Object> settings() {
        return map("version", _settingsVersion, "api-url", getApiUrl(),
                "share-link", "Sms4Cash: Trade your SMS for Cash using your text allowance. " + getUrl() + "/",
                "sleep", false, "minimum-withdrawal", _minimumWithdrawal,
                "referral-reward", new BigDecimal("2.00"), "referral-threshold", 3000);
    }

    // ---- helpers ----

    private User user(Install in) {
        if (in.user == null) throw new ApiError("E_USER_TOKEN_EXPIRED", "you are not logged in");
        return in.user;
    }

    private User knownUser(Object email) {
        User user = _users.get(key(str(email)));
        if (user == null) throw new ApiError("E_UNKNOWN_EMAIL", "no account for " + str(email));
        return user;
    }

    private static Map<String, Object> userJson(User user) {
        return map("id", user.id, "email", user.email, "referral", user.referral);
    }

    private String newReferralCode() {
        while (true) {
            String code = randomCode(6);
            if (_users.values().stream().noneMatch(u -> u.referral.equals(code))) return code;
        }
    }

    private String randomCode(int length) {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(letters.charAt(_random.nextInt(letters.length())));
        return sb.toString();
    }

    private static YearMonth month(long time) {
        return YearMonth.from(Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()));
    }

    private static String pounds(BigDecimal amount) { return String.format(Locale.UK, "\u00a3%.2f", amount); }
    private static long now() { return System.currentTimeMillis(); }
    private static String key(String email) { return email.trim().toLowerCase(Locale.ROOT); }
    private static String str(Object o) { return o == null ? "" : o.toString(); }

    private static Number num(Object o) {
        if (!(o instanceof Number)) throw new IllegalArgumentException("a number is required, got " + o);
        return (Number) o;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object o) {
        if (o == null) return new LinkedHashMap<>();
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> asList(Object o) { return (List<Object>) o; }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static String queryValue(String query, String name) {
        if (query == null) return null;
        for (String pair : query.split("&"))
            if (pair.startsWith(name + "=")) return java.net.URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
        return null;
    }

    private static void log(String line) { System.out.println("[ApiServerStub] " + line); }

    /** A tiny JSON reader/writer: objects, arrays, strings, numbers (Long or Double), booleans, null. */
    static final class Json {
        private final String _s;
        private int _i;

        private Json(String s) { _s = s; }

        static Object parse(String s) {
            Json j = new Json(s);
            Object value = j.value();
            j.space();
            if (j._i != s.length()) throw j.error();
            return value;
        }

        private Object value() {
            space();
            if (_i >= _s.length()) throw error();
            char c = _s.charAt(_i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                _i++;
                if (peek('}')) return m;
                do { space(); String k = string(); expect(':'); m.put(k, value()); } while (peek(','));
                expect('}');
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                _i++;
                if (peek(']')) return l;
                do l.add(value()); while (peek(','));
                expect(']');
                return l;
            }
            if (c == '"') return string();
            if (_s.startsWith("true", _i)) { _i += 4; return Boolean.TRUE; }
            if (_s.startsWith("false", _i)) { _i += 5; return Boolean.FALSE; }
            if (_s.startsWith("null", _i)) { _i += 4; return null; }
            int start = _i;
            while (_i < _s.length() && "+-0123456789.eE".indexOf(_s.charAt(_i)) >= 0) _i++;
            String n = _s.substring(start, _i);
            if (n.isEmpty()) throw error();
            return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
        }

        private String string() {
            if (!peek('"')) throw error();
            StringBuilder sb = new StringBuilder();
            while (true) {
                if (_i >= _s.length()) throw error();
                char c = _s.charAt(_i++);
                if (c == '"') return sb.toString();
                if (c != '\\') { sb.append(c); continue; }
                char e = _s.charAt(_i++);
                switch (e) {
                    case 'n': sb.append('\n'); break;
                    case 't': sb.append('\t'); break;
                    case 'r': sb.append('\r'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'u': sb.append((char) Integer.parseInt(_s.substring(_i, _i + 4), 16)); _i += 4; break;
                    default: sb.append(e);
                }
            }
        }

        private void space() { while (_i < _s.length() && Character.isWhitespace(_s.charAt(_i))) _i++; }
        private boolean peek(char c) { space(); if (_i < _s.length() && _s.charAt(_i) == c) { _i++; return true; } return false; }
        private void expect(char c) { if (!peek(c)) throw error(); }
        private IllegalArgumentException error() { return new IllegalArgumentException("bad JSON at " + _i); }

        static String write(Object o) {
            StringBuilder sb = new StringBuilder();
            write(o, sb);
            return sb.toString();
        }

        private static void write(Object o, StringBuilder sb) {
            if (o == null) sb.append("null");
            else if (o instanceof BigDecimal) sb.append(((BigDecimal) o).toPlainString());
            else if (o instanceof Number || o instanceof Boolean) sb.append(o);
            else if (o instanceof Map) {
                sb.append('{');
                String sep = "";
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                    sb.append(sep);
                    write(String.valueOf(e.getKey()), sb);
                    sb.append(':');
                    write(e.getValue(), sb);
                    sep = ",";
                }
                sb.append('}');
            } else if (o instanceof List) {
                sb.append('[');
                String sep = "";
                for (Object item : (List<?>) o) { sb.append(sep); write(item, sb); sep = ","; }
                sb.append(']');
            } else {
                sb.append('"');
                for (char c : o.toString().toCharArray()) {
                    if (c == '"' || c == '\\') sb.append('\\').append(c);
                    else if (c < 0x20 || c > 0x7e) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
                }
                sb.append('"');
            }
        }
    }

    public static void main(String[] args) throws Exception {
        ApiServerStub stub = new ApiServerStub();
        String v;
        if ((v = System.getProperty("stub.reward")) != null) stub.setRewardPerMessage(Double.parseDouble(v));
        if ((v = System.getProperty("stub.approvalDelay")) != null) stub.setApprovalDelaySeconds(Long.parseLong(v));
        if ((v = System.getProperty("stub.minimumWithdrawal")) != null) stub.setMinimumWithdrawal(Double.parseDouble(v));
        if ((v = System.getProperty("stub.latestVersion")) != null) stub.setLatestVersion(Integer.parseInt(v));
        if (args.length > 1) stub.setAlertsJson(Files.readString(Paths.get(args[1])));
        stub.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        log("listening on " + stub.getUrl() + "  api-url " + stub.getApiUrl() + "  inbound SMS: POST " + stub.getSmsUrl());
    }
}
