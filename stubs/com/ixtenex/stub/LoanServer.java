// Stand-in for the loan SDK's own server (every route of com.ixtenex.cn.api2.LoanApiService plus
// device/info), the ID-card OCR service (OcrService, at ocrBaseUrl()) and the reverse-geocoding
// service (/maps/api/geocode/json), none of which can be had. State is held in memory; every
// answer is computed from the request and that state. No SMS goes out: lastSmsCode(phone) gives
// the code last generated for a phone. The OCR cannot read a card: it derives a card from a hash
// of the image bytes.
//
// Rules of the credit review and the payout (see advance):
// - An application (certification/status) is reported under review (2) by the next loan-status
//   query; the query after that reviews it: an applicant whose job's employmentStatus is
//   UNEMPLOYED is rejected (3); one whose contacts repeat a phone number or give the applicant's
//   own asks for a patch of type 1 (contacts), cleared by the next profile/relatives; a
//   self-employed applicant (INDIVIDUAL) without supplementary photos asks for a patch of type 2
//   (photos), cleared by a PATCH profile with photos. While a patch is asked, the line stays under
//   review with needPatch; once cleared, the next query reviews again. Else the line is approved (9).
// - An approved line expires (4) when the profile (base, job or contacts) is submitted again; a new
//   application reviews it again.
// - A loan is reported lending by the next query and paid out by the one after, except to a card
//   number ending in 7, 8 or 9: the payout fails (status 2) with failure 1 (account frozen, final),
//   2 (change the card: loans/bank-card sends it back to lending) or 3 (borrow again).
package com.ixtenex.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

public class LoanServer {

    private static final double DAY_RATE = 0.00033, FEE_RATE = 0.01, CREDIT_LIMIT = 5000;
    private static final String RATE_TEXT = "日利率0.033%";
    private static final long DAY = 86_400_000L;
    private static final int[] AMOUNTS = {500, 1000, 2000, 3000, 5000}, PERIODS = {7, 14, 21, 30};
    private static final String SESSION_EXPIRED = "400001", HOTLINE = "400-000-0000";
    private static final String[] PATCHES = {"紧急联系人的手机号不能重复或为本人号码，请修改联系人", "个体经营者请补充经营证明照片"},
            FAILURES = {"收款账户已冻结，放款失败", "收款银行卡异常，请更换收款卡", "放款通道繁忙，请重新借款"};
    private static final List<String> LOAN_USE = Arrays.asList("日常消费", "装修", "旅游", "教育", "医疗");
    /** code, name, card-number prefix. */
    private static final String[][] BANKS = {{"ICBC", "中国工商银行", "622202"}, {"ABC", "中国农业银行", "622848"},
            {"BOC", "中国银行", "621661"}, {"CCB", "中国建设银行", "621700"}, {"CMB", "招商银行", "622588"}};
    /** lat, lng, province, city, district, town, street, ID-card region code. */
    private static final String[][] CITIES = {
            {"39.9042", "116.4074", "北京市", "北京市", "东城区", "东华门街道", "东长安街", "110101"},
            {"31.2304", "121.4737", "上海市", "上海市", "黄浦区", "南京东路街道", "南京东路", "310101"},
            {"23.1291", "113.2644", "广东省", "广州市", "越秀区", "北京街道", "北京路", "440104"},
            {"22.5431", "114.0579", "广东省", "深圳市", "福田区", "莲花街道", "深南大道", "440304"},
            {"30.2741", "120.1551", "浙江省", "杭州市", "上城区", "湖滨街道", "延安路", "330102"},
            {"30.5728", "104.0668", "四川省", "成都市", "锦江区", "春熙路街道", "春熙路", "510104"}};
    private static final String[] SURNAMES = {"王", "李", "张", "刘", "陈", "杨"}, GIVEN = {"伟", "芳", "娜", "敏", "静", "磊", "洋", "勇"};
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    private static class User {
        String id, phone = "", name, idCard;
        Map<String, String> base, job;
        JsonArray relatives;
        JsonElement sim;
        List<String> patchImages;
        boolean face, zhima, creditAuth, operators, creditShown;
        int creditStatus = -1, patch;
        long creditApplyTime;
        Task mobile;
        final List<Map<String, Object>> cards = new ArrayList<>();
        final Map<String, String> pendingCards = new HashMap<>();
        final Set<String> zhimaParams = new HashSet<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, Task> resets = new HashMap<>();
        final List<Loan> loans = new ArrayList<>();
        final List<Map<String, Object>> messages = new ArrayList<>();
    }

    /** A carrier-auth or service-password task; status GET, DOING, LOGIN, DONE_SUCC or DONE_FAIL. */
    private static class Task {
        String id, phone, status = "LOGIN", inputType, desc, password;
        boolean polled;
    }

    /** status 0 lending, 1 outstanding, 2 settled, 3 payout failed (failure 1, 2 or 3). */
    private static class Loan {
        String applyId, planId, productId, purpose;
        int capital, period, status, failure;
        double interest, fee, repaid;
        long applyTime, loanTime, dueTime, repayTime;
        boolean shown;
        Map<String, Object> card;
        JsonElement capture;
    }

    private static class Doc {
        String id, code;
        Loan loan;
        double amount;
    }

    private static class Req {
        String method, path, auth;
        int status = 200;
        final Map<String, String> params = new HashMap<>();
        JsonElement json;
        final Map<String, byte[]> parts = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
    }

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, User> users = new HashMap<>(), sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Doc> docs = new HashMap<>();
    private int seq;
    private HttpServer server;

