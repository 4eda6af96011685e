/*
 * Stand-in for the app's REST backend: the server behind com.js.config.ApiUrls (the BASE_URL paths
 * product/getBanners, manager/getMessageList, manager/getMessageDetail and the BASE_URL_WITH_PORT
 * paths under sport-rest/), which cannot be had. Both hosts are served on one port.
 * Plain JDK only (com.sun.net.httpserver). State lives in memory, seeded from seed.txt beside this file.
 *
 * Run standalone:  java stubs/server/StandInServer.java <port>     (from the project root)
 * In tests:        new StandInServer(0).start(); ... port() ... lastSmsCode(mobile) ... stop()
 *
 * Replies follow the app's handlers: an action that succeeds answers 200 with an empty body, a refused
 * one 400 with a plain-text message; a missing or wrong token answers 401 "login error". Creating a
 * circle is the one action whose success is a non-empty body (the created circle).
 *
 * Circles: Created -> Running -> Over. A circle starts 30 minutes after it was created, or at once when
 * its fifth member joins; it runs 120 minutes, then it is over. The gift of its rule (coins or a
 * product) goes to the member who earned the most sport coins while it ran; on a tie, the member who
 * joined first (the creator before everyone else). The winner claims it once.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * All state below is touched only while holding this object's monitor. handle routes each request
 * inside a synchronized block, and the public test helpers are synchronized methods, so the maps
 * and lists need no locking of their own even though requests arrive on pooled threads.
 */
public class StandInServer {

	/**
	 * Cap on the cumulative sport coins credited per user per calendar day. Postings above it are
	 * accepted, but credit stops at this total.
	 */
	static final int DAILY_MAX_COINS = 120;
	/**
	 * Both the most members a circle admits and the count whose arrival starts a circle at once,
	 * without waiting for the timer.
	 */
	static final int CIRCLE_SIZE = 5;
	static final long MINUTE = 60000L;
	static final long CIRCLE_START_AFTER = 30 * MINUTE;
	static final long CIRCLE_RUN = 120 * MINUTE;
	static final long SMS_VALID = 10 * MINUTE;
	static final String LOGIN_ERROR = "login error";
	static final String LESS_THAN_SAVED = "the posted coins less than saved.";

	static class User {
		String id, mobile, password, nickname = "", name = "", sex = "", height = "", weight = "", signature = "", icon = "";
		/**
		 * Spendable balance. Sport and coin gifts raise it; paid exchanges and pickups lower it.
		 */
		int coins;
		String location = "";
		long locationTime;
	}

	static class Product {
		String id, name, type, desc;
		/**
		 * stock drops by one per paid exchange or pickup; gifts never touch it.
		 */
		int cost, stock;
		List<String> pics = new ArrayList<>();
	}

	static class History {
		/**
		 * coin is signed, negative for spending. source is the label shown in the coin history.
		 */
		String userId, source;
		int coin;
		long time;
	}

	static class Owned {
		/**
		 * status goes from Unused to Used only through the use route. addressId stays empty unless
		 * the copy came from a pickup.
		 */
		String id, userId, productId, addressId = "", status = "Unused";
		int cost;
		long time;
	}

	static class Address {
		String id, userId;
		Map<String, String> fields = new LinkedHashMap<>();
	}

	static class Rule {
		/**
		 * coin is read for Coin gifts. productId, resolved from a product name at seed time, is
		 * read for Product gifts.
		 */
		String id, giftType, productId = "";
		int coin;
	}

	static class Member {
		String userId;
		/**
		 * Only shown as joinTime. Tie-breaking uses the position in the members list (creator
		 * first, then join order).
		 */
		long joined;
		int score;
	}

	static class Circle {
		String id, name, desc, ruleId, createrId;
		/**
		 * Epoch millis. started and ended stay 0 until advance or a fifth join sets them, and the
		 * status is derived from which of them are non-zero.
		 */
		long created, started, ended;
		List<Member> members = new ArrayList<>();
		/**
		 * Both stay empty until the circle ends. Then winner holds a user id, and giftStatus is
		 * NotGetted until the gift is claimed and Getted after.
		 */
		String winner = "", giftStatus = "";
	}

	static class Sms {
		String code;
		long issued;
		boolean verified;
	}

	static class Club {
		String id, name, address, lat, lng, radius;
	}

	static class Message {
		String id, title, image, body;
	}

	/** One reply: status, content type, body and, for a login, the token for the Authorization header. */
	static class Reply {
		final int status;
		final String type;
		final byte[] body;
		String token;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	/** One request: method, the path after sport-rest/ (or the whole path), query, body, host, caller. */
	class Req {
		final String method, host;
		/**
		 * Split with limit -1 so empty segments are kept. "users//location" gives three segments
		 * with an empty middle one, which is how the location route for a caller without an id is
		 * told apart.
		 */
		final String[] seg;
		final Map<String, String> query = new HashMap<>();
		final byte[] body;
		final HttpExchange ex;
		/**
		 * The user resolved from the token, or null when the header is missing or the token is
		 * unknown. Routes below the login check in route rely on it being non-null.
		 */
		User me;

		Req(HttpExchange ex, String rest, byte[] body) {
			this.ex = ex;
			this.method = ex.getRequestMethod().toUpperCase();
			this.seg = rest.split("/", -1);
			this.body = body;
			String h = ex.getRequestHeaders().getFirst("Host");
			// The Host header is kept so url() builds links to the host and port the client used.
			// Without one, links fall back to loopback and this server's port.
			this.host = h == null || h.isEmpty() ? "127.0.0.1:" + port() : h;
			String raw = ex.getRequestURI().getRawQuery();
			if (raw != null) {
				for (String pair : raw.split("&")) {
					if (pair.isEmpty())
						continue;
					int eq = pair.indexOf('=');
					// A parameter with no "=" gets an empty value. Names and values are
					// URL-decoded, and a key given twice keeps its last value.
					query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
				}
			}
			String token = header("Authorization");
			if (token.startsWith("Bearer "))
				token = token.substring(7);
			// An unknown token maps to no user id, and users.get(null) on this LinkedHashMap
			// returns null, so me stays null.
			me = users.get(tokens.get(token.trim()));
		}

		/** Matches "METHOD a/b/*" against the method and the path segments; * matches any one segment. */
		boolean m(String pattern) {
			int sp = pattern.indexOf(' ');
			if (!method.equals(pattern.substring(0, sp)))
				return false;
			String[] p = pattern.substring(sp + 1).split("/", -1);
			if (p.length != seg.length)
				return false;
			for (int i = 0; i < p.length; i++) {
				if (!p[i].equals("*") && !p[i].equals(seg[i]))
					return false;
			}
			return true;
		}

		String s(int i) {
			return seg[i].trim();
		}

		String q(String key) {
			String v = query.get(key);
			// Missing parameters read as "", so checks such as the six-character password rule
			// handle them without null tests.
			return v == null ? "" : v.trim();
		}

