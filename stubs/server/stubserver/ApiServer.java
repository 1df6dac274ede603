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
        // Each start reads seed.json afresh and keeps everything in memory. Registrations, orders,
        // posts and records made in an earlier run are gone after stop() and a new start.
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
        // pay plugin: game recharge and goods
        pay = seed.getAsJsonObject("pay");
        routes.put("index/index/getminimumlading", r -> ok("", str(pay, "minCharge")));
        routes.put("index/index/getgamedenomination", this::denominations);
        routes.put("index/recharge/checkuser", this::checkPlayAccount);
        routes.put("index/recharge/playaccountdiscount", this::accountDiscount);
        routes.put("index/recharge/rechargeali", this::chargeOrder);
        routes.put("index/recharge/wechat", this::chargeOrder);
        routes.put("index/user/getgoodsserver", this::goodsServers);
        routes.put("index/user/goodsseverlist", this::goodsList);
        routes.put("index/user/goodsstock", this::goodsStock);
        // share centre, share earnings, grade, game accounts, rebate records
        share = seed.getAsJsonObject("share");
        commisions = seed.getAsJsonArray("commisions");
        referrals = seed.getAsJsonArray("referrals");
        gameAccounts = seed.getAsJsonArray("game_accounts");
        grade = seed.getAsJsonObject("grade");
        rebates = seed.getAsJsonArray("rebates");
        routes.put("index/user/sharestart", this::shareLink);
        routes.put("index/user/commisioninfo", r -> ok("", share.get("rates")));
        routes.put("index/index/iscustomsubapp", this::customSubApp);
        routes.put("index/integralmall/sharescoreadd", this::shareScore);
        routes.put("index/recharge/gettotalcommision", r -> ok("", totals(byUser(commisions, r.get("appuserid")), true)));
        routes.put("index/recharge/getcommisionlist", r -> ok("", list(commisions, r)));
        routes.put("index/recharge/getregisttotal", r -> ok("", totals(byUser(referrals, r.get("appuserid")), false)));
        routes.put("index/recharge/getregistlist", r -> ok("", list(referrals, r)));
        routes.put("index/user/mygetaccount", r -> ok("", list(gameAccounts, r)));
        routes.put("index/user/appvipinfo", this::vipInfo);
        routes.put("index/user/gameactivityapplylist", r -> ok("", list(rebates, r)));
        routes.put("index/user/deleterebate", this::deleteRebate);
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
        routes.put("index/user/getchargemoney", gameData::chargeMoney);
        routes.put("index/user/gameactivityadd", gameData::applyRebate);
        routes.put("index/index/getgameviplist", gameData::vip);
        routes.put("index/user/viperrorcorrectionadd", gameData::vipReport);
        // start-up, main screen, user centre, my gifts
        app = seed.getAsJsonObject("app");
        messages = seed.getAsJsonArray("messages");
        awards = seed.getAsJsonArray("awards");
        claimedGifts = seed.getAsJsonArray("my_gifts");
        routes.put("index/index/init", r -> ok("", app.get("config")));
        routes.put("index/location/getlimitpackage", r -> ok("", app.get("limit_packages")));
        routes.put("index/location/uploadlocation", this::uploadDevice);
        routes.put("index/user/getnewestnotice", r -> ok("", app.get("notice")));
        routes.put("index/user/getmessagestatus", this::messageStatus);
        routes.put("index/forum/getforumreadrecord", r -> ok("", forumReaders.contains(r.get("appuserid")) ? "0" : "1"));
        routes.put("index/forum/changeforumreadrecord", r -> ok("", String.valueOf(forumReaders.add(r.get("appuserid")))));
        routes.put("index/user/showredpacket", this::awards);
        routes.put("index/user/getappvip", this::appVip);
        routes.put("index/integralmall/getappuserscore", this::userScore);
        routes.put("index/user/mygamegift", this::myGifts);
        // home, search, category, more games, products
        catalog = new Catalog(seed.getAsJsonObject("catalog"));
        routes.put("index/index/homeadvertise", catalog::header);
        routes.put("index/index/homepagelistpage", catalog::sections);
        routes.put("index/index/homepagemoregamelistx", catalog::moreGames);
        routes.put("index/index/gethomegame", catalog::recommended);
        routes.put("index/index/categorylist", r -> ok("", catalog.categories));
        routes.put("index/index/getallgametow", catalog::byCategory);
        routes.put("index/index/checkgamename23", catalog::search);
        routes.put("index/game/gamesearchrecordlist", catalog::records);
        routes.put("index/index/latelypaygame", catalog::recentCharges);
        routes.put("index/user/goodsinfo", catalog::product);
        // community: hot reviews, my comments, messages, the forum
        community = new Community(seed);
        routes.put("index/index/hotcomment", community::hot);
        routes.put("index/index/checkhotcomment23", community::searchHot);
        routes.put("index/game/homegamesearchrecordlist", community::searchRecords);
        routes.put("index/user/commentauditinglist", community::myComments);
        routes.put("index/user/usermessage", community::messages);
        routes.put("index/user/changemessagestatus", community::readMessages);
        routes.put("index/forum/getforumlist", community::forumList);
        routes.put("index/forum/getforumdetail", community::forumDetail);
        routes.put("index/forum/getreplylist", community::replyList);
        routes.put("index/forum/userfollow", community::follow);
        routes.put("index/forum/canceluserfollow", community::unfollow);
        routes.put("index/forum/userthumbs", community::like);
        routes.put("index/forum/isaccept", community::accept);
        routes.put("index/forum/closequiz", community::close);
        routes.put("index/forum/appuserpub", community::publish);
        routes.put("index/forum/appuserreply", community::replyPost);
        routes.put("index/forum/gettoponegame", community::defaultGame);
        routes.put("index/forum/myforumlist", community::myForums);
        routes.put("index/forum/gamefollowlist", community::followedGames);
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
        // Tests read the code here instead of from a phone. It is null before any code is sent to
        // the phone and again once useCode has accepted it.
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
        // Nothing in this server reviews or pays out a withdrawal. The balance is reduced at once,
        // and the record stays pending.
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
        // No endpoint here ever sets an order's status to 1 (paid); every new order stays 0. Only
        // orders seeded as paid count in isFirstCharge, recharged, paidOrders and searchRecords,
        // so a recharge made through this server never turns the next one into a repeat charge.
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
            // The H5 answer is an address built from the order id on a host that serves no payment
            // page.
            return ok("", "https://pay.example/wechat/h5?orderid=" + str(order, "orderid"));
        }
        JsonObject params = new JsonObject();
        // tokenId is a fresh random string and agentId a fixed number; neither is issued by a
        // payment service.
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
        // Uploaded images are not kept; the comment stores only how many were sent.
        comment.addProperty("images", r.files.size());
        comment.addProperty("create_time", now());
        comments.add(comment);
        return ok("评论成功，审核通过后显示", "");
    }

    /** The comments posted so far, newest last. */
    public synchronized JsonArray comments() {
        return comments.deepCopy();
    }

    // ---- pay plugin: game recharge and goods

    /** Games recharged here that the catalogue does not offer (by game and platform), players' accounts, and goods for sale. */
    private JsonObject pay;

    /** The game's recharge on the platform: the catalogue's discounts where it offers the game, else the pay plugin's own. */
    private JsonObject payGame(String gameId, String platformId) {
        JsonObject offered = gameData.game(gameId);
        JsonObject discount = gameData.find(gameData.list(offered, "discounts"), "platformid", platformId);
        if (discount != null) {
            JsonObject game = new JsonObject();
            game.addProperty("gamename", str(offered, "name"));
            game.addProperty("first_discount", str(discount, "frist_discount"));
            game.addProperty("refill_discount", str(discount, "refill_discount"));
            game.add("amounts", new JsonArray());
            return game;
        }
        for (JsonElement game : pay.getAsJsonArray("games")) {
            JsonObject g = game.getAsJsonObject();
            if (str(g, "gameid").equals(gameId) && str(g, "pid").equals(platformId)) {
                return g;
            }
        }
        return null;
    }

    /** The game's player accounts (on the platform, when one is given) that begin with what was typed. */
    private List<JsonObject> playAccounts(String gameId, String platformId, String account) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement row : pay.getAsJsonArray("accounts")) {
            JsonObject a = row.getAsJsonObject();
            if (str(a, "gameid").equals(gameId) && (platformId.isEmpty() || str(a, "pid").equals(platformId))
                    && !account.isEmpty() && str(a, "account").startsWith(account)) {
                found.add(a);
            }
        }
        return found;
    }

    /** The first-charge discount until the account has a paid order for the game, then the repeat one. */
    private boolean isFirstCharge(String gameId, String account) {
        for (JsonElement order : orders) {
            JsonObject o = order.getAsJsonObject();
            if (str(o, "pfgameid").equals(gameId) && str(o, "account").equals(account) && o.get("status").getAsInt() == 1) {
                return false;
            }
        }
        return true;
    }

    private JsonObject denominations(Request r) {
        JsonObject game = payGame(r.get("pfgameid"), r.get("pid"));
        JsonObject reply = ok("", "");
        reply.add("amounts", game == null ? new JsonArray() : game.getAsJsonArray("amounts"));
        return reply;
    }

    private JsonObject checkPlayAccount(Request r) {
        return ok("", playAccounts(r.get("gameid"), r.get("pid"), r.get("playAccount")));
    }

    private JsonObject accountDiscount(Request r) {
        JsonObject game = payGame(r.get("gameid"), r.get("pid"));
        if (game == null) {
            return error("该游戏暂不支持充值");
        }
        boolean first = isFirstCharge(r.get("gameid"), r.get("playaccount"));
        JsonObject data = new JsonObject();
        data.addProperty("discount", str(game, first ? "first_discount" : "refill_discount"));
        data.addProperty("isFirst", first ? 1 : 0);
        return ok("", data);
    }

    private JsonObject goodsById(String id) {
        for (JsonElement goods : pay.getAsJsonArray("goods")) {
            if (str(goods.getAsJsonObject(), "id").equals(id)) {
                return goods.getAsJsonObject();
            }
        }
        return null;
    }

    /** A game recharge or, with a goodsid, a goods purchase: an unpaid order handed to Alipay or WeChat. */
    private JsonObject chargeOrder(Request r) {
        JsonObject user = userById(r.get("appuserid"));
        if (user == null) {
            return error("请先登录");
        }
        JsonObject order = new JsonObject();
        BigDecimal price;
        if (!r.get("goodsid").isEmpty()) {
            JsonObject goods = goodsById(r.get("goodsid"));
            if (goods == null) {
                return error("商品不存在");
            }
            int number = r.get("goodsnumber").matches("[1-9]\\d*") ? Integer.parseInt(r.get("goodsnumber")) : 0;
            if (number < 1 || number > Integer.parseInt(str(goods, "stock"))) {
                return error("库存不足");
            }
            price = new BigDecimal(str(goods, "money")).multiply(BigDecimal.valueOf(number));
            order.addProperty("goodsid", str(goods, "id"));
            order.addProperty("pfgamename", str(goods, "goodsname"));
        } else {
            JsonObject game = payGame(r.get("pfgameid"), r.get("pid"));
            if (game == null) {
                return error("该游戏暂不支持充值");
            }
            if (playAccounts(r.get("pfgameid"), r.get("pid"), r.get("account")).isEmpty()) {
                return error("该账号不存在");
            }
            if (!r.get("amount").matches("[1-9]\\d*")) {
                return error("充值金额有误");
            }
            if (Integer.parseInt(r.get("amount")) < Integer.parseInt(str(pay, "minCharge"))) {
                return error("充值金额不能低于" + str(pay, "minCharge") + "元");
            }
            boolean first = isFirstCharge(r.get("pfgameid"), r.get("account"));
            price = new BigDecimal(r.get("amount")).multiply(new BigDecimal(str(game, first ? "first_discount" : "refill_discount")));
            order.addProperty("pfgamename", str(game, "gamename"));
        }
        order.addProperty("appuserid", str(user, "id"));
        order.addProperty("orderid", "R" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%05d", nextOrder++));
        for (String name : new String[]{"pfgameid", "account", "server", "rolename", "qq"}) {
            order.addProperty(name, r.get(name));
        }
        order.addProperty("platform", r.get("pid"));
        order.addProperty("input_account", r.get("inputaccount"));
        order.addProperty("user_remark", r.get("userremark"));
        order.addProperty("amount", price.setScale(2, RoundingMode.HALF_UP).toPlainString());
        order.addProperty("status", 0);
        order.addProperty("create_time", now());
        orders.add(order);
        if (r.path.equals("index/recharge/rechargeali")) {
            return ok("", "out_trade_no=" + str(order, "orderid") + "&total_amount=" + str(order, "amount")
                    + "&subject=" + str(order, "pfgamename"));
        }
        JsonObject params = new JsonObject();
        params.addProperty("tokenId", UUID.randomUUID().toString().replace("-", ""));
        params.addProperty("agentId", "1000001");
        params.addProperty("orderId", str(order, "orderid"));
        return ok("", params);
    }

    /** The orders placed so far, oldest first. */
    public synchronized JsonArray orders() {
        return orders.deepCopy();
    }

    private JsonObject goodsServers(Request r) {
        List<String> servers = new ArrayList<>();
        JsonArray data = new JsonArray();
        for (JsonElement goods : pay.getAsJsonArray("goods")) {
            String server = str(goods.getAsJsonObject(), "server");
            if (str(goods.getAsJsonObject(), "gid").equals(r.get("gid")) && !servers.contains(server)) {
                servers.add(server);
                JsonObject row = new JsonObject();
                row.addProperty("server", server);
                data.add(row);
            }
        }
        return ok("", data);
    }

    /** A game's goods on one server (all servers when none is given), a page at a time. */
    private JsonObject goodsList(Request r) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement goods : pay.getAsJsonArray("goods")) {
            JsonObject g = goods.getAsJsonObject();
            if (str(g, "gid").equals(r.get("gid")) && (r.get("server").isEmpty() || str(g, "server").equals(r.get("server")))) {
                found.add(g);
            }
        }
        JsonObject data = new JsonObject();
        data.add("data", page(found, r.get("page")));
        return ok("", data);
    }

    private JsonObject goodsStock(Request r) {
        JsonObject goods = goodsById(r.get("gid"));
        if (goods == null) {
            return error("商品不存在");
        }
        return Integer.parseInt(str(goods, "stock")) > 0 ? ok("", str(goods, "stock")) : error("库存不足");
    }

    // ---- share centre, share earnings, grade, game accounts, rebate records

    private JsonObject share;
    private JsonArray commisions;
    private JsonArray referrals;
    private JsonArray gameAccounts;
    private JsonObject grade;
    private JsonArray rebates;
    /** The share rewards given: user, share type and day. */
    private final java.util.Set<String> shareRewards = new java.util.HashSet<>();

    private JsonObject shareLink(Request r) {
        String userId = r.get("appuserid");
        if (userById(userId) == null) {
            return error("请先登录");
        }
        return ok("", str(share, "link") + "?cid=" + r.get("cid") + "&uid=" + userId + "&sub=" + r.get("packageid"));
    }

    /** Code 0 for a custom sub-app's channel, whose share earnings the app does not show. */
    private JsonObject customSubApp(Request r) {
        return share.getAsJsonArray("custom_sub_apps").contains(new com.google.gson.JsonPrimitive(r.get("cid")))
                ? ok("定制子包", "") : error("非定制子包");
    }

    /** A share earns score once a day for each share type. */
    private JsonObject shareScore(Request r) {
        JsonObject user = userById(r.get("appuserid"));
        if (user == null || r.get("sign").isEmpty()) {
            return error("参数错误");
        }
        if (!shareRewards.add(str(user, "id") + "|" + r.get("type") + "|" + now().substring(0, 10))) {
            return error("今日已领取该分享奖励");
        }
        int reward = share.get("score").getAsInt();
        JsonObject scores = grade.getAsJsonObject("scores");
        scores.addProperty(str(user, "id"), score(str(user, "id")) + reward);
        gameData.newRecord("shares", "appuserid", str(user, "id"), "type", r.get("type"), "score", String.valueOf(reward), "create_time", now());
        String message = "分享成功，获得" + reward + "积分";
        return ok(message, message);
    }

    /** All-time, today's and yesterday's sums of money (or counts of rows). */
    private static JsonObject totals(List<JsonObject> rows, boolean money) {
        BigDecimal[] sums = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        String today = now().substring(0, 10);
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86_400_000L));
        for (JsonObject row : rows) {
            BigDecimal value = money ? new BigDecimal(str(row, "money")) : BigDecimal.ONE;
            String day = str(row, "create_time").substring(0, 10);
            sums[0] = sums[0].add(value);
            sums[1] = day.equals(today) ? sums[1].add(value) : sums[1];
            sums[2] = day.equals(yesterday) ? sums[2].add(value) : sums[2];
        }
        JsonObject data = new JsonObject();
        String[] names = {"all", "today", "yesterday"};
        for (int i = 0; i < 3; i++) {
            data.addProperty(names[i], money ? sums[i].setScale(2, RoundingMode.HALF_UP).toPlainString() : sums[i].toPlainString());
        }
        return data;
    }

    /** The requesting user's page of rows, as {"data": [...]}. */
    private static JsonObject list(JsonArray rows, Request r) {
        JsonObject data = new JsonObject();
        data.add("data", page(byUser(rows, r.get("appuserid")), r.get("page")));
        return data;
    }

    private int score(String userId) {
        JsonElement score = grade.getAsJsonObject("scores").get(userId);
        return score == null ? 0 : score.getAsInt();
    }

    /** The user's level is the last one whose score the user has reached. */
    private JsonObject vipInfo(Request r) {
        JsonObject user = userById(r.get("appuserid"));
        if (user == null) {
            return error("请先登录");
        }
        int score = score(str(user, "id"));
        JsonArray levels = grade.getAsJsonArray("levels");
        int current = 0;
        while (current + 1 < levels.size() && score >= levels.get(current + 1).getAsJsonObject().get("score").getAsInt()) {
            current++;
        }
        JsonObject level = levels.get(current).getAsJsonObject();
        JsonObject next = levels.get(Math.min(current + 1, levels.size() - 1)).getAsJsonObject();
        JsonObject appuser = new JsonObject();
        appuser.addProperty("vip_name", str(level, "vip_name"));
        appuser.addProperty("score_level", String.valueOf(score));
        appuser.addProperty("next_level", str(next, "vip_name"));
        appuser.addProperty("differ_score", String.valueOf(Math.max(0, next.get("score").getAsInt() - score)));
        appuser.addProperty("start_score", str(level, "score"));
        appuser.addProperty("end_score", str(next, "score"));
        JsonObject data = new JsonObject();
        data.add("appuser", appuser);
        data.add("level", levels);
        return ok("", data);
    }

    private JsonObject deleteRebate(Request r) {
        for (JsonObject rebate : byUser(rebates, r.get("appuserid"))) {
            if (str(rebate, "id").equals(r.get("id"))) {
                rebates.remove(rebate);
                return ok("", "删除成功");
            }
        }
        return error("申请记录不存在");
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
        private int nextRebate = 1;

        GameData(JsonObject seed) {
            platforms = seed.getAsJsonArray("platforms");
            games = seed.getAsJsonArray("games");
            seededComments = seed.getAsJsonArray("gameComments");
            // a welfare application is one of the rebate records the user centre lists
            records.put("rebates", rebates);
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
                // The account name and the random six-digit password are made up here and exist on
                // no game server.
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
            // The code is generated here from a random UUID and is known to no game. The gift's
            // number only counts down in memory.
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
            if (playAccounts(r.get("gameid"), "", r.get("account")).stream().noneMatch(a -> str(a, "account").equals(r.get("account")))) {
                return error("账号不存在");
            }
            if (r.get("nickname").trim().isEmpty() || r.get("server").trim().isEmpty()) {
                return error("请填写角色名称和游戏区服");
            }
            String day = type.get("activity_type").getAsInt() == 1 ? r.get("time") : "";
            int money = recharged(r.get("gameid"), r.get("account"), type, day);
            if (money < type.get("money_limit").getAsInt()) {
                return error("充值金额未达到该福利的申请条件");
            }
            if (record("rebates", "appuserid", r.get("appuserid"), "gameid", r.get("gameid"), "type", r.get("type"),
                    "account", r.get("account"), "time", day) != null) {
                JsonObject reply = error("该账号已申请过此福利，请勿重复申请");
                reply.addProperty("code", 2);
                return reply;
            }
            newRecord("rebates", "id", "a" + nextRebate++, "appuserid", r.get("appuserid"), "gameid", r.get("gameid"),
                    "gamename", str(game(r.get("gameid")), "name"), "type", r.get("type"), "account", r.get("account"), "time", day,
                    "nickname", r.get("nickname"), "server", r.get("server"), "remark", r.get("remark"),
                    "money", BigDecimal.valueOf(money).setScale(2).toPlainString(), "status", "审核中", "result_remark", "",
                    "create_time", now());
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
            if ("0".equals(r.get("gameid"))) {
                return receiveAward(r);
            }
            if (r.get("content").trim().isEmpty() || r.files.isEmpty()) {
                return error("请填写纠错内容并上传VIP等级截图");
            }
            newRecord("vipReports", "appuserid", r.get("appuserid"), "gameid", r.get("gameid"), "content", r.get("content"),
                    "images", String.valueOf(r.files.size()), "create_time", now());
            return ok("", "提交成功，感谢您的反馈");
        }

        /** Serves /files/: a screenshot (a small PNG) or a game package, from the byte the Range header asks for. */
        void serveFile(HttpExchange exchange) throws IOException {
            String name = exchange.getRequestURI().getPath().substring("/files/".length());
            byte[] body;
            // Every name ending in .png gets the same fixed image bytes, so each screenshot,
            // banner and uploaded picture looks alike.
            if (name.endsWith(".png")) {
                body = java.util.Base64.getDecoder().decode(
                        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4/58BAAT/Af9dfQKHAAAAAElFTkSuQmCC");
            } else {
                // Any other name gets the same generated 256 KiB body, whatever package the name
                // stands for, so a downloaded package holds no game.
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

    // ---- start-up, main screen, user centre, my gifts

    private JsonObject app;
    private JsonArray messages;
    /** Awards waiting for their users; a received one leaves. */
    private JsonArray awards;
    /** Gift codes the users claimed before this run; the claims of this run are the game pages' records. */
    private JsonArray claimedGifts;
    /** The users (a guest as "") who have seen the forum's newest posts. */
    private final java.util.Set<String> forumReaders = new java.util.HashSet<>();
    /** The devices the app reported. */
    private final JsonArray devices = new JsonArray();

    private JsonObject uploadDevice(Request r) {
        if (r.get("imei").isEmpty()) {
            return error("设备号为空");
        }
        JsonObject device = new JsonObject();
        for (String name : new String[]{"imei", "extra", "appuserid"}) {
            device.addProperty(name, r.get(name));
        }
        devices.add(device);
        return ok("", "");
    }

    /** Code 0 while the user has an unread message. */
    private JsonObject messageStatus(Request r) {
        for (JsonObject message : byUser(messages, r.get("appuserid"))) {
            if (message.get("status").getAsInt() == 0) {
                return ok("", "1");
            }
        }
        return error("暂无新消息");
    }

    private JsonObject awards(Request r) {
        return userById(r.get("appuserid")) == null ? error("请先登录") : ok("", byUser(awards, r.get("appuserid")));
    }

    /** The user centre sends an award's share message as a VIP request with no game: the award is received. */
    private JsonObject receiveAward(Request r) {
        for (JsonObject award : byUser(awards, r.get("appuserid"))) {
            if (str(award, "share_message").equals(r.get("content"))) {
                // Receiving an award only takes it off the list; no balance or score changes, even
                // though the message names the money.
                awards.remove(award);
                return ok("", "领取成功，" + str(award, "money") + "已发放");
            }
        }
        return error("奖励不存在或已领取");
    }

    /** The user's VIP level, as the grade page reckons it from the points. */
    private JsonObject appVip(Request r) {
        JsonObject grade = vipInfo(r);
        if (grade.get("code").getAsInt() != 0) {
            return grade;
        }
        JsonObject data = new JsonObject();
        data.add("vip_name", grade.getAsJsonObject("data").getAsJsonObject("appuser").get("vip_name"));
        return ok("", data);
    }

    private JsonObject userScore(Request r) {
        return userById(r.get("appuserid")) == null ? error("请先登录") : ok("", String.valueOf(score(r.get("appuserid"))));
    }

    /** The user's claimed gift codes, newest first, with their game and gift. */
    private JsonObject myGifts(Request r) {
        List<JsonObject> mine = new ArrayList<>();
        List<JsonObject> claims = byUser(claimedGifts, r.get("appuserid"));
        claims.addAll(byUser(gameData.records("giftCodes"), r.get("appuserid")));
        for (JsonObject claim : claims) {
            JsonObject gift = claim.deepCopy();
            for (JsonElement game : gameData.games) {
                JsonObject found = gameData.find(gameData.list(game.getAsJsonObject(), "gifts"), "id", str(claim, "giftid"));
                if (found != null) {
                    gift.addProperty("gamename", str(game.getAsJsonObject(), "name"));
                    gift.addProperty("gameicon", str(game.getAsJsonObject(), "gameicon"));
                    gift.addProperty("name", str(found, "name"));
                    gift.addProperty("end_time", str(found, "end_time"));
                }
            }
            mine.add(0, gift);
        }
        JsonObject data = new JsonObject();
        data.add("data", page(mine, r.get("page")));
        return ok("", data);
    }

    // ---- home, search, category, more games, products

    private Catalog catalog;

    /**
     * The game lists: the game pages' games and a few more, each with its category and the day it opens (0 today,
     * more later, less past), the products (goods and private servers), the home page's banners, shortcuts and
     * sections, and what the users downloaded. Lists come a page of five at a time.
     */
    private final class Catalog {
        private static final int PAGE = 5;
        private final JsonArray categories;
        private final JsonObject gameInfo;
        private final JsonArray products;
        private final JsonObject home;
        private final JsonObject downloads;

        Catalog(JsonObject seed) {
            categories = seed.getAsJsonArray("categories");
            gameInfo = seed.getAsJsonObject("gameInfo");
            products = seed.getAsJsonArray("products");
            home = seed.getAsJsonObject("home");
            downloads = seed.getAsJsonObject("downloads");
            gameData.games.addAll(seed.getAsJsonArray("games"));
        }

        private String file(String name) {
            return name.isEmpty() ? "" : gameData.base() + "files/" + name;
        }

        /** A game as the lists show it. */
        private JsonObject gameRow(JsonObject game) {
            JsonObject row = new JsonObject();
            String id = str(game, "gameid");
            JsonObject info = gameInfo.has(id) ? gameInfo.getAsJsonObject(id) : game;
            row.addProperty("gameid", id);
            row.addProperty("classifygameid", id);
            row.addProperty("gamename", str(game, "name"));
            row.addProperty("gameicon", str(game, "gameicon"));
            row.addProperty("platformid", "0");
            row.addProperty("type", "2");
            row.addProperty("categoryid", str(info, "categoryid"));
            row.addProperty("openday", info.get("openday").getAsInt());
            row.addProperty("show_bt", game.has("show_bt") ? str(game, "show_bt") : "1");
            for (String name : new String[]{"shortdesc", "taglist", "device", "ispay", "show_discount", "discount", "firstrebate"}) {
                row.add(name, game.get(name));
            }
            return row;
        }

        /** A product as the lists show it: kind "1", and which page shows it by its goods type. */
        private JsonObject productRow(JsonObject product) {
            JsonObject row = new JsonObject();
            row.addProperty("gameid", str(product, "id"));
            row.addProperty("gamename", str(product, "gamename"));
            row.addProperty("gameicon", "");
            row.addProperty("platformid", "0");
            row.addProperty("type", "1");
            row.addProperty("goodstype", str(product, "goodstype"));
            row.addProperty("shortdesc", str(product, "goodsname"));
            row.addProperty("money", str(product, "money"));
            row.addProperty("ispay", 0);
            return row;
        }

        private JsonObject game(String id) {
            JsonObject game = gameData.game(id);
            return game == null ? null : gameRow(game);
        }

        private List<JsonObject> games() {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement game : gameData.games) {
                rows.add(gameRow(game.getAsJsonObject()));
            }
            return rows;
        }

        private JsonArray page(List<JsonObject> rows, String page) {
            int n = page.isEmpty() ? 1 : Integer.parseInt(page);
            JsonArray out = new JsonArray();
            for (int i = (n - 1) * PAGE; i >= 0 && i < rows.size() && i < n * PAGE; i++) {
                out.add(rows.get(i));
            }
            return out;
        }

        private JsonObject paged(List<JsonObject> rows, String page) {
            JsonObject data = new JsonObject();
            data.add("data", page(rows, page));
            return ok("", data);
        }

        JsonObject header(Request r) {
            JsonObject data = new JsonObject();
            for (String list : new String[]{"banner", "linkimg"}) {
                JsonArray out = new JsonArray();
                for (JsonElement row : home.getAsJsonArray(list)) {
                    JsonObject item = row.getAsJsonObject().deepCopy();
                    item.addProperty("img", file(str(item, "img")));
                    out.add(item);
                }
                data.add(list, out);
            }
            return ok("", data);
        }

        /** The home page's sections, two a page, each its games with the section's key and name. */
        JsonObject sections(Request r) {
            int n = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
            JsonArray sections = home.getAsJsonArray("sections");
            JsonArray data = new JsonArray();
            for (int i = (n - 1) * 2; i >= 0 && i < sections.size() && i < n * 2; i++) {
                JsonObject section = sections.get(i).getAsJsonObject();
                JsonArray list = new JsonArray();
                for (JsonElement id : section.getAsJsonArray("games")) {
                    JsonObject row = game(id.getAsString());
                    row.addProperty("platekey", str(section, "platekey"));
                    row.addProperty("name", str(section, "name"));
                    list.add(row);
                }
                JsonObject item = new JsonObject();
                item.add("list", list);
                data.add(item);
            }
            return ok("", data);
        }

        JsonObject moreGames(Request r) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement section : home.getAsJsonArray("sections")) {
                if (str(section.getAsJsonObject(), "platekey").equals(r.get("key"))) {
                    for (JsonElement id : section.getAsJsonObject().getAsJsonArray("games")) {
                        rows.add(game(id.getAsString()));
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("data", page(rows, r.get("page")));
            JsonObject advertise = new JsonObject();
            advertise.addProperty("img", file(str(home, "advertise")));
            data.add("advertise", advertise);
            return ok("", data);
        }

        /** The recommended list: every game, then every product. */
        JsonObject recommended(Request r) {
            List<JsonObject> rows = games();
            for (JsonElement product : products) {
                rows.add(productRow(product.getAsJsonObject()));
            }
            return paged(rows, r.get("page"));
        }

        /** Games of any of the categories asked for (all when none), opening today (1), later (2) or before (3). */
        JsonObject byCategory(Request r) {
            List<String> wanted = new ArrayList<>();
            for (String id : r.get("categoryid").split(",")) {
                if (!id.trim().isEmpty()) {
                    wanted.add(id.trim());
                }
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : games()) {
                int day = row.get("openday").getAsInt();
                String opening = r.get("type");
                boolean opens = opening.isEmpty() || opening.equals("0") || (opening.equals("1") && day == 0)
                        || (opening.equals("2") && day > 0) || (opening.equals("3") && day < 0);
                if (opens && (wanted.isEmpty() || wanted.contains(str(row, "categoryid")))) {
                    rows.add(row);
                }
            }
            return paged(rows, r.get("page"));
        }

        /** Games and products whose name holds the words searched for. */
        JsonObject search(Request r) {
            String words = r.get("gamename").trim();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : games()) {
                if (str(row, "gamename").contains(words)) {
                    rows.add(row);
                }
            }
            for (JsonElement product : products) {
                if (str(product.getAsJsonObject(), "gamename").contains(words)) {
                    rows.add(productRow(product.getAsJsonObject()));
                }
            }
            return paged(rows, r.get("page"));
        }

        /** The user's paid orders, newest first, one a game. */
        private List<JsonObject> paidOrders(String userId) {
            List<JsonObject> found = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            List<JsonObject> mine = byUser(orders, userId);
            for (int i = mine.size() - 1; i >= 0; i--) {
                JsonObject order = mine.get(i);
                if (order.get("status").getAsInt() == 1 && !seen.contains(str(order, "pfgameid"))) {
                    seen.add(str(order, "pfgameid"));
                    found.add(order);
                }
            }
            return found;
        }

        /** The games the user recharged and downloaded. */
        JsonObject records(Request r) {
            JsonArray charged = new JsonArray();
            for (JsonObject order : paidOrders(r.get("appuserid"))) {
                JsonObject row = new JsonObject();
                row.addProperty("pfgamename", str(order, "pfgamename"));
                row.addProperty("classifygameid", str(order, "pfgameid"));
                row.addProperty("gameicon", str(order, "gameicon"));
                row.addProperty("platformid", str(order, "platform"));
                row.addProperty("type", "2");
                charged.add(row);
            }
            JsonArray downloaded = new JsonArray();
            if (downloads.has(r.get("appuserid"))) {
                for (JsonElement id : downloads.getAsJsonArray(r.get("appuserid"))) {
                    JsonObject game = game(id.getAsString());
                    game.addProperty("pfgamename", str(game, "gamename"));
                    downloaded.add(game);
                }
            }
            JsonObject data = new JsonObject();
            data.add("chargelist", charged);
            data.add("download", downloaded);
            return ok("", data);
        }

        /** The user's recent recharges, to recharge the same game's account again. */
        JsonObject recentCharges(Request r) {
            JsonArray data = new JsonArray();
            for (JsonObject order : paidOrders(r.get("appuserid"))) {
                JsonObject row = order.deepCopy();
                JsonObject game = gameData.game(str(order, "pfgameid"));
                row.addProperty("gameid", str(order, "pfgameid"));
                row.addProperty("platformid", str(order, "platform"));
                row.addProperty("type", "2");
                row.addProperty("device", game == null ? 1 : game.get("device").getAsInt());
                row.addProperty("frist_discount", str(order, "discount"));
                row.addProperty("refill_discount", str(order, "discount"));
                data.add(row);
            }
            return ok("", data);
        }

        JsonObject product(Request r) {
            for (JsonElement row : products) {
                JsonObject product = row.getAsJsonObject();
                if (str(product, "id").equals(r.get("gid"))) {
                    JsonObject data = new JsonObject();
                    for (String name : new String[]{"id", "gamename", "os", "status", "platform", "first_discount",
                            "refill_discount", "goodsname", "goodsdesc"}) {
                        data.add(name, product.get(name));
                    }
                    data.addProperty("icon", "");
                    data.addProperty("type", str(product, "goodstype"));
                    data.addProperty("downloadurl", file(str(product, "file")));
                    JsonArray images = new JsonArray();
                    for (JsonElement image : product.getAsJsonArray("images")) {
                        images.add(file(image.getAsString()));
                    }
                    data.add("imglist", images);
                    return ok("", data);
                }
            }
            return error("商品不存在");
        }
    }

    // ---- community: hot reviews, my comments, messages, the forum ("circle")

    private Community community;

    /**
     * Hot reviews and their search, the recent games of the search page, a player's comments with their audit
     * status, messages, and the forum: posts (content "0", questions with a reward "1") with images, replies,
     * likes, follows of players, accepting a reply, closing a question, my posts and my followed games.
     */
    private final class Community {
        private final JsonArray hotComments;
        private final JsonArray downloadRecords;
        private final JsonArray messages;
        private final JsonArray forums;
        private final JsonArray replies;

        Community(JsonObject seed) {
            hotComments = seed.getAsJsonArray("hotComments");
            downloadRecords = seed.getAsJsonArray("downloadRecords");
            messages = seed.getAsJsonArray("messages");
            forums = seed.getAsJsonArray("forums");
            replies = seed.getAsJsonArray("forumReplies");
        }

        /** Page page (from 1) of rows under "data", pages as long as the game page's, with how many rows there are. */
        private JsonObject paged(List<JsonObject> rows, String page) {
            JsonObject data = gameData.page(rows, page);
            data.addProperty("total", rows.size());
            return data;
        }

        private List<JsonObject> rows(JsonArray array, java.util.function.Predicate<JsonObject> keep) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement row : array) {
                if (keep.test(row.getAsJsonObject())) {
                    rows.add(0, row.getAsJsonObject());
                }
            }
            return rows;
        }

        private String file(String name) {
            return name.isEmpty() || name.startsWith("http") ? name : gameData.base() + "files/" + name;
        }

        // hot reviews and the search page

        private JsonObject hotComment(JsonObject row) {
            JsonObject shown = row.deepCopy();
            shown.addProperty("pictures", file(str(row, "pictures")));
            return shown;
        }

        JsonObject hot(Request r) {
            List<JsonObject> rows = new ArrayList<>();
            hotComments.forEach(row -> rows.add(hotComment(row.getAsJsonObject())));
            return ok("", paged(rows, r.get("page")));
        }

        JsonObject searchHot(Request r) {
            List<JsonObject> rows = new ArrayList<>();
            hotComments.forEach(row -> {
                if (str(row.getAsJsonObject(), "gamename").contains(r.get("gamename"))) {
                    rows.add(hotComment(row.getAsJsonObject()));
                }
            });
            return ok("", paged(rows, r.get("page")));
        }

        /** The games the player recharged (paid orders) and downloaded, newest first, once each. */
        JsonObject searchRecords(Request r) {
            JsonArray charged = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonObject order : rows(orders, o -> str(o, "appuserid").equals(r.get("appuserid")) && o.get("status").getAsInt() == 1)) {
                if (!seen.contains(str(order, "pfgameid"))) {
                    seen.add(str(order, "pfgameid"));
                    JsonObject game = new JsonObject();
                    game.addProperty("classifygameid", str(order, "pfgameid"));
                    game.addProperty("pfgamename", str(order, "pfgamename"));
                    game.addProperty("gameicon", str(order, "gameicon"));
                    game.addProperty("platformid", str(order, "platform"));
                    charged.add(game);
                }
            }
            JsonObject data = new JsonObject();
            data.add("chargelist", charged);
            data.add("download", new Gson().toJsonTree(rows(downloadRecords, d -> str(d, "appuserid").equals(r.get("appuserid")))));
            return ok("", data);
        }

        // my comments and messages

        /** The player's comments, newest first: a seeded one has passed its audit (1), one posted here is under audit (0). */
        JsonObject myComments(Request r) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject comment : gameData.allComments()) {
                if (str(comment, "appuserid").equals(r.get("appuserid"))) {
                    JsonObject game = gameData.game(str(comment, "gameid"));
                    JsonObject shown = new JsonObject();
                    shown.addProperty("gamename", game == null ? str(comment, "gamename") : str(game, "name"));
                    shown.addProperty("content", str(comment, "content"));
                    shown.addProperty("create_time", str(comment, "create_time"));
                    // No endpoint here audits a comment, so one posted to this server keeps status
                    // 0 for good, while every seeded comment shows as passed.
                    shown.addProperty("status", str(comment, "id").startsWith("p") ? 0 : 1);
                    rows.add(0, shown);
                }
            }
            return ok("", paged(rows, r.get("page")));
        }

        JsonObject messages(Request r) {
            return ok("", paged(rows(messages, m -> str(m, "appuserid").equals(r.get("appuserid"))), r.get("page")));
        }

        JsonObject readMessages(Request r) {
            rows(messages, m -> str(m, "appuserid").equals(r.get("appuserid"))).forEach(m -> m.addProperty("status", 1));
            return ok("", "");
        }

        // the forum

        private JsonObject forum(String id) {
            return gameData.find(forums, "id", id);
        }

        private JsonObject reply(String id) {
            return gameData.find(replies, "id", id);
        }

        /**
         * A post or a reply as the viewer sees it: its writer, images, likes and whether the viewer follows the writer
         * ("" for a guest and for the viewer's own).
         */
        private JsonObject shown(JsonObject row, String likeType, String viewer) {
            JsonObject shown = row.deepCopy();
            JsonObject writer = userById(str(row, "appuserid"));
            if (writer != null) {
                shown.addProperty("nickname", str(writer, "nickname"));
                shown.addProperty("user_icon", str(writer, "icon"));
                shown.addProperty("vip_level", str(writer, "vip_name"));
            }
            JsonArray images = new JsonArray();
            gameData.list(row, "images").forEach(image -> images.add(file(image.getAsString())));
            shown.add("imglist", images);
            JsonArray likers = new JsonArray();
            for (JsonElement like : gameData.records("forumThumbs")) {
                if (str(like.getAsJsonObject(), "objid").equals(str(row, "id")) && str(like.getAsJsonObject(), "type").equals(likeType)) {
                    JsonObject liker = userById(str(like.getAsJsonObject(), "appuserid"));
                    JsonObject icon = new JsonObject();
                    icon.addProperty("icon", liker == null ? "" : str(liker, "icon"));
                    likers.add(icon);
                }
            }
            shown.addProperty("thumbs", likers.size());
            shown.add("thumbsDataUsericon", likers);
            boolean noFollow = userById(viewer) == null || viewer.equals(str(row, "appuserid"));
            shown.addProperty("isThumds", gameData.record("forumThumbs", "appuserid", viewer, "objid", str(row, "id"), "type", likeType) == null ? "0" : "1");
            shown.addProperty("isfollow", noFollow ? "" : gameData.record("userFollows", "appuserid", viewer, "frienduid", str(row, "appuserid")) == null ? "0" : "1");
            return shown;
        }

        private List<JsonObject> repliesOf(String forumId) {
            List<JsonObject> rows = rows(replies, reply -> str(reply, "forumid").equals(forumId));
            java.util.Collections.reverse(rows);
            return rows;
        }

        private JsonObject shownForum(JsonObject post, String viewer) {
            JsonObject shown = shown(post, "1", viewer);
            shown.addProperty("review", repliesOf(str(post, "id")).size());
            if (!shown.has("type")) {
                shown.addProperty("type", 3);
            }
            return shown;
        }

        /** Posts whose text or game holds the keyword, of a type (1 questions, 2 content, 3 game guides), newest first. */
        JsonObject forumList(Request r) {
            String type = r.get("article_type");
            String keyword = r.get("keyword");
            List<JsonObject> rows = new ArrayList<>();
            if (type.equals("3")) {
                for (JsonElement game : gameData.games) {
                    for (JsonElement guide : gameData.list(game.getAsJsonObject(), "strategies")) {
                        JsonObject row = new JsonObject();
                        row.addProperty("id", guide.getAsJsonObject().get("id").getAsInt());
                        row.addProperty("article_type", "3");
                        row.addProperty("content", str(guide.getAsJsonObject(), "title"));
                        row.addProperty("gamename", str(game.getAsJsonObject(), "name"));
                        row.add("thumbsDataUsericon", new JsonArray());
                        if ((str(row, "content") + str(row, "gamename")).contains(keyword)) {
                            rows.add(row);
                        }
                    }
                }
            } else {
                for (JsonObject post : rows(forums, p -> (str(p, "content") + str(p, "gamename")).contains(keyword)
                        && (type.isEmpty() || str(p, "article_type").equals(type.equals("2") ? "0" : type)))) {
                    rows.add(shownForum(post, r.get("appuserid")));
                }
            }
            return ok("", paged(rows, r.get("page")));
        }

        JsonObject forumDetail(Request r) {
            JsonObject post = forum(r.get("forumid"));
            return post == null ? error("帖子不存在") : ok("", shownForum(post, r.get("appuserid")));
        }

        /** A page of the post's replies, oldest first; the post's owner may accept one while the question is open. */
        JsonObject replyList(Request r) {
            JsonObject post = forum(r.get("forumid"));
            if (post == null) {
                return error("帖子不存在");
            }
            String viewer = r.get("appuserid");
            boolean canAccept = str(post, "appuserid").equals(viewer) && str(post, "article_type").equals("1") && str(post, "isaccept").equals("0");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject reply : repliesOf(str(post, "id"))) {
                JsonObject shown = shown(reply, "2", viewer);
                shown.addProperty("isaccept", str(reply, "id").equals(str(post, "accepted")) ? "1" : "0");
                shown.addProperty("canaccept", canAccept && !str(reply, "appuserid").equals(viewer) ? "1" : "0");
                rows.add(shown);
            }
            return ok("", paged(rows, r.get("page")));
        }

        JsonObject follow(Request r) {
            if (userById(r.get("appuserid")) == null) {
                return error("请先登录");
            }
            if (gameData.record("userFollows", "appuserid", r.get("appuserid"), "frienduid", r.get("frienduid")) == null) {
                gameData.newRecord("userFollows", "appuserid", r.get("appuserid"), "frienduid", r.get("frienduid"));
            }
            return ok("关注成功", "");
        }

        JsonObject unfollow(Request r) {
            gameData.records("userFollows").remove(gameData.record("userFollows", "appuserid", r.get("appuserid"), "frienduid", r.get("frienduid")));
            return ok("已取消关注", "");
        }

        /** Likes a post (type 1) or a reply (type 2), once. */
        JsonObject like(Request r) {
            if (userById(r.get("appuserid")) == null) {
                return error("请先登录");
            }
            if (gameData.record("forumThumbs", "appuserid", r.get("appuserid"), "objid", r.get("objid"), "type", r.get("type")) != null) {
                return error("不能重复点赞");
            }
            gameData.newRecord("forumThumbs", "appuserid", r.get("appuserid"), "objid", r.get("objid"), "type", r.get("type"));
            return ok("点赞成功", "点赞成功");
        }

        /** The question's owner, while it is open, may accept a reply: its writer gets the reward. */
        private JsonObject openQuestion(Request r) {
            JsonObject post = forum(r.get("forumid"));
            return post != null && str(post, "appuserid").equals(r.get("appuserid")) && str(post, "article_type").equals("1")
                    && str(post, "isaccept").equals("0") ? post : null;
        }

        private void pay(JsonObject user, String money) {
            if (user != null) {
                user.addProperty("balance", new BigDecimal(str(user, "balance")).add(new BigDecimal(money)).setScale(2, RoundingMode.HALF_UP).toPlainString());
            }
        }

        JsonObject accept(Request r) {
            JsonObject post = openQuestion(r);
            JsonObject reply = reply(r.get("replyid"));
            if (post == null || reply == null || !str(reply, "forumid").equals(str(post, "id"))) {
                return error("不能采纳该回复");
            }
            post.addProperty("isaccept", "1");
            post.addProperty("accepted", str(reply, "id"));
            pay(userById(str(reply, "appuserid")), str(post, "money"));
            return ok("采纳成功", "");
        }

        /** The question's owner closes it while it is open: the reward goes back to the owner. */
        JsonObject close(Request r) {
            JsonObject post = openQuestion(r);
            if (post == null) {
                return error("不能关闭该问题");
            }
            post.addProperty("isaccept", "2");
            pay(userById(str(post, "appuserid")), str(post, "money"));
            return ok("问题已关闭", "");
        }

        private JsonArray images(Request r, String prefix) {
            JsonArray images = new JsonArray();
            for (int i = 0; i < r.files.size(); i++) {
                // Uploaded files are not kept. Each image gets only a generated name such as
                // post7001_0.png, which /files/ answers with the same fixed image.
                images.add(prefix + "_" + i + ".png");
            }
            return images;
        }

        /** A new post with images; a question's reward is taken from the balance. */
        JsonObject publish(Request r) {
            JsonObject user = userById(r.get("appuserid"));
            if (user == null || r.get("sign").isEmpty()) {
                return error("请先登录");
            }
            if (r.get("content").trim().isEmpty() && r.files.isEmpty()) {
                return error("内容不能为空");
            }
            boolean question = !r.get("arttype").equals("0");
            BigDecimal money = question && !r.get("money").isEmpty() ? new BigDecimal(r.get("money")) : BigDecimal.ZERO;
            if (money.compareTo(new BigDecimal(str(user, "balance"))) > 0) {
                return error("余额不足");
            }
            pay(user, money.negate().toPlainString());
            JsonObject post = new JsonObject();
            post.addProperty("id", 7000 + forums.size() + 1);
            post.addProperty("appuserid", str(user, "id"));
            post.addProperty("type", 3);
            post.addProperty("article_type", question ? "1" : "0");
            for (String name : new String[]{"content", "gameid", "gamename"}) {
                post.addProperty(name, r.get(name));
            }
            post.add("images", images(r, "post" + str(post, "id")));
            post.addProperty("money", money.toPlainString());
            post.addProperty("isaccept", "0");
            post.addProperty("create_time", System.currentTimeMillis() / 1000);
            forums.add(post);
            return ok("", "发布成功");
        }

        JsonObject replyPost(Request r) {
            JsonObject user = userById(r.get("appuserid"));
            if (user == null || r.get("sign").isEmpty()) {
                return error("请先登录");
            }
            if (forum(r.get("forumid")) == null) {
                return error("帖子不存在");
            }
            if (r.get("content").trim().isEmpty() && r.files.isEmpty()) {
                return error("内容不能为空");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("id", "r" + (replies.size() + 1));
            reply.addProperty("forumid", r.get("forumid"));
            reply.addProperty("appuserid", str(user, "id"));
            reply.addProperty("content", r.get("content"));
            reply.add("images", images(r, "reply" + replies.size()));
            reply.addProperty("create_time", System.currentTimeMillis() / 1000);
            replies.add(reply);
            return ok("回复成功", "");
        }

        /** The game the player posts about by default: that of the player's last post, else of the last paid order. */
        JsonObject defaultGame(Request r) {
            JsonObject game = new JsonObject();
            for (JsonObject post : rows(forums, p -> str(p, "appuserid").equals(r.get("appuserid")))) {
                if (!game.has("gameid")) {
                    game.addProperty("gameid", str(post, "gameid"));
                    game.addProperty("gamename", str(post, "gamename"));
                    JsonObject known = gameData.game(str(post, "gameid"));
                    game.addProperty("gameicon", known == null ? "" : file(str(known, "gameicon")));
                }
            }
            return ok("", game);
        }

        /** The player's posts and replies: all (0), content (1), questions (2) or replies (3); a reply row is of type 3. */
        JsonObject myForums(Request r) {
            String type = r.get("type");
            String me = r.get("appuserid");
            List<JsonObject> rows = new ArrayList<>();
            if (!type.equals("3")) {
                for (JsonObject post : rows(forums, p -> str(p, "appuserid").equals(me) && (type.equals("0") || type.isEmpty()
                        || str(p, "article_type").equals(type.equals("1") ? "0" : "1")))) {
                    JsonObject row = shownForum(post, me);
                    row.addProperty("type", str(post, "article_type").equals("1") ? 2 : 1);
                    rows.add(row);
                }
            }
            if (type.equals("0") || type.equals("3") || type.isEmpty()) {
                for (JsonObject reply : rows(replies, p -> str(p, "appuserid").equals(me))) {
                    JsonObject row = shown(reply, "2", me);
                    JsonObject post = forum(str(reply, "forumid"));
                    row.addProperty("type", 3);
                    row.addProperty("forum_id", str(reply, "forumid"));
                    row.addProperty("article_type", post == null ? "0" : str(post, "article_type"));
                    row.addProperty("gamename", post == null ? "" : str(post, "gamename"));
                    rows.add(row);
                }
            }
            return ok("", paged(rows, r.get("page")));
        }

        /** The games the player follows (on their pages), newest first; a game without a page is named as in the hot reviews. */
        JsonObject followedGames(Request r) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject follow : rows(gameData.records("follows"), f -> str(f, "appuserid").equals(r.get("appuserid")))) {
                JsonObject game = gameData.game(str(follow, "gameid"));
                JsonObject hot = gameData.find(hotComments, "gameid", str(follow, "gameid"));
                JsonObject row = new JsonObject();
                row.addProperty("classifygameid", str(follow, "gameid"));
                row.addProperty("gamename", game != null ? str(game, "name") : hot != null ? str(hot, "gamename") : "");
                row.addProperty("gameicon", game == null ? "" : file(str(game, "gameicon")));
                rows.add(row);
            }
            return ok("", paged(rows, r.get("page")));
        }
    }

    /** The forum's posts (posted ones last), for tests to read what a screen posted. */
    public synchronized JsonArray forums() {
        return community.forums.deepCopy();
    }

    public synchronized JsonArray forumReplies() {
        return community.replies.deepCopy();
    }

    /** A player's balance. */
    public synchronized String balanceOf(String userId) {
        return str(userById(userId), "balance");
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
