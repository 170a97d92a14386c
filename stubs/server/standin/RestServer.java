// Stand-in for the app's REST server and its customer-service host: answers every call the app makes from in-memory state seeded from seed.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.UUID;

/**
 * JSON calls are POST <base>/api/<path> (modelUri at the host root) carrying the AUTH-KEY header.
 * Each reply has successFlag ("true"/"false"), code and message. Codes: 100 done; 101 unknown
 * AUTH-KEY; 104 id/password, or name/mobile, do not match; 105 boiler not connected; 106 device not
 * registered to the member; 107 id in use (checkDupId); 108 unknown auth number; 109 boiler already
 * registered (message "Duplicated."); 111 id in use (registerMember); 112 id or password missing;
 * 113 no study data yet.
 * The customer-service calls (paths ending in postinfo.asp and acceptSet.asp) answer XML.
 * GET /doc/<file>.pdf (the manuals) answers that file from doc/ beside the seed file, 404 when there is none.
 */
public class RestServer {

    private static final Charset EUC_KR = Charset.forName("EUC-KR");
    private static final String[] ADDRESS_FIELDS = {"alias", "postSeq", "postNo", "sido", "gugun", "dong", "bunji", "ho"};

    /** The boilers that device control, mode info and the alive check go to. */
    public Boiler boiler;
    /** While true, each call is dropped unanswered, as by a server that cannot be reached. */
    public volatile boolean unreachable;
    /** While not 0 (e.g. 503), each call is answered with this HTTP status and no body. */
    public volatile int httpStatus;

    private final Path seedFile;
    private JsonObject data;
    private HttpServer server;
    private int nextAddressId = 100;

    public RestServer(Path seedFile) throws IOException {
        this.seedFile = seedFile;
        reset();
    }

