// Stand-in for the game's server behind libHYSDK_android (the native library and the server cannot
// be had). stubs/hysdk/hysdk.c hands every native of com.welvavia.HYCallCpp to request(...) here;
// the reply packets (those com.welvavia.HYSDKNetProc parses) wait in a queue that CPPGetNetPacket drains via poll().
// State lives in memory, seeded from /hysdk-seed.txt on first use; files are served by HYSDKHttp.
package hysdk;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public final class HYSDKServer {

	// ---- Settings a test may change; reset() puts them back. ----
	/** Packet 16 version; the app's versionCode is 1, so a value above 1 asks for an update. */
	public static volatile int version = 1;
	/** Packet 13 wzgetindex (the client treats it as needUpdate: non-zero shows notice and exits). */
	public static volatile int wzgetindex = 0;
	/** Packet 13 message, shown only when wzgetindex != 0. */
	public static volatile String notice = "发现新版本,请到官网下载最新版本";
	/** isshow of the served hysdkconfig.xml. */
	public static volatile int downIsShow = 1;
	/** HTTP answers with no Content-Length (chunked). */
	public static volatile boolean chunked = false;
	/** HTTP answers announce their whole length but the connection ends after half of the body. */
	public static volatile boolean cutShort = false;
	/** Request ids (packet numbers) answered by [11,"0",id] instead of their packet. */
	public static final Set<Integer> unserved = ConcurrentHashMap.newKeySet();
	/** Names of the requests received so far, in order (every native call, served or not); reset() leaves it. */
	public static final List<String> received = new CopyOnWriteArrayList<>();

	private static final ConcurrentLinkedQueue<String[]> replies = new ConcurrentLinkedQueue<>();

	static final class Account {
		int id, sex, ingot, level, chargeCount, haiFeiCount;
		String playername, loginname, password, tel, nickname, headId, upline, channelKey;
		long totalscore, prize, playTicket, win;
		String bonusDay = "";
		final List<Mail> mails = new ArrayList<>(); // newest first
		final List<BagRow> bag = new ArrayList<>();
	}

	static final class Mail {
		int id, mailtype, ingots; // mailtype 2 = recharge notice
		String from, subject, note, time;
		long coins, points, coupons;
		boolean read, received;
		boolean hasAttachment() { return coins > 0 || points > 0 || ingots > 0 || coupons > 0; }
	}

	static final class Goods {
		int id, cls, goodstype, receivetype, lottery;
		String word, name, icon, remarks;
	}

	static final class BagRow {
		int id, num;
		Goods g;
	}

	static final class Item {
		int tab, id, value, goodsnum, remain, goodsId;
		String name, url, black, white, remarks;
	}

	static final class RankRow {
		int playerid;
		String nick;
		long score;
	}

	// ---- State (guarded by HYSDKServer.class) ----
	private static boolean loaded;
	private static int gameid, rate, bonus, nextPlayerId, nextMailId, nextBagId;
	private static String updateUrl;
	private static long[] newDefaults; // totalscore, prize, ingot, playTicket, level
	private static String newHeadId;
	private static List<Account> accounts;
	private static List<String[]> recharge;
	private static Map<Integer, Goods> goods;
	private static List<int[]> starterBag;
	private static List<Item> items;
	private static List<String[]> mailSeed;
	private static List<List<RankRow>> ranks;
	/** Packed room strings of packet 25; a test may empty the list, reset() reloads it. */
	public static List<String> rooms;
	private static Map<String, String> codes;
	private static Map<String, String> userData;
	private static List<String> ledger;
	private static Account session;

	private HYSDKServer() {
	}

	// ---- Entry points used by hysdk.c ----

	public static int request(String name, Object[] a) {
		try {
			synchronized (HYSDKServer.class) {
				ensure();
				log("<- " + name + Arrays.deepToString(a));
				received.add(name);
				int id = packetOf(name);
				if (id > 0 && unserved.contains(id)) {
					send(11, 0, id);
					return 0;
				}
				dispatch(name, a == null ? new Object[0] : a);
			}
			return 0;
		} catch (RuntimeException e) {
			e.printStackTrace();
			return -1;
		}
	}

	public static String[] poll() {
		return replies.poll();
	}

	// ---- Hooks for tests ----

	/** Back to the seed state and default settings; the reply queue is emptied. The HTTP server stays. */
	public static synchronized void reset() {
		version = 1;
		wzgetindex = 0;
		notice = "发现新版本,请到官网下载最新版本";
		downIsShow = 1;
		chunked = false;
		cutShort = false;
		unserved.clear();
		replies.clear();
		load();
	}

	/** Adds a row to a period's ranking (0 all, 1 month, 2 week), as games played would. */
	public static synchronized void rankScore(int period, String nick, long score) {
		ensure();
		RankRow r = new RankRow();
		r.nick = nick;
		r.score = score;
		ranks.get(period).add(r);
	}

	/** The last verification code "sent" to this phone, or null. */
	public static synchronized String smsCode(String tel) {
		ensure();
		return codes.get(tel);
	}

	/**
	 * The pay provider's notice that a paid order went through; ext is the order's EXT
	 * (playerid-productid-gameid). chargeCount+1 and a recharge mail with the product's ingots
	 * (value + give) attached, which the player receives in the mail screen ("支付成功,请到邮件领取").
	 * Returns those ingots, 0 for an unknown player or product.
	 */
	public static synchronized int creditCharge(String ext) {
		ensure();
		String[] f = ext.split("-");
		Account ac = byId(Integer.parseInt(f[0]));
		String[] r = null;
		for (String[] p : recharge)
			if (p[0].equals(f[1]))
				r = p;
		if (ac == null || r == null)
			return 0;
		int n = Integer.parseInt(r[3]) + Integer.parseInt(r[4]);
		ac.chargeCount++;
		Mail m = newMail("系统", 2, "充值成功", "您充值" + (Integer.parseInt(r[1]) / 100) + "元,获得" + n + "元宝,请领取附件", now());
		m.ingots = n;
		ac.mails.add(0, m);
		log("charge credited: order " + ext + " +" + n + " ingots by mail");
		return n;
	}

	public static int httpPort() {
		return HYSDKHttp.port();
	}

	// ---- Internals ----

	private static void ensure() {
		if (!loaded)
			load();
		HYSDKHttp.port();
	}

	private static void log(String s) {
		System.out.println("[hysdk] " + s);
	}

	private static void send(Object... f) {
		String[] p = new String[f.length];
		for (int i = 0; i < f.length; i++)
			p[i] = f[i] == null ? "" : String.valueOf(f[i]);
		replies.add(p);
		log("-> " + String.join(",", p));
	}

	private static void send(List<Object> f) {
		send(f.toArray());
	}

	private static int I(Object[] a, int k) {
		return k < a.length && a[k] instanceof Integer ? (Integer) a[k] : 0;
	}

	private static String S(Object[] a, int k) {
		return k < a.length && a[k] instanceof String ? (String) a[k] : "";
	}

	private static final Map<String, Integer> PACKETS = new HashMap<>();
	static {
		String[] names = { "CPPLogin", "1", "CPPGetPlayerScore", "2", "CPPGetVerifiCode", "3", "CPPRegist", "4",
				"CPPGetPwd", "5", "CPPAutoRegist", "6", "CPPBindTel", "7", "CPPChangeNickSex", "8", "CPPChangePwd", "9",
				"CPPGetAllRecharge", "10", "CPPGetAllExchange", "12", "CPPGetLoginServer", "13", "CPPExchangeHuafei",
				"15", "CPPGetGameInfo", "16", "CPPThirdthLogonRegist", "17", "CPPGetRank", "18", "CPPExchangeToCoin",
				"19", "CPPGetEmails", "20", "CPPEmailDel", "21", "CPPEmailReceive", "22", "CPPEmailGetHaveNewEmail",
				"24", "CPPGetAllRoom", "25", "CPPGetPlayerGoods", "26", "GetAllExchangeByTab", "27", "ExchangeGift",
				"28", "CPPPlayerCost", "29", "CPPSaveUserDefineData", "30", "CPPRequestUserDefineData", "31",
				"CPPBagGetHuaFei", "32", "CPPBagGetGiftNeedAddr", "33", "CPPBagGetAutoSendGift", "34",
				"CPPGiftToPoint", "35" };
		for (int i = 0; i < names.length; i += 2)
			PACKETS.put(names[i], Integer.valueOf(names[i + 1]));
	}

	private static int packetOf(String name) {
		Integer id = PACKETS.get(name);
		return id == null ? 0 : id;
	}

	private static void dispatch(String name, Object[] a) {
		switch (name) {
		case "CPPInitCPP":
			send(11, 1);
			break;
		case "CPPRelease":
			replies.clear();
			break;
		case "CPPGetLoginServer":
			send(13, 1, "127.0.0.1:" + HYSDKHttp.port(), 1, wzgetindex, notice);
			break;
		case "CPPGetGameInfo":
			send(16, 1, gameid, version, updateUrl);
			break;
		case "CPPLogin":
			login(S(a, 0), S(a, 1));
			break;
		case "CPPAutoRegist": {
			Account ac = newAccount(S(a, 0), "", "");
			send(6, 1, ac.id, ac.playername, ac.nickname, ac.loginname, ac.tel, ac.sex, ac.password);
			break;
		}
		case "CPPRegist":
			regist(S(a, 0), S(a, 1), S(a, 2));
			break;
		case "CPPThirdthLogonRegist":
			thirdLogin(S(a, 0), S(a, 1));
			break;
		case "CPPGetVerifiCode":
			verifyCode(S(a, 0), I(a, 1));
			break;
		case "CPPGetPwd":
			forgotPwd(S(a, 0), S(a, 1), S(a, 2));
			break;
		case "CPPBindTel":
			bindTel(I(a, 0), S(a, 1), S(a, 2));
			break;
		case "CPPChangeNickSex":
			changeNick(I(a, 0), S(a, 1), I(a, 2));
			break;
		case "CPPChangePwd":
			changePwd(I(a, 0), S(a, 1), S(a, 2));
			break;
		case "CPPGetPlayerScore":
			score(I(a, 0));
			break;
		case "CPPGetAllRecharge": {
			List<Object> p = list(10, 1, recharge.size());
			for (String[] r : recharge)
				p.addAll(Arrays.asList(r));
			p.add(rate);
			send(p);
			break;
		}
		case "CPPGetAllExchange": {
			List<Object> p = list(12);
			addItems(p, I(a, 0));
			send(p);
			break;
		}
		case "GetAllExchangeByTab": {
			List<Object> p = list(27, I(a, 0));
			addItems(p, I(a, 0));
			send(p);
			break;
		}
		case "ExchangeGift":
			exchangeGift(I(a, 0), I(a, 2), I(a, 3), I(a, 4));
			break;
		case "CPPExchangeHuafei":
			exchangeHuafei(I(a, 1), I(a, 3), S(a, 4));
			break;
		case "CPPExchangeToCoin":
			toCoin(I(a, 0), I(a, 1), I(a, 2));
			break;
		case "CPPGetRank":
			rank(I(a, 0), I(a, 1));
			break;
		case "CPPGetEmails":
			mails(I(a, 0), I(a, 1), I(a, 3), I(a, 4));
			break;
		case "CPPEmailDel":
			delMails(I(a, 0), I(a, 1), a.length > 2 && a[2] instanceof int[] ? (int[]) a[2] : new int[0]);
			break;
		case "CPPEmailReceive":
			receiveMail(I(a, 0), I(a, 1), I(a, 2));
			break;
		case "CPPEmailGetHaveNewEmail": {
			Account ac = byId(I(a, 0));
			int n = 0;
			if (ac != null)
				for (Mail m : ac.mails)
					if (!m.read)
						n++;
			send(24, n);
			break;
		}
		case "CPPGetAllRoom": {
			List<Object> p = list(25, 1, rooms.size());
			p.addAll(rooms);
			send(p);
			break;
		}
		case "CPPGetPlayerGoods":
			bag(I(a, 0), I(a, 1), I(a, 3), I(a, 4));
			break;
		case "CPPPlayerCost":
			cost(I(a, 0), I(a, 1), I(a, 2), S(a, 3));
			break;
		case "CPPSaveUserDefineData":
			userData.put(dataKey(I(a, 0), I(a, 1)), S(a, 2));
			send(30, 1);
			break;
		case "CPPRequestUserDefineData": {
			String d = userData.get(dataKey(I(a, 0), I(a, 1)));
			if (d == null)
				send(31, 2);
			else
				send(31, 1, d);
			break;
		}
		case "CPPBagGetHuaFei":
			bagHuafei(I(a, 0), I(a, 2), I(a, 3), S(a, 4));
			break;
		case "CPPBagGetGiftNeedAddr":
			bagClaim(33, I(a, 0), I(a, 2), 2, "收货人:" + S(a, 3) + " 电话:" + S(a, 4) + " QQ:" + S(a, 5) + " 邮编:"
					+ S(a, 6) + " 地址:" + S(a, 7) + " 备注:" + S(a, 8));
			break;
		case "CPPBagGetAutoSendGift":
			bagClaim(34, I(a, 0), I(a, 2), 3, "");
			break;
		case "CPPGiftToPoint":
			giftToPoint(I(a, 0), I(a, 2), I(a, 3));
			break;
		default:
			log("unknown native " + name);
		}
	}

	private static List<Object> list(Object... f) {
		return new ArrayList<>(Arrays.asList(f));
	}

	// ---- Accounts ----

	private static Account byId(int id) {
		for (Account ac : accounts)
			if (ac.id == id)
				return ac;
		return null;
	}

	private static Account byTel(String tel) {
		if (tel.isEmpty())
			return null;
		for (Account ac : accounts)
			if (ac.tel.equals(tel))
				return ac;
		return null;
	}

	private static boolean isTel(String tel) {
		return tel.matches("\\d{11}");
	}

	private static Account newAccount(String upline, String tel, String channelKey) {
		Account ac = new Account();
		ac.id = nextPlayerId++;
		ac.playername = "hy000" + ac.id;
		String login = "hy" + ac.id;
		for (int k = 1; byLogin(login) != null; k++)
			login = "hy" + ac.id + "_" + k;
		ac.loginname = login;
		ac.password = String.valueOf(100000 + new Random(ac.id).nextInt(900000));
		ac.nickname = "u" + login;
		ac.tel = tel;
		ac.headId = newHeadId;
		ac.upline = upline;
		ac.channelKey = channelKey;
		ac.totalscore = newDefaults[0];
		ac.prize = newDefaults[1];
		ac.ingot = (int) newDefaults[2];
		ac.playTicket = newDefaults[3];
		ac.level = (int) newDefaults[4];
		giveStarter(ac);
		accounts.add(ac);
		log("new account " + ac.id + " login " + ac.loginname + " password " + ac.password);
		return ac;
	}

	private static Account byLogin(String name) {
		for (Account ac : accounts)
			if (ac.loginname.equals(name))
				return ac;
		return null;
	}

	private static void giveStarter(Account ac) {
		for (int i = mailSeed.size() - 1; i >= 0; i--) {
			String[] f = mailSeed.get(i);
			Mail m = newMail(f[1], Integer.parseInt(f[2]), f[3], f[4], f[5]);
			m.coins = Long.parseLong(f[6]);
			m.points = Long.parseLong(f[7]);
			m.ingots = Integer.parseInt(f[8]);
			m.coupons = Long.parseLong(f[9]);
			ac.mails.add(0, m);
		}
		for (int[] b : starterBag)
			addBag(ac, b[0], b[1]);
	}

	private static void login(String user, String pwd) {
		Account ac = byLogin(user);
		if (ac == null)
			ac = byTel(user);
		int state = ac == null ? -1104 : ac.password.equals(pwd) ? 1 : -1100;
		if (state != 1) {
			send(1, state, 0, "", "", "", "", 0, 0);
			return;
		}
		session = ac;
		send(1, 1, ac.id, ac.playername, ac.nickname, ac.loginname, ac.tel, ac.sex, ac.headId);
	}

	private static void regist(String tel, String code, String upline) {
		int state = 1;
		if (!isTel(tel))
			state = -1008;
		else if (byTel(tel) != null)
			state = -1005;
		else if (code.isEmpty() || !code.equals(codes.get(tel)))
			state = -1008;
		if (state != 1) {
			send(4, state, 0, "", "", "", "", 0, "");
			return;
		}
		codes.remove(tel);
		Account ac = newAccount(upline, tel, "");
		send(4, 1, ac.id, ac.playername, ac.nickname, ac.loginname, ac.tel, ac.sex, ac.password);
	}

	private static void thirdLogin(String upline, String key) {
		if (key.isEmpty()) {
			send(17, -1104, 0, "", "", "", "", 0, "", 0);
			return;
		}
		Account ac = null;
		for (Account x : accounts)
			if (key.equals(x.channelKey))
				ac = x;
		if (ac == null)
			ac = newAccount(upline, "", key);
		session = ac;
		send(17, 1, ac.id, ac.playername, ac.nickname, ac.loginname, ac.tel, ac.sex, ac.password, ac.headId);
	}

	private static void verifyCode(String tel, int type) {
		if (!isTel(tel)) {
			send(3, -1007);
			return;
		}
		String code = String.format("%06d", new Random().nextInt(1000000));
		codes.put(tel, code);
		log("SMS to " + tel + " (type " + type + "): verification code " + code);
		send(3, 1);
	}

	private static boolean codeOk(String tel, String code) {
		return !code.isEmpty() && code.equals(codes.get(tel));
	}

	private static void forgotPwd(String tel, String code, String pwd) {
		Account ac = byTel(tel);
		int state = ac == null ? -1006 : !codeOk(tel, code) ? -1008 : pwd.length() < 4 ? -1202 : 1;
		if (state == 1) {
			ac.password = pwd;
			codes.remove(tel);
		}
		send(5, state);
	}

	private static void bindTel(int pid, String tel, String code) {
		Account ac = byId(pid);
		Account other = byTel(tel);
		int state = ac == null ? -1104 : !isTel(tel) ? -1008 : other != null && other != ac ? -1005 : !codeOk(tel, code) ? -1008 : 1;
		if (state != 1) {
			send(7, state);
			return;
		}
		ac.tel = tel;
		codes.remove(tel);
		send(7, 1, tel);
	}

	private static void changeNick(int pid, String nick, int sex) {
		Account ac = byId(pid);
		int state = 1;
		if (ac == null)
			state = -1104;
		else if (nick.trim().isEmpty() || !nick.equals(nick.trim()) || nick.matches(".*[|,'\"<>\\\\\\s].*"))
			state = -1288;
		else
			for (Account x : accounts)
				if (x != ac && x.nickname.equals(nick))
					state = -1200;
		if (state != 1) {
			send(8, state);
			return;
		}
		ac.nickname = nick;
		ac.sex = sex == 1 ? 1 : 0;
		send(8, 1, ac.nickname, ac.sex);
	}

	private static void changePwd(int pid, String oldPwd, String newPwd) {
		Account ac = byId(pid);
		int state = ac == null ? -1104 : !ac.password.equals(oldPwd) ? -1201 : newPwd.length() < 4 ? -1202 : 1;
		if (state == 1)
			ac.password = newPwd;
		send(9, state);
	}

	// ---- Balances, exchange, rank ----

	private static void score(int pid) {
		Account ac = byId(pid);
		if (ac == null) {
			send(2, 0, 0, 0, 0, 0, 0, 0, 0, 0);
			return;
		}
		String today = LocalDate.now().toString();
		int first = 0;
		if (!today.equals(ac.bonusDay)) {
			ac.bonusDay = today;
			first = bonus;
		}
		// The client adds firstscore to totalscore on screen; the server credits it after reporting.
		send(2, ac.totalscore, ac.prize, first, ac.level, ac.win, ac.ingot, ac.playTicket, ac.chargeCount, ac.haiFeiCount);
		ac.totalscore += first;
	}

	private static List<Object> balances(Account ac) {
		return list(ac.totalscore, ac.prize, ac.ingot, ac.playTicket);
	}

	private static void addItems(List<Object> p, int tab) {
		List<Item> l = new ArrayList<>();
		for (Item it : items)
			if (it.tab == tab)
				l.add(it);
		p.add(l.size());
		for (Item it : l)
			p.addAll(list(it.id, it.tab, it.name, it.tab, it.value, 0, it.goodsnum, it.remain, it.url, it.url, it.black,
					it.white, it.remarks));
	}

	private static Item item(int id) {
		for (Item it : items)
			if (it.id == id)
				return it;
		return null;
	}

	private static int buy(Account ac, Item it) {
		if (ac == null)
			return -1104;
		if (it == null)
			return -1304;
		if (it.remain <= 0)
			return -1300;
		if (it.tab == 3) {
			if (ac.ingot < it.value)
				return -1307;
			ac.ingot -= it.value;
		} else {
			if (ac.prize < it.value)
				return -1303;
			ac.prize -= it.value;
		}
		it.remain--;
		addBag(ac, it.goodsId, it.goodsnum);
		log("player " + ac.id + " exchanged item " + it.id + " (" + it.name + "), remain " + it.remain);
		return 1;
	}

	private static void exchangeGift(int pid, int itemId, int type, int index) {
		Account ac = byId(pid);
		Item it = item(itemId);
		int state = buy(ac, it);
		List<Object> p = list(28, state, type, index, it == null ? 0 : it.remain);
		if (state == 1)
			p.addAll(balances(ac));
		send(p);
	}

	private static void exchangeHuafei(int pid, int itemId, String tel) {
		Account ac = byId(pid);
		Item it = item(itemId);
		int state = buy(ac, it);
		if (state == 1)
			send(15, 1, it.remain, ac.totalscore, ac.prize, ac.ingot);
		else
			send(15, state, -1);
	}

	private static void toCoin(int pid, int type, int count) {
		Account ac = byId(pid);
		int state = 1;
		if (ac == null)
			state = -1104;
		else if (type == 0) {
			if (count <= 0 || count > ac.ingot)
				state = -1307;
			else {
				ac.ingot -= count;
				ac.totalscore += (long) count * rate;
			}
		} else if (type == 1) {
			if (count < 10 || count > ac.prize)
				state = -1303;
			else {
				ac.prize -= count - count % 10;
				ac.totalscore += count / 10;
			}
		} else
			state = -1306;
		List<Object> p = list(19, state);
		if (state == 1)
			p.addAll(balances(ac));
		send(p);
	}

	private static void rank(int pid, int period) {
		if (period < 0 || period >= ranks.size() || ranks.get(period).isEmpty()) {
			send(18, 0, 0, 2);
			return;
		}
		List<RankRow> rows = new ArrayList<>(ranks.get(period));
		rows.sort((x, y) -> Long.compare(y.score, x.score));
		List<Object> p = list(18, 0, 0, 1, 100, rows.size());
		long myscore = 0;
		int myrank = rows.size();
		for (int i = 0; i < rows.size(); i++) {
			RankRow r = rows.get(i);
			Account ac = r.playerid > 0 ? byId(r.playerid) : null;
			p.addAll(list(r.score, ac != null ? ac.nickname : r.nick));
			if (pid > 0 && r.playerid == pid) {
				myscore = r.score;
				myrank = i;
			}
		}
		p.addAll(list(myscore, myrank));
		send(p);
	}

	private static void cost(int pid, int id, int price, String remark) {
		Account ac = byId(pid);
		int state = ac == null ? -1104 : price < 0 ? -1304 : ac.totalscore < price ? -1303 : 1;
		List<Object> p = list(29, state, pid, price, id, remark);
		if (state == 1) {
			ac.totalscore -= price;
			ledger.add(pid + "|" + id + "|" + price + "|" + remark + "|" + now());
			log("cost: player " + pid + " paid " + price + " coins for " + id + " (" + remark + ")");
			p.addAll(balances(ac));
		}
		send(p);
	}

	private static String dataKey(int x, int dataId) {
		return (session == null ? 0 : session.id) + "/" + x + "/" + dataId;
	}

	// ---- Mail ----

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static Mail newMail(String from, int type, String subject, String note, String time) {
		Mail m = new Mail();
		m.id = nextMailId++;
		m.from = from;
		m.mailtype = type;
		m.subject = subject;
		m.note = note;
		m.time = time;
		return m;
	}

	private static void mails(int pid, int type, int page, int size) {
		Account ac = byId(pid);
		List<Mail> l = new ArrayList<>();
		if (ac != null)
			for (Mail m : ac.mails)
				if (type != 1 || !m.read)
					l.add(m);
		if (l.isEmpty()) {
			send(20, 2);
			return;
		}
		if (size <= 0 || size > 20)
			size = 8;
		int from = Math.max(page, 0) * size, to = Math.min(l.size(), from + size);
		List<Object> p = list(20, 1, l.size(), Math.max(to - from, 0));
		for (int i = from; i < to; i++) {
			Mail m = l.get(i);
			p.addAll(list(m.id, 0, m.from, m.mailtype, m.hasAttachment() ? 1 : 0, m.subject, m.note,
					m.received ? 1 : 0, m.time));
			if (type == 0)
				m.read = true; // seen in the "all" tab; the "unread" tab leaves its pages stable
		}
		send(p);
	}

	private static void delMails(int pid, int len, int[] ids) {
		Account ac = byId(pid);
		int deleted = 0;
		if (ac != null)
			for (int i = 0; i < Math.min(len, ids.length); i++)
				for (int k = 0; k < ac.mails.size(); k++)
					if (ac.mails.get(k).id == ids[i]) {
						ac.mails.remove(k);
						deleted++;
						break;
					}
		if (deleted == 0) {
			send(21, 0);
			return;
		}
		int notReceived = 0;
		for (Mail m : ac.mails)
			if (m.hasAttachment() && !m.received)
				notReceived++;
		send(21, 1, notReceived, ac.mails.size());
	}

	private static void receiveMail(int pid, int mailId, int position) {
		Account ac = byId(pid);
		Mail m = null;
		if (ac != null)
			for (Mail x : ac.mails)
				if (x.id == mailId)
					m = x;
		int state = ac == null ? -1104 : m == null ? -1304 : !m.hasAttachment() ? -1320 : m.received ? -1301 : 1;
		if (state != 1) {
			send(22, state);
			return;
		}
		m.received = true;
		m.read = true;
		ac.totalscore += m.coins;
		ac.prize += m.points;
		ac.ingot += m.ingots;
		ac.playTicket += m.coupons;
		List<Object> p = list(22, 1, mailId, position);
		p.addAll(balances(ac));
		p.add(m.mailtype == 2 ? 1 : 0); // chargeType
		send(p);
	}

	// ---- Bag ----

	private static void addBag(Account ac, int goodsId, int num) {
		Goods g = goods.get(goodsId);
		if (g == null || num <= 0)
			return;
		for (BagRow r : ac.bag)
			if (r.g == g) {
				r.num += num;
				return;
			}
		BagRow r = new BagRow();
		r.id = nextBagId++;
		r.g = g;
		r.num = num;
		ac.bag.add(r);
	}

	private static BagRow bagRow(Account ac, int rowId) {
		if (ac != null)
			for (BagRow r : ac.bag)
				if (r.id == rowId)
					return r;
		return null;
	}

	private static void take(Account ac, BagRow r, int n) {
		r.num -= n;
		if (r.num <= 0)
			ac.bag.remove(r);
	}

	private static void bag(int pid, int cls, int page, int size) {
		Account ac = byId(pid);
		List<BagRow> l = new ArrayList<>();
		if (ac != null)
			for (BagRow r : ac.bag)
				if (r.g.cls == cls && r.num > 0)
					l.add(r);
		if (l.isEmpty()) {
			send(26, 2, 0, 0);
			return;
		}
		if (size <= 0 || size > 12)
			size = 12;
		int from = Math.max(page, 0) * size, to = Math.min(l.size(), from + size);
		List<Object> p = list(26, 1, l.size(), Math.max(to - from, 0));
		for (int i = from; i < to; i++) {
			BagRow r = l.get(i);
			Goods g = r.g;
			p.addAll(list(r.id, g.goodstype, g.word, g.name, r.num, 1, 0, 0, 0, "", "", g.lottery, 0, g.receivetype, 1, 1,
					g.icon, 1, g.remarks));
		}
		send(p);
	}

	private static void bagHuafei(int pid, int rowId, int amount, String tel) {
		Account ac = byId(pid);
		BagRow r = bagRow(ac, rowId);
		int state = ac == null ? -1104 : r == null ? -1304 : r.g.receivetype != 1 ? -1322
				: amount <= 0 || r.num < amount ? -1320 : !isTel(tel) ? -1304 : 1;
		if (state != 1) {
			send(32, state);
			return;
		}
		take(ac, r, amount);
		ac.haiFeiCount++;
		ledger.add(pid + "|huafei|" + amount + "|" + tel + "|" + now());
		log("phone credit: player " + pid + " claimed " + amount + " yuan to " + tel);
		send(32, 1, amount);
	}

	private static void bagClaim(int packet, int pid, int rowId, int receivetype, String address) {
		Account ac = byId(pid);
		BagRow r = bagRow(ac, rowId);
		if (r == null) {
			send(packet, -1304, "领取失败,物品不存在");
		} else if (r.g.receivetype != receivetype) {
			send(packet, -1304, "领取失败,该物品不能这样领取");
		} else {
			take(ac, r, 1);
			ledger.add(pid + "|claim|" + r.g.name + "|" + address + "|" + now());
			log("claim: player " + pid + " took 1 " + r.g.name + (address.isEmpty() ? "" : " to " + address));
			send(packet, 1, packet == 33 ? "领取成功,我们会尽快为您寄出" : "领取成功,物品已发放");
		}
	}

	private static void giftToPoint(int pid, int rowId, int count) {
		Account ac = byId(pid);
		BagRow r = bagRow(ac, rowId);
		if (r == null) {
			send(35, -1304, "兑换失败,物品不存在");
		} else if (r.g.lottery <= 0) {
			send(35, -1324, "该物品不能兑换积分");
		} else if (count < 1 || count > r.num) {
			send(35, -1320, "兑换物品数量不足");
		} else {
			long pts = (long) count * r.g.lottery;
			take(ac, r, count);
			ac.prize += pts;
			List<Object> p = list(35, 1);
			p.addAll(balances(ac));
			p.add("成功兑换" + pts + "积分");
			send(p);
		}
	}

	// ---- Seed ----

	private static String room(String[] f) {
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i < f.length; i++) {
			int n = f[i].getBytes(StandardCharsets.UTF_8).length;
			sb.append(String.format("%05d", n)).append(f[i]);
		}
		return sb.toString();
	}

	private static synchronized void load() {
		gameid = 0;
		updateUrl = "/fishhall/app/xxl.apk";
		rate = 100;
		bonus = 0;
		newDefaults = new long[] { 1000, 500, 20, 0, 1 };
		newHeadId = "1";
		accounts = new ArrayList<>();
		recharge = new ArrayList<>();
		goods = new LinkedHashMap<>();
		starterBag = new ArrayList<>();
		items = new ArrayList<>();
		mailSeed = new ArrayList<>();
		ranks = new ArrayList<>();
		for (int i = 0; i < 3; i++)
			ranks.add(new ArrayList<>());
		rooms = new ArrayList<>();
		codes = new HashMap<>();
		userData = new HashMap<>();
		ledger = new ArrayList<>();
		session = null;
		nextMailId = 1;
		nextBagId = 1;
		List<String[]> seedAccounts = new ArrayList<>();
		try (InputStream in = HYSDKServer.class.getResourceAsStream("/hysdk-seed.txt")) {
			if (in == null)
				throw new IllegalStateException("hysdk-seed.txt not on the classpath");
			BufferedReader br = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			for (String line; (line = br.readLine()) != null;) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#"))
					continue;
				String[] f = line.split("\\|", -1);
				switch (f[0]) {
				case "game":
					gameid = Integer.parseInt(f[1]);
					updateUrl = f[2];
					rate = Integer.parseInt(f[3]);
					bonus = Integer.parseInt(f[4]);
					break;
				case "new":
					for (int i = 0; i < 5; i++)
						newDefaults[i] = Long.parseLong(f[i + 1]);
					newHeadId = f[6];
					break;
				case "account":
					seedAccounts.add(f);
					break;
				case "recharge":
					recharge.add(Arrays.copyOfRange(f, 1, 7));
					break;
				case "goods": {
					Goods g = new Goods();
					g.id = Integer.parseInt(f[1]);
					g.cls = Integer.parseInt(f[2]);
					g.goodstype = Integer.parseInt(f[3]);
					g.word = f[4];
					g.name = f[5];
					g.receivetype = Integer.parseInt(f[6]);
					g.lottery = Integer.parseInt(f[7]);
					g.icon = f[8];
					g.remarks = f[9];
					goods.put(g.id, g);
					break;
				}
				case "bag":
					starterBag.add(new int[] { Integer.parseInt(f[1]), Integer.parseInt(f[2]) });
					break;
				case "exchange": {
					Item it = new Item();
					it.tab = Integer.parseInt(f[1]);
					it.id = Integer.parseInt(f[2]);
					it.name = f[3];
					it.value = Integer.parseInt(f[4]);
					it.goodsnum = Integer.parseInt(f[5]);
					it.remain = Integer.parseInt(f[6]);
					it.goodsId = Integer.parseInt(f[7]);
					it.url = f[8];
					it.black = f[9].replace(',', '|');
					it.white = f[10].replace(',', '|');
					it.remarks = f[11];
					items.add(it);
					break;
				}
				case "mail":
					mailSeed.add(f);
					break;
				case "rank": {
					RankRow r = new RankRow();
					r.playerid = Integer.parseInt(f[2]);
					r.nick = f[3];
					r.score = Long.parseLong(f[4]);
					ranks.get(Integer.parseInt(f[1])).add(r);
					break;
				}
				case "room":
					rooms.add(room(f));
					break;
				default:
					log("seed: unknown record " + f[0]);
				}
			}
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		int maxId = 10000;
		for (String[] f : seedAccounts) {
			Account ac = new Account();
			ac.id = Integer.parseInt(f[1]);
			ac.playername = f[2];
			ac.loginname = f[3];
			ac.password = f[4];
			ac.tel = f[5];
			ac.nickname = f[6];
			ac.sex = Integer.parseInt(f[7]);
			ac.headId = f[8];
			ac.upline = f[9];
			ac.channelKey = f[10];
			ac.totalscore = Long.parseLong(f[11]);
			ac.prize = Long.parseLong(f[12]);
			ac.ingot = Integer.parseInt(f[13]);
			ac.playTicket = Long.parseLong(f[14]);
			ac.level = Integer.parseInt(f[15]);
			ac.win = Long.parseLong(f[16]);
			ac.chargeCount = Integer.parseInt(f[17]);
			ac.haiFeiCount = Integer.parseInt(f[18]);
			giveStarter(ac);
			accounts.add(ac);
			maxId = Math.max(maxId, ac.id);
		}
		nextPlayerId = maxId + 1;
		loaded = true;
		log("seed loaded: " + accounts.size() + " accounts, " + items.size() + " exchange items, " + rooms.size() + " rooms");
	}
}
