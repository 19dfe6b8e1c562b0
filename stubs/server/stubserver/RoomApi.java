// Part of the backend stand-in server (see StubServer): the phone live room. Entering a room (room,
// anchor and viewer info), the stream's line and status, gifts (coins go down; code 140 when too few),
// following the anchor from the room, the audience list, the user card's data, moderation (mute, kick,
// manager level), horns, reports, the room's contribution rank and free charm stars. What follows each action in the
// room is pushed through the chat part (ChatServer): roomBroadcast gift / follow / subbroadcast / fly,
// forbidTalk, kickUserBroadcast and kickUser, boardcastLevelUp.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RoomApi {

    static final String ENTER_ROOM = "/rooms/{uid}/enterroom";
    static final String ROOM_LIMIT = "/rooms/checkroomlimit";
    static final String ROOM_PASSWORD = "/rooms/checkroompwd";
    /** The anchor's room asks for its password (LiveHelper shows the password dialog). */
    static final int NEED_PASSWORD = 266;
    static final int WRONG_PASSWORD = 268;
    static final String STREAM_LINES = "/dlhdlget";
    static final String STREAM_STATUS = "/rooms/getstreamname";
    static final String ROOM_INFO = "/approom/getroominfo";
    static final String GIFT_LIST = "/configs/gift";
    static final String SEND_GIFT = "/rooms/{roomId}/gifts";
    static final String FOLLOW_IN_ROOM = "/roomactions/checkuserinroom";
    static final String FOLLOW_FLAG = "/roomactions/getuserflag";
    static final String AUDIENCE = "/roomactions/getroomusers";
    static final String USER_DATA = "/rooms/{roomId}/getuserdata";
    static final String FANS_COUNT = "/followers/count/{uid}";
    static final String FORBID = "/rooms/{roomId}/forbidtalk";
    static final String FORBID_STATE = "/roomactions/getforbidstatus";
    static final String KICK = "/rooms/{roomId}/kickuser";
    static final String SET_LEVEL = "/roomactions/setuserlevel";
    static final String HORN = "/roomactions/sendhorn";
    static final String BROADCAST = "/rooms/{roomId}/broadcast";
    static final String REPORT = "/roomactions/addinform";
    static final String SHARE_REWARD = "/actions/share";
    /** The share reward: once a day, this many of the first shop gift. */
    static final int SHARE_GIFTS = 1;
    static final int ALREADY_TAKEN = 130;
    /** The phone room's gold box (AnchorModule.loadRoomStatus): opened by PcRoomApi.openBox's rules. */
    static final String GOLD_BOX = "/approom/getroomstatus";
    /** A position sent from the phone room (AnchorModule.uploadLocation). */
    static final String POSITION = "/actions/setusercoordinate";
    static final String RANK = "/rooms/{roomId}/rank";
    /** The free charm stars (FreeGiftConfigInfo): one per CHARM_INTERVAL seconds asked for, up to CHARM_DAILY a day. */
    static final String CHARM = "/rooms/{roomId}/charm";
    static final int CHARM_INTERVAL = 300;
    static final int CHARM_DAILY = 5;
    /** The room's "more" functions (AnchorModule: funcId, configName, name, isHide, isMainFunc). */
    static final String FUNCTIONS = "/rooms/morefunc";

    /** How long a kicked user stays out of the room. */
    static final long KICK_MINUTES = 30;
    /** Horn types (ChatController input modes): 1 silver (this room), 2 gold (every room). */
    static final int SILVER = 1;
    static final int GOLD = 2;

    private RoomApi() {
    }

    static void register(StubServer server) {
        State state = server.state();
        ChatServer chat = server.chat();
        server.route(ENTER_ROOM, req -> enterRoom(state, req));
        server.route(ROOM_LIMIT, req -> roomLimit(state, req, false));
        server.route(ROOM_PASSWORD, req -> roomLimit(state, req, true));
        server.route(STREAM_LINES, req -> Reply.text(req.hostName() + ":" + server.port()));
        server.route(STREAM_STATUS, req -> streamStatus(state, req));
        server.route(ROOM_INFO, req -> streamStatus(state, req));
        server.route(GIFT_LIST, req -> giftList(state, req));
        server.route(SEND_GIFT, req -> sendGift(state, chat, req));
        server.route(FOLLOW_IN_ROOM, req -> followInRoom(state, chat, req));
        server.route(FOLLOW_FLAG, req -> followFlag(state, req));
        server.route(AUDIENCE, req -> audience(state, chat, req));
        server.route(USER_DATA, req -> userData(state, req));
        server.route(FANS_COUNT, req -> fansCount(state, req));
        server.route(FORBID, req -> forbid(state, chat, req));
        server.route(FORBID_STATE, req -> forbidState(state, req));
        server.route(KICK, req -> kick(state, chat, req));
        server.route(SET_LEVEL, req -> setLevel(state, chat, req));
        server.route(HORN, req -> horn(state, req));
        server.route(BROADCAST, req -> broadcast(state, chat, req));
        server.route(REPORT, req -> report(state, req));
        server.route(SHARE_REWARD, req -> shareReward(state, req));
        server.route(GOLD_BOX, req -> goldBox(state, chat, req));
        server.route(POSITION, req -> position(state, req));
        server.route(RANK, req -> rank(state, req));
        server.route(CHARM, req -> charm(state, chat, req));
        server.route(FUNCTIONS, req -> Reply.ok(state.config.getAsJsonArray("roomFunctions")));
    }

    // ---------------------------------------------------------------- helpers

    /** A room by its id, or else the room of the anchor with that uid. */
    static State.Room room(State state, String idOrAnchor) {
        State.Room r = idOrAnchor == null ? null : state.rooms.get(idOrAnchor);
        return r != null ? r : idOrAnchor == null ? null : state.roomOfAnchor(idOrAnchor);
    }

    /** The room the session's chat ticket is for (the room the app is in), or null. */
    static State.Room currentRoom(State state, State.Session s) {
        State.ChatTicket t = s == null || s.chatToken == null ? null : state.chatTickets.get(s.chatToken);
        return t == null ? null : state.rooms.get(t.roomId);
    }

    /** Whether uid may moderate the room: its anchor or one of its managers. */
    static boolean canManage(State.Room room, String uid) {
        return uid != null && (room.anchorUid.equals(uid) || room.managers.contains(uid));
    }

    /** A rich viewer may also mute ("forbid") or kick ("kick") one enough levels below, as richerConfig says. */
    static boolean richEnough(State state, State.User me, String uid, String what) {
        JsonObject rc = state.config.getAsJsonObject("richerConfig");
        State.User target = state.users.get(uid);
        return rc != null && target != null && me.richerLevel >= rc.get(what + "LevelLimit").getAsInt()
                && me.richerLevel - target.richerLevel >= rc.get(what + "LevelInterval").getAsInt();
    }

    static String userdata(State state, String uid, State.Room room) {
        return Reply.GSON.toJson(state.chatUserJson(uid, room));
    }

    static JsonObject entry(State state, State.Room room, String target, String oper) {
        JsonObject e = new JsonObject();
        e.addProperty("userdata", userdata(state, target, room));
        e.addProperty("oper_userdata", userdata(state, oper, room));
        return e;
    }

    /** roomBroadcast {data:{controltype, data}} to the room. */
    static void notifyRoom(ChatServer chat, String roomId, String controltype, JsonObject data) {
        chat.pushToRoom(roomId, "roomBroadcast", ChatServer.msgs(notify(controltype, data)));
    }

    static JsonObject notify(String controltype, JsonObject data) {
        JsonObject inner = new JsonObject();
        inner.addProperty("controltype", controltype);
        inner.add("data", data);
        JsonObject e = new JsonObject();
        e.add("data", inner);
        return e;
    }

    private static String text(Req req, String name) {
        String v = req.param(name);
        return v == null ? "" : v.trim();
    }

    // ---------------------------------------------------------------- entering, stream

    /**
     * POST uid (the anchor) [, roomPwd]: whether the room may be entered. data.roomType (1 phone
     * room); 266 when the room has a password and none (or, at checkroompwd, a wrong one) is given.
     */
    private static Reply roomLimit(State state, Req req, boolean withPassword) {
        State.Room room = room(state, text(req, "uid"));
        if (room == null) {
            return Reply.fail(Reply.NO_ROOM, "房间不存在");
        }
        boolean locked = room.password != null && !room.password.isEmpty()
                && !room.anchorUid.equals(req.user() == null ? null : req.user().uid);
        if (locked && !withPassword) {
            return Reply.fail(NEED_PASSWORD, "请输入房间密码");
        }
        if (locked && !room.password.equals(text(req, "roomPwd"))) {
            return Reply.fail(WRONG_PASSWORD, "房间密码错误");
        }
        JsonObject data = new JsonObject();
        data.addProperty("roomType", room.rType);
        data.addProperty("roomId", room.roomId);
        return Reply.ok(data);
    }

    /** GET: visitorInfo (ChatUser + forbid), roomInfo, hosterInfo; 114 with kickLeftTime if kicked. */
    private static Reply enterRoom(State state, Req req) {
        State.Session s = req.session();
        if (s == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "unknown session");
        }
        State.Room room = room(state, req.path("uid"));
        if (room == null) {
            return Reply.fail(Reply.NO_ROOM, "房间不存在");
        }
        String uid = RoomChatApi.chatUid(s);
        Long until = state.kickedUntil.get(room.roomId + "/" + uid);
        if (until != null && until <= State.now()) {
            state.kickedUntil.remove(room.roomId + "/" + uid);
            room.kicked.remove(uid);
        } else if (room.kicked.contains(uid)) {
            JsonObject o = new JsonObject();
            o.addProperty("code", Reply.KICKED);
            o.addProperty("info", "您已被踢出房间");
            JsonObject d = new JsonObject();
            d.addProperty("kickLeftTime", until == null ? KICK_MINUTES : Math.max(1, (until - State.now()) / 60_000L));
            o.add("data", d);
            return Reply.json(o);
        }
        s.roomId = room.roomId;
        JsonObject visitor = state.chatUserJson(uid, room);
        visitor.addProperty("forbid", room.forbidden.contains(uid) ? 1 : 0);
        // The PC room (LiveActivity) reads whether the visitor is logged in and, if so, the coins.
        visitor.addProperty("isLogin", s.uid != null);
        visitor.addProperty("cash", s.uid != null && state.users.containsKey(s.uid) ? state.users.get(s.uid).cash : 0);
        JsonObject info = new JsonObject();
        info.addProperty("roomId", room.roomId);
        info.addProperty("roomTitle", room.title);
        info.addProperty("liveStatus", room.liveStatus);
        info.addProperty("poster", room.poster);
        info.addProperty("publicTime", String.valueOf(room.publicTime));
        info.addProperty("isOpenVideo", room.isOpenVideo);
        info.addProperty("roomRobotCount", String.valueOf(room.robotCount));
        JsonObject activity = new JsonObject();
        JsonObject rc = state.config.getAsJsonObject("roomConfig");
        activity.addProperty("rewardBox", rc != null && rc.has("rewardBox") ? rc.get("rewardBox").getAsInt() : 0);
        activity.addProperty("redPacket", 0);
        activity.addProperty("checkRedPacket", 0);
        activity.addProperty("betPoints", 0);
        info.add("activity", activity);
        JsonObject reward = new JsonObject();
        reward.addProperty("getCoinTime", rc != null && rc.has("coinTime") ? rc.get("coinTime").getAsInt() : 300);
        reward.addProperty("rewardBoxUrl", req.base() + "/files/rewardbox.html");
        info.add("rewardConfig", reward);
        State.User anchor = state.users.get(room.anchorUid);
        JsonObject hoster = anchor == null ? new JsonObject() : state.userJson(anchor);
        hoster.addProperty("userId", room.anchorUid);
        // RoomHoster: name is the name the room shows (the nickname), accountId the account.
        if (anchor != null) {
            hoster.addProperty("name", anchor.nickName);
            hoster.addProperty("accountId", anchor.account);
        }
        hoster.addProperty("fansExp", String.valueOf(state.fansCount(room.anchorUid)));
        hoster.addProperty("charmExp", String.valueOf(state.giftsReceived(room.anchorUid)));
        // The charm level, reached by the coins' worth of gifts received (as the fans level by those given).
        hoster.addProperty("charmLevel", String.valueOf(State.levelOf(state.giftsReceived(room.anchorUid))));
        hoster.add("familyInfo", state.familyInfo(anchor));
        JsonObject data = new JsonObject();
        data.add("visitorInfo", visitor);
        data.add("roomInfo", info);
        data.add("hosterInfo", hoster);
        return Reply.ok(data);
    }

    /** POST uid (the anchor): the room's type (rType), streamName, liveStatus, isOpenVideo, videoName (the recording's address, if any). */
    private static Reply streamStatus(State state, Req req) {
        State.Room room = room(state, text(req, "uid"));
        if (room == null) {
            return Reply.fail(Reply.NO_ROOM, "房间不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("roomId", room.roomId);
        data.addProperty("rType", room.rType);
        data.addProperty("streamName", room.streamName);
        data.addProperty("liveStatus", room.liveStatus);
        data.addProperty("isOpenVideo", room.isOpenVideo);
        data.addProperty("videoName", room.videoName == null ? "" : req.base() + room.videoName);
        return Reply.ok(data);
    }

    // ---------------------------------------------------------------- gifts

    /** GET: the shop's gifts (LiveGift) and the session user's bag (none for a guest). */
    private static Reply giftList(State state, Req req) {
        JsonArray list = new JsonArray();
        boolean first = true;
        for (com.google.gson.JsonElement e : state.giftConfigs) {
            JsonObject g = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", g.get("id").getAsInt());
            o.addProperty("typeId", 1);
            o.addProperty("name", g.get("name").getAsString());
            o.addProperty("cash", g.has("price") ? g.get("price").getAsInt() : 0);
            o.addProperty("configName", g.get("id").getAsString());
            o.addProperty("isDefault", first ? 1 : 0);
            o.addProperty("guardFlag", g.has("guardFlag") ? g.get("guardFlag").getAsInt() : 0);
            list.add(o);
            first = false;
        }
        JsonObject data = new JsonObject();
        data.add("giftList", list);
        data.add("bagList", req.user() == null ? new JsonArray() : BagApi.bagList(state, req.user()));
        return Reply.ok(data);
    }

    /** POST giftId, giftCount, hitsNum: the coins go to the anchor as a gift, pushed to the room. */
    private static Reply sendGift(State state, ChatServer chat, Req req) {
        State.User me = req.user();
        if (me == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "请先登录");
        }
        State.Room room = room(state, req.path("roomId"));
        JsonObject gift = state.giftConfig(text(req, "giftId"));
        int count = req.intParam("giftCount", 0);
        if (room == null || gift == null || count <= 0) {
            return Reply.fail(Reply.BAD_REQUEST, "礼物或数量不对");
        }
        long cost = state.giftPrice(text(req, "giftId")) * count;
        if (me.cash < cost) {
            return Reply.fail(Reply.NO_COINS, "余额不足");
        }
        me.cash -= cost;
        State.GiftSent g = new State.GiftSent();
        g.from = me.uid;
        g.to = room.anchorUid;
        g.giftId = gift.get("id").getAsString();
        g.count = count;
        g.cost = cost;
        g.time = State.now();
        state.giftLog.add(g);
        notifyRoom(chat, room.roomId, "gift", giftNotice(state, room, me, g, gift, req.intParam("hitsNum", 0)));
        JsonObject data = new JsonObject();
        data.addProperty("cash", me.cash);
        data.addProperty("coin", me.bean);
        // The daily gift task's reward when this gift reaches one of its steps (GiftSendHandler tells it in the chat).
        data.add("taskReward", ShopApi.giveTaskRewards(state, me, "gift"));
        return Reply.ok(data);
    }

    /** The room's "gift" notice of a gift sent (bought or from the bag). */
    static JsonObject giftNotice(State state, State.Room room, State.User me, State.GiftSent g, JsonObject gift, int hits) {
        JsonObject n = new JsonObject();
        n.addProperty("giftId", g.giftId);
        n.addProperty("configName", g.giftId);
        n.addProperty("name", gift.get("name").getAsString());
        n.addProperty("giftCount", g.count);
        n.addProperty("hitsNum", hits);
        n.addProperty("price", String.valueOf(g.cost));
        n.addProperty("roomId", room.roomId);
        n.addProperty("hostUid", room.anchorUid);
        n.addProperty("uid", me.uid);
        n.addProperty("nickName", me.nickName);
        n.add("oper_userdata", state.chatUserJson(me.uid, room));
        n.add("userdata", state.chatUserJson(room.anchorUid, room));
        return n;
    }

    // ---------------------------------------------------------------- follow

    /** POST uid (the anchor), roomId: the session user follows; the room hears of it. */
    private static Reply followInRoom(State state, ChatServer chat, Req req) {
        State.User me = req.user();
        if (me == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "请先登录");
        }
        String star = text(req, "uid");
        if (!state.users.containsKey(star) || star.equals(me.uid)) {
            return Reply.fail(Reply.NO_USER, "用户不存在");
        }
        boolean already = state.isFollowing(me.uid, star);
        state.follow(me.uid, star);
        State.Room room = room(state, text(req, "roomId"));
        if (!already && room != null) {
            JsonObject f = new JsonObject();
            f.addProperty("uid", me.uid);
            f.addProperty("fansCount", String.valueOf(state.fansCount(star)));
            f.addProperty("content", me.nickName + " 关注了主播");
            notifyRoom(chat, room.roomId, "follow", f);
        }
        JsonObject data = new JsonObject();
        data.addProperty("fansCount", state.fansCount(star));
        return Reply.ok(data);
    }

    /** GET uid: data.result, whether the session user follows uid. */
    private static Reply followFlag(State state, Req req) {
        State.User me = req.user();
        JsonObject data = new JsonObject();
        data.addProperty("result", me != null && state.isFollowing(me.uid, text(req, "uid")));
        return Reply.ok(data);
    }

    /** GET: data.focuscount and fanscount of the path's uid. */
    private static Reply fansCount(State state, Req req) {
        String uid = req.path("uid");
        JsonObject data = new JsonObject();
        data.addProperty("focuscount", state.focusCount(uid));
        data.addProperty("fanscount", state.fansCount(uid));
        return Reply.ok(data);
    }

    // ---------------------------------------------------------------- audience, user card

    /** POST roomId, count: the users in the room now (AdminUser: uid, level, userdata) and the guests. */
    private static Reply audience(State state, ChatServer chat, Req req) {
        State.Room room = room(state, text(req, "roomId"));
        if (room == null) {
            return Reply.fail(Reply.NO_ROOM, "房间不存在");
        }
        int max = req.intParam("count", 500);
        JsonArray list = new JsonArray();
        int visitors = 0;
        for (String uid : chat.uidsIn(room.roomId)) {
            if (uid.startsWith("visitor")) {
                visitors++;
            } else if (list.size() < max) {
                JsonObject u = new JsonObject();
                u.addProperty("uid", uid);
                u.addProperty("level", state.chatUserJson(uid, room).get("level").getAsInt());
                u.addProperty("userdata", userdata(state, uid, room));
                list.add(u);
            }
        }
        JsonObject data = new JsonObject();
        data.add("userList", list);
        data.addProperty("visitors", visitors);
        return Reply.ok(data);
    }

    /** GET uid: the ChatUser of uid in the room. */
    private static Reply userData(State state, Req req) {
        State.Room room = room(state, req.path("roomId"));
        String uid = text(req, "uid");
        if (room == null || !state.users.containsKey(uid)) {
            return Reply.fail(Reply.NO_USER, "用户不存在");
        }
        JsonObject user = state.chatUserJson(uid, room);
        // The badges the user holds (UserCardDialog lists them).
        user.add("badge", state.badges(state.users.get(uid)));
        return Reply.ok(user);
    }

    // ---------------------------------------------------------------- moderation

    /** POST uid, isForbid 1|0 (anchor, manager, the leader of the anchor's family or a rich viewer): mutes or unmutes uid; forbidTalk to the room. */
    private static Reply forbid(State state, ChatServer chat, Req req) {
        State.User me = req.user();
        State.Room room = room(state, req.path("roomId"));
        String uid = text(req, "uid");
        if (me == null || room == null || !(canManage(room, me.uid) || state.leadsFamilyOf(me.uid, room) || richEnough(state, me, uid, "forbid"))) {
            return Reply.fail(Reply.NO_RIGHT, "您没有权限");
        }
        if (room.anchorUid.equals(uid)) {
            return Reply.fail(Reply.NO_RIGHT, "不能禁言主播");
        }
        boolean on = req.intParam("isForbid", 1) == 1;
        room.forbidden.remove(uid);
        if (on) {
            room.forbidden.add(uid);
        }
        JsonObject e = entry(state, room, uid, me.uid);
        e.addProperty("forbid", on ? "1" : "0");
        chat.pushToRoom(room.roomId, "forbidTalk", ChatServer.msgs(e));
        return Reply.ok(new JsonObject());
    }

    /** GET uid: data.result, whether uid is muted in the room the session is in. */
    private static Reply forbidState(State state, Req req) {
        State.Room room = currentRoom(state, req.session());
        JsonObject data = new JsonObject();
        data.addProperty("result", room != null && room.forbidden.contains(text(req, "uid")));
        return Reply.ok(data);
    }

    /** POST uid (anchor, manager, the leader of the anchor's family or a rich viewer): uid leaves the room for a while; kickUser to uid, a line to the room. */
    private static Reply kick(State state, ChatServer chat, Req req) {
        State.User me = req.user();
        State.Room room = room(state, req.path("roomId"));
        String uid = text(req, "uid");
        if (me == null || room == null || !(canManage(room, me.uid) || state.leadsFamilyOf(me.uid, room) || richEnough(state, me, uid, "kick"))) {
            return Reply.fail(Reply.NO_RIGHT, "您没有权限");
        }
        if (room.anchorUid.equals(uid) || uid.equals(me.uid)) {
            return Reply.fail(Reply.NO_RIGHT, "不能踢出该用户");
        }
        if (!room.kicked.contains(uid)) {
            room.kicked.add(uid);
        }
        state.kickedUntil.put(room.roomId + "/" + uid, State.now() + KICK_MINUTES * 60_000L);
        chat.pushToRoom(room.roomId, "kickUserBroadcast", ChatServer.msgs(entry(state, room, uid, me.uid)));
        chat.kick(room.roomId, uid);
        return Reply.ok(new JsonObject());
    }

    /** POST uid, roomId, level 1|2|3 (the anchor; a manager for level 1 or 2): boardcastLevelUp to the room. */
    private static Reply setLevel(State state, ChatServer chat, Req req) {
        State.User me = req.user();
        State.Room room = room(state, text(req, "roomId"));
        String uid = text(req, "uid");
        int level = req.intParam("level", 1);
        if (me == null || room == null || !canManage(room, me.uid) || (level > 2 && !room.anchorUid.equals(me.uid))) {
            return Reply.fail(Reply.NO_RIGHT, "您没有权限");
        }
        if (!state.users.containsKey(uid) || room.anchorUid.equals(uid)) {
            return Reply.fail(Reply.NO_USER, "用户不存在");
        }
        room.managers.remove(uid);
        if (level >= 2) {
            room.managers.add(uid);
        }
        JsonObject e = entry(state, room, uid, me.uid);
        e.addProperty("level", level);
        chat.pushToRoom(room.roomId, "boardcastLevelUp", ChatServer.msgs(e));
        return Reply.ok(new JsonObject());
    }

    // ---------------------------------------------------------------- horn, report, rank

    /** GET type: data.num, the horns of that type the user holds as props. */
    private static Reply horn(State state, Req req) {
        State.User me = req.user();
        if (me == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "请先登录");
        }
        JsonObject data = new JsonObject();
        data.addProperty("num", state.hornCount(me, req.intParam("type", 0)));
        return Reply.ok(data);
    }

    /**
     * POST type, content, isUseItem: uses one of the user's horns of the type (isUseItem 1) or pays for it;
     * gold goes to every room (subbroadcast), silver to this one (fly).
     */
    private static Reply broadcast(State state, ChatServer chat, Req req) {
        State.User me = req.user();
        State.Room room = room(state, req.path("roomId"));
        String content = text(req, "content");
        int type = req.intParam("type", 0);
        if (me == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "请先登录");
        }
        if (room == null || content.isEmpty() || (type != SILVER && type != GOLD)) {
            return Reply.fail(Reply.BAD_REQUEST, "内容不能为空");
        }
        JsonObject rc = state.config.getAsJsonObject("roomConfig");
        String key = type == GOLD ? "goldHorn" : "silverHorn";
        long price = rc != null && rc.has(key) ? rc.get(key).getAsLong() : 0;
        List<JsonObject> horns = req.intParam("isUseItem", 0) == 1 ? state.horns(me, type) : new ArrayList<>();
        if (!horns.isEmpty()) {
            JsonObject horn = horns.get(0);
            long left = Long.parseLong(horn.get("itemCount").getAsString()) - 1;
            horn.addProperty("itemCount", String.valueOf(left));
            if (left == 0) {
                me.props.remove(horn);
            }
        } else if (me.cash < price) {
            return Reply.fail(Reply.NO_COINS, "余额不足");
        } else {
            me.cash -= price;
        }
        JsonObject b = new JsonObject();
        b.add("userdata", state.chatUserJson(me.uid, room));
        b.addProperty("content", content);
        if (type == GOLD) {
            State.User anchor = state.users.get(room.anchorUid);
            b.addProperty("hostName", anchor == null ? room.title : anchor.nickName);
            for (String roomId : state.rooms.keySet()) {
                notifyRoom(chat, roomId, "subbroadcast", b);
            }
        } else {
            notifyRoom(chat, room.roomId, "fly", b);
        }
        JsonObject data = new JsonObject();
        data.addProperty("cash", me.cash);
        return Reply.ok(data);
    }

    /** POST targetId, content, type, pic1..3: kept for the server's keepers. */
    private static Reply report(State state, Req req) {
        State.User me = req.user();
        if (me == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "请先登录");
        }
        String target = text(req, "targetId");
        String content = text(req, "content");
        if (!state.users.containsKey(target) || (content.isEmpty() && text(req, "type").isEmpty())) {
            return Reply.fail(Reply.BAD_REQUEST, "请填写举报内容");
        }
        JsonObject r = new JsonObject();
        r.addProperty("from", me.uid);
        r.addProperty("targetId", target);
        r.addProperty("content", content);
        r.addProperty("type", text(req, "type"));
        r.addProperty("pictures", (req.has("pic1") ? 1 : 0) + (req.has("pic2") ? 1 : 0) + (req.has("pic3") ? 1 : 0));
        r.addProperty("time", State.now());
        state.reports.add(r);
        State.log("report from " + me.uid + " on " + target + ": " + content);
        return Reply.ok(new JsonObject());
    }

    /**
     * GET (the room id, or the anchor's uid as the PC room asks): the user's free charm stars today:
     * count (the day's cap), hasGetCount (earned today), leftCount (held), timeInterval and leftTime
     * (seconds to the next one; 0 at the cap). One is earned each CHARM_INTERVAL from the user's
     * first ask of the day. POST (the PC room's tap on the star) spends one held star.
     */
    private static Reply charm(State state, ChatServer chat, Req req) {
        State.User me = req.user();
        if (me == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "请先登录");
        }
        State.Room room = room(state, req.path("roomId"));
        if (room == null) {
            return Reply.fail(Reply.NO_ROOM, "房间不存在");
        }
        long now = State.now();
        JsonObject c = state.charmStars.get(me.uid);
        if (c == null || !State.today().equals(c.get("day").getAsString())) {
            JsonObject fresh = new JsonObject();
            fresh.addProperty("day", State.today());
            fresh.addProperty("hasGetCount", 0);
            fresh.addProperty("leftCount", c == null ? 0 : c.get("leftCount").getAsInt());
            fresh.addProperty("since", now);
            state.charmStars.put(me.uid, c = fresh);
        }
        long step = CHARM_INTERVAL * 1000L;
        int got = c.get("hasGetCount").getAsInt();
        long since = c.get("since").getAsLong();
        int earned = (int) Math.min(CHARM_DAILY - got, (now - since) / step);
        if (earned > 0) {
            c.addProperty("hasGetCount", got += earned);
            c.addProperty("leftCount", c.get("leftCount").getAsInt() + earned);
            c.addProperty("since", since += earned * step);
        }
        if ("POST".equalsIgnoreCase(req.method())) {
            if (c.get("leftCount").getAsInt() <= 0) {
                return Reply.fail(Reply.BAD_REQUEST, "您还没有魅力星");
            }
            c.addProperty("leftCount", c.get("leftCount").getAsInt() - 1);
            // The room sees the star sent (onlineGift: the sender, the anchor's charm).
            JsonObject star = new JsonObject();
            star.add("userdata", state.chatUserJson(me.uid, room));
            star.addProperty("count", String.valueOf(state.giftsReceived(room.anchorUid)));
            notifyRoom(chat, room.roomId, "onlineGift", star);
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", CHARM_DAILY);
        data.addProperty("hasGetCount", got);
        data.addProperty("leftCount", c.get("leftCount").getAsInt());
        data.addProperty("timeInterval", CHARM_INTERVAL);
        data.addProperty("leftTime", got >= CHARM_DAILY ? 0 : (since + step - now + 999) / 1000);
        return Reply.ok(data);
    }

    /**
     * POST: opens the gold box (PcRoomApi.openBox): data {type, title, configName, hint (opens left/all),
     * boxCount (opens left)}; too early: data {leftTime}; 261 when all of the day's boxes are open.
     */
    private static Reply goldBox(State state, ChatServer chat, Req req) {
        State.User me = req.user();
        if (me == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "请先登录");
        }
        JsonObject opened = PcRoomApi.openBox(state, chat, req.session(), me);
        if (opened == null) {
            return Reply.fail(PcRoomApi.BOXES_DONE, "今日宝箱已开完");
        }
        if (opened.has("leftTime")) {
            return PcRoomApi.early(opened);
        }
        int left = PcRoomApi.BOXES - opened.get("times").getAsInt();
        JsonObject data = new JsonObject();
        data.add("type", opened.get("type"));
        data.add("title", opened.get("tip"));
        data.add("configName", opened.get("configName"));
        data.addProperty("hint", "今日还可开启" + left + "次");
        data.addProperty("boxCount", left);
        return Reply.ok(data);
    }

    /** POST longitude, latitude, anchorUid (the room's anchor): the sender's position, kept with the sender. */
    private static Reply position(State state, Req req) {
        State.User me = req.user();
        if (me == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "请先登录");
        }
        if (state.roomOfAnchor(text(req, "anchorUid")) == null) {
            return Reply.fail(Reply.NO_ROOM, "房间不存在");
        }
        JsonObject p = new JsonObject();
        try {
            p.addProperty("longitude", Double.parseDouble(text(req, "longitude")));
            p.addProperty("latitude", Double.parseDouble(text(req, "latitude")));
        } catch (NumberFormatException e) {
            return Reply.fail(Reply.BAD_REQUEST, "位置不对");
        }
        p.addProperty("anchorUid", text(req, "anchorUid"));
        p.addProperty("time", State.now());
        state.positions.put(me.uid, p);
        return Reply.ok(new JsonObject());
    }

    /** The distance from the user to the room's anchor ("850m", "12.3km"), or null while either position is unknown. */
    static String distance(State state, State.User me, State.Room room) {
        JsonObject mine = state.positions.get(me.uid);
        JsonObject theirs = room == null ? null : state.positions.get(room.anchorUid);
        if (mine == null || room == null || room.anchorUid.equals(me.uid) || theirs == null && room.longitude == null) {
            return null;
        }
        double lng = theirs != null ? theirs.get("longitude").getAsDouble() : room.longitude;
        double lat = theirs != null ? theirs.get("latitude").getAsDouble() : room.latitude;
        double la1 = Math.toRadians(mine.get("latitude").getAsDouble());
        double la2 = Math.toRadians(lat);
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2)
                + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(Math.toRadians(lng - mine.get("longitude").getAsDouble()) / 2), 2);
        long metres = Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
        return metres < 1000 ? metres + "m" : Math.round(metres / 100.0) / 10.0 + "km";
    }

    /** GET: the day's reward for sharing a room (info, configName, giftNum); 130 when already taken today. */
    private static Reply shareReward(State state, Req req) {
        State.User me = req.user();
        if (me == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "请先登录");
        }
        if (State.today().equals(state.shareRewardDays.get(me.uid)) || state.giftConfigs.size() == 0) {
            return Reply.fail(ALREADY_TAKEN, "今天已经领过分享奖励了");
        }
        state.shareRewardDays.put(me.uid, State.today());
        JsonObject gift = state.giftConfigs.get(0).getAsJsonObject();
        JsonObject data = new JsonObject();
        data.addProperty("configName", gift.get("id").getAsString());
        data.addProperty("giftNum", String.valueOf(SHARE_GIFTS));
        data.addProperty("info", me.nickName + " 分享了直播间，获得" + gift.get("name").getAsString() + "x" + SHARE_GIFTS);
        return Reply.ok(data);
    }

    /** GET rankType (4 day, 5 week, 2 month, 3 all: the PC room's DayRankHandler asks 4), topNum: who gave the room's anchor most (BangUser). */
    private static Reply rank(State state, Req req) {
        State.Room room = room(state, req.path("roomId"));
        if (room == null) {
            return Reply.fail(Reply.NO_ROOM, "房间不存在");
        }
        long days;
        switch (text(req, "rankType")) {
            case "4":
                days = 1;
                break;
            case "5":
                days = 7;
                break;
            case "2":
                days = 30;
                break;
            default:
                days = -1;
        }
        long since = days < 0 ? Long.MIN_VALUE : State.now() - days * 24 * 3_600_000L;
        Map<String, Long> sums = new LinkedHashMap<>();
        for (State.GiftSent g : state.giftLog) {
            if (room.anchorUid.equals(g.to) && g.time >= since) {
                sums.merge(g.from, g.cost, Long::sum);
            }
        }
        List<Map.Entry<String, Long>> order = new ArrayList<>(sums.entrySet());
        order.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        int top = req.intParam("topNum", 10);
        JsonArray data = new JsonArray();
        for (Map.Entry<String, Long> e : order) {
            if (data.size() >= top) {
                break;
            }
            JsonObject u = new JsonObject();
            u.add("userdata", state.chatUserJson(e.getKey(), room));
            u.addProperty("total", e.getValue() + ".000"); // the app drops the last 4 characters (a 3-place decimal)
            data.add(u);
        }
        return Reply.ok(data);
    }
}