    /** Starts the state again from the seed file. */
    public synchronized void reset() throws IOException {
        // The whole state lives in memory as the parsed seed file, so reset drops every change
        // made through calls and also turns both failure switches off; nextAddressId is not reset,
        // so address ids keep rising across resets.
        data = new JsonParser().parse(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject();
        unreachable = false;
        httpStatus = 0;
    }

    /** Binds 127.0.0.1 on a free port and returns the port. */
    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The live state: the seed as changed since. Change it inside synchronized (this server). */
    public synchronized JsonObject data() {
        return data;
    }

    public synchronized JsonObject member(String memberId) {
        return child(data.getAsJsonObject("members"), memberId);
    }

    public synchronized JsonObject device(String nodeId) {
        return child(data.getAsJsonObject("devices"), nodeId);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        // While unreachable, the exchange is closed before any status is sent, so the client sees
        // a dropped connection; with only httpStatus set, the client gets that status with no body
        // (-1 means no content).
        if (unreachable || httpStatus != 0) {
            if (!unreachable) {
                exchange.sendResponseHeaders(httpStatus, -1);
            }
            exchange.close();
            return;
        }
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (path.startsWith("/doc/") && path.endsWith(".pdf")) {
            // Each manual is its own PDF under doc/ beside the seed file; any other name is not found.
            Path file = seedFile.resolveSibling("doc").resolve(path.substring(5));
            if (!Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] pdf = Files.readAllBytes(file);
            exchange.getResponseHeaders().set("Content-Type", "application/pdf");
            exchange.sendResponseHeaders(200, pdf.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(pdf);
            }
            return;
        }
        String type = "text/xml; charset=UTF-8";
        String reply;
        if (path.endsWith("postinfo.asp")) {
            reply = postInfo(form(exchange.getRequestURI().getRawQuery()));
        } else if (path.endsWith("acceptSet.asp")) {
            reply = acceptSet(form(body), exchange.getRequestHeaders().getFirst("AUTH-KEY"));
        } else {
            int api = path.indexOf("/api/");
            // The operation is whatever follows "/api/", so ".../api/member/login" becomes
            // "member/login". A path without "/api/" is used whole, matches no case in call, and
            // gets 404.
            String op = path.endsWith("/modelUri") ? "modelUri" : (api < 0 ? path : path.substring(api + 5));
            JsonObject in = body.isEmpty() ? new JsonObject() : new JsonParser().parse(body).getAsJsonObject();
            JsonObject out = call(op, in, exchange.getRequestHeaders().getFirst("AUTH-KEY"));
            reply = (out == null) ? null : out.toString();
            type = "application/json; charset=UTF-8";
        }

        if (reply == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The reply to one JSON call, or null for a path the app does not have. */
    private JsonObject call(String op, JsonObject in, String authKey) {
        JsonObject r = ok();
        JsonObject m;
        String nodeId = s(in, "nodeId");
        JsonObject d;
        switch (op) {
            case "notice/getNoticeAndroid":
                r.add("noticeMap", data.get("notice"));
                return r;
            case "modelUri":
                r.add("modelUrilList", data.get("models"));
                return r;
            case "member/login":
                m = member(s(in, "memberId"));
                if (m == null || !Objects.equals(s(m, "password"), s(in, "password"))) {
                    return fail("104", "아이디 또는 비밀번호가 일치하지 않습니다.");
                }
                if (!isEmpty(s(in, "pushId"))) {
                    m.addProperty("pushId", s(in, "pushId"));
                }
                // Each login makes a new random key and overwrites the member's stored one, so any
                // key handed out earlier then gets 101.
                m.addProperty("authKey", UUID.randomUUID().toString().replace("-", ""));
                r.addProperty("authKey", s(m, "authKey"));
                return r;
            case "member/registerMember":
                return registerMember(in);
            case "member/checkDupId":
                return (member(s(in, "memberId")) == null) ? r : fail("107", "이미 사용 중인 아이디입니다.");
            case "member/getTerms":
                r.add("termsList", data.get("terms"));
                return r;
            case "member/getMemberId":
                JsonArray ids = new JsonArray();
                for (JsonObject each : members()) {
                    if (sameNameAndMobile(each, in)) {
                        JsonObject id = new JsonObject();
                        id.addProperty("memberId", s(each, "memberId"));
                        id.addProperty("createTime", s(each, "createTime"));
                        ids.add(id);
                    }
                }
                r.add("memberId", ids);
                return r;
            case "member/initializePassword":
                m = member(s(in, "memberId"));
                if (m == null || !sameNameAndMobile(m, in)) {
                    return fail("104", "일치하는 회원 정보가 없습니다.");
                }
                // a temporary password, sent as a text to the member's mobile; the old one no longer logs in
                String temporary = UUID.randomUUID().toString().substring(0, 8);
                m.addProperty("password", encrypted(temporary));
                m.addProperty("smsText", "[비밀번호 초기화] 임시 비밀번호: " + temporary);
                m.addProperty("passwordReset", "Y");
                return r;
            case "device/isAliveNormal":
                // from the device's state alone, without the key check: its callers read no reply code
                d = device(nodeId);
                r.addProperty("isAlive", String.valueOf(boiler.isAlive(nodeId)));
                // A nodeId with no device record still reports deviceStatus "true" and deviceStat
                // "false"; isAlive comes from the boiler, which makes a default live state for any
                // unknown id.
                r.addProperty("deviceStatus", (d == null) ? "true" : s(d, "deviceStatus"));
                r.addProperty("deviceStat", String.valueOf(d != null));
                return r;
        }

        // Every operation below needs a member whose stored authKey equals the header; a missing
        // or empty header never matches.
        m = memberByKey(authKey);
        if (m == null) {
            return fail("101", "인증키가 유효하지 않습니다. 다시 로그인해 주세요.");
        }
        switch (op) {
            case "member/checkAuthKey":
                if (!isEmpty(s(in, "pushId"))) {
                    m.addProperty("pushId", s(in, "pushId"));
                }
                return r;
            case "member/updateMember":
                for (String key : new String[]{"memberName", "mobile", "email", "pushId", "nickname", "role"}) {
                    if (!isEmpty(s(in, key))) {
                        m.addProperty(key, s(in, key));
                    }
                }
                return r;
            case "member/updatePassword":
                if (!Objects.equals(s(m, "password"), s(in, "password"))) {
                    return fail("104", "현재 비밀번호가 일치하지 않습니다.");
                }
                if (isEmpty(s(in, "newPassword"))) {
                    return fail("112", "새 비밀번호를 입력해 주세요.");
                }
                m.addProperty("password", s(in, "newPassword"));
                return r;
            case "member/unregisterMember":
                for (JsonElement each : m.getAsJsonArray("devices")) {
                    data.getAsJsonObject("devices").remove(each.getAsString());
                }
                data.getAsJsonObject("members").remove(s(m, "memberId"));
                return r;
            case "member/requestMemberInfo":
                for (String key : new String[]{"memberId", "password", "memberName", "mobile", "email", "pushId", "authKey", "role"}) {
                    r.addProperty(key, s(m, key));
                }
                return r;
            case "member/getMemberDeviceList":
            case "member/getMemberNormalDeviceList":
                JsonArray list = new JsonArray();
                for (JsonObject each : devicesOf(m)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("nodeId", s(each, "nodeId"));
                    item.addProperty("deviceAlias", s(each, "alias"));
                    item.addProperty("parentId", "1");
                    item.addProperty("addressId", s(each.getAsJsonObject("address"), "addressId"));
                    item.addProperty("errorCount", "0");
                    list.add(item);
                }
                r.add("memberDeviceList", list);
                return r;
            case "member/getMemberDeviceCount":
                JsonObject group = new JsonObject();
                group.addProperty("parentId", "1");
                group.addProperty("groupName", "기본 그룹");
                group.addProperty("deviceCount", String.valueOf(devicesOf(m).size()));
                JsonArray groups = new JsonArray();
                groups.add(group);
                r.add("memberDeviceExist", groups);
                return r;
            case "member/getAddressList":
            case "member/getAddressNormalList":
                JsonArray addresses = new JsonArray();
                for (JsonObject each : devicesOf(m)) {
                    if (op.endsWith("getAddressList") || isEmpty(nodeId) || nodeId.equals(s(each, "nodeId"))) {
                        JsonObject address = each.getAsJsonObject("address").deepCopy();
                        address.addProperty("nodeId", s(each, "nodeId"));
                        address.addProperty("deviceAlias", s(each, "alias"));
                        addresses.add(address);
                    }
                }
                r.add("result", addresses);
                return r;
            case "member/getSurveyAnswer":
                for (Map.Entry<String, JsonElement> each : m.getAsJsonObject("survey").entrySet()) {
                    r.add(each.getKey(), each.getValue());
                }
                return r;
            case "member/setSurveyAnswer":
                JsonObject survey = new JsonObject();
                for (String key : new String[]{"liveType", "roomQty", "livePopu", "constId"}) {
                    survey.addProperty(key, s(in, key));
                }
                m.add("survey", survey);
                return r;

            case "device/registerDevice":
                return registerDevice(m, s(in, "authNumber"));
            case "device/unregisterDevices":
                for (JsonElement each : in.getAsJsonArray("nodeIds")) {
                    if (own(m, each.getAsString()) == null) {
                        return notOwned();
                    }
                    m.getAsJsonArray("devices").remove(each);
                    data.getAsJsonObject("devices").remove(each.getAsString());
                }
                return r;
            case "device/deviceControl":
            case "device/deviceAllControl":
                // Ids are handled in order, and the first one not owned or not alive ends the call
                // with its error, after control messages for the ids before it have already gone
                // to the boiler.
                for (JsonElement each : in.getAsJsonArray("nodeIds")) {
                    d = own(m, each.getAsString());
                    if (d == null) {
                        return notOwned();
                    }
                    if (!boiler.isAlive(each.getAsString())) {
                        return notConnected();
                    }
                    boiler.control(each.getAsString(), s(in, "messageId") + s(in, "messageBody"));
                    track(d, s(in, "messageId"));
                }
                return r;
            case "gas/yearGas":
            case "gas/yearMonthGas":
            case "gas/yearMonthDayGas":
                if (own(m, nodeId) == null) {
                    return notOwned();
                }
                r.addProperty("nodeId", nodeId);
                r.add("gasList", gas(op, nodeId, s(in, "date")));
                return r;
            case "device/getWifiInfo":
                r.addProperty("wifiId", s(in, "wifiId"));
                r.addProperty("ssid", "");
                r.addProperty("password", "");
                r.addProperty("useFlag", "N");
                return r;
            case "device/getServerAddress":
                r.addProperty("country", s(in, "country"));
                r.addProperty("serverAddress", s(data, "serverAddress"));
                return r;
        }

        // The rest are about one device of the member.
        d = own(m, nodeId);
        if (d == null) {
            return notOwned();
        }
        switch (op) {
            case "device/updateDeviceAlias":
                d.addProperty("alias", s(in, "alias"));
                return r;
            case "device/updateSlaveAlias":
                for (JsonElement slave : d.getAsJsonArray("slaves")) {
                    if (slave.getAsJsonObject().get("slaveId").getAsString().equals(s(in, "slaveId"))) {
                        slave.getAsJsonObject().addProperty("alias", s(in, "alias"));
                    }
                }
                return r;
            case "device/updateAddress":
                JsonObject address = d.getAsJsonObject("address");
                for (String key : ADDRESS_FIELDS) {
                    if (s(in, key) != null) {
                        address.addProperty(key, s(in, key));
                    }
                }
                if (!isEmpty(s(in, "addressId"))) {
                    address.addProperty("addressId", s(in, "addressId"));
                }
                return r;
            case "device/updateQrCode":
                d.addProperty("qrCode", s(in, "qrCode"));
                r.addProperty("message", "QR 코드가 등록되었습니다.");
                return r;
            case "device/sendQrCode":
                return sendQrCode(m, d);
            case "device/getErrorInfo":
                String error = boiler.modeInfo(nodeId, "0109");
                JsonObject result = new JsonObject();
                result.addProperty("errorNm1", error);
                result.addProperty("errorNm2", "00");
                result.addProperty("errorId1", error);
                result.addProperty("errorId2", "00");
                result.addProperty("errorMessage1", "");
                result.addProperty("errorMessage2", "");
                r.add("result", result);
                return r;
            case "device/getStudyData":
                JsonObject study = d.getAsJsonObject("study");
                if (study == null) {
                    JsonObject returnError = new JsonObject();
                    returnError.addProperty("message", "스마트 난방은 사용 패턴을 학습한 뒤에 사용할 수 있습니다.");
                    // regTime is seven days (7 × 86400000 ms) after the current time, formatted
                    // like createTime.
                    returnError.addProperty("regTime", new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).format(new Date(System.currentTimeMillis() + 7L * 86400000L)));
                    returnError.addProperty("createTime", today());
                    JsonObject notYet = fail("113", "학습 데이터가 없습니다.");
                    notYet.add("returnError", returnError);
                    return notYet;
                }
                for (Map.Entry<String, JsonElement> each : study.entrySet()) {
                    r.add(each.getKey(), each.getValue());
                }
                return r;
            case "device/getDeviceInfo":
            case "device/getDeviceLastNextAction":
            case "device/getDeviceLastFirstAction":
                // getDeviceLastFirstAction reports the last mode set by hand; the two other
                // operations report the running action from current, so an error or power-off
                // shows as 0109 or 0101.
                String action = op.endsWith("getDeviceLastFirstAction") ? manualMode(d) : current(d);
                JsonArray items = new JsonArray();
                for (JsonElement slave : d.getAsJsonArray("slaves")) {
                    JsonObject item = new JsonObject();
                    item.addProperty("nodeId", nodeId);
                    item.addProperty("slaveId", slave.getAsJsonObject().get("slaveId").getAsString());
                    item.addProperty("alias", slave.getAsJsonObject().get("alias").getAsString());
                    item.addProperty("value", boiler.modeInfo(nodeId, action));
                    item.addProperty("nodeModel", s(d, "nodeModel"));
                    item.addProperty("actionId", action);
                    item.addProperty("scheduleType", s(d, "scheduleType"));
                    item.addProperty("option1", action.equals("0109") ? "00" : "");
                    item.addProperty("option2", "");
                    item.addProperty("option3", "");
                    items.add(item);
                }
                r.add("deviceSlaveInfo", items);
                r.addProperty("deviceMode", current(d));
                return r;
            case "device/getDeviceModeInfo":
                if (!boiler.isAlive(nodeId)) {
                    return notConnected();
                }
                String actionId = s(in, "actionId");
                String slaveId = isEmpty(s(in, "slaveId")) ? "01" : s(in, "slaveId");
                r.addProperty("nodeId", nodeId);
                r.addProperty("slaveId", slaveId);
                for (JsonElement slave : d.getAsJsonArray("slaves")) {
                    if (slave.getAsJsonObject().get("slaveId").getAsString().equals(slaveId)) {
                        r.addProperty("slaveAlias", slave.getAsJsonObject().get("alias").getAsString());
                    }
                }
                r.addProperty("currentTemp", boiler.modeInfo(nodeId, "010A"));
                r.addProperty("actionId", actionId);
                r.addProperty("value", boiler.modeInfo(nodeId, actionId));
                r.addProperty("deviceAlias", s(d, "alias"));
                r.addProperty("scheduleType", s(d, "scheduleType"));
                r.addProperty("deviceMode", current(d));
                r.addProperty("option1", "0109".equals(actionId) ? "00" : "");
                r.addProperty("option2", "");
                r.addProperty("option3", "");
                return r;
            case "configure/getSchedule":
                r.addProperty("nodeId", nodeId);
                r.addProperty("slaveId", s(in, "slaveId"));
                r.addProperty("scheduleType", s(d, "scheduleType"));
                r.add("scheduleArr", d.get("schedule"));
                return r;
            case "configure/registerSchedule":
                d.add("schedule", in.has("scheduleArr") && in.get("scheduleArr").isJsonArray() ? in.get("scheduleArr") : new JsonArray());
                return r;
            case "configure/updateDeviceSchedule":
                d.addProperty("scheduleType", s(in, "scheduleType"));
                return r;
            default:
                return null;
        }
    }

    private JsonObject registerMember(JsonObject in) {
        String memberId = s(in, "memberId");
        if (isEmpty(memberId) || isEmpty(s(in, "password"))) {
            return fail("112", "아이디와 비밀번호를 입력해 주세요.");
        }
        if (member(memberId) != null) {
            return fail("111", "이미 사용 중인 아이디입니다.");
        }
        JsonObject m = new JsonObject();
        for (String key : new String[]{"memberId", "password", "memberName", "mobile", "email", "pushId", "nickname", "role"}) {
            m.addProperty(key, s(in, key));
        }
        m.addProperty("createTime", today());
        m.addProperty("authKey", UUID.randomUUID().toString().replace("-", ""));
        m.add("devices", new JsonArray());
        JsonObject survey = new JsonObject();
        for (String key : new String[]{"liveType", "roomQty", "livePopu", "constId"}) {
            survey.addProperty(key, "00");
        }
        m.add("survey", survey);
        data.getAsJsonObject("members").add(memberId, m);

        JsonObject r = ok();
        r.addProperty("authKey", s(m, "authKey"));
        return r;
    }

    /** Gives the member the known boiler with this auth number; "result" is its nodeId. */
    private JsonObject registerDevice(JsonObject m, String authNumber) {
        JsonObject known = null;
        // The loop does not stop at a match, so if two seed boilers share an auth number, the
        // later one is used; 109 follows when that nodeId is already registered to any member.
        for (JsonElement each : data.getAsJsonArray("boilers")) {
            if (Objects.equals(s(each.getAsJsonObject(), "authNumber"), authNumber)) {
                known = each.getAsJsonObject();
            }
        }
        if (known == null) {
            return fail("108", "인증번호를 확인해 주세요.");
        }
        String nodeId = s(known, "nodeId");
        if (device(nodeId) != null) {
            return fail("109", "Duplicated.");
        }

        JsonObject d = new JsonObject();
        d.addProperty("nodeId", nodeId);
        d.addProperty("alias", "보일러");
        d.addProperty("model", s(known, "model"));
        d.addProperty("nodeModel", "0");
        JsonObject slave = new JsonObject();
        slave.addProperty("slaveId", "01");
        slave.addProperty("alias", "방1");
        JsonArray slaves = new JsonArray();
        slaves.add(slave);
        d.add("slaves", slaves);
        JsonObject address = data.getAsJsonObject("defaultAddress").deepCopy();
        address.addProperty("addressId", String.valueOf(nextAddressId++));
        d.add("address", address);
        d.addProperty("qrCode", "");
        d.addProperty("mode", "0102");
        d.addProperty("scheduleType", "N");
        d.addProperty("deviceStatus", "true");
        d.add("schedule", new JsonArray());
        data.getAsJsonObject("devices").add(nodeId, d);
        m.getAsJsonArray("devices").add(nodeId);

        JsonObject r = ok();
        r.addProperty("message", "보일러가 등록되었습니다.");
        r.addProperty("result", nodeId);
        return r;
    }

    /**
     * The boiler's daily figures summed per day of the date's week (weekday 1 = Sunday), per week of
     * its month (weekOfMonth, weeks from Sunday) or per month of its year (date yyyy); only the
     * slots that have figures, in order.
     */
    private JsonArray gas(String op, String nodeId, String date) {
        String slot = op.equals("gas/yearGas") ? "month" : op.equals("gas/yearMonthGas") ? "weekOfMonth" : "weekday";
        WeekFields weeks = WeekFields.of(DayOfWeek.SUNDAY, 1);
        // A four-digit year gets "0101" appended so it parses as a full date; weeks start on
        // Sunday with a minimal first week of one day, so weekday 1 is Sunday and the first days
        // of a month form week 1.
        LocalDate asked = LocalDate.parse(date.length() == 4 ? date + "0101" : date, DateTimeFormatter.BASIC_ISO_DATE);
        Map<Integer, BigDecimal[]> sums = new TreeMap<>();
        JsonArray days = data.getAsJsonObject("gas").getAsJsonArray(nodeId);
        for (JsonElement each : (days == null) ? new JsonArray() : days) {
            JsonObject day = each.getAsJsonObject();
            LocalDate on = LocalDate.parse(s(day, "date"), DateTimeFormatter.BASIC_ISO_DATE);
            boolean inPeriod = slot.equals("month") ? on.getYear() == asked.getYear()
                    : slot.equals("weekOfMonth") ? YearMonth.from(on).equals(YearMonth.from(asked))
                    : on.with(weeks.dayOfWeek(), 1).equals(asked.with(weeks.dayOfWeek(), 1));
            if (inPeriod) {
                int key = slot.equals("month") ? on.getMonthValue() : on.get(slot.equals("weekOfMonth") ? weeks.weekOfMonth() : weeks.dayOfWeek());
                BigDecimal[] sum = sums.computeIfAbsent(key, k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
                sum[0] = sum[0].add(new BigDecimal(s(day, "waterValue")));
                sum[1] = sum[1].add(new BigDecimal(s(day, "heatValue")));
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, BigDecimal[]> each : sums.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty(slot, String.valueOf(each.getKey()));
            item.addProperty("waterValue", each.getValue()[0].toPlainString());
            item.addProperty("heatValue", each.getValue()[1].toPlainString());
            list.add(item);
        }
        return list;
    }

    /** What the service request needs: member and address, "NV" for an empty optional field. */
    private JsonObject sendQrCode(JsonObject m, JsonObject d) {
        JsonObject a = d.getAsJsonObject("address");
        List<String> line = new ArrayList<>();
        for (String key : new String[]{"sido", "gugun", "dong", "bunji"}) {
            if (!isEmpty(s(a, key))) {
                line.add(s(a, key));
            }
        }
        JsonObject r = ok();
        r.addProperty("type", "");
        r.addProperty("qrCode", orEmpty(s(d, "qrCode")));
        r.addProperty("memberId", s(m, "memberId"));
        r.addProperty("memberName", orEmpty(s(m, "memberName")));
        r.addProperty("mobile", orNV(s(m, "mobile")));
        r.addProperty("phone", "NV");
        r.addProperty("email", orEmpty(s(m, "email")));
        r.addProperty("modelunicode", orEmpty(s(d, "model")));
        r.addProperty("makercode", "K");
        r.addProperty("nodeId", s(d, "nodeId"));
        r.addProperty("postSeq", orNV(s(a, "postSeq")));
        r.addProperty("postNo", orNV(s(a, "postNo")));
        r.addProperty("addr1", String.join(" ", line));
        r.addProperty("addr2", orNV(s(a, "ho")));
        r.addProperty("addr3", "NV");
        r.addProperty("addr4", "NV");
        return r;
    }

    /** The action id the device runs now: 0109 on an error, 0101 when off, else its mode. */
    private String current(JsonObject d) {
        String nodeId = s(d, "nodeId");
        String error = boiler.modeInfo(nodeId, "0109");
        // An error takes precedence over power-off, and power-off over the stored mode; "00" or
        // empty counts as no error.
        if (!isEmpty(error) && !error.equals("00")) {
            return "0109";
        }
        if ("02".equals(boiler.modeInfo(nodeId, "0101"))) {
            return "0101";
        }
        return s(d, "mode");
    }

    /** The last mode set by hand (not a reservation). */
    private static String manualMode(JsonObject d) {
        return isEmpty(s(d, "manualMode")) ? "0102" : s(d, "manualMode");
    }

    /** Keeps the mode and schedule type the device now has after a control message. */
    private static void track(JsonObject d, String messageId) {
        switch (messageId) {
            case "0102": case "0113": case "0104": case "0105": case "0106": case "0114": case "0122":
                d.addProperty("mode", messageId);
                d.addProperty("manualMode", messageId);
                d.addProperty("scheduleType", "N");
                break;
            case "0107":
                d.addProperty("mode", messageId);
                d.addProperty("scheduleType", "H");
                break;
            case "0108":
                d.addProperty("mode", messageId);
                d.addProperty("scheduleType", "R");
                break;
            default:
                break;
        }
    }

    /** Address search: seed addresses whose text holds the keyword; one empty item when none. */
    private String postInfo(Map<String, String> query) {
        String keyword = query.getOrDefault("strname", "").trim();
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><itemList>");
        int found = 0;
        for (JsonElement each : data.getAsJsonArray("addresses")) {
            JsonObject a = each.getAsJsonObject();
            String text = s(a, "sido") + " " + s(a, "gugun") + " " + s(a, "dong") + " " + s(a, "bunji");
            // An empty keyword matches nothing, and when nothing matches the list still holds one
            // empty item.
            if (!keyword.isEmpty() && text.contains(keyword)) {
                xml.append("<item>");
                for (String key : new String[]{"postno", "postseq", "agencycode", "sido", "gugun", "dong", "bunji"}) {
                    xml.append(element(key, s(a, key)));
                }
                xml.append("</item>");
                found++;
            }
        }
        if (found == 0) {
            xml.append("<item/>");
        }
        return xml.append("</itemList>").toString();
    }

    /** Service request: kept under "accepts" in the data (with any AUTH-KEY it came with), answered with one item. */
    private String acceptSet(Map<String, String> fields, String authKey) {
        JsonObject accept = new JsonObject();
        accept.addProperty("AUTH-KEY", authKey);
        for (Map.Entry<String, String> each : fields.entrySet()) {
            accept.addProperty(each.getKey(), each.getValue());
        }
        if (!data.has("accepts")) {
            data.add("accepts", new JsonArray());
        }
        data.getAsJsonArray("accepts").add(accept);
        // count is the number of requests kept since the last reset, including this one.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><itemList><item>" + element("errorCode", "0")
                + element("errorName", "A/S 접수가 완료되었습니다.")
                + element("count", String.valueOf(data.getAsJsonArray("accepts").size())) + "</item></itemList>";
    }

    private List<JsonObject> members() {
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, JsonElement> each : data.getAsJsonObject("members").entrySet()) {
            list.add(each.getValue().getAsJsonObject());
        }
        return list;
    }

    private JsonObject memberByKey(String authKey) {
        for (JsonObject each : members()) {
            if (!isEmpty(authKey) && authKey.equals(s(each, "authKey"))) {
                return each;
            }
        }
        return null;
    }

    private List<JsonObject> devicesOf(JsonObject m) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement each : m.getAsJsonArray("devices")) {
            list.add(device(each.getAsString()));
        }
        return list;
    }

    /** The device if it is one of the member's, else null. */
    private JsonObject own(JsonObject m, String nodeId) {
        for (JsonElement each : m.getAsJsonArray("devices")) {
            if (each.getAsString().equals(nodeId)) {
                return device(nodeId);
            }
        }
        return null;
    }

    private static boolean sameNameAndMobile(JsonObject m, JsonObject in) {
        // Mobile numbers are compared by their digits only, so numbers that differ only in dashes
        // or spaces match; names must match exactly.
        return Objects.equals(s(m, "memberName"), s(in, "memberName"))
                && digits(s(m, "mobile")).equals(digits(s(in, "mobile")));
    }

    private static JsonObject ok() {
        JsonObject r = new JsonObject();
        r.addProperty("successFlag", "true");
        r.addProperty("code", "100");
        r.addProperty("message", "성공");
        return r;
    }

    private static JsonObject fail(String code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("successFlag", "false");
        r.addProperty("code", code);
        r.addProperty("message", message);
        return r;
    }

    private static JsonObject notOwned() {
        return fail("106", "등록되지 않은 기기입니다.");
    }

    private static JsonObject notConnected() {
        return fail("105", "보일러가 연결되어 있지 않습니다.");
    }

    /** The string value of key, or null when it is missing or JSON null. */
    private static String s(JsonObject o, String key) {
        JsonElement e = (o == null) ? null : o.get(key);
        return (e == null || e.isJsonNull()) ? null : e.getAsString();
    }

    private static JsonObject child(JsonObject o, String key) {
        return (key != null && o.has(key)) ? o.getAsJsonObject(key) : null;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private static String orEmpty(String text) {
        return (text == null) ? "" : text;
    }

    private static String orNV(String text) {
        return isEmpty(text) ? "NV" : text;
    }

    private static String digits(String text) {
        return (text == null) ? "" : text.replaceAll("[^0-9]", "");
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).format(new Date());
    }

    /** A password as the app sends it: the SHA-256 digest of its UTF-8 text, in lower-case hex. */
    private static String encrypted(String password) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Query or form text, each value decoded from EUC-KR percent-escapes. */
    private static Map<String, String> form(String text) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                // Pairs with no '=' or an empty name are skipped, and a repeated name keeps its
                // last value.
                if (eq > 0) {
                    fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), EUC_KR));
                }
            }
        }
        return fields;
    }

    private static String element(String name, String value) {
        String text = orEmpty(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + name + ">" + text + "</" + name + ">";
    }
}
