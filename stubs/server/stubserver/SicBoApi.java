// Part of the backend stand-in server (see StubServer): the SicBo dice game of a room. Game info (the
// banker, the table's and the caller's stakes per type), becoming the banker with a deposit taken from
// the user's cash (or taking the seat from a banker with less), quitting, the banker starting a round,
// bets (1 big, 2 triple, 3 small, 4-9 the points 1-6) until the open countdown ends, then three dice
// rolled at random here and every bet settled against the banker's deposit. Each step is pushed to the
// room through the chat part as roomBroadcast diceGameDeclarer / diceGameDeclarerLeave / diceGameStart /
// diceGameStake / diceGameStakeResult. The user's cash itself is read at /users/{uid} (StartApi).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class SicBoApi {

    static final String GAME_INFO = "/dicegame/getinfo";
    static final String LAST_RESULT = "/dicegame/getlastinfo";
    static final String BE_BANKER = "/dicegame/transfercash";
    static final String GIVE_UP = "/dicegame/bedeclarer";
    static final String QUIT = "/dicegame/canceldeclare";
    static final String START = "/dicegame/startgame";
    static final String STAKE = "/dicegame/stake";

    /** The smallest deposit (the app's BetInputDialog asks for at least this much). */
    static final long MIN_DEPOSIT = 1000;
    /**
     * How long bets are taken after a round starts. The app counts 16 s down and then the banker's
     * client asks to quit the seat (refused while the round is open), so the dice roll after that.
     */
    static final long OPEN_MILLIS = 18_000;
    /** After this many rounds in a row the banker leaves the seat. */
    static final int MAX_ROUNDS = 10;
    static final int BIG = 1;
    static final int TRIPLE = 2;
    static final int SMALL = 3;
    /** What a winning bet pays on top of its stake: big and small 1, triple 24, a point 1 per die. */
    static final int TRIPLE_ODDS = 24;

    /** One room's game. Status 0: waiting for the banker to start; 1: taking bets. */
    static final class Game {
        String bankerUid;
        long deposit;
        int rounds;
        int status;
        /** Stakes of the round: uid -> cash by type (index 1..9). */
        final Map<String, long[]> stakes = new java.util.LinkedHashMap<>();
        /** The last round's settlement (SicBoStakeRes: list, declarerInfo). */
        JsonObject last;
    }

    private static final Random RANDOM = new Random();

    private SicBoApi() {
    }

    static void register(StubServer server) {
        State state = server.state();
        ChatServer chat = server.chat();
        ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "stubserver-sicbo");
            t.setDaemon(true);
            return t;
        });
        server.route(GAME_INFO, req -> gameInfo(state, req));
        server.route(LAST_RESULT, req -> lastResult(state, req));
        server.route(BE_BANKER, req -> beBanker(state, chat, req));
        server.route(GIVE_UP, req -> quit(state, chat, req));
        server.route(QUIT, req -> quit(state, chat, req));
        server.route(START, req -> start(state, chat, timer, req));
        server.route(STAKE, req -> stake(state, chat, req));
    }

    private static Game game(State state, String roomId) {
        return state.diceGames.computeIfAbsent(roomId, k -> new Game());
    }

    private static State.Room room(State state, Req req) {
        String id = req.param("roomId");
        return id == null || id.isEmpty() ? null : state.rooms.get(id);
    }

    private static long sumOf(long[] byType) {
        long sum = 0;
        for (long v : byType) {
            sum += v;
        }
        return sum;
    }

    private static JsonArray stakeList(long[] byType) {
        JsonArray a = new JsonArray();
        for (int type = 1; type <= 9; type++) {
            JsonObject o = new JsonObject();
            o.addProperty("type", type);
            o.addProperty("cashSum", byType[type]);
            a.add(o);
        }
        return a;
    }

    private static String nickName(State state, String uid) {
        State.User u = state.users.get(uid);
        return u == null ? uid : u.nickName;
    }

    // ---------------------------------------------------------------- reading

    /** GET roomId: status, cashSum, stakeList (the table), stakeInfo (the caller's), declarerInfo. */
    private static Reply gameInfo(State state, Req req) {
        State.Room room = room(state, req);
        if (room == null) {
            return Reply.fail(Reply.NO_ROOM, "房间不存在");
        }
        Game g = game(state, room.roomId);
        long[] table = new long[10];
        for (long[] s : g.stakes.values()) {
            for (int type = 1; type <= 9; type++) {
                table[type] += s[type];
            }
        }
        State.User me = req.user();
        long[] mine = me == null ? null : g.stakes.get(me.uid);
        JsonObject data = new JsonObject();
        data.addProperty("status", g.status);
        data.addProperty("cashSum", sumOf(table));
        data.add("stakeList", stakeList(table));
        data.add("stakeInfo", stakeList(mine == null ? new long[10] : mine));
        JsonObject banker = new JsonObject();
        if (g.bankerUid != null) {
            banker.addProperty("uid", g.bankerUid);
            banker.addProperty("nickName", nickName(state, g.bankerUid));
            banker.addProperty("cash", g.deposit);
        }
        data.add("declarerInfo", banker);
        return Reply.ok(data);
    }

    /** GET roomId: the last round's settlement. */
    private static Reply lastResult(State state, Req req) {
        State.Room room = room(state, req);
        if (room == null) {
            return Reply.fail(Reply.NO_ROOM, "房间不存在");
        }
        Game g = game(state, room.roomId);
        if (g.last == null) {
            return Reply.fail(Reply.NO_DATA, "暂无上局结果");
        }
        return Reply.ok(g.last);
    }

    // ---------------------------------------------------------------- the banker

    /**
     * POST cash, roomId: the caller becomes the banker with that deposit, taken from their cash. A
     * seat already taken is won with a larger deposit, between rounds; the old banker gets theirs back.
     */
    private static Reply beBanker(State state, ChatServer chat, Req req) {
        State.User me = req.user();
        if (me == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "请先登录");
        }
        State.Room room = room(state, req);
        if (room == null) {
            return Reply.fail(Reply.NO_ROOM, "房间不存在");
        }
        long cash;
        try {
            cash = Long.parseLong(req.param("cash", "").trim());
        } catch (NumberFormatException e) {
            return Reply.fail(Reply.BAD_REQUEST, "请输入聊币数量");
        }
        Game g = game(state, room.roomId);
        if (cash < MIN_DEPOSIT) {
            return Reply.fail(Reply.BAD_REQUEST, "上庄至少需要" + MIN_DEPOSIT + "聊币");
        }
        if (cash > me.cash) {
            return Reply.fail(Reply.NO_COINS, "聊币不足");
        }
        if (g.status == 1) {
            return Reply.fail(Reply.BAD_REQUEST, "本局进行中，请稍后再上庄");
        }
        if (me.uid.equals(g.bankerUid)) {
            return Reply.fail(Reply.BAD_REQUEST, "您已经是庄家");
        }
        if (g.bankerUid != null && cash <= g.deposit) {
            return Reply.fail(Reply.BAD_REQUEST, "抢庄需要多于庄家的" + g.deposit + "聊币");
        }
        String last = g.bankerUid;
        if (last != null) {
            State.User old = state.users.get(last);
            if (old != null) {
                old.cash += g.deposit;
            }
        }
        me.cash -= cash;
        g.bankerUid = me.uid;
        g.deposit = cash;
        g.rounds = 0;
        JsonObject userdata = new JsonObject();
        userdata.addProperty("uid", me.uid);
        userdata.addProperty("nickName", me.nickName);
        userdata.addProperty("cash", cash);
        if (last != null) {
            userdata.addProperty("lastDeclarerUid", last);
            userdata.addProperty("lastNickName", nickName(state, last));
        }
        JsonObject push = new JsonObject();
        push.add("userdata", userdata);
        RoomApi.notifyRoom(chat, room.roomId, "diceGameDeclarer", push);
        JsonObject data = new JsonObject();
        data.addProperty("cash", me.cash);
        return Reply.ok(data);
    }

    /** POST roomId: the banker leaves the seat between rounds and gets the deposit back. */
    private static Reply quit(State state, ChatServer chat, Req req) {
        State.User me = req.user();
        if (me == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "请先登录");
        }
        State.Room room = room(state, req);
        if (room == null) {
            return Reply.fail(Reply.NO_ROOM, "房间不存在");
        }
        Game g = game(state, room.roomId);
        if (!me.uid.equals(g.bankerUid)) {
            return Reply.fail(Reply.NO_RIGHT, "您不是庄家");
        }
        if (g.status == 1) {
            return Reply.fail(Reply.BAD_REQUEST, "本局进行中，不能下庄");
        }
        me.cash += g.deposit;
        g.bankerUid = null;
        g.deposit = 0;
        g.rounds = 0;
        JsonObject push = new JsonObject();
        push.addProperty("uid", me.uid);
        push.addProperty("nickName", me.nickName);
        RoomApi.notifyRoom(chat, room.roomId, "diceGameDeclarerLeave", push);
        JsonObject data = new JsonObject();
        data.addProperty("cash", me.cash);
        return Reply.ok(data);
    }

    // ---------------------------------------------------------------- a round

    /** POST roomId: the banker starts a round; bets are taken for OPEN_MILLIS, then the dice roll. */
    private static Reply start(State state, ChatServer chat, ScheduledExecutorService timer, Req req) {
        State.User me = req.user();
        if (me == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "请先登录");
        }
        State.Room room = room(state, req);
        if (room == null) {
            return Reply.fail(Reply.NO_ROOM, "房间不存在");
        }
        Game g = game(state, room.roomId);
        if (!me.uid.equals(g.bankerUid)) {
            return Reply.fail(Reply.NO_RIGHT, "您不是庄家");
        }
        if (g.status == 1) {
            return Reply.fail(Reply.BAD_REQUEST, "本局已开始");
        }
        g.status = 1;
        g.rounds++;
        g.stakes.clear();
        String roomId = room.roomId;
        timer.schedule(() -> {
            synchronized (state) {
                roll(state, chat, roomId, g);
            }
        }, OPEN_MILLIS, TimeUnit.MILLISECONDS);
        JsonObject push = new JsonObject();
        push.addProperty("times", g.rounds);
        RoomApi.notifyRoom(chat, roomId, "diceGameStart", push);
        return Reply.ok(push);
    }

    /** The most the banker could have to pay on top of the stakes, for all stakes of the round. */
    private static long exposure(Game g) {
        long most = 0;
        for (long[] s : g.stakes.values()) {
            most += s[BIG] + s[SMALL] + s[TRIPLE] * TRIPLE_ODDS;
            for (int type = 4; type <= 9; type++) {
                most += s[type] * 3;
            }
        }
        return most;
    }

    /** POST roomId, type (1-9), cash: a bet, taken from the caller's cash while the round takes bets. */
    private static Reply stake(State state, ChatServer chat, Req req) {
        State.User me = req.user();
        if (me == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "请先登录");
        }
        State.Room room = room(state, req);
        if (room == null) {
            return Reply.fail(Reply.NO_ROOM, "房间不存在");
        }
        Game g = game(state, room.roomId);
        int type = req.intParam("type", 0);
        long cash;
        try {
            cash = Long.parseLong(req.param("cash", "").trim());
        } catch (NumberFormatException e) {
            cash = 0;
        }
        if (g.status != 1) {
            return Reply.fail(Reply.BAD_REQUEST, "现在不能下注");
        }
        if (me.uid.equals(g.bankerUid)) {
            return Reply.fail(Reply.BAD_REQUEST, "庄家不能下注");
        }
        if (type < 1 || type > 9 || cash <= 0) {
            return Reply.fail(Reply.BAD_REQUEST, "下注无效");
        }
        if (cash > me.cash) {
            return Reply.fail(Reply.NO_COINS, "聊币不足");
        }
        long[] mine = g.stakes.computeIfAbsent(me.uid, k -> new long[10]);
        mine[type] += cash;
        if (exposure(g) > g.deposit) {
            mine[type] -= cash;
            return Reply.fail(Reply.BAD_REQUEST, "庄家聊币不足以赔付");
        }
        me.cash -= cash;
        JsonObject push = new JsonObject();
        push.addProperty("uid", me.uid);
        push.addProperty("nickName", me.nickName);
        push.addProperty("type", type);
        push.addProperty("cash", cash);
        RoomApi.notifyRoom(chat, room.roomId, "diceGameStake", push);
        JsonObject data = new JsonObject();
        data.addProperty("cash", me.cash);
        return Reply.ok(data);
    }

    /** What one cash unit on the type wins on top of the stake for these dice (0: the stake is lost). */
    static int odds(int type, int[] dice) {
        boolean triple = dice[0] == dice[1] && dice[1] == dice[2];
        int sum = dice[0] + dice[1] + dice[2];
        if (type == TRIPLE) {
            return triple ? TRIPLE_ODDS : 0;
        }
        if (type == BIG) {
            return !triple && sum >= 11 ? 1 : 0;
        }
        if (type == SMALL) {
            return !triple && sum <= 10 ? 1 : 0;
        }
        int hits = 0;
        for (int d : dice) {
            if (d == type - 3) {
                hits++;
            }
        }
        return hits;
    }

    /** The open countdown has ended: rolls, settles every bet against the banker, pushes the result. */
    private static void roll(State state, ChatServer chat, String roomId, Game g) {
        if (g.status != 1 || g.bankerUid == null) {
            return;
        }
        int[] dice = {RANDOM.nextInt(6) + 1, RANDOM.nextInt(6) + 1, RANDOM.nextInt(6) + 1};
        boolean triple = dice[0] == dice[1] && dice[1] == dice[2];
        int sum = dice[0] + dice[1] + dice[2];
        long in = 0;
        long out = 0;
        JsonArray list = new JsonArray();
        for (Map.Entry<String, long[]> e : g.stakes.entrySet()) {
            long staked = 0;
            long kept = 0;
            long won = 0;
            for (int type = 1; type <= 9; type++) {
                long s = e.getValue()[type];
                int odds = odds(type, dice);
                staked += s;
                if (odds > 0) {
                    kept += s;
                    won += s * odds;
                }
            }
            in += staked - kept;
            out += won;
            State.User u = state.users.get(e.getKey());
            if (u != null) {
                u.cash += kept + won;
            }
            JsonObject r = new JsonObject();
            r.addProperty("uid", e.getKey());
            r.addProperty("nickName", nickName(state, e.getKey()));
            r.addProperty("stakeCash", staked);
            r.addProperty("cash", kept + won);
            r.addProperty("outCash", won);
            r.addProperty("inCash", kept);
            list.add(r);
        }
        String banker = g.bankerUid;
        g.deposit += in - out;
        JsonObject declarer = new JsonObject();
        declarer.addProperty("uid", banker);
        declarer.addProperty("nickName", nickName(state, banker));
        declarer.addProperty("stakeCash", 0);
        declarer.addProperty("cash", in - out);
        declarer.addProperty("inCash", in);
        declarer.addProperty("outCash", out);
        JsonObject res = new JsonObject();
        res.add("list", list);
        res.add("declarerInfo", declarer);
        g.last = res;
        g.status = 0;
        g.stakes.clear();
        boolean stays = g.deposit >= MIN_DEPOSIT && g.rounds < MAX_ROUNDS;
        JsonObject push = new JsonObject();
        JsonArray points = new JsonArray();
        for (int d : dice) {
            points.add(d);
        }
        push.add("points", points);
        push.addProperty("type", triple ? TRIPLE : sum >= 11 ? BIG : SMALL);
        push.addProperty("declarer", stays ? banker : "");
        push.addProperty("remainCash", g.deposit);
        push.addProperty("cashEnough", stays ? 1 : 0);
        push.addProperty("cashLimit", MIN_DEPOSIT);
        push.add("stakeResList", res);
        if (!stays) {
            State.User u = state.users.get(banker);
            if (u != null) {
                u.cash += g.deposit;
            }
            g.bankerUid = null;
            g.deposit = 0;
            g.rounds = 0;
        }
        RoomApi.notifyRoom(chat, roomId, "diceGameStakeResult", push);
    }
}