    public static LoanServer start() throws IOException {
        LoanServer s = new LoanServer();
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    /** API and geocoding base URL (ixtenex.apiBaseUrl, ixtenex.geocodeBaseUrl). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The OCR endpoint (ixtenex.ocrBaseUrl). */
    public String ocrBaseUrl() {
        return baseUrl() + "ocr/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The SMS code last generated for phone and not yet used, or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    private void handle(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        r.auth = ex.getRequestHeaders().getFirst("Authorization");
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        InputStream in = ex.getRequestBody();
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        byte[] body = readAll(in);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.params);
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), r);
        } else if (type.startsWith("application/json") && body.length > 0) {
            r.json = gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonElement.class);
        }
        Object answer;
        synchronized (this) {
            try {
                answer = route(r);
            } catch (RuntimeException e) {
                answer = err("400", "请求参数错误：" + e);
            }
        }
        if (answer == null) {
            r.status = 404;
            answer = err("404", "not found: " + r.method + " /" + r.path);
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(r.status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object route(Req r) {
        String key = r.method + " " + r.path;
        if (key.equals("GET maps/api/geocode/json")) {
            return geocode(r.params.get("latlng"));
        }
        if (key.equals("POST ocr")) {
            return ocr(r);
        }
        if (key.equals("POST auth/token")) {
            String merchantToken = r.params.get("tokenInMerchant"), merchantNo = r.params.get("merchantNo");
            if (empty(merchantToken) || empty(merchantNo)) {
                return err("400", "商户参数缺失");
            }
            User u = users.computeIfAbsent(merchantNo + "|" + merchantToken, k -> newUser());
            String token = UUID.randomUUID().toString().replace("-", "");
            sessions.put(token, u);
            return ok(m("token", token, "phone", u.phone));
        }
        User u = r.auth != null && r.auth.startsWith("Bearer ") ? sessions.get(r.auth.substring(7)) : null;
        if (u == null) {
            return err(SESSION_EXPIRED, "登录已过期，请重新登录");
        }
        if (r.path.startsWith("loans/") && r.method.equals("GET")) {
            String[] p = r.path.split("/");
            Loan l = loan(u, p[1]);
            if (l == null) {
                return err("404", "借款不存在");
            }
            return p.length == 2 ? ok(m("single", detail(l))) : ok(agreements(u, l));
        }
        switch (key) {
            case "POST device/info":
                u.sim = r.json;
                return ok(null);
            case "POST profile/query":
                return ok(profile(u, r.json.getAsJsonObject().getAsJsonArray("types").toString()));
            case "POST profile/base":
                u.base = new HashMap<>(r.params);
                profileChanged(u);
                return ok(null);
            case "POST profile/job":
                if (empty(r.params.get("employmentStatus"))) {
                    return err("400", "请选择工作状况");
                }
                u.job = new HashMap<>(r.params);
                profileChanged(u);
                return ok("PASSED");
            case "POST profile/relatives": {
                JsonArray list = r.json.getAsJsonObject().getAsJsonArray("relatives");
                for (JsonElement e : list) {
                    if (empty(str(e, "name")) || empty(str(e, "telephone"))) {
                        return err("400", "请填写联系人姓名和电话");
                    }
                }
                if (list.size() == 0) {
                    return err("400", "请填写联系人");
                }
                u.relatives = list;
                profileChanged(u);
                u.patch = u.patch == 1 ? 0 : u.patch;
                return ok(null);
            }
            case "PATCH profile": {
                List<String> images = new ArrayList<>();
                for (JsonElement e : r.json.getAsJsonObject().getAsJsonArray("imgList")) {
                    images.add(e.getAsString());
                }
                u.patchImages = images;
                u.patch = u.patch == 2 && !images.isEmpty() ? 0 : u.patch;
                return ok(!images.isEmpty());
            }
            case "POST files":
                return uploadFiles(u, r.json.getAsJsonArray());
            case "GET certification/completion":
                return ok(completion(u));
            case "POST certification/status":
                if (!certified(u)) {
                    return ok(false);
                }
                if (u.creditStatus != 2 && u.creditStatus != 9) {
                    u.creditStatus = 2;
                    u.creditShown = false;
                    u.creditApplyTime = System.currentTimeMillis();
                }
                return ok(true);
            case "GET certification/zhima/signature": {
                String param = Base64.getEncoder().encodeToString(("request_id=ZM" + (++seq) + "&user_id=" + u.id
                        + "&source=" + r.params.get("source")).getBytes(StandardCharsets.UTF_8));
                u.zhimaParams.add(param);
                return ok(m("requestId", "ZM" + seq, "param", param, "sign", hex(sha256(param.getBytes(StandardCharsets.UTF_8)))));
            }
            case "POST certification/items": {
                String param = r.params.get("type");
                boolean passed = u.zhimaParams.contains(param)
                        && hex(sha256(param.getBytes(StandardCharsets.UTF_8))).equals(r.params.get("content"));
                u.zhima |= passed;
                return ok(passed ? "PASSED" : "FAILED");
            }
            case "POST certification/id-card": {
                String name = r.params.get("name"), number = r.params.get("idCardNumber");
                if (empty(name) || !validIdNumber(number)) {
                    return err("400", "身份证号校验失败，请仔细核对");
                }
                u.name = name;
                u.idCard = number;
                return ok("PASSED");
            }
            case "POST certification/face":
                if (fileCode(u, r.params.get("bestImg")) == null) {
                    return err("400", "人脸照片未上传");
                }
                u.face = true;
                return ok("PASSED");
            case "POST certification/credit-authorization":
                u.creditAuth = true;
                return ok(null);
            case "POST mobile-auth": {
                String phone = r.params.get("phone_number");
                if (!isPhone(phone)) {
                    return err("400", "手机号格式不正确");
                }
                u.mobile = new Task();
                u.mobile.phone = phone;
                u.mobile.inputType = "SMS";
                return ok(m());
            }
            case "GET mobile-auth": {
                Task t = u.mobile;
                if (t == null || !t.phone.equals(r.params.get("phone_number"))) {
                    return err("400", "未找到认证任务");
                }
                // the carrier login is reported in progress by the first query
                Map<String, Object> status = t.polled ? task(t) : m("taskStatus", "DOING");
                t.polled = true;
                return ok(status);
            }
            case "POST mobile-auth/captcha": {
                Task t = u.mobile;
                if (t == null || !t.phone.equals(r.params.get("phone_number")) || !t.status.equals("LOGIN")) {
                    return err("400", "未找到认证任务");
                }
                sendSms(t.phone);
                return ok(m("stepCode", "SMS_SENT", "message", "验证码已发送", "cellPhoneNumber", t.phone, "userId", u.id));
            }
            case "POST mobile-auth/captcha/verify": {
                Task t = u.mobile;
                if (t == null || !t.phone.equals(r.params.get("phone_number"))) {
                    return err("400", "未找到认证任务");
                }
                if (!useSms(t.phone, r.params.get("auth_code"))) {
                    return err("400", "验证码错误");
                }
                t.status = "DONE_SUCC";
                t.desc = "认证成功";
                u.operators = true;
                u.phone = t.phone;
                return ok(m("stepCode", "DONE_SUCC", "message", t.desc, "cellPhoneNumber", t.phone, "userId", u.id));
            }
            case "POST mobile-auth/password-reset": {
                String phone = !u.phone.isEmpty() ? u.phone : u.mobile != null ? u.mobile.phone : null;
                if (phone == null) {
                    return err("400", "请先填写手机号");
                }
                Task t = new Task();
                t.id = "T" + (++seq);
                t.phone = phone;
                t.inputType = "SMS_AND_NEW_IDP_PWD";
                u.resets.put(t.id, t);
                sendSms(phone);
                return ok(m("taskId", t.id));
            }
            case "GET mobile-auth/password-reset": {
                Task t = u.resets.get(r.params.get("accountNo"));
                return t == null ? err("400", "未找到重置任务") : ok(task(t));
            }
            case "POST mobile-auth/password-reset/captcha": {
                Task t = u.resets.get(r.params.get("accountNo"));
                if (t == null) {
                    return err("400", "未找到重置任务");
                }
                // identity is "code|password" (FindServicePwdActivity writes "code\|password")
                String[] identity = String.valueOf(r.params.get("identity")).split("\\\\?\\|", 2);
                if (identity.length < 2 || empty(identity[1])) {
                    return err("400", "请输入新服务密码");
                }
                if (!useSms(t.phone, identity[0])) {
                    return err("400", "验证码错误");
                }
                t.password = identity[1];
                t.status = "DONE_SUCC";
                t.desc = "服务密码已重置";
                return ok(task(t));
            }
            case "GET loan/status":
                advance(u);
                return ok(loanStatus(u));
            case "GET products":
                return ok(products());
            case "GET products/default":
                return ok(m("productAmount", String.valueOf(AMOUNTS[AMOUNTS.length - 1]), "productName", "现金借款",
                        "productDescription", RATE_TEXT + "，最长" + PERIODS[PERIODS.length - 1] + "天",
                        "showNewContract", "false"));
            case "GET products/charges": {
                Map<String, Object> charges = new LinkedHashMap<>();
                for (int amount : AMOUNTS) {
                    for (int period : PERIODS) {
                        double interest = r2(amount * DAY_RATE * period), fee = r2(amount * FEE_RATE);
                        charges.put(amount + "-" + period, m("interest", interest, "serviceCharge", fee, "serviceChargeText", fee,
                                "capital", amount, "actualCapital", amount, "arriveAmount", amount,
                                "repayableAmount", r2(amount + interest + fee), "repayableFullAmountText", r2(amount + interest + fee)));
                    }
                }
                return ok(charges);
            }
            case "POST loans":
                return submitLoan(u, r.json.getAsJsonObject());
            case "GET loans": {
                List<Object> records = new ArrayList<>();
                for (int i = u.loans.size() - 1; i >= 0; i--) {
                    if (u.loans.get(i).status == 1 || u.loans.get(i).status == 2) {
                        records.add(record(u.loans.get(i)));
                    }
                }
                return ok(page(records, r.params));
            }
            case "POST loans/bank-card": {
                Loan l = loan(u, r.params.get("applyId"));
                Map<String, Object> card = card(u, r.params.get("bankCardId"));
                if (l == null || l.status != 0 && l.failure != 2) {
                    return err("400", "该借款不可更换银行卡");
                }
                if (card == null) {
                    return err("400", "银行卡未绑定");
                }
                l.card = card;
                l.status = 0;
                l.failure = 0;
                l.shown = false;
                return ok("提现银行卡已更换为" + card.get("bankName") + "(" + last4(card) + ")");
            }
            case "GET notices": {
                List<Loan> all = new ArrayList<>();
                for (User other : users.values()) {
                    for (Loan l : other.loans) {
                        if (l.status == 1 || l.status == 2) {
                            all.add(l);
                        }
                    }
                }
                all.sort((a, b) -> Long.compare(b.loanTime, a.loanTime));
                List<Object> notices = new ArrayList<>();
                for (Loan l : all.subList(0, Math.min(10, all.size()))) {
                    notices.add(m("title", "尾号" + last4(l.card) + "用户成功借款" + l.capital + "元"));
                }
                return ok(notices);
            }
            case "GET bank-cards":
                return ok(m("bindings", u.cards));
            case "GET banks": {
                List<Object> banks = new ArrayList<>();
                for (String[] b : BANKS) {
                    banks.add(m("shortName", b[0], "showName", b[1]));
                }
                return ok(m("banks", banks));
            }
            case "POST bank-cards/sms":
                return cardSms(u, r.params.get("cardNumber"), r.params.get("phone"));
            case "GET bank-cards/detail":
                for (Map<String, Object> c : u.cards) {
                    if (c.get("bankCardNo").equals(r.params.get("cardNumber"))) {
                        return ok(c);
                    }
                }
                return err("400", "银行卡未绑定");
            case "GET repayment/modes":
                return ok(m("repaymentModes", Arrays.asList(
                        m("modeCode", "QRP", "modeName", "快捷还款", "desc", "银行卡短信验证后还款", "icon", "", "usable", true),
                        m("modeCode", "YJRP", "modeName", "一键还款", "desc", "从还款银行卡直接扣款", "icon", "", "usable", !u.cards.isEmpty()))));
            case "POST repayment/quick":
                return quickRepayment(u, r.json.getAsJsonObject());
            case "POST repayment/documents": {
                // QuickRepaymentActivity sends the document id as bindingCardNo and the SMS code as
                // serviceType.
                Doc d = docs.get(r.params.get("bindingCardNo"));
                if (d == null || loan(u, r.params.get("loanNo")) != d.loan) {
                    return err("400", "请先获取验证码");
                }
                if (!useSms(String.valueOf(d.loan.card.get("reservedPhone")), r.params.get("serviceType"))) {
                    return err("400", "验证码错误");
                }
                docs.remove(d.id);
                Object failure = repay(u, d.loan, d.amount);
                return failure != null ? failure : ok(m("documentId", d.id));
            }
            case "POST repayment/confirm": {
                JsonObject body = r.json.getAsJsonObject();
                Loan l = loan(u, str(body, "loanNo"));
                if (l == null || l.status != 1) {
                    return err("400", "没有待还的借款");
                }
                Object failure = repay(u, l, body.get("repayAmount").getAsDouble());
                return failure != null ? failure : ok(m());
            }
            case "GET user/center":
                return ok(userCenter(u));
            case "GET messages": {
                Map<String, Object> page = page(u.messages, r.params);
                for (Map<String, Object> msg : u.messages) {
                    if (((List<?>) page.get("list")).contains(msg)) {
                        msg.put("read", true);
                    }
                }
                return ok(page);
            }
            case "GET messages/unread-count":
                return ok(unread(u));
            default:
                return null;
        }
    }

    private User newUser() {
        User u = new User();
        u.id = "U" + (++seq);
        return u;
    }

    // ---- profile and certification

    private Map<String, Object> profile(User u, String types) {
        Map<String, Object> p = m("loanUse", LOAN_USE);
        if (types.contains("\"JOB\"") && u.job != null) {
            p.putAll(u.job);
            p.put("companyPhoneAreaCode", u.job.get("areaCode"));
            p.put("companyPhone", u.job.get("telephone"));
        }
        if (types.contains("\"BASE\"") || types.contains("\"HOME\"")) {
            // with the residence asked for, areaCode and telephone are the residence phone only
            p.remove("areaCode");
            p.remove("telephone");
        }
        if ((types.contains("\"BASE\"") || types.contains("\"HOME\"")) && u.base != null) {
            p.putAll(u.base);
            p.put("livingStatus", u.base.get("residenceStatus"));
        }
        if (types.contains("\"REAL_NAME\"")) {
            p.put("name", u.name);
        }
        if (types.contains("\"RELATIVES\"")) {
            p.put("relatives", u.relatives != null ? u.relatives : new JsonArray());
        }
        return p;
    }

    private static boolean profileDone(User u) {
        return u.base != null && u.job != null && u.relatives != null;
    }

    /** What the credit application needs (CertificationCompletionInfo.isCertificationDone). */
    private static boolean certified(User u) {
        return u.idCard != null && !u.cards.isEmpty() && profileDone(u) && u.zhima && u.operators;
    }

    private Map<String, Object> completion(User u) {
        boolean[] required = {u.idCard != null, !u.cards.isEmpty(), profileDone(u), u.zhima, u.creditAuth, u.operators};
        Map<String, Object> items = m("realName", ret(required[0]), "faceIdentity", ret(u.face), "bankCard", ret(required[1]),
                "profile", ret(required[2]), "zhiMa", ret(u.zhima), "personalCredit", ret(u.creditAuth), "operators", ret(u.operators),
                "base", ret(u.base != null), "residence", ret(u.base != null), "job", ret(u.job != null),
                "contact", ret(u.relatives != null), "jd", ret(false), "taobao", ret(false), "total", required.length, "passed", count(required));
        return m("required", m("all", items, "cleaned", items, "origin", items, "steps", items),
                "optional", m("jd", ret(false), "taobao", ret(false), "creditCard", ret(false)));
    }

    private static int count(boolean[] flags) {
        int n = 0;
        for (boolean b : flags) {
            n += b ? 1 : 0;
        }
        return n;
    }

    private static Map<String, Object> ret(boolean passed) {
        return m("passed", passed, "expired", false, "discard", false);
    }

    private Object uploadFiles(User u, JsonArray list) {
        List<Object> results = new ArrayList<>();
        for (JsonElement f : list) {
            String content = str(f, "content");
            if (empty(content)) {
                return err("400", "文件内容为空");
            }
            String code = "F" + (++seq);
            u.files.put(code, Base64.getMimeDecoder().decode(content));
            results.add(m("index", str(f, "index"), "result", m("fileCode", code, "filePath", "files/" + code + "/" + str(f, "fileName"))));
        }
        return ok(results);
    }

    /** The code of an uploaded file of u named by its code or path, or null. */
    private static String fileCode(User u, String ref) {
        String code = ref == null ? null : ref.startsWith("files/") ? ref.split("/")[1] : ref;
        return u.files.containsKey(code) ? code : null;
    }

    private static Map<String, Object> task(Task t) {
        return m("taskStatus", t.status, "desc", t.desc, "input", t.status.equals("LOGIN") ? m("type", t.inputType) : null);
    }

    private Object cardSms(User u, String cardNumber, String phoneOrCode) {
        if (cardNumber == null || !cardNumber.matches("\\d{14,20}")) {
            return err("400", "您输入的卡号位数不正确，请确认");
        }
        String pending = u.pendingCards.get(cardNumber);
        if (pending != null && !isPhone(phoneOrCode)) {
            // BindCardStep2 sends the code in place of the phone: it confirms the binding
            if (!useSms(pending, phoneOrCode)) {
                return err("400", "验证码错误");
            }
            u.pendingCards.remove(cardNumber);
            for (Map<String, Object> c : u.cards) {
                if (c.get("bankCardNo").equals(cardNumber)) {
                    return ok(c.get("bankCardId"));
                }
            }
            // the bank is known by the card-number prefix, else picked by the digit sum
            int digits = 0;
            for (char ch : cardNumber.toCharArray()) {
                digits += ch - '0';
            }
            String[] bank = BANKS[digits % BANKS.length];
            for (String[] b : BANKS) {
                if (cardNumber.startsWith(b[2])) {
                    bank = b;
                }
            }
            Map<String, Object> card = m("bankCardId", "C" + (++seq), "bankCardNo", cardNumber, "bankCode", bank[0],
                    "bankName", bank[1], "cardType", "DEBIT", "reservedPhone", pending, "invalid", false);
            u.cards.add(card);
            message(u, "银行卡绑定成功", "您的" + bank[1] + "储蓄卡(" + last4(card) + ")已绑定成功");
            return ok(card.get("bankCardId"));
        }
        if (!isPhone(phoneOrCode)) {
            return err("400", "请输入正确的预留手机号");
        }
        u.pendingCards.put(cardNumber, phoneOrCode);
        sendSms(phoneOrCode);
        return ok("验证码已发送至" + phoneOrCode.substring(7));
    }

    // ---- loans

    private Map<String, Object> products() {
        List<Object> groups = new ArrayList<>();
        for (int amount : AMOUNTS) {
            List<Object> infos = new ArrayList<>();
            for (int period : PERIODS) {
                double interest = r2(amount * DAY_RATE * period), fee = r2(amount * FEE_RATE);
                infos.add(m("id", amount + "-" + period, "code", amount + "-" + period, "category", "CASH",
                        "name", amount + "元" + period + "天", "capital", amount, "amount", amount, "period", period,
                        "cutInterest", false, "rollOver", 0, "repaymentType", "ONE_TIME", "interestCalculationType", "daily",
                        "version", 1, "status", true, "interest", interest, "totalCharge", r2(interest + fee),
                        "totalRepayable", r2(amount + interest + fee)));
            }
            groups.add(m("amount", amount, "productInfos", infos));
        }
        return m("loanText", "借款金额（元）", "interestRateText", RATE_TEXT, "loanUse", LOAN_USE,
                "products", groups, "productAmountRange", m("min", AMOUNTS[0], "max", AMOUNTS[AMOUNTS.length - 1]));
    }

    private Object submitLoan(User u, JsonObject body) {
        JsonObject app = body.getAsJsonObject("application");
        String productId = str(app, "productId");
        String[] product = productId == null ? new String[0] : productId.split("-");
        if (product.length != 2 || Arrays.stream(AMOUNTS).noneMatch(a -> String.valueOf(a).equals(product[0]))
                || Arrays.stream(PERIODS).noneMatch(p -> String.valueOf(p).equals(product[1]))) {
            return err("400", "借款产品不存在");
        }
        if (u.creditStatus != 9) {
            return err("400", "暂无可用额度");
        }
        for (Loan l : u.loans) {
            if (l.status < 2) {
                return err("400", "您有一笔借款尚未结清");
            }
        }
        Loan l = new Loan();
        l.capital = Integer.parseInt(product[0]);
        l.period = Integer.parseInt(product[1]);
        if (l.capital > available(u)) {
            return err("400", "可借额度不足");
        }
        l.card = card(u, str(app, "bankCardId"));
        if (l.card == null) {
            return err("400", "请选择收款银行卡");
        }
        l.applyId = "A" + (++seq);
        l.planId = "P" + seq;
        l.productId = productId;
        l.purpose = str(app, "loanPurpose");
        l.interest = r2(l.capital * DAY_RATE * l.period);
        l.fee = r2(l.capital * FEE_RATE);
        l.applyTime = System.currentTimeMillis();
        l.capture = body.get("capture");
        u.loans.add(l);
        return ok("借款" + l.capital + "元申请已提交，将打入" + l.card.get("bankName") + "(" + last4(l.card) + ")");
    }

    private static double available(User u) {
        double used = 0;
        for (Loan l : u.loans) {
            used += l.status < 2 ? l.capital : 0;
        }
        return u.creditStatus == 9 || u.creditStatus == 4 ? CREDIT_LIMIT - used : 0;
    }

    /**
     * A credit review or a lending is reported in progress by the first loan-status query after it
     * starts and completed by the next one, by the rules at the top.
     */
    private void advance(User u) {
        if (u.creditStatus == 2 && u.creditShown && u.patch == 0) {
            boolean rejected = "UNEMPLOYED".equals(u.job.get("employmentStatus"));
            u.patch = rejected ? 0 : patchType(u);
            if (u.patch == 0) {
                u.creditStatus = rejected ? 3 : 9;
                message(u, u.creditStatus == 9 ? "额度审核通过" : "额度审核未通过",
                        u.creditStatus == 9 ? "恭喜您获得" + (int) CREDIT_LIMIT + "元借款额度" : "保持好信用，以后再试试");
            }
        }
        u.creditShown = true;
        for (Loan l : u.loans) {
            if (l.status == 0 && l.shown) {
                String cardNo = String.valueOf(l.card.get("bankCardNo"));
                l.failure = Math.max(0, cardNo.charAt(cardNo.length() - 1) - '6');
                if (l.failure > 0) {
                    l.status = 3;
                } else {
                    l.status = 1;
                    l.loanTime = System.currentTimeMillis();
                    l.dueTime = l.loanTime + l.period * DAY;
                    message(u, "借款已到账", l.capital + "元已打入" + l.card.get("bankName") + "(" + last4(l.card) + ")，请按时还款");
                }
            }
            l.shown = true;
        }
    }

    private Map<String, Object> loanStatus(User u) {
        Map<String, Object> s = m("customerHotline", HOTLINE, "creditLine", creditLine(u));
        Loan l = u.loans.isEmpty() ? null : u.loans.get(u.loans.size() - 1);
        if (l != null) {
            s.put("loanApplication", m("applyId", l.applyId, "status", l.status == 0 ? 0 : l.status == 3 ? 2 : 1, "loanAmount", l.capital,
                    "bankName", l.card.get("bankName"), "bankCardNo", l.card.get("bankCardNo"),
                    "failure", l.status == 3 ? m("status", l.failure, "prompt", FAILURES[l.failure - 1]) : null));
        }
        if (l != null && l.status == 1) {
            long now = System.currentTimeMillis();
            double left = remaining(l);
            s.put("repayment", m("applyId", l.applyId, "planId", l.planId, "repayable", left, "repayableOnDue", left,
                    "repaymentCard", l.card, "repaymentTime", l.dueTime, "charges", charges(l), "status", 0,
                    "prepayment", l.dueTime - now >= DAY, "capital", l.capital, "actualCapital", l.capital, "today", now,
                    "daysOverdue", overdueDays(l)));
        }
        return s;
    }

    private Map<String, Object> creditLine(User u) {
        return u.creditStatus < 0 ? null : m("status", u.creditStatus, "available", available(u),
                "applyTime", u.creditApplyTime, "needPatch", u.patch != 0, "patchType", u.patch,
                "patchValue", u.patch == 0 ? null : PATCHES[u.patch - 1]);
    }

    /** The patch the review asks of u: 1 contacts, 2 supplementary photos, 0 none (rules at the top). */
    private static int patchType(User u) {
        Set<String> phones = new HashSet<>(Arrays.asList(u.phone));
        for (JsonElement e : u.relatives) {
            if (!phones.add(str(e, "telephone"))) {
                return 1;
            }
        }
        return "INDIVIDUAL".equals(u.job.get("employmentStatus")) && (u.patchImages == null || u.patchImages.isEmpty()) ? 2 : 0;
    }

    /** A profile submitted again voids an approved credit line (rules at the top). */
    private static void profileChanged(User u) {
        if (u.creditStatus == 9) {
            u.creditStatus = 4;
        }
    }

    private static int overdueDays(Loan l) {
        long end = l.status == 2 ? l.repayTime : System.currentTimeMillis();
        return l.status == 0 ? 0 : (int) Math.max(0, (end - l.dueTime) / DAY);
    }

    private static double overdueInterest(Loan l) {
        return r2(l.capital * DAY_RATE * overdueDays(l));
    }

    private static double remaining(Loan l) {
        return r2(l.capital + l.interest + l.fee + overdueInterest(l) - l.repaid);
    }

    /** What was repaid of overdue interest, interest, fee and capital, paid in that order. */
    private static double[] paid(Loan l) {
        double[] due = {overdueInterest(l), l.interest, l.fee, l.capital}, paid = new double[4];
        double left = l.repaid;
        for (int i = 0; i < 4; i++) {
            paid[i] = r2(Math.min(left, due[i]));
            left -= paid[i];
        }
        return paid;
    }

    private static Map<String, Object> charges(Loan l) {
        double[] paid = paid(l);
        double overdue = overdueInterest(l);
        return m("interest", l.interest, "serviceCharge", l.fee, "overdueInterest", overdue, "overdueService", 0,
                "noRepayOverdueInterest", r2(overdue - paid[0]), "noRepayInterest", r2(l.interest - paid[1]),
                "noRepayServiceCharge", r2(l.fee - paid[2]), "noRepayCapital", r2(l.capital - paid[3]), "noRepayOverdueService", 0);
    }

    private static Map<String, Object> detail(Loan l) {
        double[] paid = paid(l);
        return m("applyId", l.applyId, "capital", l.capital, "repayableOnDue", remaining(l), "overdueInterest", overdueInterest(l),
                "actualRepaidAmount", l.repaid, "repaidOverdueInterest", paid[0], "repaidInterest", paid[1],
                "repaidServiceCharge", paid[2], "repaidCapital", paid[3], "actualRepaymentTime", l.repayTime,
                "partialRepayment", l.repaid > 0 && l.status != 2);
    }

    private static Map<String, Object> record(Loan l) {
        double left = remaining(l);
        return m("applyId", l.applyId, "planId", l.planId, "loanId", l.applyId, "id", l.applyId, "productId", l.productId,
                "period", l.period, "capital", l.capital, "amount", l.capital, "loanAmount", l.capital, "actualAmount", l.capital,
                "repayable", left, "repayableOnDue", left, "minimumRepayable", left, "applyTime", l.applyTime,
                "loanTime", l.loanTime, "repaymentTime", l.dueTime, "actualRepaymentTime", l.repayTime,
                "daysOverdue", overdueDays(l), "status", l.status, "bankCardId", l.card.get("bankCardId"),
                "bankCardNo", l.card.get("bankCardNo"), "bankCode", l.card.get("bankCode"), "bankName", l.card.get("bankName"),
                "reservedPhone", l.card.get("reservedPhone"), "charges", charges(l), "rolloverTimes", 0);
    }

    private List<Object> agreements(User u, Loan l) {
        List<Object> list = new ArrayList<>();
        for (String name : new String[]{"借款协议", "代扣授权书"}) {
            String html = "<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h3>" + name + "</h3>"
                    + "<p>协议编号：" + l.applyId + "</p><p>借款人：" + u.name + "（身份证号 " + u.idCard + "）</p>"
                    + "<p>借款本金：" + l.capital + "元，期限：" + l.period + "天，" + RATE_TEXT + "</p>"
                    + "<p>利息：" + l.interest + "元，服务费：" + l.fee + "元</p>"
                    + "<p>收款及还款银行卡：" + l.card.get("bankName") + "(" + last4(l.card) + ")</p></body></html>";
            list.add(m("name", name, "content", Base64.getEncoder().encodeToString(html.getBytes(StandardCharsets.UTF_8))));
        }
        return list;
    }

    private Object quickRepayment(User u, JsonObject body) {
        Loan l = loan(u, str(body, "loanNo"));
        if (l == null || l.status != 1) {
            return err("400", "没有待还的借款");
        }
        Map<String, Object> card = card(u, str(body, "bindingCardNo"));
        if (card != null) {
            l.card = card;
        }
        Doc d = new Doc();
        d.id = "D" + (++seq);
        d.loan = l;
        d.amount = body.get("repayAmount").getAsDouble();
        docs.put(d.id, d);
        sendSms(String.valueOf(l.card.get("reservedPhone")));
        return ok(m("documentId", d.id));
    }

    /** Applies a repayment; returns an error answer, or null when it was applied. */
    private Object repay(User u, Loan l, double amount) {
        double left = remaining(l);
        if (amount <= 0 || r2(amount) > left) {
            return err("400", "还款金额应大于0且不超过应还金额" + left + "元");
        }
        l.repaid = r2(l.repaid + amount);
        l.repayTime = System.currentTimeMillis();
        boolean settled = remaining(l) <= 0;
        if (settled) {
            l.status = 2;
        }
        message(u, settled ? "借款已结清" : "还款成功", "已还款" + r2(amount) + "元" + (settled ? "，借款" + l.applyId + "已结清"
                : "，剩余应还" + remaining(l) + "元"));
        return null;
    }

    private static Loan loan(User u, String id) {
        for (Loan l : u.loans) {
            if (l.applyId.equals(id) || l.planId.equals(id)) {
                return l;
            }
        }
        return null;
    }

    private static Map<String, Object> card(User u, String idOrNumber) {
        for (Map<String, Object> c : u.cards) {
            if (c.get("bankCardId").equals(idOrNumber) || c.get("bankCardNo").equals(idOrNumber)) {
                return c;
            }
        }
        return null;
    }

    private static String last4(Map<String, Object> card) {
        String no = String.valueOf(card.get("bankCardNo"));
        return no.substring(no.length() - 4);
    }

    // ---- user centre and messages

    private Map<String, Object> userCenter(User u) {
        int inLoan = 0;
        for (Loan l : u.loans) {
            inLoan += l.status < 2 ? 1 : 0;
        }
        boolean[] steps = {u.operators, !u.cards.isEmpty(), profileDone(u), u.idCard != null, u.zhima};
        Map<String, Object> progress = m("operators", steps[0], "bankCard", steps[1], "profile", steps[2],
                "realName", steps[3], "zhiMa", steps[4]);
        Map<String, Object> withFace = new LinkedHashMap<>(progress);
        withFace.put("faceIdentity", u.face);
        return m("completion", m("cleaned", progress, "required", progress, "steps", withFace,
                        "completion", count(steps) / (float) steps.length, "optional", m("jd", false, "taobao", false)),
                "inLoanCount", inLoan, "unreadMessageCount", unread(u), "creditLine", creditLine(u),
                "user", m("phone", u.phone, "userProfileIdentityInfo", m("name", u.name, "idCard", u.idCard)));
    }

    private void message(User u, String title, String summary) {
        u.messages.add(0, m("title", title, "summary", summary,
                "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "read", false));
    }

    private static int unread(User u) {
        int n = 0;
        for (Map<String, Object> msg : u.messages) {
            n += Boolean.TRUE.equals(msg.get("read")) ? 0 : 1;
        }
        return n;
    }

    /** Page "page" (from 1) of "size" items; currentIndex is the last page that has items, at most "page". */
    private static Map<String, Object> page(List<?> all, Map<String, String> params) {
        int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
        int size = Math.max(1, Integer.parseInt(params.getOrDefault("size", "20")));
        int pages = (all.size() + size - 1) / size;
        List<Object> list = new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)));
        return m("currentIndex", Math.min(page, pages), "pageNumber", page, "pageSize", size, "objectsPerPage", size,
                "pageCount", pages, "totalCount", all.size(), "fullListSize", all.size(), "list", list);
    }

    // ---- OCR and geocoding

    /** IDCardInfo derived from a hash of the image; the side is "back" when the image file is named so. */
    private Object ocr(Req r) {
        byte[] image = r.parts.get("image");
        if (image == null || image.length == 0 || empty(str(r.parts.get("api_key")))) {
            r.status = 400;
            return m("error_message", "MISSING_ARGUMENTS: " + (image == null || image.length == 0 ? "image" : "api_key"));
        }
        byte[] h = sha256(image);
        String[] c = CITIES[(h[0] & 0xff) % CITIES.length];
        Map<String, Object> legality = m("ID Photo", 1.0, "Temporary ID Photo", 0.0, "Photocopy", 0.0, "Screen", 0.0, "Edited", 0.0);
        // The side is chosen by the uploaded file's name, not by the picture. A real OCR service
        // reads the side from the image itself, so here a photo of the back sent under a name
        // without "back" is answered as a front.
        if (String.valueOf(r.fileNames.get("image")).contains("back")) {
            String start = String.format("%04d.%02d.%02d", 2012 + (h[1] & 0xff) % 10, 1 + (h[2] & 0xff) % 12, 1 + (h[3] & 0xff) % 28);
            String end = (Integer.parseInt(start.substring(0, 4)) + 20) + start.substring(4);
            return m("side", "back", "issued_by", c[3] + "公安局" + c[4] + "分局", "valid_date", start + "-" + end, "legality", legality);
        }
        String birthday = String.format("%04d-%02d-%02d", 1970 + (h[1] & 0xff) % 30, 1 + (h[2] & 0xff) % 12, 1 + (h[3] & 0xff) % 28);
        String id17 = c[7] + birthday.replace("-", "") + String.format("%03d", ((h[4] & 0xff) << 8 | (h[5] & 0xff)) % 1000);
        return m("side", "front", "name", SURNAMES[(h[6] & 0xff) % SURNAMES.length] + GIVEN[(h[7] & 0xff) % GIVEN.length],
                "gender", (id17.charAt(16) - '0') % 2 == 1 ? "男" : "女", "race", "汉", "birthday", birthday,
                "address", c[2] + (c[2].equals(c[3]) ? "" : c[3]) + c[4] + c[6] + (1 + (h[8] & 0xff)) + "号",
                "id_card_number", id17 + idCheckCode(id17), "legality", legality);
    }

    private static boolean validIdNumber(String number) {
        return number != null && number.matches("\\d{17}[\\dXx]") && idCheckCode(number) == Character.toUpperCase(number.charAt(17));
    }

    /** The check character (GB 11643) of the first 17 digits of an ID number. */
    private static char idCheckCode(String number) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return "10X98765432".charAt(sum % 11);
    }

    /** The address of the nearest of a few city centres. */
    private static Object geocode(String latlng) {
        // No API key is asked for, and every query parameter other than latlng is ignored. The
        // Google Geocoding API that this path answers for gives REQUEST_DENIED when there is no
        // valid key.
        double lat, lng;
        try {
            String[] p = latlng.split(",");
            lat = Double.parseDouble(p[0].trim());
            lng = Double.parseDouble(p[1].trim());
        } catch (RuntimeException e) {
            return m("results", new ArrayList<>(), "status", "INVALID_REQUEST");
        }
        // Every coordinate pair that parses, wherever it lies, gets one of these six addresses. So
        // ZERO_RESULTS never comes back here, as it can from the real API for places that have no
        // address.
        String[] best = CITIES[0];
        double bestDistance = Double.MAX_VALUE;
        for (String[] c : CITIES) {
            double d = Math.pow(lat - Double.parseDouble(c[0]), 2) + Math.pow(lng - Double.parseDouble(c[1]), 2);
            if (d < bestDistance) {
                bestDistance = d;
                best = c;
            }
        }
        List<Object> components = new ArrayList<>();
        for (String name : new String[]{best[6], best[5], best[4], best[3], best[2], "中国"}) {
            // Each component carries only long_name. The real API also gives short_name and a
            // types list, so code that picks a component by its type finds none here.
            components.add(m("long_name", name));
        }
        String address = "中国" + best[2] + (best[2].equals(best[3]) ? "" : best[3]) + best[4] + best[6];
        // There is always exactly one result, with no geometry or place_id. The real API can
        // return several results for one point, from most to least specific.
        return m("results", Arrays.asList(m("address_components", components, "formatted_address", address)), "status", "OK");
    }

    // ---- SMS, envelope and parsing helpers

    private void sendSms(String phone) {
        smsCodes.put(phone, String.format("%06d", random.nextInt(1_000_000)));
    }

    /** True when code is the code last sent to phone; a code is good once. */
    private boolean useSms(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    private static boolean isPhone(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String str(JsonElement e, String name) {
        JsonElement v = e == null || !e.isJsonObject() ? null : e.getAsJsonObject().get(name);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    private static String str(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> ok(Object content) {
        return m("code", "0", "content", content);
    }

    private static Map<String, Object> err(String code, String message) {
        return m("code", code, "error", m("message", message, "details", "", "errors", new ArrayList<>()));
    }

    private static byte[] sha256(byte[] bytes) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    /** Bytes pass through ISO-8859-1 unchanged, so binary parts survive the split. */
    private static void parseMultipart(byte[] body, String boundary, Req r) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String name = between(head, "name=\""), fileName = between(head, "filename=\"");
            String value = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            if (name != null) {
                r.parts.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
                if (fileName != null) {
                    r.fileNames.put(name, fileName);
                }
            }
        }
    }

    private static String between(String s, String start) {
        int i = s.indexOf(start);
        return i < 0 ? null : s.substring(i + start.length(), s.indexOf('"', i + start.length()));
    }
}