		int qInt(String key, int dflt) {
			try {
				// Falls back to dflt for a missing or non-numeric value; pageSize=abc gives 10 in
				// page().
				return Integer.parseInt(q(key));
			} catch (NumberFormatException e) {
				return dflt;
			}
		}

		String header(String name) {
			String v = ex.getRequestHeaders().getFirst(name);
			return v == null ? "" : v;
		}

		String text() {
			return new String(body, StandardCharsets.UTF_8);
		}

		String url(String file) {
			// An empty file name stays "", so a user without an icon gets an empty iconUrl.
			return file.isEmpty() ? "" : "http://" + host + "/files/" + file;
		}
	}

	private final int requestedPort;
	private HttpServer server;
	private ExecutorService executor;
	private final SecureRandom random = new SecureRandom();
	/**
	 * One counter gives ids to users, products, clubs, messages, circles, addresses, owned copies
	 * and avatar file names; rules instead keep the ids from the seed text.
	 */
	private int nextId = 1;
	boolean verbose;

	private final Map<String, User> users = new LinkedHashMap<>();
	/**
	 * Maps token to user id. Each login adds an entry and nothing removes one, so a user's earlier
	 * tokens keep working.
	 */
	private final Map<String, String> tokens = new HashMap<>();
	/**
	 * Keyed "purpose|mobile", so a register code and a reset code for one number coexist. A new
	 * code for the same purpose replaces the old one.
	 */
	private final Map<String, Sms> smsCodes = new HashMap<>();
	private final Map<String, String> lastCodes = new HashMap<>();
	private final Map<String, Integer> sportToday = new HashMap<>();
	/**
	 * Maps dayKey to that day's single Sport history row, which sport() updates in place.
	 */
	private final Map<String, History> sportHistory = new HashMap<>();
	private final List<History> histories = new ArrayList<>();
	private final Map<String, Product> products = new LinkedHashMap<>();
	/**
	 * Maps user id to liked product ids, in the order first liked.
	 */
	private final Map<String, Set<String>> fans = new HashMap<>();
	private final List<Owned> owned = new ArrayList<>();
	private final Map<String, Address> addresses = new LinkedHashMap<>();
	private final Map<String, Rule> rules = new LinkedHashMap<>();
	private final Map<String, Circle> circles = new LinkedHashMap<>();
	private final List<Club> clubs = new ArrayList<>();
	/**
	 * Each entry is {picture file, title}. The title is also the banner page's heading and text.
	 */
	private final List<String[]> banners = new ArrayList<>();
	private final List<Message> messages = new ArrayList<>();
	private final Map<String, byte[]> uploads = new HashMap<>();

	public StandInServer(int port) {
		// The seed is loaded before start. A missing seed file makes the constructor throw.
		this.requestedPort = port;
		loadSeed();
	}

	public static void main(String[] args) throws IOException {
		StandInServer s = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		s.verbose = true;
		s.start();
		System.out.println("StandInServer on http://127.0.0.1:" + s.port() + "/ (BASE_URL and BASE_URL_WITH_PORT)");
	}

	public void start() throws IOException {
		// Bound to loopback only. Port 0 lets the system pick a port, which port() then reports.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		// Stops at once without waiting for exchanges in progress, then interrupts the handler
		// threads.
		server.stop(0);
		executor.shutdownNow();
	}

	/** The last SMS code issued to this mobile (register or reset), or null. */
	public synchronized String lastSmsCode(String mobile) {
		return lastCodes.get(mobile);
	}

	/** The last position this mobile's user reported (X-Geo-Location), or "". */
	public synchronized String location(String mobile) {
		return findUser(mobile).location;
	}

	/** Moves a circle's clock back by the given minutes, as if that much time had passed. */
	public synchronized void ageCircle(String circleId, int minutes) {
		Circle c = circles.get(circleId);
		if (c == null)
			return;
		// created and started move back by the same amount, and advance then applies what the new
		// times call for. Aging a 10-minute-old circle by 30 minutes puts created 40 minutes back,
		// so advance starts it at created+30, 10 minutes ago.
		long by = minutes * MINUTE;
		c.created -= by;
		if (c.started > 0)
			c.started -= by;
		advance(c);
	}

	// ---------------------------------------------------------------- transport

