// Part of the backend stand-in server (see StubServer): what the PC room (LiveActivity, room type not 1)
// asks besides the phone room's paths (RoomApi): the anchors beside this one by charm, the room's
// robot count, its guards and managers, the daily watch task (its status and its reward) and the reward box.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class PcRoomApi {

    static final String CHARM_RANK = "/roomactions/getcharmrank";
    static final String TOTAL_COUNT = "/rooms/{roomId}/totalcount";
    static final String GUARDS = "/rooms/{roomId}/getguarddatalist";
    static final String MANAGERS = "/roomactions/getroommanagers";
    static final String TASK_STATUS = "/actions/gettaskstatus";
    static final String TASK_REWARD = "/actions/gettaskreward";
    /** The daily watch task (LiveActivity asks its status with taskId 2007 once the room is live). */
    static final int WATCH_TASK = 2007;
    /** Its reward, once a day after watching State.watchTaskSeconds in one room: beans (聊豆) and experience. */
    static final int WATCH_BEANS = 10;
    static final int WATCH_EXP = 20;
    /** The reward box (roomConfig rewardBox 1): opened once per roomConfig coinTime seconds watched, BOXES times a day. */
    static final String BOX_STATUS = "/roomactions/checkreward";
    static final String BOX_OPEN = "/roomactions/openrewardbox";
    static final int BOXES = 5;
    static final int BOX_BEANS = 10;
    static final int BOXES_DONE = 261;

    private PcRoomApi() {
    }

    static void register(StubServer server) {
        State state = server.state();
        ChatServer chat = server.chat();
        server.route(CHARM_RANK, req -> charmRank(state, chat, req));
        server.route(TOTAL_COUNT, req -> totalCount(state, req));
        server.route(GUARDS, req -> guards(state, chat, req));
        server.route(MANAGERS, req -> managers(state, req));
        server.route(TASK_STATUS, req -> taskStatus(state, req));
        server.route(TASK_REWARD, req -> taskReward(state, req));
        server.route(BOX_STATUS, req -> boxStatus(state, req));
        server.route(BOX_OPEN, req -> openBox(state, chat, req));
    }

    /** GET: data.robotCount, the robots the room shows beside its real viewers. */
    private static Reply totalCount(State state, Req req) {
        State.Room room = RoomApi.room(state, req.path("roomId"));
        if (room == null) {
            return Reply.fail(Reply.NO_ROOM, "房间不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("robotCount", room.robotCount);
        return Reply.ok(data);
    }

    /** GET: data[] GuardUser {guardLevel, online, userdata}: the users whose guard of the anchor has not expired. */
    private static Reply guards(State state, ChatServer chat, Req req) {
        State.Room room = RoomApi.room(state, req.path("roomId"));
        if (room == null) {
            return Reply.fail(Reply.NO_ROOM, "房间不存在");
        }
        List<String> inRoom = chat.uidsIn(room.roomId);
        JsonArray list = new JsonArray();
        for (State.User u : state.users.values()) {
            for (JsonElement e : u.guards) {
                JsonObject g = e.getAsJsonObject();
                if (room.anchorUid.equals(g.get("beGuardedUid").getAsString()) && g.get("expire").getAsLong() > State.now()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("guardLevel", g.get("level").getAsInt());
                    o.addProperty("online", inRoom.contains(u.uid) ? 1 : 0);
                    o.add("userdata", state.chatUserJson(u.uid, room));
                    list.add(o);
                }
            }
        }
        return Reply.ok(list);
    }

    /** POST roomId: data[] AdminUser {uid, level, userdata}: the anchor, then the room's managers. */
    private static Reply managers(State state, Req req) {
        State.Room room = RoomApi.room(state, req.param("roomId", ""));
        if (room == null) {
            return Reply.fail(Reply.NO_ROOM, "房间不存在");
        }
        List<String> uids = new ArrayList<>();
        uids.add(room.anchorUid);
        uids.addAll(room.managers);
        JsonArray list = new JsonArray();
        for (String uid : uids) {
            if (state.users.containsKey(uid)) {
                JsonObject o = new JsonObject();
                o.addProperty("uid", uid);
                o.addProperty("level", state.chatUserJson(uid, room).get("level").getAsInt());
                o.addProperty("userdata", RoomApi.userdata(state, uid, room));
                list.add(o);
            }
        }
        return Reply.ok(list);
    }

    /** GET taskId (the watch task): data {status (0 to do, 2 done today), watchsTimes (seconds to watch)}. */
    private static Reply taskStatus(State state, Req req) {
        State.User me = req.user();
        if (me == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "请先登录");
        }
        if (req.intParam("taskId", 0) != WATCH_TASK) {
            return Reply.fail(Reply.NO_DATA, "没有这个任务");
        }
        // The watching starts now (the room asks on entering); the reward comes watchsTimes later.
        state.watchingSince.put(req.session().id, State.now());
        JsonObject data = new JsonObject();
        data.addProperty("status", State.today().equals(state.watchRewardDays.get(me.uid)) ? 2 : 0);
        data.addProperty("watchsTimes", state.watchTaskSeconds);
        return Reply.ok(data);
    }

    /**
     * POST roomId: the watch task's reward (TaskReward {taskExp, taskCoin, status}), once a day, to a user
     * in the room who has watched watchTaskSeconds since asking the task's status; status 2 once taken.
     */
    private static Reply taskReward(State state, Req req) {
        State.User me = req.user();
        State.Session s = req.session();
        if (me == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "请先登录");
        }
        State.Room room = RoomApi.currentRoom(state, s);
        if (room == null || !room.roomId.equals(req.param("roomId", ""))) {
            return Reply.fail(Reply.NO_ROOM, "您不在这个房间");
        }
        JsonObject data = new JsonObject();
        if (State.today().equals(state.watchRewardDays.get(me.uid))) {
            data.addProperty("status", 2);
            return Reply.ok(data);
        }
        Long since = state.watchingSince.get(s.id);
        if (since == null || State.now() - since < state.watchTaskSeconds * 1000L) {
            data.addProperty("status", 0);
            return Reply.ok(data);
        }
        state.watchRewardDays.put(me.uid, State.today());
        me.bean += WATCH_BEANS;
        data.addProperty("taskCoin", WATCH_BEANS);
        data.addProperty("taskExp", WATCH_EXP);
        data.addProperty("status", 2);
        return Reply.ok(data);
    }

    /** POST: data {maxNum, times (opened today)}; the box's time counts from now. */
    private static Reply boxStatus(State state, Req req) {
        State.User me = req.user();
        if (me == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "请先登录");
        }
        JsonObject data = new JsonObject();
        data.addProperty("maxNum", BOXES);
        data.addProperty("times", startBox(state, req.session(), me));
        return Reply.ok(data);
    }

    /** The box's time (the PC and the phone room's) counts from now; the boxes the user has opened today. */
    static int startBox(State state, State.Session s, State.User me) {
        state.rewardBoxSince.put(s.id, State.now());
        return state.rewardBoxesOpened.getOrDefault(me.uid + "/" + State.today(), 0);
    }

    /**
     * POST taskId: opens the box (openBox); data {tip, type 1, configName, times, canOpenNum}; too early:
     * data {times, leftTime}; 261 when all of the day's boxes are open.
     */
    private static Reply openBox(State state, ChatServer chat, Req req) {
        State.User me = req.user();
        if (me == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "请先登录");
        }
        JsonObject data = openBox(state, chat, req.session(), me);
        if (data == null) {
            return Reply.fail(BOXES_DONE, "今日宝箱已开完");
        }
        if (data.has("leftTime")) {
            return early(data);
        }
        data.addProperty("canOpenNum", BOXES);
        return Reply.ok(data);
    }

    /** The answer to a box opened before its time: code BAD_REQUEST with the data (leftTime). */
    static Reply early(JsonObject data) {
        JsonObject early = new JsonObject();
        early.addProperty("code", Reply.BAD_REQUEST);
        early.addProperty("info", "时间未到，无法开启宝箱");
        early.add("data", data);
        return Reply.json(early);
    }

    /**
     * The box rules of both rooms: once roomConfig coinTime seconds have passed since the box's time last
     * started, the next of the day's BOXES opens: BOX_BEANS beans, told to the room the user is in (getgift),
     * and data {times, tip, type 1, configName}; too early: data {times, leftTime}; null when all are open.
     */
    static JsonObject openBox(State state, ChatServer chat, State.Session s, State.User me) {
        String day = me.uid + "/" + State.today();
        int opened = state.rewardBoxesOpened.getOrDefault(day, 0);
        if (opened >= BOXES) {
            return null;
        }
        long wait = state.config.getAsJsonObject("roomConfig").get("coinTime").getAsLong() * 1000L;
        Long since = state.rewardBoxSince.get(s.id);
        JsonObject data = new JsonObject();
        data.addProperty("times", opened);
        if (since == null || State.now() - since < wait) {
            data.addProperty("leftTime", since == null ? wait / 1000 : (since + wait - State.now() + 999) / 1000);
            return data;
        }
        state.rewardBoxesOpened.put(day, ++opened);
        state.rewardBoxSince.put(s.id, State.now());
        me.bean += BOX_BEANS;
        data.addProperty("times", opened);
        data.addProperty("tip", "恭喜您获得" + BOX_BEANS + "聊豆");
        data.addProperty("type", 1);
        data.addProperty("configName", "");
        State.Room room = RoomApi.currentRoom(state, s);
        if (room != null) {
            // GetBoxGift: the opener's name and richer level, the reward as a gift line.
            JsonObject gift = new JsonObject();
            gift.addProperty("giftId", "");
            gift.addProperty("giftName", "聊豆");
            gift.addProperty("giftNum", String.valueOf(BOX_BEANS));
            gift.addProperty("configName", "");
            JsonObject level = new JsonObject();
            level.addProperty("richerLevel", String.valueOf(me.richerLevel));
            JsonObject told = new JsonObject();
            told.addProperty("username", me.nickName);
            told.add("levelInfo", level);
            told.add("gift", gift);
            RoomApi.notifyRoom(chat, room.roomId, "getgift", told);
        }
        return data;
    }

    /** GET uid (this room's anchor), limit: the other anchors with a room, most charm (gifts received) first. */
    private static Reply charmRank(State state, ChatServer chat, Req req) {
        String uid = req.param("uid", "");
        int limit = req.intParam("limit", 3);
        List<State.Room> rooms = new ArrayList<>();
        for (State.Room r : state.rooms.values()) {
            if (!r.anchorUid.equals(uid) && state.users.containsKey(r.anchorUid)) {
                rooms.add(r);
            }
        }
        rooms.sort((a, b) -> Long.compare(state.giftsReceived(b.anchorUid), state.giftsReceived(a.anchorUid)));
        JsonArray list = new JsonArray();
        for (State.Room r : rooms.subList(0, Math.min(limit, rooms.size()))) {
            list.add(SquareApi.liveUserJson(state, chat, r, state.users.get(r.anchorUid)));
        }
        return Reply.ok(list);
    }
}
