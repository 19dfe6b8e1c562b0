// Part of the backend stand-in server (see StubServer): accounts. Captchas (an id and its image), SMS
// codes (written to the log), login by account and password, by SMS code (then by uid when the phone
// has several accounts; a new phone's makes its account), by token (the auto-login the phone logins hand out), by a third-party identity;
// registration by phone with an optional inviter, or the inviter bound after login (the invite dialog);
// the forgotten-password steps (the account, then the
// phone's code or the security question, then the new password); password change and first setting;
// phone binding and changing; recovering a phone through a bound third-party identity; logout.
// Passwords are kept as the app sends them (an MD5 hex); a seeded plain password is taken in either form.
// A login answers with the user and isRec ("0" until the user has answered the invite dialog once: bound
// an inviter, registered with one, or skipped it; the app shows the dialog while it is "0").
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class AccountApi {

    static final String CAPTCHA = "/actions/getsecurityscript";
    static final String CAPTCHA_IMAGE = "/actions/getsecurityimage";
    static final String LOGIN = "/actions/login";
    static final String LOGIN_SMS_CODE = "/actions/newsendphoneloginsms";
    static final String LOGIN_SMS = "/actions/phonesmslogin";
    static final String LOGIN_UID = "/actions/phoneuserlogin";
    static final String LOGIN_TOKEN = "/actions/loginbytoken";
    static final String LOGIN_THIRD = "/actions/loginofthird";
    static final String REGISTER_SMS_CODE = "/users/newsmscode";
    static final String REGISTER = "/actions/phonesmsreg";
    static final String USER_EXISTS = "/actions/checkuserexists";
    static final String SECURE = "/actions/secure";
    static final String RECOVER_SMS_CODE = "/actions/sendcodetophone";
    static final String RECOVER_BY_PHONE = "/actions/checkpwdbyphone";
    static final String RECOVER_BY_SECURE = "/actions/checkpwdbysecure";
    static final String RESET_PASSWORD = "/actions/resetpwd";
    static final String SET_PASSWORD = "/actions/initpassword";
    static final String CHANGE_PASSWORD = "/users/mofpwd";
    static final String LOGOUT = "/actions/logout";
    static final String BIND_PHONE_CODE = "/users/bindphonesendcode";
    static final String UNBIND_PHONE_CODE = "/users/unbindphonesendcode";
    static final String BIND_PHONE = "/users/bindphone";
    static final String UNBIND_PHONE = "/users/unbindphone";
    static final String BIND_THIRD = "/actions/bindthird";
    static final String THIRD_PHONE_CODE = "/actions/thirdloignbindphonesms";
    static final String THIRD_BIND_PHONE = "/actions/thirdloignbindphone";
    /** The invite dialog (DialogTuiJian): its "no" asks this and closes on any answer; its "yes" binds. */
    static final String INVITE_CODE = "/actions/getinvitecode";
    static final String BIND_INVITE = "/actions/bindinvitecode";
    /** The codes the invite dialog shows: no such inviter (or oneself), an inviter already bound. */
    static final int BAD_INVITE = 301;
    static final int INVITE_BOUND = 302;

    /** The security questions a user picks one of (secureIssue counts from 1). */
    static final String[] QUESTIONS = {"您母亲的姓名是？", "您父亲的姓名是？", "您的出生地是？", "您小学的校名是？"};

    /** Per session: what its earlier steps established (verified phone, account being recovered, ...). */
    private static final class Steps {
        String smsPhone;
        String recoverUid;
        boolean recoverVerified;
        String thirdUid;
    }

    private AccountApi() {
    }

    static void register(StubServer server) {
        State state = server.state();
        Map<String, Steps> steps = new LinkedHashMap<>();
        server.route(CAPTCHA, req -> captcha(state));
        server.route(CAPTCHA_IMAGE, req -> captchaImage(state, req.param("id")));
        server.route(LOGIN, req -> login(state, req));
        server.route(LOGIN_SMS_CODE, req -> sendCode(state, req, "telephone", "login"));
        server.route(LOGIN_SMS, req -> smsLogin(state, req, steps));
        server.route(LOGIN_UID, req -> uidLogin(state, req, steps));
        server.route(LOGIN_TOKEN, req -> tokenLogin(state, req));
        server.route(LOGIN_THIRD, req -> thirdLogin(state, req));
        server.route(REGISTER_SMS_CODE, req -> sendCode(state, req, "telephone", "register"));
        server.route(REGISTER, req -> register(state, req));
        server.route(USER_EXISTS, req -> userExists(state, req));
        server.route(SECURE, req -> secure(state, req, steps));
        server.route(RECOVER_SMS_CODE, req -> recoverCode(state, req, steps));
        server.route(RECOVER_BY_PHONE, req -> recoverByPhone(state, req, steps));
        server.route(RECOVER_BY_SECURE, req -> recoverBySecure(state, req, steps));
        server.route(RESET_PASSWORD, req -> resetPassword(state, req, steps));
        server.route(SET_PASSWORD, req -> setPassword(req));
        server.route(CHANGE_PASSWORD, req -> changePassword(req));
        server.route(LOGOUT, req -> logout(req));
        server.route(BIND_PHONE_CODE, req -> bindPhoneCode(state, req, true));
        server.route(UNBIND_PHONE_CODE, req -> bindPhoneCode(state, req, false));
        server.route(BIND_PHONE, req -> bindPhone(state, req));
        server.route(UNBIND_PHONE, req -> unbindPhone(state, req));
        server.route(BIND_THIRD, req -> bindThird(state, req, steps));
        server.route(THIRD_PHONE_CODE, req -> thirdPhoneCode(state, req, steps));
        server.route(THIRD_BIND_PHONE, req -> thirdBindPhone(state, req, steps));
        server.route(INVITE_CODE, req -> skipInvite(req));
        server.route(BIND_INVITE, req -> bindInvite(state, req));
    }

    // ---------------------------------------------------------------- helpers

    private static Reply fail(int code, String info) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("info", info);
        o.addProperty("data", "");
        return Reply.json(o);
    }

    private static Reply codeFail(int code) {
        return fail(code, code == Reply.CODE_EXPIRED ? "验证码已过期" : "验证码错误");
    }

    private static String text(Req req, String name) {
        String v = req.param(name);
        return v == null ? "" : v.trim();
    }

    static String md5(String s) {
        try {
            byte[] h = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : h) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the password as the app sends it (MD5 hex) is the user's. */
    static boolean passwordMatches(State.User u, String sent) {
        if (u.password == null || u.password.isEmpty() || sent.isEmpty()) {
            return false;
        }
        return sent.equalsIgnoreCase(u.password) || sent.equalsIgnoreCase(md5(u.password));
    }

    static boolean validPhone(String phone) {
        return phone.matches("1[358]\\d{9}");
    }

    private static Steps steps(Map<String, Steps> steps, Req req) {
        State.Session s = req.session();
        return s == null ? null : steps.computeIfAbsent(s.id, k -> new Steps());
    }

    private static List<State.User> usersOfPhone(State state, String phone) {
        List<State.User> out = new ArrayList<>();
        for (State.User u : state.users.values()) {
            if (phone.equals(u.phone)) {
                out.add(u);
            }
        }
        return out;
    }

    private static State.User byAccountOrPhone(State state, String name) {
        for (State.User u : state.users.values()) {
            if (name.equals(u.account) || name.equals(u.uid)) {
                return u;
            }
        }
        List<State.User> same = usersOfPhone(state, name);
        return same.isEmpty() ? null : same.get(0);
    }

    /** Logs the session in as the user; the user's fields, isRec and a fresh auto-login token. */
    private static JsonObject logIn(State state, State.Session s, State.User u) {
        s.uid = u.uid;
        JsonObject o = state.ownUserJson(u);
        o.addProperty("isRec", u.inviteAnswered ? "1" : "0");
        o.addProperty("token", state.issueLoginToken(u.uid));
        o.addProperty("deviceid", s.deviceId == null ? "" : s.deviceId);
        State.log("session " + s.id + " logged in as " + u.uid + " (" + u.account + ")");
        return o;
    }

    private static Reply noSession() {
        return fail(Reply.NOT_LOGGED_IN, "会话已失效，请重新打开");
    }

    // ---------------------------------------------------------------- captcha and codes

    /** A fresh captcha id (the app reads it as data.url) with its value kept under that id. */
    private static Reply captcha(State state) {
        String id = State.randomId(8);
        state.issueCaptcha(id, "captcha");
        JsonObject data = new JsonObject();
        data.addProperty("url", id);
        return Reply.ok(data);
    }

    private static Reply captchaImage(State state, String id) throws Exception {
        State.Code c = id == null ? null : state.captchas.get(id);
        if (c == null) {
            return Reply.notFound();
        }
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 24));
        g.drawString(c.value, 18, 28);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Reply.bytes("image/png", out.toByteArray());
    }

    /** Checks the captcha named by captchaId, then sends a code to the phone. */
    private static Reply sendCode(State state, Req req, String phoneParam, String purpose) {
        String phone = text(req, phoneParam);
        if (!validPhone(phone)) {
            return fail(Reply.BAD_REQUEST, "手机号码格式不正确");
        }
        int check = state.checkCaptcha(text(req, "captchaId"), text(req, "securityCode"));
        if (check != 0) {
            return fail(check, check == Reply.CODE_EXPIRED ? "图片验证码已过期" : "图片验证码错误");
        }
        state.issueSmsCode(phone, purpose);
        return Reply.ok(new JsonObject());
    }

    // ---------------------------------------------------------------- logins

    /** {data: {data: user}}: the shape both account-login handlers read. */
    private static Reply login(State state, Req req) {
        State.Session s = req.session();
        if (s == null) {
            return noSession();
        }
        State.User u = byAccountOrPhone(state, text(req, "userName"));
        if (u == null) {
            return fail(Reply.NO_USER, "用户不存在");
        }
        if (!passwordMatches(u, text(req, "password"))) {
            return fail(Reply.BAD_REQUEST, "密码错误");
        }
        JsonObject data = new JsonObject();
        data.add("data", logIn(state, s, u));
        return Reply.ok(data);
    }

    /**
     * The accounts of a phone whose code is right (url = uid, name, address = avatar); one is then picked.
     * A phone with none gets its account here, with the new-user gifts as its reward.
     */
    private static Reply smsLogin(State state, Req req, Map<String, Steps> steps) {
        Steps st = steps(steps, req);
        if (st == null) {
            return noSession();
        }
        String phone = text(req, "telephone");
        int check = state.checkSmsCode(phone, text(req, "smsCode"));
        if (check != 0) {
            return codeFail(check);
        }
        st.smsPhone = phone;
        JsonObject reward = null;
        if (usersOfPhone(state, phone).isEmpty()) {
            reward = BagApi.give(state, newUser(state, phone, null), "newUserGifts");
        }
        JsonArray list = new JsonArray();
        for (State.User u : usersOfPhone(state, phone)) {
            JsonObject o = new JsonObject();
            o.addProperty("url", u.uid);
            o.addProperty("name", u.nickName);
            o.addProperty("address", u.avatar);
            o.addProperty("isRec", u.inviteAnswered ? "1" : "0");
            if (reward != null) {
                o.add("reward", reward);
            }
            list.add(o);
        }
        return Reply.ok(list);
    }

    /** Logs in one account of the phone the session verified by SMS. */
    private static Reply uidLogin(State state, Req req, Map<String, Steps> steps) {
        Steps st = steps(steps, req);
        if (st == null) {
            return noSession();
        }
        State.User u = state.users.get(text(req, "uid"));
        if (u == null || st.smsPhone == null || !st.smsPhone.equals(u.phone)) {
            return fail(Reply.NO_RIGHT, "请先通过短信验证");
        }
        return Reply.ok(logIn(state, req.session(), u));
    }

    private static Reply tokenLogin(State state, Req req) {
        State.Session s = req.session();
        if (s == null) {
            return noSession();
        }
        String uid = state.loginTokens.get(text(req, "token"));
        State.User u = uid == null ? null : state.users.get(uid);
        if (u == null) {
            return fail(Reply.NOT_LOGGED_IN, "登录已失效，请重新登录");
        }
        s.uid = u.uid;
        JsonObject o = state.ownUserJson(u);
        o.addProperty("isRec", u.inviteAnswered ? "1" : "0");
        return Reply.ok(o);
    }

    private static State.User byThird(State state, String type, String openId) {
        for (State.User u : state.users.values()) {
            if (type.equals(u.thirdType) && openId.equals(u.openId)) {
                return u;
            }
        }
        return null;
    }

    /** Logs in the user of the identity; a first sign-in creates the user from the nickname and avatar. */
    private static Reply thirdLogin(State state, Req req) {
        State.Session s = req.session();
        if (s == null) {
            return noSession();
        }
        String type = text(req, "type");
        String openId = text(req, "openId");
        if (type.isEmpty() || openId.isEmpty()) {
            return fail(Reply.BAD_REQUEST, "授权信息不完整");
        }
        State.User u = byThird(state, type, openId);
        if (u == null) {
            if (!req.has("nickname")) {
                return fail(Reply.NO_USER, "用户不存在");
            }
            u = newUser(state, null, text(req, "nickname"));
            u.thirdType = type;
            u.openId = openId;
            u.avatar = text(req, "avatar");
        }
        return Reply.ok(logIn(state, s, u));
    }

    private static State.User newUser(State state, String phone, String nickName) {
        State.User u = new State.User();
        u.uid = state.newUid();
        u.account = "u" + u.uid;
        u.phone = phone;
        u.nickName = nickName == null || nickName.isEmpty() ? "用户" + u.uid : nickName;
        u.avatar = "";
        u.signature = "";
        u.city = "";
        state.users.put(u.uid, u);
        State.log("new user " + u.uid + (phone == null ? "" : " (phone " + phone + ")"));
        return u;
    }

    // ---------------------------------------------------------------- registration

    private static Reply register(State state, Req req) {
        State.Session s = req.session();
        if (s == null) {
            return noSession();
        }
        String phone = text(req, "telephone");
        String inviter = text(req, "uid");
        if (!inviter.isEmpty() && !state.users.containsKey(inviter)) {
            return fail(Reply.NO_USER, "邀请人不存在");
        }
        int check = state.checkSmsCode(phone, text(req, "smsCode"));
        if (check != 0) {
            return codeFail(check);
        }
        State.User u = newUser(state, phone, null);
        if (!inviter.isEmpty()) {
            addReferral(state, u.uid, inviter);
            u.inviteAnswered = true;
        }
        JsonObject reward = inviter.isEmpty() ? BagApi.give(state, u, "newUserGifts")
                : BagApi.give(state, u, "newUserGifts", "inviteGifts");
        JsonObject o = logIn(state, s, u);
        if (reward != null) {
            o.add("reward", reward);
        }
        return Reply.ok(o);
    }

    /** The inviter becomes the user's referral (AnchorApi counts it for the inviter). */
    private static void addReferral(State state, String uid, String inviter) {
        JsonObject r = new JsonObject();
        r.addProperty("uid", uid);
        r.addProperty("recUid", inviter);
        r.addProperty("total", 0);
        r.addProperty("money", 0);
        r.addProperty("proportion", 0);
        r.addProperty("createTime", State.now() / 1000);
        state.referrals.add(r);
    }

    /**
     * POST recUid: binds the inviter (a user's uid) to the session's user once; 302 when one is bound
     * already (at registration or here), 301 for an unknown uid or the user's own. data.reward: the
     * invite gifts given.
     */
    private static Reply bindInvite(State state, Req req) {
        State.User me = req.user();
        if (me == null) {
            return fail(Reply.NOT_LOGGED_IN, "请先登录");
        }
        for (JsonObject r : state.referrals) {
            if (me.uid.equals(r.get("uid").getAsString())) {
                return fail(INVITE_BOUND, "已经填写邀请码");
            }
        }
        String inviter = text(req, "recUid");
        if (inviter.equals(me.uid) || !state.users.containsKey(inviter)) {
            return fail(BAD_INVITE, "无效邀请码");
        }
        addReferral(state, me.uid, inviter);
        me.inviteAnswered = true;
        JsonObject data = new JsonObject();
        JsonObject reward = BagApi.give(state, me, "inviteGifts");
        if (reward != null) {
            data.add("reward", reward);
        }
        return Reply.ok(data);
    }

    /** GET: the invite dialog's 跳过: the user has answered it (later logins answer isRec "1"). */
    private static Reply skipInvite(Req req) {
        State.User me = req.user();
        if (me == null) {
            return fail(Reply.NOT_LOGGED_IN, "请先登录");
        }
        me.inviteAnswered = true;
        return Reply.ok(new JsonObject());
    }

    // ---------------------------------------------------------------- forgotten password

    /** 117 when the account (name, uid or phone) exists; the app goes on only then. */
    private static Reply userExists(State state, Req req) {
        return byAccountOrPhone(state, text(req, "username")) != null
                ? fail(Reply.NAME_TAKEN, "用户已存在") : Reply.ok(new JsonObject());
    }

    /** type 2: the account's phone (masked); type 1: its security question. The session then recovers it. */
    private static Reply secure(State state, Req req, Map<String, Steps> steps) {
        Steps st = steps(steps, req);
        if (st == null) {
            return noSession();
        }
        State.User u = byAccountOrPhone(state, text(req, "username"));
        if (u == null) {
            return fail(Reply.NO_USER, "用户不存在");
        }
        String type = text(req, "type");
        JsonObject data = new JsonObject();
        if ("2".equals(type)) {
            if (u.phone == null || u.phone.isEmpty()) {
                return fail(Reply.NO_DATA, "该账号未绑定手机");
            }
            data.addProperty("telephone", u.phone.substring(0, 3) + "****" + u.phone.substring(7));
        } else if ("1".equals(type)) {
            if (u.secureIssue < 1 || u.secureIssue > QUESTIONS.length) {
                return fail(Reply.NO_DATA, "该账号未设置密保问题");
            }
            JsonArray list = new JsonArray();
            for (int i = 0; i < QUESTIONS.length; i++) {
                JsonObject q = new JsonObject();
                q.addProperty("id", i + 1);
                q.addProperty("name", QUESTIONS[i]);
                list.add(q);
            }
            data.addProperty("issues", u.secureIssue);
            data.addProperty("secureList", list.toString());
        } else {
            return fail(Reply.BAD_REQUEST, "请选择找回方式");
        }
        st.recoverUid = u.uid;
        st.recoverVerified = false;
        return Reply.ok(data);
    }

    private static State.User recovering(State state, Steps st) {
        return st == null || st.recoverUid == null ? null : state.users.get(st.recoverUid);
    }

    private static Reply recoverCode(State state, Req req, Map<String, Steps> steps) {
        State.User u = recovering(state, steps(steps, req));
        if (u == null || u.phone == null || u.phone.isEmpty()) {
            return fail(Reply.NO_DATA, "请先选择要找回的账号");
        }
        state.issueSmsCode(u.phone, "findpwd");
        return Reply.ok(new JsonObject());
    }

    private static Reply recoverByPhone(State state, Req req, Map<String, Steps> steps) {
        Steps st = steps(steps, req);
        State.User u = recovering(state, st);
        if (u == null) {
            return fail(Reply.NO_DATA, "请先选择要找回的账号");
        }
        int check = state.checkSmsCode(u.phone, text(req, "seccode"));
        if (check != 0) {
            return codeFail(check);
        }
        st.recoverVerified = true;
        return Reply.ok(new JsonObject());
    }

    private static Reply recoverBySecure(State state, Req req, Map<String, Steps> steps) {
        Steps st = steps(steps, req);
        State.User u = recovering(state, st);
        if (u == null) {
            return fail(Reply.NO_DATA, "请先选择要找回的账号");
        }
        if (req.intParam("questionid", -1) != u.secureIssue || u.secureAnswer == null
                || !u.secureAnswer.equals(text(req, "answer"))) {
            return fail(Reply.BAD_REQUEST, "答案错误");
        }
        st.recoverVerified = true;
        return Reply.ok(new JsonObject());
    }

    private static Reply resetPassword(State state, Req req, Map<String, Steps> steps) {
        Steps st = steps(steps, req);
        State.User u = recovering(state, st);
        if (u == null || !st.recoverVerified) {
            return fail(Reply.NO_RIGHT, "请先完成验证");
        }
        String pwd = text(req, "newPwd");
        if (pwd.isEmpty()) {
            return fail(Reply.BAD_REQUEST, "密码不能为空");
        }
        u.password = pwd;
        st.recoverUid = null;
        st.recoverVerified = false;
        return Reply.ok(new JsonObject());
    }

    // ---------------------------------------------------------------- while logged in

    /** A first password, for a user who has none (one who came by phone or a third party). */
    private static Reply setPassword(Req req) {
        State.User u = req.user();
        if (u == null) {
            return fail(Reply.NOT_LOGGED_IN, "请先登录");
        }
        if (u.password != null && !u.password.isEmpty()) {
            return fail(Reply.NO_RIGHT, "密码已设置");
        }
        String pwd = text(req, "password");
        if (pwd.isEmpty()) {
            return fail(Reply.BAD_REQUEST, "密码不能为空");
        }
        u.password = pwd;
        return Reply.ok(new JsonObject());
    }

    private static Reply changePassword(Req req) {
        State.User u = req.user();
        if (u == null) {
            return fail(Reply.NOT_LOGGED_IN, "请先登录");
        }
        if (!passwordMatches(u, text(req, "oldpassword"))) {
            return fail(Reply.BAD_REQUEST, "原密码错误");
        }
        String pwd = text(req, "newpassword");
        if (pwd.isEmpty()) {
            return fail(Reply.BAD_REQUEST, "密码不能为空");
        }
        u.password = pwd;
        return Reply.ok(new JsonObject());
    }

    private static Reply logout(Req req) {
        State.Session s = req.session();
        if (s != null) {
            s.uid = null;
        }
        return Reply.ok(new JsonObject());
    }

    /** A code to a new phone (bind: the user has none, or is changing) or to the bound one (unbind). */
    private static Reply bindPhoneCode(State state, Req req, boolean bind) {
        State.User u = req.user();
        if (u == null) {
            return fail(Reply.NOT_LOGGED_IN, "请先登录");
        }
        String phone = text(req, "phone");
        if (!bind) {
            if (u.phone == null || u.phone.isEmpty()) {
                return fail(Reply.NO_DATA, "尚未绑定手机");
            }
            phone = u.phone;
        } else if (!validPhone(phone)) {
            return fail(Reply.BAD_REQUEST, "手机号码格式不正确");
        }
        state.issueSmsCode(phone, bind ? "bind" : "unbind");
        return Reply.ok(new JsonObject());
    }

    /** Binds the phone; a user with a phone bound must first unbind it (unbindphone, by the old phone's code). */
    private static Reply bindPhone(State state, Req req) {
        State.User u = req.user();
        if (u == null) {
            return fail(Reply.NOT_LOGGED_IN, "请先登录");
        }
        if (u.phone != null && !u.phone.isEmpty()) {
            return fail(Reply.NO_RIGHT, "请先验证原手机");
        }
        String phone = text(req, "phone");
        int check = state.checkSmsCode(phone, text(req, "smsCode"));
        if (check != 0) {
            return codeFail(check);
        }
        u.phone = phone;
        return Reply.ok(new JsonObject());
    }

    private static Reply unbindPhone(State state, Req req) {
        State.User u = req.user();
        if (u == null) {
            return fail(Reply.NOT_LOGGED_IN, "请先登录");
        }
        int check = state.checkSmsCode(u.phone, text(req, "smsCode"));
        if (check != 0) {
            return codeFail(check);
        }
        u.phone = "";
        return Reply.ok(new JsonObject());
    }

    // ---------------------------------------------------------------- phone through a third-party identity

    /** The user of the identity with their phone ("" when none: the app then binds one). */
    private static Reply bindThird(State state, Req req, Map<String, Steps> steps) {
        Steps st = steps(steps, req);
        if (st == null) {
            return noSession();
        }
        State.User u = byThird(state, text(req, "type"), text(req, "openId"));
        if (u == null) {
            return fail(Reply.NO_USER, "该账号尚未注册");
        }
        st.thirdUid = u.uid;
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("telephone", u.phone == null ? "" : u.phone);
        return Reply.ok(o);
    }

    private static Reply thirdPhoneCode(State state, Req req, Map<String, Steps> steps) {
        Steps st = steps(steps, req);
        if (st == null || st.thirdUid == null) {
            return fail(Reply.NO_DATA, "请先用第三方账号授权");
        }
        String phone = text(req, "telephone");
        if (!validPhone(phone)) {
            return fail(Reply.BAD_REQUEST, "手机号码格式不正确");
        }
        state.issueSmsCode(phone, "thirdbind");
        return Reply.ok(new JsonObject());
    }

    private static Reply thirdBindPhone(State state, Req req, Map<String, Steps> steps) {
        Steps st = steps(steps, req);
        State.User u = st == null || st.thirdUid == null ? null : state.users.get(st.thirdUid);
        if (u == null) {
            return fail(Reply.NO_DATA, "请先用第三方账号授权");
        }
        String phone = text(req, "telephone");
        int check = state.checkSmsCode(phone, text(req, "smsCode"));
        if (check != 0) {
            return codeFail(check);
        }
        u.phone = phone;
        st.thirdUid = null;
        return Reply.ok(logIn(state, req.session(), u));
    }
}