	private void handle(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			byte[] body = ex.getRequestBody().readAllBytes();
			// Leading slashes and one trailing slash are dropped, so "/sport-rest/clubs/" and
			// "sport-rest/clubs" route alike.
			String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
			if (path.endsWith("/"))
				path = path.substring(0, path.length() - 1);
			synchronized (this) {
				reply = route(ex, path, body);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = text(500, "stand-in server fault: " + e);
		}
		if (verbose)
			System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.status);
		ex.getResponseHeaders().set("Content-Type", reply.type);
		if (reply.token != null)
			ex.getResponseHeaders().set("Authorization", reply.token);
		// A length of -1 tells HttpServer there is no body, so an empty reply carries no body
		// stream. Otherwise the exact length is announced.
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply.body);
		}
	}

	static Reply text(int status, String s) {
		return new Reply(status, "text/plain; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
	}

	static Reply ok() {
		return text(200, "");
	}

	static Reply refuse(String message) {
		return text(400, message);
	}

	static Reply loginError() {
		return text(401, LOGIN_ERROR);
	}

	static Reply json(Object o) {
		return json(200, o);
	}

	static Reply json(int status, Object o) {
		StringBuilder b = new StringBuilder();
		write(b, o);
		return new Reply(status, "application/json; charset=UTF-8", b.toString().getBytes(StandardCharsets.UTF_8));
	}

	static Reply html(String title, String body) {
		// title goes in unescaped, so markup in a seed title appears as markup.
		String page = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body>"
				+ "<h3>" + title + "</h3>" + body + "</body></html>";
		return new Reply(200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
	}

	// ---------------------------------------------------------------- routes

	private Reply route(HttpExchange ex, String path, byte[] body) {
		// Each request first brings every circle up to the current time, so status, sport credit
		// and winners follow the clock. The loop walks a copy of the values.
		for (Circle c : new ArrayList<>(circles.values()))
			advance(c);
		if (path.startsWith("files/"))
			return file(path.substring(6));
		boolean rest = path.startsWith("sport-rest/");
		// The 11-character "sport-rest/" prefix is cut off, so segment 0 names the resource:
		// "sport-rest/users/7/infos" gives users, 7, infos.
		Req r = new Req(ex, rest ? path.substring(11) : path, body);
		if (!rest) {
			if (r.m("GET product/getBanners"))
				return banners(r);
			if (r.m("GET manager/getMessageList"))
				return messages(r);
			if (r.m("GET manager/getMessageDetail")) // the app's GET adds a "?" after the URL's own query
				return messageDetail(r.q("info_id").replace("?", ""));
			return text(404, "no such path");
		}
		// no login needed
		if (r.m("POST sms/*/register_codes"))
			return sendCode(r.s(1), "register");
		if (r.m("POST sms/*/reset_password_codes"))
			return sendCode(r.s(1), "reset");
		if (r.m("GET sms/*/register_codes/*/verify"))
			return verifyCode(r.s(1), "register", r.s(3));
		if (r.m("GET sms/*/reset_password_codes/*/verify"))
			return verifyCode(r.s(1), "reset", r.s(3));
		if (r.m("POST users/*/register"))
			return register(r.s(1), r.q("password"));
		// The password is taken untrimmed, unlike other parameters, so surrounding spaces count.
		if (r.m("GET users/*/login"))
			return login(r, r.s(1), r.query.getOrDefault("password", ""));
		if (r.m("PUT users/*/password/reset"))
			return resetPassword(r.s(1), r.q("newPassword"), r.q("smsCode"));
		// Matches only when the id segment is empty. A request with an id falls through to the
		// logged-in location route below.
		if (r.m("POST users//location"))
			return ok(); // the GPS service may report before anyone logged in
		// login needed from here on
		User me = r.me;
		if (me == null)
			return loginError();
		// Every users/<id>/... path except the password routes must carry the caller's own id. The
		// password update carries a mobile instead, which updatePassword compares itself.
		if (r.seg[0].equals("users") && r.seg.length > 2 && !r.seg[2].equals("password") && !r.s(1).equals(me.id))
			return loginError();
		if (r.m("PUT users/*/password/update"))
			return updatePassword(me, r.s(1), r.q("oldPassword"), r.q("newPassword"));
		if (r.m("GET users/*/infos"))
			return json(userJson(r, me));
		if (r.m("PUT users/*/infos"))
			return updateInfos(me, r.text());
		if (r.m("POST users/*/infos/icon/upload"))
			return uploadIcon(r, me);
		if (r.m("PUT users/*/sport"))
			return sport(me, r.q("coin"));
		// The day's stored total, 0 before today's first posting.
		if (r.m("GET users/*/sport/sync"))
			return json(obj("coin", sportToday.getOrDefault(dayKey(me), 0)));
		if (r.m("POST users/*/location")) {
			me.location = r.header("X-Geo-Location");
			me.locationTime = System.currentTimeMillis();
			return ok();
		}
		if (r.m("GET users/*/coins"))
			return json(obj("coin", me.coins));
		if (r.m("GET users/*/coin_histories"))
			return coinHistories(r, me);
		if (r.m("GET clubs"))
			return clubs();
		if (r.m("GET products"))
			return productList(r, me);
		if (r.m("GET products/*"))
			return productInfo(r, me, r.s(1));
		// The last segment must be the caller's id; fan checks it.
		if (r.m("POST products/*/fans/*") || r.m("DELETE products/*/fans/*"))
			return fan(me, r.s(1), r.s(3), r.method.equals("POST"));
		if (r.m("GET users/*/fan_products"))
			return fanProducts(r, me);
		if (r.m("GET users/*/products"))
			return myProducts(r, me);
		if (r.m("POST users/*/products/*/use"))
			return useProduct(me, r.s(3));
		// Both routes use exchange. A null address means a plain exchange; an address_id means a
		// pickup.
		if (r.m("POST users/*/products/*/exchange"))
			return exchange(me, r.s(3), null);
		if (r.m("POST users/*/products/*/pickup"))
			return exchange(me, r.s(3), r.q("address_id"));
		if (r.m("GET users/*/addresses"))
			return addressList(me);
		if (r.m("POST users/*/addresses"))
			return saveAddress(me, null, r.text());
		if (r.m("GET users/*/addresses/*"))
			return addressInfo(me, r.s(3));
		if (r.m("PUT users/*/addresses/*"))
			return saveAddress(me, r.s(3), r.text());
		if (r.m("DELETE users/*/addresses/*"))
			return deleteAddress(me, r.s(3));
		if (r.m("GET circles"))
			return circleList(r, me);
		if (r.m("POST circles"))
			return createCircle(r, me, r.text());
		if (r.m("GET circles/*") || r.m("GET circles/*/sync"))
			return circleInfo(r, me, r.s(1));
		if (r.m("POST circles/*/users/*") || r.m("DELETE circles/*/users/*")) {
			// Members can only add or remove themselves.
			if (!r.s(3).equals(me.id))
				return loginError();
			return r.method.equals("POST") ? join(me, r.s(1)) : leave(me, r.s(1));
		}
		if (r.m("POST circles/*/gift/pickup"))
			return pickupGift(me, r.s(1));
		// After login, unknown paths or methods answer 404. Without a valid token the 401 comes
		// first, since the login check runs earlier.
		return text(404, "no such path");
	}

	// ---------------------------------------------------------------- accounts

	private Reply sendCode(String mobile, String purpose) {
		if (!validMobile(mobile))
			return refuse("手机号码格式错误");
		boolean known = findUser(mobile) != null;
		if (purpose.equals("register") && known)
			return refuse("该手机号已注册");
		if (purpose.equals("reset") && !known)
			return refuse("该手机号未注册");
		Sms sms = new Sms();
		// Six zero-padded digits: a random 42 gives "000042". A fresh Sms is unverified, so
		// re-requesting resets any earlier verification.
		sms.code = String.format("%06d", random.nextInt(1000000)); sms.issued = System.currentTimeMillis();
		smsCodes.put(purpose + "|" + mobile, sms);
		lastCodes.put(mobile, sms.code);
		// The code is only printed and kept in lastCodes for tests.
		System.out.println("[stand-in SMS] " + purpose + " code for " + mobile + ": " + sms.code);
		return ok();
	}

	/** The stored code when it matches and is still valid, else null. */
	private Sms matchingCode(String mobile, String purpose, String code) {
		Sms sms = smsCodes.get(purpose + "|" + mobile);
		if (sms == null || !sms.code.equals(code) || System.currentTimeMillis() - sms.issued > SMS_VALID)
			return null;
		return sms;
	}

	private Reply verifyCode(String mobile, String purpose, String code) {
		// Checks run in order (exists, under ten minutes old, matches), and the first failure
		// picks the message.
		Sms sms = smsCodes.get(purpose + "|" + mobile);
		if (sms == null)
			return refuse("请先获取验证码");
		if (System.currentTimeMillis() - sms.issued > SMS_VALID)
			return refuse("验证码已过期");
		if (!sms.code.equals(code))
			return refuse("验证码错误");
		// Only the flag is set. The code stays stored so register can find it.
		sms.verified = true;
		return ok();
	}

	private Reply register(String mobile, String password) {
		if (!validMobile(mobile))
			return refuse("手机号码格式错误");
		if (findUser(mobile) != null)
			return refuse("该手机号已注册");
		// Register reads only the verified flag, not the code's age.
		Sms sms = smsCodes.get("register|" + mobile);
		if (sms == null || !sms.verified)
			return refuse("请先验证手机号");
		if (password.length() < 6)
			return refuse("密码不能少于6位");
		smsCodes.remove("register|" + mobile);
		addUser(mobile, password);
		return ok();
	}

	private Reply login(Req r, String mobile, String password) {
		User u = findUser(mobile);
		// Login failures answer 400 with a JSON body and a code, unlike the plain-text refusals
		// elsewhere.
		if (u == null)
			return json(400, obj("result", "error", "code", "2001", "msg", "用户名不存在，请注册新用户"));
		if (!u.password.equals(password))
			return json(400, obj("result", "error", "code", "2002", "msg", "密码不正确"));
		String token = newToken();
		tokens.put(token, u.id);
		// The user fields appear at the top level and again under "data". A second map is built
		// because putting body under its own key would make write recurse without end.
		Map<String, Object> body = userJson(r, u);
		body.put("code", "0");
		body.put("result", "ok");
		body.put("data", userJson(r, u));
		Reply reply = json(body);
		reply.token = token;
		return reply;
	}

	private Reply resetPassword(String mobile, String password, String code) {
		User u = findUser(mobile);
		if (u == null)
			return refuse("该手机号未注册");
		// The code must match and be under ten minutes old. It is removed only after the length
		// check passes, so a too-short password leaves it usable.
		if (matchingCode(mobile, "reset", code) == null)
			return refuse("验证码错误");
		if (password.length() < 6)
			return refuse("密码不能少于6位");
		smsCodes.remove("reset|" + mobile);
		u.password = password;
		return ok();
	}

	private Reply updatePassword(User me, String mobile, String oldPassword, String newPassword) {
		if (!mobile.equals(me.mobile))
			return refuse("手机号不符");
		if (!me.password.equals(oldPassword))
			return refuse("原密码错误");
		if (newPassword.length() < 6)
			return refuse("密码不能少于6位");
		me.password = newPassword;
		return ok();
	}

	private Reply updateInfos(User me, String body) {
		// Keys absent from the body keep their current values.
		Map<String, String> f = parseObject(body);
		if (f == null)
			return refuse("数据格式错误");
		String nickname = f.getOrDefault("nickname", me.nickname);
		String signature = f.getOrDefault("signature", me.signature);
		String sex = f.getOrDefault("sex", me.sex);
		// All checks run before any field is written, so a refused update changes nothing. Lengths
		// count UTF-16 chars.
		if (nickname.length() > 15)
			return refuse("昵称不能超过15个字");
		if (signature.length() > 20)
			return refuse("签名不能超过20个字");
		// sex is text: "", "true" or "false". A JSON boolean arrives as its text through
		// parseObject.
		if (!sex.isEmpty() && !sex.equals("true") && !sex.equals("false"))
			return refuse("性别错误");
		me.nickname = nickname;
		me.signature = signature;
		me.sex = sex;
		me.height = f.getOrDefault("height", me.height);
		me.weight = f.getOrDefault("weight", me.weight);
		// name is only replaced by a non-empty value, unlike the other fields.
		if (!f.getOrDefault("name", "").isEmpty())
			me.name = f.get("name");
		return ok();
	}

	/** Multipart upload with one part named "file"; stored and served under /files/. */
	private Reply uploadIcon(Req r, User me) {
		String type = r.header("Content-Type");
		int b = type.indexOf("boundary=");
		if (b < 0)
			return refuse("缺少文件");
		String boundary = type.substring(b + 9).replace("\"", "").trim();
		// ISO-8859-1 maps each byte to one char, so indexes found in this string are byte offsets
		// into r.body, and the file bytes are copied out unchanged.
		String all = new String(r.body, StandardCharsets.ISO_8859_1);
		int part = all.indexOf("name=\"file\"");
		// The file bytes start after the blank line ending the part headers and stop before the
		// CRLF that precedes the next boundary.
		int start = part < 0 ? -1 : all.indexOf("\r\n\r\n", part);
		int end = start < 0 ? -1 : all.indexOf("\r\n--" + boundary, start + 4);
		if (end < 0)
			return refuse("缺少文件");
		String ext = ".jpg";
		int fn = all.indexOf("filename=\"", part);
		// The filename counts only if it lies in this part's headers. Its extension is lower-cased
		// ("me.PNG" gives ".png"); with no dot the extension stays ".jpg".
		if (fn >= 0 && fn < start) {
			String name = all.substring(fn + 10, all.indexOf('"', fn + 10));
			if (name.lastIndexOf('.') >= 0)
				ext = name.substring(name.lastIndexOf('.')).toLowerCase();
		}
		String file = "avatar-" + me.id + "-" + (nextId++) + ext;
		uploads.put(file, Arrays.copyOfRange(r.body, start + 4, end));
		me.icon = file;
		return ok();
	}

	// ---------------------------------------------------------------- coins and sport

	/** Today's cumulative sport coins (1 a minute, at most 120 a day); only the rise is credited. */
	private Reply sport(User me, String coinText) {
		int posted;
		try {
			posted = Integer.parseInt(coinText);
		} catch (NumberFormatException e) {
			return refuse("coin格式错误");
		}
		String key = dayKey(me);
		int saved = sportToday.getOrDefault(key, 0);
		// A lower total is refused; an equal one falls through and credits nothing.
		if (posted < saved)
			return refuse(LESS_THAN_SAVED);
		// Example: stored 100, posted 130 gives min(130,120) - 100 = 20 credited, and the stored
		// total becomes 120. A later 125 gives 0 and is answered ok with no change.
		int delta = Math.min(posted, DAILY_MAX_COINS) - saved;
		if (delta <= 0)
			return ok();
		sportToday.put(key, saved + delta);
		me.coins += delta;
		History h = sportHistory.get(key);
		// The day's first credit adds one Sport row at 0 and then grows it, so the history shows
		// one Sport row per day, timed at its latest credit.
		if (h == null) {
			h = addHistory(me, "Sport", 0);
			sportHistory.put(key, h);
		}
		h.coin += delta;
		h.time = System.currentTimeMillis();
		// The rise also goes to the caller's score in every circle they belong to that is Running
		// now; Created and Over circles get none.
		for (Circle c : circles.values()) {
			Member m = member(c, me.id);
			if (m != null && status(c).equals("Running"))
				m.score += delta;
		}
		return ok();
	}

	private History addHistory(User u, String source, int coin) {
		History h = new History();
		h.userId = u.id; h.source = source; h.coin = coin; h.time = System.currentTimeMillis();
		histories.add(h);
		return h;
	}

	private Reply coinHistories(Req r, User me) {
		List<History> mine = new ArrayList<>();
		// Rows are collected in reverse, then sorted newest-first with the stable List.sort, so
		// rows with equal times come latest-added first.
		for (History h : histories) {
			if (h.userId.equals(me.id))
				mine.add(0, h);
		}
		mine.sort((a, b) -> Long.compare(b.time, a.time));
		List<Object> list = new ArrayList<>();
		for (History h : mine)
			list.add(obj("source", h.source, "coin", String.valueOf(h.coin), "createdTime", time(h.time)));
		return json(page(r, list));
	}

	private Reply clubs() {
		List<Object> list = new ArrayList<>();
		for (Club c : clubs)
			list.add(obj("id", c.id, "name", c.name, "address", c.address, "latitude", c.lat, "longitude", c.lng,
					"radius", c.radius));
		return json(list);
	}

	// ---------------------------------------------------------------- products

	private Reply productList(Req r, User me) {
		String type = r.q("type");
		List<Object> list = new ArrayList<>();
		for (Product p : products.values()) {
			// Selects on "", "All" or a case-insensitive type match; type=exchange lists products
			// of type Exchange.
			if (type.isEmpty() || type.equals("All") || type.equalsIgnoreCase(p.type))
				list.add(productJson(r, me, p));
		}
		return json(page(r, list));
	}

	private Reply productInfo(Req r, User me, String pid) {
		Product p = products.get(pid);
		return p == null ? refuse("商品不存在") : json(productJson(r, me, p));
	}

	private Reply fan(User me, String pid, String uid, boolean add) {
		if (!uid.equals(me.id))
			return loginError();
		if (!products.containsKey(pid))
			return refuse("商品不存在");
		Set<String> mine = fans.computeIfAbsent(me.id, k -> new LinkedHashSet<>());
		// Re-adding a liked id keeps its first position. Removing one that is not liked still
		// answers ok.
		if (add)
			mine.add(pid);
		else
			mine.remove(pid);
		return ok();
	}

	private Reply fanProducts(Req r, User me) {
		List<String> ids = new ArrayList<>(fans.getOrDefault(me.id, Collections.emptySet()));
		// Reversed, so the most recently first-liked product comes first.
		Collections.reverse(ids);
		List<Object> list = new ArrayList<>();
		for (String id : ids)
			list.add(obj("product", productJson(r, me, products.get(id))));
		return json(page(r, list));
	}

	private Reply myProducts(Req r, User me) {
		String type = r.q("type");
		List<Object> list = new ArrayList<>();
		// Walking from the end lists the newest copies first.
		for (int i = owned.size() - 1; i >= 0; i--) {
			Owned o = owned.get(i);
			Product p = products.get(o.productId);
			if (o.userId.equals(me.id) && (type.isEmpty() || type.equals("All") || type.equalsIgnoreCase(p.type)))
				list.add(obj("id", o.id, "status", o.status, "rule", obj("coinNumber", o.cost), "addressId", o.addressId,
						"createdTime", time(o.time), "product", productJson(r, me, p)));
		}
		return json(page(r, list));
	}

	private Reply useProduct(User me, String pid) {
		boolean had = false;
		for (Owned o : owned) {
			// Only products of type Exchange can be used. Each use marks the first Unused copy,
			// and had separates "already used" from "not owned".
			if (o.userId.equals(me.id) && o.productId.equals(pid) && products.get(pid).type.equals("Exchange")) {
				had = true;
				if (o.status.equals("Unused")) {
					o.status = "Used";
					return ok();
				}
			}
		}
		return refuse(had ? "该商品已使用" : "您没有这个商品");
	}

	/**
	 * Exchange (addressId null) or pickup to an address. An unclaimed product gift of a circle the
	 * caller won is granted free when pid is that circle's id (the prize screen sends it) or its product's id.
	 */
	private Reply exchange(User me, String pid, String addressId) {
		Circle gift = null;
		// If several won circles qualify, the last in creation order is taken.
		for (Circle c : circles.values()) {
			Rule rule = rules.get(c.ruleId);
			if (c.winner.equals(me.id) && c.giftStatus.equals("NotGetted") && rule.giftType.equals("Product")
					&& (c.id.equals(pid) || rule.productId.equals(pid)))
				gift = c;
		}
		// For a gift the product comes from the circle's rule, so pid may be a circle id that
		// names no product.
		Product p = products.get(gift != null ? rules.get(gift.ruleId).productId : pid);
		if (p == null)
			return refuse("商品不存在");
		// The address is checked before the gift is marked, so a bad address leaves the gift
		// unclaimed and nothing charged.
		if (addressId != null) {
			Address a = addresses.get(addressId);
			if (a == null || !a.userId.equals(me.id))
				return refuse("收货地址不存在");
		}
		int cost = 0;
		if (gift != null) {
			// A gift skips the stock and balance checks and becomes an owned copy at cost 0 with
			// no history row.
			gift.giftStatus = "Getted";
		} else {
			// Stock is checked before balance, so an empty product is reported even to a caller
			// who cannot afford it.
			if (p.stock <= 0)
				return refuse("库存不足");
			if (me.coins < p.cost)
				return refuse("汗滴不足");
			cost = p.cost;
			p.stock--;
			me.coins -= cost;
			addHistory(me, addressId == null ? "Exchange" : "Pickup", -cost);
		}
		addOwned(me, p, cost, addressId);
		return ok();
	}

	private void addOwned(User me, Product p, int cost, String addressId) {
		Owned o = new Owned();
		o.id = String.valueOf(nextId++);
		o.userId = me.id; o.productId = p.id; o.cost = cost; o.time = System.currentTimeMillis();
		o.addressId = addressId == null ? "" : addressId;
		owned.add(o);
	}

	// ---------------------------------------------------------------- addresses

	private static final String[] ADDRESS_FIELDS = { "recipient", "mobile", "province", "city", "address", "postcode" };

	private Reply addressList(User me) {
		List<Object> list = new ArrayList<>();
		for (Address a : addresses.values()) {
			if (a.userId.equals(me.id))
				list.add(addressJson(a));
		}
		return json(list);
	}

	private Reply addressInfo(User me, String aid) {
		Address a = addresses.get(aid);
		return a == null || !a.userId.equals(me.id) ? refuse("地址不存在") : json(addressJson(a));
	}

	private Reply saveAddress(User me, String aid, String body) {
		Map<String, String> f = parseObject(body);
		if (f == null)
			return refuse("数据格式错误");
		if (f.getOrDefault("recipient", "").trim().isEmpty())
			return refuse("请填写收货人");
		if (!validMobile(f.getOrDefault("mobile", "")))
			return refuse("手机号码格式错误");
		if (f.getOrDefault("address", "").trim().isEmpty())
			return refuse("请填写详细地址");
		Address a;
		if (aid == null) {
			a = new Address();
			a.id = String.valueOf(nextId++);
			a.userId = me.id;
			addresses.put(a.id, a);
		} else {
			a = addresses.get(aid);
			if (a == null || !a.userId.equals(me.id))
				return refuse("地址不存在");
		}
		// Every known field is rewritten, so a field left out of a PUT becomes "". Keys outside
		// ADDRESS_FIELDS are dropped.
		for (String k : ADDRESS_FIELDS)
			a.fields.put(k, f.getOrDefault(k, "").trim());
		return ok();
	}

	private Reply deleteAddress(User me, String aid) {
		Address a = addresses.get(aid);
		// Deleting an unknown or foreign address still answers ok.
		if (a != null && a.userId.equals(me.id))
			addresses.remove(aid);
		return ok();
	}

	private static Map<String, Object> addressJson(Address a) {
		Map<String, Object> m = obj("id", a.id);
		m.putAll(a.fields);
		return m;
	}

	// ---------------------------------------------------------------- circles

	private Reply circleList(Req r, User me) {
		List<Object> list = new ArrayList<>();
		List<Circle> all = new ArrayList<>(circles.values());
		Collections.reverse(all);
		for (Circle c : all)
			list.add(circleJson(r, me, c));
		return json(page(r, list));
	}

	private Reply circleInfo(Req r, User me, String cid) {
		Circle c = circles.get(cid);
		return c == null ? refuse("圈子不存在") : json(circleJson(r, me, c));
	}

	private Reply createCircle(Req r, User me, String body) {
		Map<String, String> f = parseObject(body);
		// An empty or unparseable body is treated as an empty object instead of being refused.
		if (f == null)
			f = new HashMap<>();
		String ruleId = f.getOrDefault("ruleId", "");
		// An unknown or missing ruleId falls back to the first rule in seed order. The creator
		// becomes member 0, joined at creation time.
		Circle c = addCircle(f.getOrDefault("name", "").trim(), rules.containsKey(ruleId) ? ruleId : rules.keySet().iterator().next(),
				me, System.currentTimeMillis());
		c.desc = f.getOrDefault("desc", "");
		return json(circleJson(r, me, c));
	}

	private Reply join(User me, String cid) {
		Circle c = circles.get(cid);
		if (c == null)
			return refuse("圈子不存在");
		if (c.ended > 0)
			return refuse("活动已结束");
		if (member(c, me.id) != null)
			return refuse("您已加入");
		// A circle the timer started with fewer members can still be joined up to the limit. The
		// newcomer's score starts at 0 and counts only later sport.
		if (c.members.size() >= CIRCLE_SIZE)
			return refuse("人数已满");
		addMember(c, me.id, System.currentTimeMillis());
		if (c.members.size() == CIRCLE_SIZE && c.started == 0)
			c.started = System.currentTimeMillis();
		return ok();
	}

	private Reply leave(User me, String cid) {
		Circle c = circles.get(cid);
		if (c == null)
			return refuse("圈子不存在");
		Member m = member(c, me.id);
		if (m == null)
			return refuse("您未加入");
		// Membership is checked first, so a non-member of an ended circle hears that they have not
		// joined.
		if (c.ended > 0)
			return refuse("活动已结束");
		c.members.remove(m);
		// The last member leaving deletes the circle. A leaving creator hands the role to the
		// earliest remaining member, so member 0 is always the creator.
		if (c.members.isEmpty())
			circles.remove(cid);
		else if (c.createrId.equals(me.id))
			c.createrId = c.members.get(0).userId;
		return ok();
	}

	private Reply pickupGift(User me, String cid) {
		Circle c = circles.get(cid);
		if (c == null)
			return refuse("圈子不存在");
		if (!c.winner.equals(me.id) || !c.giftStatus.equals("NotGetted"))
			return refuse("没有可领取的奖励");
		Rule rule = rules.get(c.ruleId);
		// Marked claimed before the grant. A Coin gift adds to the balance with a history row; a
		// Product gift adds a free owned copy without touching stock.
		c.giftStatus = "Getted";
		if (rule.giftType.equals("Coin")) {
			me.coins += rule.coin;
			addHistory(me, "绑一绑奖励", rule.coin);
		} else {
			addOwned(me, products.get(rule.productId), 0, null);
		}
		return ok();
	}

	private Circle addCircle(String name, String ruleId, User creator, long created) {
		Circle c = new Circle();
		c.id = String.valueOf(nextId++);
		c.name = name; c.desc = ""; c.ruleId = ruleId; c.createrId = creator.id; c.created = created;
		addMember(c, creator.id, created);
		circles.put(c.id, c);
		return c;
	}

	private static void addMember(Circle c, String userId, long joined) {
		Member m = new Member();
		m.userId = userId; m.joined = joined;
		c.members.add(m);
	}

	private static Member member(Circle c, String userId) {
		for (Member m : c.members) {
			if (m.userId.equals(userId))
				return m;
		}
		return null;
	}

	/** Starts, ends and awards a circle as its clock says (see the rule at the top of the file). */
	private void advance(Circle c) {
		long now = System.currentTimeMillis();
		// started is set to the scheduled moment, not to now, so a circle looked at late still
		// follows its own timetable.
		if (c.started == 0 && now >= c.created + CIRCLE_START_AFTER)
			c.started = c.created + CIRCLE_START_AFTER;
		// Runs after the start step, so one call can start and end a circle. Created 160 minutes
		// ago gives started 130 minutes ago and ended 10 minutes ago.
		if (c.started > 0 && c.ended == 0 && now >= c.started + CIRCLE_RUN) {
			c.ended = c.started + CIRCLE_RUN;
			Member best = null;
			for (Member m : c.members) {
				// Strict > keeps the earlier member on a tie. Scores 5, 9, 9 in member order make
				// the second member the winner; all at 0 makes the creator win.
				if (best == null || m.score > best.score)
					best = m;
			}
			c.winner = best.userId;
			c.giftStatus = "NotGetted";
		}
	}

	private static String status(Circle c) {
		// Derived from the timestamps, so it is current only after advance has run for this
		// request.
		return c.ended > 0 ? "Over" : c.started > 0 ? "Running" : "Created";
	}

	private Map<String, Object> circleJson(Req r, User me, Circle c) {
		String status = status(c);
		// Running shows whole minutes left, rounded down, so 74.5 shows 74. Created shows the full
		// 120, and Over shows 0.
		long remaining = status.equals("Running") ? Math.max(0, (c.started + CIRCLE_RUN - System.currentTimeMillis()) / MINUTE)
				: status.equals("Created") ? CIRCLE_RUN / MINUTE : 0;
		Rule rule = rules.get(c.ruleId);
		// Until the end, userId and status are "". coin is 0 for Product rules.
		Map<String, Object> gift = obj("userId", c.winner, "status", c.giftStatus, "coin", rule.coin);
		if (rule.giftType.equals("Product"))
			gift.put("product", productJson(r, me, products.get(rule.productId)));
		List<Object> members = new ArrayList<>();
		for (Member m : c.members) {
			User u = users.get(m.userId);
			members.add(obj("userId", u.id, "isOwner", String.valueOf(u.id.equals(c.createrId)), "joinTime", time(m.joined),
					"user", obj("id", u.id, "name", u.nickname.isEmpty() ? u.mobile : u.nickname, "iconUrl", r.url(u.icon), "sex", u.sex)));
		}
		// Times of 0 go out as "", so startedTime and endedTime stay empty until those events.
		// "in" tells whether the caller is a member.
		return obj("id", c.id, "name", c.name, "desc", c.desc, "ruleId", c.ruleId, "status", status,
				"remainingMinute", String.valueOf(remaining), "createTime", time(c.created), "startedTime", time(c.started),
				"endedTime", time(c.ended), "in", String.valueOf(member(c, me.id) != null), "createrId", c.createrId,
				"giftType", rule.giftType, "gift", gift, "users", members);
	}

	// ---------------------------------------------------------------- content (BASE_URL paths) and files

	private Reply banners(Req r) {
		List<Object> list = new ArrayList<>();
		for (int i = 0; i < banners.size(); i++)
			list.add(obj("viewpager", r.url(banners.get(i)[0]), "url", r.url("banner-" + (i + 1) + ".html")));
		return json(list);
	}

	private Reply messages(Req r) {
		List<Object> list = new ArrayList<>();
		for (Message m : messages)
			list.add(obj("info_id", m.id, "name", m.title, "url", r.url(m.image)));
		return json(list);
	}

	/** The detail the app puts into its page template (assets/msg_detail.html): a heading and the body. */
	private Reply messageDetail(String id) {
		// An unknown id still answers 200, with a not-found text in the page.
		String detail = "<h1>跟我练</h1><p>该信息不存在</p>";
		for (Message m : messages) {
			if (m.id.equals(id))
				detail = "<h1>" + m.title + "</h1>" + m.body;
		}
		return new Reply(200, "text/html; charset=UTF-8", detail.getBytes(StandardCharsets.UTF_8));
	}

	/** Uploaded avatars, banner pages, and a plain one-colour PNG for every other picture name. */
	private Reply file(String name) {
		byte[] up = uploads.get(name);
		// Uploads come before generated pictures, so an avatar name ending in .jpg returns its
		// stored bytes. The type follows the name's extension.
		if (up != null)
			return new Reply(200, name.endsWith(".png") ? "image/png" : "image/jpeg", up);
		if (name.matches("banner-\\d+\\.html")) {
			// All digits of the name form the number, so "banner-2.html" gives index 1. A number
			// past the list falls through to 404.
			int i = Integer.parseInt(name.replaceAll("\\D", "")) - 1;
			if (i < banners.size())
				return html(banners.get(i)[1], "<p>" + banners.get(i)[1] + "</p>");
		}
		if (name.endsWith(".png") || name.endsWith(".jpg"))
			return new Reply(200, "image/png", png(0x404040 | (name.hashCode() & 0xBFBFBF)));
		return text(404, "no such file");
	}

	/** A 48x48 PNG of one colour. */
	static byte[] png(int rgb) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			// Closing the deflater finishes the zlib stream, which IDAT data must be, before raw
			// is read.
			try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
				for (int y = 0; y < 48; y++) {
					// Each PNG scanline starts with a filter-type byte; 0 stores the row as is.
					z.write(0);
					for (int x = 0; x < 48; x++) {
						// write(int) keeps the low eight bits, so these three calls give red,
						// green and blue.
						z.write(rgb >> 16);
						z.write(rgb >> 8);
						z.write(rgb);
					}
				}
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(png);
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			// 48 by 48 pixels, 8 bits per sample, colour type 2 (RGB without alpha), default
			// compression and filter, no interlace.
			chunk(out, "IHDR", new byte[] { 0, 0, 0, 48, 0, 0, 0, 48, 8, 2, 0, 0, 0 });
			chunk(out, "IDAT", raw.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return png.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		// The CRC covers type and data but not the length, as PNG requires.
		crc.update(data);
		out.writeInt(data.length);
		out.write(t);
		out.write(data);
		out.writeInt((int) crc.getValue());
	}

	// ---------------------------------------------------------------- shapes and helpers

	private Map<String, Object> userJson(Req r, User u) {
		// "name" carries the nickname; the name field that updateInfos sets is never sent.
		return obj("id", u.id, "mobile", u.mobile, "nickname", u.nickname, "name", u.nickname, "sex", u.sex,
				"height", u.height, "weight", u.weight, "signature", u.signature, "iconUrl", r.url(u.icon));
	}

	private Map<String, Object> productJson(Req r, User me, Product p) {
		List<Object> pics = new ArrayList<>();
		for (int i = 0; i < p.pics.size(); i++) {
			// The first picture is listed as Main, Fan and Slide. Pictures a, b give Main a, Fan
			// a, Slide a, Slide b.
			if (i == 0) {
				pics.add(obj("type", "Main", "url", r.url(p.pics.get(0))));
				pics.add(obj("type", "Fan", "url", r.url(p.pics.get(0))));
			}
			pics.add(obj("type", "Slide", "url", r.url(p.pics.get(i))));
		}
		// inFans is computed for the calling user, so the same product differs between callers.
		boolean liked = fans.getOrDefault(me.id, Collections.emptySet()).contains(p.id);
		return obj("id", p.id, "name", p.name, "type", p.type, "stock", p.stock, "rule", obj("coinNumber", p.cost),
				"inFans", String.valueOf(liked), "pics", pics, "desc", p.desc);
	}

	/** {"pages": total pages, "list": the page}; pageNo 0 and 1 both mean the first page. */
	private static Map<String, Object> page(Req r, List<Object> all) {
		// Example: 23 items with pageSize 10 give 3 pages. pageNo 3 returns items 20 to 22; pageNo
		// 5 returns an empty list with pages still 3. An empty list reports 1 page.
		int size = Math.max(1, r.qInt("pageSize", 10));
		int no = Math.max(1, r.qInt("pageNo", 1));
		int from = Math.min(all.size(), (no - 1) * size);
		int to = Math.min(all.size(), from + size);
		return obj("pages", Math.max(1, (all.size() + size - 1) / size), "list", new ArrayList<>(all.subList(from, to)));
	}

	private User findUser(String mobile) {
		// Returns the first user with this mobile, in insertion order.
		for (User u : users.values()) {
			if (u.mobile.equals(mobile))
				return u;
		}
		return null;
	}

	private User addUser(String mobile, String password) {
		User u = new User();
		u.id = String.valueOf(nextId++);
		u.mobile = mobile; u.password = password;
		users.put(u.id, u);
		return u;
	}

	private String newToken() {
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder s = new StringBuilder();
		for (byte x : b)
			s.append(String.format("%02x", x));
		return s.toString();
	}

	private static String dayKey(User u) {
		// Uses the default time zone, so the daily sport total restarts at the server's local
		// midnight.
		return u.id + "|" + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	static boolean validMobile(String mobile) {
		// Exactly eleven digits beginning with 1; spaces or a country code fail.
		return mobile.matches("1\\d{10}");
	}

	static String time(long millis) {
		return millis == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	static String decode(String s) {
		try {
			// A malformed escape makes URLDecoder throw, and the raw text is kept instead.
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		// Keys and values alternate. Insertion order is kept, which fixes the field order of the
		// JSON.
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static void write(StringBuilder b, Object o) {
		if (o == null) {
			b.append("null");
		} else if (o instanceof Map) {
			b.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				b.append(sep);
				write(b, String.valueOf(e.getKey()));
				b.append(':');
				write(b, e.getValue());
				sep = ",";
			}
			b.append('}');
		} else if (o instanceof List) {
			b.append('[');
			String sep = "";
			for (Object e : (List<?>) o) {
				b.append(sep);
				write(b, e);
				sep = ",";
			}
			b.append(']');
		} else if (o instanceof Number || o instanceof Boolean) {
			// Numbers and booleans go out bare. Anything else, including "true" made by
			// String.valueOf, is quoted.
			b.append(o);
		} else {
			b.append('"');
			for (char c : o.toString().toCharArray()) {
				if (c == '"' || c == '\\')
					b.append('\\').append(c);
				else if (c < 0x20)
					b.append(String.format("\\u%04x", (int) c));
				else
					b.append(c);
			}
			b.append('"');
		}
	}

	/** Reads a flat JSON object (the only kind the app sends) into strings; null when it is not one. */
	static Map<String, String> parseObject(String s) {
		Map<String, String> m = new HashMap<>();
		int[] at = { skip(s, 0) };
		try {
			// Reading past the end throws and is caught below, so an empty or cut-off body gives
			// null.
			if (s.charAt(at[0]++) != '{')
				return null;
			while (true) {
				at[0] = skip(s, at[0]);
				char c = s.charAt(at[0]);
				if (c == '}')
					return m;
				// Commas are skipped wherever they appear, so a trailing comma before } is
				// accepted.
				if (c == ',') {
					at[0]++;
					continue;
				}
				String key = readString(s, at);
				at[0] = skip(s, at[0]);
				if (s.charAt(at[0]++) != ':')
					return null;
				at[0] = skip(s, at[0]);
				String value;
				if (s.charAt(at[0]) == '"') {
					value = readString(s, at);
				} else {
					// A bare value runs to the next comma or closing brace and is trimmed, so 170
					// gives "170" and true gives "true". JSON null becomes "".
					int end = at[0];
					while (",}".indexOf(s.charAt(end)) < 0)
						end++;
					value = s.substring(at[0], end).trim();
					at[0] = end;
					if (value.equals("null"))
						value = "";
				}
				m.put(key, value);
			}
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static int skip(String s, int i) {
		while (i < s.length() && Character.isWhitespace(s.charAt(i)))
			i++;
		return i;
	}

	private static String readString(String s, int[] at) {
		if (s.charAt(at[0]++) != '"')
			throw new IllegalArgumentException("string expected");
		StringBuilder b = new StringBuilder();
		while (true) {
			char c = s.charAt(at[0]++);
			if (c == '"')
				return b.toString();
			if (c == '\\') {
				char e = s.charAt(at[0]++);
				if (e == 'u') {
					b.append((char) Integer.parseInt(s.substring(at[0], at[0] + 4), 16));
					at[0] += 4;
				} else {
					int k = "nrtbf".indexOf(e);
					// Any other escape yields the escaped char itself, so \" gives a quote and \/
					// a slash.
					b.append(k >= 0 ? "\n\r\t\b\f".charAt(k) : e);
				}
			} else {
				b.append(c);
			}
		}
	}

	// ---------------------------------------------------------------- seed data

	/** Reads seed.txt: system property standin.seed, else stubs/server/seed.txt, else ./seed.txt. */
	private void loadSeed() {
		String given = System.getProperty("standin.seed");
		Path path = given != null ? Paths.get(given) : Paths.get("stubs", "server", "seed.txt");
		// ./seed.txt is tried only when the chosen path does not exist. If both are missing, the
		// constructor throws IllegalStateException.
		if (!Files.exists(path))
			path = Paths.get("seed.txt");
		List<String> lines;
		try {
			lines = Files.readAllLines(path, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException("seed data not found: " + path.toAbsolutePath(), e);
		}
		Map<String, String> productByName = new HashMap<>();
		for (String line : lines) {
			if (line.trim().isEmpty() || line.startsWith("#"))
				continue;
			// Limit -1 keeps trailing empty fields, so a line ending in "|" still has its full
			// count.
			String[] f = line.split("\\|", -1);
			switch (f[0]) {
			case "user": {
				// Fields are user|mobile|password|nickname|sex|height|weight|signature|coins. A
				// positive balance gets one Sport history row dated a day back.
				User u = addUser(f[1], f[2]);
				u.nickname = f[3]; u.sex = f[4]; u.height = f[5]; u.weight = f[6]; u.signature = f[7];
				int coins = Integer.parseInt(f[8]);
				if (coins > 0) {
					u.coins = coins;
					addHistory(u, "Sport", coins).time -= 24 * 60 * MINUTE;
				}
				break;
			}
			case "product": {
				Product p = new Product();
				p.id = String.valueOf(nextId++);
				p.name = f[1]; p.type = f[2]; p.cost = Integer.parseInt(f[3]); p.stock = Integer.parseInt(f[4]);
				p.pics.addAll(Arrays.asList(f[5].split(",")));
				p.desc = f[6];
				products.put(p.id, p);
				// Rules find products by name, so a product line must precede any rule naming it.
				productByName.put(p.name, p.id);
				break;
			}
			case "banner":
				banners.add(new String[] { f[1], f[2] });
				break;
			case "history": // history|mobile|source|coins (signed)|days ago
				// The mobile must belong to a user seeded earlier in the file.
				addHistory(findUser(f[1]), f[2], Integer.parseInt(f[3])).time -= Integer.parseInt(f[4]) * 24 * 60 * MINUTE;
				break;
			case "club": {
				Club c = new Club();
				c.id = String.valueOf(nextId++);
				c.name = f[1]; c.address = f[2]; c.lat = f[3]; c.lng = f[4]; c.radius = f[5];
				clubs.add(c);
				break;
			}
			case "message": {
				Message m = new Message();
				m.id = String.valueOf(nextId++);
				m.title = f[1]; m.image = f[2]; m.body = f[3];
				messages.add(m);
				break;
			}
			case "rule": {
				Rule r = new Rule();
				r.id = f[1];
				r.giftType = f[2];
				// Fields are rule|id|Coin|amount or rule|id|Product|product name.
				if (f[2].equals("Coin"))
					r.coin = Integer.parseInt(f[3]);
				else
					r.productId = productByName.get(f[3]);
				rules.put(r.id, r);
				break;
			}
			case "circle": {
				// Fields are circle|name|rule id|creator mobile|minutes ago|member mobiles. Every
				// listed member joins at the same back-dated moment.
				long created = System.currentTimeMillis() - Long.parseLong(f[4]) * MINUTE;
				Circle c = addCircle(f[1], f[2], findUser(f[3]), created);
				for (String mobile : f[5].split(",")) {
					if (!mobile.isEmpty())
						addMember(c, findUser(mobile).id, created);
				}
				// A full seeded circle starts at creation, so advance ends it when seeded 120 or
				// more minutes back; a smaller one needs 150. An ended circle gets a winner.
				if (c.members.size() >= CIRCLE_SIZE)
					c.started = created;
				advance(c);
				break;
			}
			default:
				throw new IllegalStateException("unknown seed line: " + line);
			}
		}
	}
}
