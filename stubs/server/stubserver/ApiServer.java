/*
 * Stand-in for the game platform's API server, which cannot be had: a small HTTP server on this machine that
 * answers the endpoints the app calls (through CommonService and RequestCenter) with the platform's JSON
 * ({"code": 0 for success, "msg": ..., "data": ...}), doing the work on an in-memory store seeded from
 * seed.json beside it. It issues SMS codes and prints each one, as an SMS gateway would deliver it.
 * The app's RSA keys are scrubbed, so the passwords it encrypts cannot be read here: the server says so and
 * signs a user in by phone number (registered with a code it issued). The native signer is a stand-in too,
 * so a signature is only checked for being there.
 *
 * Start: mvn -q test-compile exec:java -Dexec.mainClass=stubserver.ApiServer -Dexec.classpathScope=test
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;

public final class ApiServer {
    public static final int DEFAULT_PORT = 8089;
    private static final int PAGE_SIZE = 10;

    private final HttpServer server;
    private final Map<String, Function<Request, JsonObject>> routes = new HashMap<>();
    private final JsonObject service;
    private final JsonArray users;
    private final JsonArray orders;
    private final JsonArray withdrawals;
    private final JsonArray comments = new JsonArray();
    /** The last code sent to each phone. */
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();
    private int nextUserId = 2001;
    private int nextOrder = 1;

    private ApiServer(int port) throws IOException {
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                ApiServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        service = seed.getAsJsonObject("service");
        users = seed.getAsJsonArray("users");
        orders = seed.getAsJsonArray("orders");
        withdrawals = seed.getAsJsonArray("withdrawals");
        routes.put("index/user/getmessage", this::sendCode);
        routes.put("index/user/appuserregister", this::register);
        routes.put("index/user/userlogin", this::login);
        routes.put("index/user/checktoken", this::checkToken);
        routes.put("index/user/resetuserpassword", this::resetPassword);
        routes.put("index/user/userpaypwdedit", this::changePayPassword);
        routes.put("index/user/setuserpaypwd", this::setPayPassword);
        routes.put("index/user/appnicknameedit", this::editNickname);
        routes.put("index/user/getappbalance", this::balance);
        routes.put("index/index/appwithdrawals", this::withdraw);
        routes.put("index/index/appwithdrawalslist", this::withdrawals);
        routes.put("index/recharge/recharge", this::alipayOrder);
        routes.put("index/recharge/rechargewechat", this::wechatOrder);
        routes.put("index/user/chargelist", this::orders);
        routes.put("index/index/getappinfo", r -> ok("", service));
        routes.put("index/user/commentadd", this::comment);
        routes.put("index/user/commentimgadd", this::comment);
        // game detail
        gameData = new GameData(seed);
        routes.put("index/index/getplatform", gameData::platforms);
        routes.put("index/index/getgameinfox", gameData::detail);
        routes.put("index/index/getgamedownloadinfox", gameData::downloads);
        routes.put("index/index/checkgamediscountx", gameData::discounts);
        routes.put("index/user/getgameaccount", gameData::account);
        routes.put("index/forum/gamefollowchange", gameData::follow);
        routes.put("index/index/gamegiftlist", gameData::gifts);
        routes.put("index/user/getgamegift", gameData::claimGift);
        routes.put("index/index/openserverlist", gameData::servers);
        routes.put("index/index/gamestrategylist", gameData::strategies);
        routes.put("index/user/getallgamecomment", gameData::gameComments);
        routes.put("index/user/commentthumbup", gameData::like);
        routes.put("index/user/usercommentlist", gameData::replies);
        routes.put("index/user/getrebatemsg", gameData::rebateMessage);
        routes.put("index/recharge/checkuser", gameData::playerAccounts);
        routes.put("index/user/getchargemoney", gameData::chargeMoney);
        routes.put("index/user/gameactivityadd", gameData::applyRebate);
        routes.put("index/index/getgameviplist", gameData::vip);
        routes.put("index/user/viperrorcorrectionadd", gameData::vipReport);
        routes.put("index/integralmall/sharescoreadd", gameData::shareScore);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Request request = new Request(exchange);
            Function<Request, JsonObject> route = routes.get(request.path);
            byte[] body;
            int status;
            if (route == null) {
                status = 404;
                body = ("no endpoint " + request.path).getBytes(StandardCharsets.UTF_8);
            } else {
                JsonObject reply;
                synchronized (this) {
                    reply = route.apply(request);
                }
                status = 200;
                body = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/files/", gameData::serveFile);
        server.start();
    }

    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("API server stand-in listening on http://127.0.0.1:" + port + "/");
    }

    /** The code last sent to a phone, as the phone's owner would read it. */
    public synchronized String lastCode(String phone) {
        return smsCodes.get(phone);
    }

    // ---- users

    private JsonObject sendCode(Request r) {
        String phone = r.get("phone");
        if (!phone.matches("1[3-9]\\d{9}")) {
            return errorWithData("手机号码格式错误");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        System.out.println("[SMS] to " + phone + ": your verification code is " + code);
        return ok("发送成功", "发送成功");
    }

    /** Whether code is the one last sent to phone; a code is good once. */
    private boolean useCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    private JsonObject register(Request r) {
        String phone = r.get("phone");
        if (userByPhone(phone) != null) {
            return error("该手机号已注册");
        }
        if (!useCode(phone, r.get("code"))) {
            return error("验证码错误");
        }
        JsonObject user = new JsonObject();
        String id = String.valueOf(nextUserId++);
        user.addProperty("id", id);
        user.addProperty("userid", "8000" + id);
        user.addProperty("phone", phone);
        user.addProperty("nickname", "玩家" + phone.substring(7));
        user.addProperty("icon", "");
        user.addProperty("balance", "0.00");
        user.addProperty("password", r.get("password"));
        user.addProperty("paypwd", "");
        user.addProperty("vip_name", "VIP0");
        users.add(user);
        return ok("注册成功", signIn(user, r.get("subcid")));
    }

    private JsonObject login(Request r) {
        JsonObject user = userByPhone(r.get("account"));
        if (user == null) {
            return error("账号不存在");
        }
        String password = r.get("password");
        if (password.isEmpty() || str(user, "password").isEmpty()) {
            System.out.println("[login] cannot read the encrypted password (the app's RSA key is scrubbed);"
                    + " signing " + str(user, "phone") + " in by phone number");
        } else if (!password.equals(str(user, "password"))) {
            return error("密码错误");
        }
        return ok("登录成功", signIn(user, "0"));
    }

    /** The user as the app sees it, with a new token. */
    private JsonObject signIn(JsonObject user, String subcid) {
        user.addProperty("token", UUID.randomUUID().toString());
        JsonObject data = user.deepCopy();
        data.remove("password");
        data.addProperty("paypwd", has(user, "paypwd") ? "1" : "0");
        data.addProperty("subcid", subcid.isEmpty() ? "0" : subcid);
        return data;
    }

    private JsonObject checkToken(Request r) {
        JsonObject user = userById(r.get("appuserid"));
        return user != null && str(user, "token").equals(r.get("token")) ? ok("", "") : error("登录已过期，请重新登录");
    }

    private JsonObject resetPassword(Request r) {
        JsonObject user = userByPhone(r.get("phone"));
        if (user == null) {
            return error("账号不存在");
        }
        if (!useCode(r.get("phone"), r.get("code"))) {
            return error("验证码错误");
        }
        user.addProperty("password", r.get("password"));
        return ok("密码重置成功", "");
    }

    private JsonObject changePayPassword(Request r) {
        JsonObject user = userById(r.get("appuserid"));
        if (user == null || !str(user, "phone").equals(r.get("phone"))) {
            return error("用户信息有误");
        }
        if (!useCode(r.get("phone"), r.get("code"))) {
            return error("验证码错误");
        }
        user.addProperty("paypwd", r.get("newpaypwd"));
        return ok("修改成功", "");
    }

    private JsonObject setPayPassword(Request r) {
        JsonObject user = userById(r.get("appuserid"));
        if (user == null) {
            return error("用户不存在");
        }
        String password = r.get("paypwd");
        if (password.isEmpty()) {
            System.out.println("[paypwd] cannot read the encrypted pay password (the app's RSA key is scrubbed);"
                    + " it is recorded as set");
        }
        user.addProperty("paypwd", password.isEmpty() ? "*" : password);
        return ok("设置成功", "");
    }

    private JsonObject editNickname(Request r) {
        JsonObject user = userById(r.get("appuserid"));
        if (user == null) {
            return error("用户不存在");
        }
        if (r.get("nickname").trim().isEmpty()) {
            return error("昵称不能为空");
        }
        user.addProperty("nickname", r.get("nickname"));
        return ok("修改成功", "");
    }

    // ---- money

    private JsonObject balance(Request r) {
        JsonObject user = userById(r.get("appuserid"));
        return user == null ? error("用户不存在") : ok("", str(user, "balance"));
    }

    private JsonObject withdraw(Request r) {
        JsonObject user = userById(r.get("appuserid"));
        if (user == null) {
            return error("用户不存在");
        }
        String payPassword = str(user, "paypwd");
        if (payPassword.isEmpty()) {
            return error("请先设置安全密码");
        }
        if (payPassword.equals("*")) {
            System.out.println("[withdraw] the pay password was set encrypted with a scrubbed key and cannot be checked");
        } else if (!payPassword.equals(r.get("paypwd"))) {
            return error("安全密码错误");
        }
        BigDecimal money;
        try {
            money = new BigDecimal(r.get("money"));
        } catch (NumberFormatException e) {
            return error("提现金额有误");
        }
        BigDecimal balance = new BigDecimal(str(user, "balance"));
        if (money.signum() <= 0 || money.compareTo(balance) > 0) {
            return error("提现金额有误");
        }
        user.addProperty("balance", balance.subtract(money).setScale(2, RoundingMode.HALF_UP).toPlainString());
        JsonObject record = new JsonObject();
        record.addProperty("appuserid", str(user, "id"));
        record.addProperty("alipay_username", r.get("alipayname"));
        record.addProperty("create_time", now());
        record.addProperty("money", money.setScale(2, RoundingMode.HALF_UP).toPlainString());
        record.addProperty("status", "待审核");
        record.addProperty("remark", "");
        withdrawals.add(record);
        return ok("申请成功", "");
    }

    private JsonObject withdrawals(Request r) {
        List<JsonObject> mine = byUser(withdrawals, r.get("appuserid"));
        BigDecimal total = BigDecimal.ZERO;
        int passed = 0;
        for (JsonObject record : mine) {
            total = total.add(new BigDecimal(str(record, "money")));
            passed += str(record, "status").equals("审核通过") ? 1 : 0;
        }
        JsonObject data = new JsonObject();
        data.add("data", page(mine, r.get("page")));
        data.addProperty("allcount", String.valueOf(mine.size()));
        data.addProperty("allmoney", total.setScale(2, RoundingMode.HALF_UP).toPlainString());
        data.addProperty("count", String.valueOf(passed));
        return ok("", data);
    }

    /** A platform-coin order, unpaid until the payment service says otherwise; null when the request is bad. */
    private JsonObject newOrder(Request r) {
        JsonObject user = userById(r.get("appuserid"));
        if (user == null || r.get("sign").isEmpty() || !r.get("amount").matches("[1-9]\\d*")) {
            return null;
        }
        JsonObject order = new JsonObject();
        order.addProperty("appuserid", str(user, "id"));
        order.addProperty("orderid", "P" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%05d", nextOrder++));
        order.addProperty("pfgameid", "0");
        order.addProperty("pfgamename", "平台币");
        order.addProperty("platform", r.get("pid"));
        order.addProperty("platformname", "平台币充值");
        order.addProperty("gameicon", "");
        order.addProperty("amount", r.get("amount") + ".00");
        order.addProperty("account", str(user, "phone"));
        order.addProperty("status", 0);
        order.addProperty("create_time", now());
        orders.add(order);
        return order;
    }

    private JsonObject alipayOrder(Request r) {
        JsonObject order = newOrder(r);
        if (order == null) {
            return error("下单失败");
        }
        return ok("", "out_trade_no=" + str(order, "orderid") + "&total_amount=" + str(order, "amount")
                + "&subject=平台币充值");
    }

    private JsonObject wechatOrder(Request r) {
        JsonObject order = newOrder(r);
        if (order == null) {
            return error("下单失败");
        }
        if (r.get("wap").equals("1")) {
            return ok("", "https://pay.example/wechat/h5?orderid=" + str(order, "orderid"));
        }
        JsonObject params = new JsonObject();
        params.addProperty("tokenId", UUID.randomUUID().toString().replace("-", ""));
        params.addProperty("agentId", "1000001");
        params.addProperty("orderId", str(order, "orderid"));
        return ok("", params);
    }

    private JsonObject orders(Request r) {
        // 0 (what the order history asks for) and -1 are all orders; 1 paid, 2 failed
        int status = r.get("status").isEmpty() ? 0 : Integer.parseInt(r.get("status"));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject order : byUser(orders, r.get("appuserid"))) {
            if (status <= 0 || order.get("status").getAsInt() == status) {
                mine.add(0, order);
            }
        }
        JsonObject data = new JsonObject();
        data.add("data", page(mine, r.get("page")));
        return ok("", data);
    }

    // ---- comments

    private JsonObject comment(Request r) {
        if (userById(r.get("appuserid")) == null) {
            return error("请先登录");
        }
        if (r.get("content").trim().isEmpty()) {
            return error("评论内容不能为空");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", "p" + (comments.size() + 1));
        for (String name : new String[]{"appuserid", "gameid", "gamename", "score", "content", "type", "parentid", "status", "platformid"}) {
            comment.addProperty(name, r.get(name));
        }
        comment.addProperty("images", r.files.size());
        comment.addProperty("create_time", now());
        comments.add(comment);
        return ok("评论成功，审核通过后显示", "");
    }

    /** The comments posted so far, newest last. */
    public synchronized JsonArray comments() {
        return comments.deepCopy();
    }

    // ---- game detail

    private GameData gameData;

    /**
     * The games of seed.json with their page's sections: detail, download channels (whose packages this
     * server serves under /files/), discounts, players' accounts, follows, gifts and their codes, server
     * openings, guides, comments with likes and replies, welfare applications, VIP tables and reports,
     * and share rewards.
     */
    private final class GameData {
        private static final int PAGE = 5;
        private final JsonArray platforms;
        private final JsonArray games;
        private final JsonArray seededComments;
        /** What players did: follows, likes, claimed gifts, accounts, welfare applications, VIP reports, shares. */
        private final Map<String, JsonArray> records = new HashMap<>();

        GameData(JsonObject seed) {
            platforms = seed.getAsJsonArray("platforms");
            games = seed.getAsJsonArray("games");
            seededComments = seed.getAsJsonArray("gameComments");
        }

        JsonArray records(String name) {
            return records.computeIfAbsent(name, k -> new JsonArray());
        }

        private JsonObject game(String gameId) {
            for (JsonElement game : games) {
                if (str(game.getAsJsonObject(), "gameid").equals(gameId)) {
                    return game.getAsJsonObject();
                }
            }
            return null;
        }

        private JsonArray list(JsonObject game, String name) {
            return game != null && game.has(name) ? game.getAsJsonArray(name) : new JsonArray();
        }

        private JsonObject find(JsonArray rows, String field, String value) {
            for (JsonElement row : rows) {
                if (str(row.getAsJsonObject(), field).equals(value)) {
                    return row.getAsJsonObject();
                }
            }
            return null;
        }

        /** Whether a record with these fields was made. */
        private JsonObject record(String name, String... fields) {
            for (JsonElement row : records(name)) {
                boolean same = true;
                for (int i = 0; i < fields.length; i += 2) {
                    same &= str(row.getAsJsonObject(), fields[i]).equals(fields[i + 1]);
                }
                if (same) {
                    return row.getAsJsonObject();
                }
            }
            return null;
        }

        private JsonObject newRecord(String name, String... fields) {
            JsonObject row = new JsonObject();
            for (int i = 0; i < fields.length; i += 2) {
                row.addProperty(fields[i], fields[i + 1]);
            }
            records(name).add(row);
            return row;
        }

        private String base() {
            return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }

        JsonObject platforms(Request r) {
            return ok("", platforms);
        }

        JsonObject detail(Request r) {
            JsonObject game = game(r.get("gameid"));
            if (game == null) {
                return error("游戏不存在");
            }
            JsonObject data = new JsonObject();
            for (String name : new String[]{"gameid", "name", "gameicon", "type", "size", "version", "shortdesc", "desc",
                    "device", "ispay", "show_discount", "discount", "firstrebate", "returnscore", "activity"}) {
                data.add(name, game.get(name));
            }
            StringBuilder images = new StringBuilder();
            for (JsonElement image : list(game, "images")) {
                images.append(images.length() == 0 ? "" : ",").append(base()).append("files/").append(image.getAsString());
            }
            data.addProperty("imglist", images.toString());
            data.add("taglist", game.get("taglist"));
            data.addProperty("comment_count", String.valueOf(comments(r.get("gameid"), "0").size()));
            data.addProperty("gamestrategy_count", String.valueOf(list(game, "strategies").size()));
            data.addProperty("gamefollow", record("follows", "appuserid", r.get("appuserid"), "gameid", r.get("gameid")) == null ? "0" : "1");
            return ok("", data);
        }

        JsonObject downloads(Request r) {
            JsonArray data = new JsonArray();
            for (JsonElement row : list(game(r.get("gameid")), "downloads")) {
                JsonObject channel = row.getAsJsonObject().deepCopy();
                if (has(channel, "file")) {
                    channel.addProperty("download_url", base() + "files/" + str(channel, "file"));
                }
                data.add(channel);
            }
            return data.size() == 0 ? error("暂无下载") : ok("", data);
        }

        JsonObject discounts(Request r) {
            JsonObject game = game(r.get("gameid"));
            JsonArray data = new JsonArray();
            for (JsonElement row : list(game, "discounts")) {
                JsonObject discount = row.getAsJsonObject().deepCopy();
                discount.addProperty("gameid", str(game, "gameid"));
                discount.addProperty("gamename", str(game, "name"));
                data.add(discount);
            }
            return ok("", data);
        }

        /** The player's account on a channel, opened the first time it is asked for. */
        JsonObject account(Request r) {
            JsonObject user = userById(r.get("appuserid"));
            if (user == null || r.get("sign").isEmpty()) {
                return error("请先登录");
            }
            JsonObject account = record("accounts", "appuserid", str(user, "id"), "gaid", r.get("gaid"));
            if (account == null) {
                account = newRecord("accounts", "appuserid", str(user, "id"), "gaid", r.get("gaid"),
                        "account", "gd" + r.get("pfgameid") + str(user, "id"), "password", String.format("%06d", random.nextInt(1_000_000)),
                        "remark", "请使用该账号登录游戏，勿泄露给他人");
            }
            return ok("", account);
        }

        JsonObject follow(Request r) {
            if (userById(r.get("appuserid")) == null) {
                return error("请先登录");
            }
            JsonObject follow = record("follows", "appuserid", r.get("appuserid"), "gameid", r.get("gameid"));
            if (follow != null) {
                records("follows").remove(follow);
                return ok("已取消关注", "");
            }
            newRecord("follows", "appuserid", r.get("appuserid"), "gameid", r.get("gameid"));
            return ok("关注成功", "");
        }

        JsonObject gifts(Request r) {
            JsonArray data = new JsonArray();
            for (JsonElement row : list(game(r.get("gameid")), "gifts")) {
                JsonObject gift = row.getAsJsonObject().deepCopy();
                gift.addProperty("status", record("giftCodes", "appuserid", r.get("appuserid"), "giftid", str(gift, "id")) == null ? 0 : 1);
                data.add(gift);
            }
            return ok("", data);
        }

        /** Gives the player a code of the gift, once, while any are left. */
        JsonObject claimGift(Request r) {
            JsonObject user = userById(r.get("appuserid"));
            if (user == null || r.get("sign").isEmpty()) {
                return error("请先登录");
            }
            JsonObject gift = null;
            for (JsonElement game : games) {
                gift = gift != null ? gift : find(list(game.getAsJsonObject(), "gifts"), "id", r.get("giftid"));
            }
            if (gift == null) {
                return error("礼包不存在");
            }
            if (record("giftCodes", "appuserid", r.get("appuserid"), "giftid", r.get("giftid")) != null) {
                return error("你已领取了该礼包");
            }
            int left = Integer.parseInt(str(gift, "number"));
            if (left <= 0) {
                return error("手慢咯,该礼包已被领完");
            }
            gift.addProperty("number", String.valueOf(left - 1));
            String code = "GD" + UUID.randomUUID().toString().replace("-", "").substring(0, 10).toUpperCase();
            newRecord("giftCodes", "appuserid", r.get("appuserid"), "giftid", r.get("giftid"), "code", code);
            return ok("领取成功", code);
        }

        JsonObject servers(Request r) {
            JsonObject game = game(r.get("gameid"));
            JsonObject data = new JsonObject();
            data.add("list", list(game, "servers"));
            data.addProperty("remark", str(game == null ? new JsonObject() : game, "serverRemark"));
            return ok("", data);
        }

        /** Page page of rows (from 1), with the number of the last page. */
        private JsonObject page(List<JsonObject> rows, String page) {
            int n = page.isEmpty() ? 1 : Integer.parseInt(page);
            JsonArray out = new JsonArray();
            for (int i = (n - 1) * PAGE; i >= 0 && i < rows.size() && i < n * PAGE; i++) {
                out.add(rows.get(i));
            }
            JsonObject data = new JsonObject();
            data.add("data", out);
            data.addProperty("last_page", Math.max(1, (rows.size() + PAGE - 1) / PAGE));
            return data;
        }

        JsonObject strategies(Request r) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement row : list(game(r.get("gameid")), "strategies")) {
                rows.add(row.getAsJsonObject());
            }
            return ok("", page(rows, r.get("page")));
        }

        /** The game's comments (parentId "0") or a comment's replies, newest first, as the viewer sees them. */
        private List<JsonObject> comments(String gameId, String parentId) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject comment : allComments()) {
                String parent = has(comment, "parentid") ? str(comment, "parentid") : "0";
                if (parent.equals(parentId) && (!parentId.equals("0") || str(comment, "gameid").equals(gameId))) {
                    rows.add(0, comment);
                }
            }
            return rows;
        }

        /** A comment as the viewer sees it: the writer, its likes (liked by the viewer: 1, else 2) and replies. */
        private JsonObject shown(JsonObject comment, String viewer) {
            JsonObject shown = comment.deepCopy();
            JsonObject writer = userById(str(comment, "appuserid"));
            if (writer != null) {
                shown.addProperty("nickname", str(writer, "nickname"));
                shown.addProperty("icon", str(writer, "icon"));
                shown.addProperty("vip_name", str(writer, "vip_name"));
            }
            int likes = 0;
            for (JsonElement like : records("likes")) {
                likes += str(like.getAsJsonObject(), "commentid").equals(str(comment, "id")) ? 1 : 0;
            }
            shown.addProperty("thumbs", String.valueOf(likes + (comment.has("thumbs") ? comment.get("thumbs").getAsInt() : 0)));
            shown.addProperty("thumb_status", record("likes", "appuserid", viewer, "commentid", str(comment, "id")) == null ? 2 : 1);
            shown.addProperty("review", String.valueOf(comments("", str(comment, "id")).size()));
            return shown;
        }

        JsonObject gameComments(Request r) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject comment : comments(r.get("gameid"), "0")) {
                String type = r.get("type");
                if (type.isEmpty() || type.equals("0") || type.equals(str(comment, "type"))) {
                    rows.add(shown(comment, r.get("appuserid")));
                }
            }
            return ok("", page(rows, r.get("page")));
        }

        /** Likes the comment, or takes the like back. */
        JsonObject like(Request r) {
            if (userById(r.get("appuserid")) == null) {
                return error("请先登录");
            }
            JsonObject like = record("likes", "appuserid", r.get("appuserid"), "commentid", r.get("commentid"));
            if (like != null) {
                records("likes").remove(like);
                return ok("已取消点赞", "已取消点赞");
            }
            newRecord("likes", "appuserid", r.get("appuserid"), "commentid", r.get("commentid"));
            return ok("点赞成功", "点赞成功");
        }

        /** A comment (its status a number: 1 plain, 3 original, 4 essence) with a page of its replies (status as words). */
        JsonObject replies(Request r) {
            JsonObject parent = null;
            for (JsonObject comment : allComments()) {
                parent = str(comment, "id").equals(r.get("id")) ? comment : parent;
            }
            if (parent == null) {
                return error("评论不存在");
            }
            JsonObject shownParent = shown(parent, r.get("appuserid"));
            JsonObject game = game(str(parent, "gameid"));
            shownParent.addProperty("gamename", game == null ? str(parent, "gamename") : str(game, "name"));
            if (!shownParent.has("imglist")) {
                shownParent.add("imglist", new JsonArray());
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject reply : comments("", r.get("id"))) {
                JsonObject shown = shown(reply, r.get("appuserid"));
                String status = str(reply, "status");
                shown.addProperty("status", status.equals("4") ? "精华" : status.equals("3") ? "原创" : "普通");
                rows.add(shown);
            }
            JsonObject child = page(rows, r.get("page"));
            child.addProperty("total", rows.size());
            JsonObject data = new JsonObject();
            data.add("parent", shownParent);
            data.add("child", child);
            return ok("", data);
        }

        /** The seeded comments, then those posted here. */
        private List<JsonObject> allComments() {
            List<JsonObject> all = new ArrayList<>();
            seededComments.forEach(c -> all.add(c.getAsJsonObject()));
            ApiServer.this.comments.forEach(c -> all.add(c.getAsJsonObject()));
            return all;
        }

        /** The game's welfare types, and the account, role and server of the player's last application. */
        JsonObject rebateMessage(Request r) {
            JsonObject game = game(r.get("gameid"));
            JsonObject data = new JsonObject();
            JsonObject last = null;
            for (JsonElement row : records("rebates")) {
                JsonObject rebate = row.getAsJsonObject();
                last = str(rebate, "appuserid").equals(r.get("appuserid")) && str(rebate, "gameid").equals(r.get("gameid")) ? rebate : last;
            }
            data.add("info", last);
            data.add("list", list(game, "rebateTypes"));
            return ok("", data);
        }

        /** The game's player accounts that begin with what was typed. */
        JsonObject playerAccounts(Request r) {
            JsonArray data = new JsonArray();
            for (JsonElement row : list(game(r.get("gameid")), "players")) {
                if (!r.get("playAccount").isEmpty() && str(row.getAsJsonObject(), "account").startsWith(r.get("playAccount"))) {
                    data.add(row);
                }
            }
            return ok("", data);
        }

        /** What an account recharged in a game (paid orders) on a day, or within the welfare type's range. */
        private int recharged(String gameId, String account, JsonObject type, String day) {
            BigDecimal sum = BigDecimal.ZERO;
            for (JsonElement row : orders) {
                JsonObject order = row.getAsJsonObject();
                String date = str(order, "create_time").substring(0, 10);
                boolean inTime = day.isEmpty() ? date.compareTo(str(type, "recharge_starttime")) >= 0
                        && date.compareTo(str(type, "recharge_endtime")) <= 0 : date.equals(day);
                if (str(order, "pfgameid").equals(gameId) && str(order, "account").equals(account)
                        && order.get("status").getAsInt() == 1 && inTime) {
                    sum = sum.add(new BigDecimal(str(order, "amount")));
                }
            }
            return sum.intValue();
        }

        private JsonObject rebateType(Request r) {
            return find(list(game(r.get("gameid")), "rebateTypes"), "type", r.get("type"));
        }

        JsonObject chargeMoney(Request r) {
            JsonObject type = rebateType(r);
            return type == null ? error("当前游戏没有该福利活动")
                    : ok("", String.valueOf(recharged(r.get("gameid"), r.get("account"), type, r.get("time"))));
        }

        /** Applies for a welfare: a known account, role and server, enough recharged, once per account, type and day. */
        JsonObject applyRebate(Request r) {
            JsonObject type = rebateType(r);
            if (userById(r.get("appuserid")) == null) {
                return error("请先登录");
            }
            if (type == null) {
                return error("当前游戏没有该福利活动");
            }
            if (find(list(game(r.get("gameid")), "players"), "account", r.get("account")) == null) {
                return error("账号不存在");
            }
            if (r.get("nickname").trim().isEmpty() || r.get("server").trim().isEmpty()) {
                return error("请填写角色名称和游戏区服");
            }
            String day = type.get("activity_type").getAsInt() == 1 ? r.get("time") : "";
            if (recharged(r.get("gameid"), r.get("account"), type, day) < type.get("money_limit").getAsInt()) {
                return error("充值金额未达到该福利的申请条件");
            }
            if (record("rebates", "appuserid", r.get("appuserid"), "gameid", r.get("gameid"), "type", r.get("type"),
                    "account", r.get("account"), "time", day) != null) {
                JsonObject reply = error("该账号已申请过此福利，请勿重复申请");
                reply.addProperty("code", 2);
                return reply;
            }
            newRecord("rebates", "appuserid", r.get("appuserid"), "gameid", r.get("gameid"), "type", r.get("type"),
                    "account", r.get("account"), "time", day, "nickname", r.get("nickname"), "server", r.get("server"),
                    "remark", r.get("remark"), "status", "审核中", "create_time", now());
            return ok("", "申请已提交，请等待审核");
        }

        /** A page of the game's VIP levels with the platforms' discounts, and how many levels there are. */
        JsonObject vip(Request r) {
            JsonObject game = game(r.get("gameid"));
            JsonObject vip = game != null && game.has("vip") ? game.getAsJsonObject("vip") : new JsonObject();
            List<JsonObject> levels = new ArrayList<>();
            for (JsonElement level : list(vip, "levels")) {
                levels.add(level.getAsJsonObject());
            }
            JsonObject result = new JsonObject();
            result.add("vip", page(levels, r.get("page")).get("data"));
            result.add("platform", list(vip, "platforms"));
            JsonObject data = new JsonObject();
            data.addProperty("count", levels.size());
            data.add("result", result);
            return ok("", data);
        }

        JsonObject vipReport(Request r) {
            if (userById(r.get("appuserid")) == null) {
                return error("请先登录");
            }
            if (r.get("content").trim().isEmpty() || r.files.isEmpty()) {
                return error("请填写纠错内容并上传VIP等级截图");
            }
            newRecord("vipReports", "appuserid", r.get("appuserid"), "gameid", r.get("gameid"), "content", r.get("content"),
                    "images", String.valueOf(r.files.size()), "create_time", now());
            return ok("", "提交成功，感谢您的反馈");
        }

        /** A share earns the player 5 points. */
        JsonObject shareScore(Request r) {
            JsonObject user = userById(r.get("appuserid"));
            if (user == null || r.get("sign").isEmpty()) {
                return error("请先登录");
            }
            newRecord("shares", "appuserid", str(user, "id"), "type", r.get("type"), "score", "5", "create_time", now());
            return ok("分享成功，获得5积分", "5");
        }

        /** Serves /files/: a screenshot (a small PNG) or a game package, from the byte the Range header asks for. */
        void serveFile(HttpExchange exchange) throws IOException {
            String name = exchange.getRequestURI().getPath().substring("/files/".length());
            byte[] body;
            if (name.endsWith(".png")) {
                body = java.util.Base64.getDecoder().decode(
                        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4/58BAAT/Af9jgNErAAAAAElFTkSuQmCC");
            } else {
                body = new byte[256 * 1024];
                for (int i = 0; i < body.length; i++) {
                    body[i] = (byte) (i % 251);
                }
            }
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
            boolean partial = from > 0 && from < body.length;
            byte[] sent = java.util.Arrays.copyOfRange(body, partial ? from : 0, body.length);
            exchange.sendResponseHeaders(partial ? 206 : 200, sent.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(sent);
            }
        }
    }

    /** What players did on game pages, by kind (follows, likes, giftCodes, accounts, rebates, vipReports, shares). */
    public synchronized JsonArray gameRecords(String name) {
        return gameData.records(name).deepCopy();
    }

    // ---- helpers

    private JsonObject userByPhone(String phone) {
        for (JsonElement user : users) {
            if (str(user.getAsJsonObject(), "phone").equals(phone)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject userById(String id) {
        for (JsonElement user : users) {
            if (str(user.getAsJsonObject(), "id").equals(id)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<JsonObject> byUser(JsonArray rows, String userId) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement row : rows) {
            if (str(row.getAsJsonObject(), "appuserid").equals(userId)) {
                mine.add(row.getAsJsonObject());
            }
        }
        return mine;
    }

    /** Page n (from 1) of rows. */
    private static JsonArray page(List<JsonObject> rows, String page) {
        int n = page.isEmpty() ? 1 : Integer.parseInt(page);
        JsonArray out = new JsonArray();
        for (int i = (n - 1) * PAGE_SIZE; i >= 0 && i < rows.size() && i < n * PAGE_SIZE; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    private static boolean has(JsonObject object, String name) {
        return !str(object, name).isEmpty();
    }

    private static String str(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JsonObject ok(String msg, Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("msg", msg);
        reply.add("data", new Gson().toJsonTree(data));
        return reply;
    }

    private static JsonObject error(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 1);
        reply.addProperty("msg", msg);
        return reply;
    }

    /** An error whose data is its message too, for endpoints whose data is a message. */
    private static JsonObject errorWithData(String msg) {
        JsonObject reply = error(msg);
        reply.addProperty("data", msg);
        return reply;
    }
}
