// State and operations of the club backend replacement: kept in memory, seeded from club-data.json; one entry of API
// per path under /club/.
package club.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

final class Club {

	static final class Fail extends RuntimeException {
		final String code;

		Fail(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	static final String[] PLACE = {"latitude", "longitude", "provinceName", "provinceCode", "cityName", "cityCode", "countyName",
			"countyCode", "roadName", "roadID", "speed", "direction", "weather", "temperature"};
	static final int SCALED = 1, SINGLE = 2;
	static final Map<String, Function<Req, Object>> API = new HashMap<>();
	static final Map<String, JSONObject> accounts = new LinkedHashMap<>(), devices = new LinkedHashMap<>(), jpush = new HashMap<>(),
			codes = new HashMap<>();
	static final Map<String, byte[]> uploads = new HashMap<>();
	static List<JSONObject> binds, posts, praises, craps, follows, advices, ads, categories;
	static final List<JSONObject> points = new ArrayList<>(), orders = new ArrayList<>(), feedbacks = new ArrayList<>(),
			accusations = new ArrayList<>();
	static final SecureRandom RND = new SecureRandom();
	static Path media;
	static int seq = 1000;

	static synchronized void load(Path file) throws IOException {
		JSONObject d = JSON.parseObject(Files.readString(file));
		media = file.toAbsolutePath().getParent().resolve("media");
		for (JSONObject a : list(d, "accounts", false)) {
			accounts.put(a.getString("accountID"), a);
		}
		for (JSONObject v : list(d, "devices", false)) {
			devices.put(v.getString("imei"), v);
		}
		binds = list(d, "binds", true);
		posts = list(d, "posts", true);
		praises = list(d, "praises", true);
		craps = list(d, "craps", true);
		follows = list(d, "follows", true);
		advices = list(d, "advices", true);
		ads = list(d, "ads", false);
		categories = list(d, "categories", false);
		for (JSONObject p : posts) {
			place(p, devices.get(p.getString("imei")));
		}
	}

	static List<JSONObject> list(JSONObject d, String key, boolean ids) {
		List<JSONObject> l = new ArrayList<>();
		JSONArray a = d.getJSONArray(key);
		for (int i = 0; a != null && i < a.size(); i++) {
			JSONObject o = a.getJSONObject(i);
			if (ids && !o.containsKey("id")) {
				o.put("id", seq++);
			}
			l.add(o);
		}
		return l;
	}

	static String call(String path, Req r) {
		Object res;
		try {
			Function<Req, Object> f = path.startsWith("/club/") ? API.get(path.substring(6)) : null;
			if (f == null) {
				throw fail("接口不存在: " + path);
			}
			synchronized (Club.class) {
				res = f.apply(r);
			}
			if (!(res instanceof JSONObject && ((JSONObject) res).containsKey("ERRORCODE"))) {
				res = o("ERRORCODE", "0", "RESULT", res);
			}
		} catch (Fail e) {
			res = o("ERRORCODE", e.code, "RESULT", e.getMessage());
		}
		return JSON.toJSONString(res, SerializerFeature.DisableCircularReferenceDetect);
	}

	// the OAuth login page and the redirect page that hands the account to the app's JS bridge
	static synchronized String page(String path, Req r) {
		String html = "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"></head><body>";
		if (path.startsWith("/club/")) {
			JSONObject a = accounts.get(r.s("accountID"));
			String json = JSON.toJSONString(o("accountID", a == null ? "" : a.get("accountID"), "loginFlag", a == null ? 1 : 2));
			return html + "<script>window.obj.login('" + json + "');</script></body></html>";
		}
		String redirect = r.p.containsKey("redirect_url") ? r.s("redirect_url") : "http://clubapp.example/club/accountLogin/login";
		String mobile = r.s("mobile"), msg = "";
		JSONObject a = byMobile(mobile);
		try {
			if (r.s("send").equals("1") || !r.s("code").isEmpty()) {
				if (a == null) {
					throw fail("该手机号未注册");
				}
				if (r.s("send").equals("1")) {
					sendCode(mobile, 4);
					msg = "验证码已发送";
				} else {
					checkCode(mobile, 4, r.s("code"));
					return html + "<script>location.href=" + JSON.toJSONString(redirect + "?accountID=" + a.get("accountID"))
							+ ";</script></body></html>";
				}
			}
		} catch (Fail e) {
			msg = e.getMessage();
		}
		return html + "<p>" + esc(msg) + "</p><form action=\"/oauth/login\" method=\"get\">"
				+ "<input type=\"hidden\" name=\"redirect_url\" value=\"" + esc(redirect) + "\">"
				+ "<input type=\"hidden\" name=\"appKey\" value=\"" + esc(r.s("appKey")) + "\">"
				+ "<input name=\"mobile\" placeholder=\"手机号\" value=\"" + esc(mobile) + "\"> <button name=\"send\" value=\"1\">获取验证码</button><br>"
				+ "<input name=\"code\" placeholder=\"验证码\"> <button>登录</button></form></body></html>";
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

	static synchronized byte[] file(String name) {
		byte[] b = uploads.get(name);
		try {
			return b != null || !name.matches("[\\w.-]+") || !Files.isRegularFile(media.resolve(name)) ? b : Files.readAllBytes(media.resolve(name));
		} catch (IOException e) {
			return null;
		}
	}

	// ---- helpers

	static JSONObject o(Object... kv) {
		JSONObject j = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) {
			j.put((String) kv[i], kv[i + 1]);
		}
		return j;
	}

	static Fail fail(String message) {
		return new Fail("1", message);
	}

	static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	static String url(String name) {
		return name == null || name.isEmpty() || name.startsWith("http") ? (name == null ? "" : name) : ClubServer.MEDIA + name;
	}

	static String str(JSONObject o, String k) {
		return o == null || o.getString(k) == null ? "" : o.getString(k);
	}

	static boolean eq(JSONObject o, String k, Object v) {
		return v != null && String.valueOf(v).equals(o.getString(k));
	}

	static List<JSONObject> where(List<JSONObject> l, Predicate<JSONObject> f) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject o : l) {
			if (f.test(o)) {
				out.add(o);
			}
		}
		return out;
	}

	static List<JSONObject> newest(List<JSONObject> l, String time) {
		List<JSONObject> out = new ArrayList<>(l);
		out.sort(Comparator.comparing((JSONObject o) -> str(o, time)).thenComparing(o -> o.getIntValue("id")).reversed());
		return out;
	}

	static JSONObject find(List<JSONObject> l, String k, Object v) {
		for (JSONObject o : l) {
			if (eq(o, k, v)) {
				return o;
			}
		}
		return null;
	}

	static void place(JSONObject to, JSONObject from) {
		for (String k : PLACE) {
			if (from != null && !to.containsKey(k) && from.containsKey(k)) {
				to.put(k, from.get(k));
			}
		}
	}

	static JSONObject page(Req r, List<JSONObject> all, String key, Function<JSONObject, Object> view) {
		return page(all, key, view, Math.min(Math.max(r.i("size", 10), 1), 1000), Math.max(r.i("currentPage", 1), 1));
	}

	static JSONObject page(List<JSONObject> all, String key, Function<JSONObject, Object> view, int size, int current) {
		JSONArray items = new JSONArray();
		for (long i = (long) (current - 1) * size; i < Math.min((long) current * size, all.size()); i++) {
			items.add(view.apply(all.get((int) i)));
		}
		return o(key, items, "pageInfo", o("currentPage", current, "size", size, "totalCount", all.size(),
				"totalPage", (all.size() + size - 1) / size));
	}

	static JSONObject user(String id) {
		JSONObject a = accounts.get(id);
		if (a == null) {
			throw fail("请先登录");
		}
		return a;
	}

	static JSONObject byMobile(String mobile) {
		for (JSONObject a : accounts.values()) {
			if (a.getString("mobile").equals(mobile)) {
				return a;
			}
		}
		return null;
	}

	static JSONObject post(String id) {
		JSONObject p = find(posts, "id", id);
		if (p == null || p.getBooleanValue("deleted")) {
			throw fail("该动态不存在");
		}
		return p;
	}

	static boolean live(JSONObject p) {
		return !p.getBooleanValue("deleted");
	}

	static int att(String viewer, Object other) {
		for (JSONObject f : follows) {
			if (eq(f, "fromAccountID", viewer) && eq(f, "toAccountID", other)) {
				return 1;
			}
		}
		return 0;
	}

	static String nick(JSONObject a) {
		return str(a, "nickName");
	}

	static String head(JSONObject a) {
		return url(str(a, "headPic"));
	}

	static void password(String p) {
		if (p.length() < 6 || p.length() > 16) {
			throw fail("密码须为6-16位");
		}
	}

	static void sendCode(String mobile, int type) {
		if (!mobile.matches("1\\d{10}")) {
			throw fail("手机号格式不正确");
		}
		String code = String.format("%06d", RND.nextInt(1000000));
		codes.put(mobile + "/" + type, o("code", code, "expires", System.currentTimeMillis() + 600000));
		StandIns.sms(mobile, code);
	}

	static void checkCode(String mobile, int type, String code) {
		JSONObject c = codes.get(mobile + "/" + type);
		if (c == null || !c.getString("code").equals(code) || c.getLongValue("expires") < System.currentTimeMillis()) {
			throw fail("验证码错误或已过期");
		}
		codes.remove(mobile + "/" + type);
	}

	static JSONObject userInfo(JSONObject a) {
		return o("accountID", a.get("accountID"), "mobile", a.get("mobile"), "nickName", nick(a), "headPic", head(a), "sex", str(a, "sex"),
				"birthday", str(a, "birthday"), "cityName", str(a, "cityName"), "cityCode", str(a, "cityCode"));
	}

	static JSONObject accountInfo(JSONObject a) {
		JSONObject b = find(binds, "accountID", a.get("accountID"));
		return o("accountInfo", userInfo(a), "deviceBindInfo", b == null ? o("deviceBindID", "0", "imei", "", "authority", "0")
				: o("deviceBindID", b.getString("id"), "imei", b.get("imei"), "authority", b.getString("authority")));
	}

	static int praiseTotal(Object post) {
		int n = 0;
		for (JSONObject p : where(praises, p -> eq(p, "dynamicStateID", post))) {
			n += p.getIntValue("praiseTimes");
		}
		return n;
	}

	// a post as the feeds (photoMediaList) and albums/map (MediaList, 1e7-scaled coordinates) read it
	static JSONObject view(JSONObject p, String viewer, int style) {
		JSONObject f = accounts.get(p.getString("fromAccountID")), t = accounts.get(p.getString("toAccountID"));
		JSONObject d = devices.get(p.getString("imei"));
		JSONArray photos = new JSONArray(), videos = new JSONArray();
		if (p.getIntValue("mediaKind") == 2) {
			String video = url(p.getString("video"));
			videos.add(o("originalMedia", (style & SINGLE) != 0 ? video : url(p.getString("thumb")) + "," + video, "waterMarkMedia", "",
					"smallMedia", url(p.getString("thumb"))));
		} else {
			photos.add(o("originalMedia", url(p.getString("photo")), "waterMarkMedia", "", "smallMedia", url(p.getString("photo"))));
		}
		double lat = p.getDoubleValue("latitude"), lng = p.getDoubleValue("longitude");
		boolean scaled = (style & SCALED) != 0;
		JSONObject v = o("photoMediaID", p.get("id"), "dynamicStateID", p.get("id"), "mediaKind", p.getIntValue("mediaKind"),
				"photoList", photos, "videoList", videos, "voiceList", new JSONArray(), "createTime", p.get("createTime"),
				"fromAccountID", str(p, "fromAccountID"), "nickName", nick(f), "headPic", head(f), "sex", f == null ? 2 : f.getIntValue("sex"),
				"isAttention", att(viewer, p.get("fromAccountID")), "toAccountID", str(p, "toAccountID"), "photoDeviceOwner", nick(t),
				"deviceOwnerPic", head(t), "imei", str(p, "imei"), "onlineStatus", d != null && d.getBooleanValue("online") ? "1" : "0",
				"deviceModel", str(d, "deviceModel"), "deviceName", str(d, "deviceName"), "logoUrl", url(str(d, "logoUrl")),
				"linkUrl", str(d, "linkUrl"), "praiseTimes", praiseTotal(p.get("id")),
				"crapTimes", where(craps, c -> eq(c, "dynamicStateID", p.get("id"))).size(),
				"latitude", scaled ? (Object) Math.round(lat * 1e7) : lat, "longitude", scaled ? (Object) Math.round(lng * 1e7) : lng);
		for (String k : PLACE) {
			if (!v.containsKey(k)) {
				v.put(k, str(p, k));
			}
		}
		return v;
	}

	static JSONObject feed(Req r, Predicate<JSONObject> f) {
		String viewer = r.s("accountID");
		return page(r, newest(where(posts, p -> live(p) && f.test(p)), "createTime"), "photoMediaList", p -> view(p, viewer, 0));
	}

	static boolean mine(JSONObject p, String id) {
		return eq(p, "fromAccountID", id);
	}

	static boolean other(JSONObject p, String id) {
		return eq(p, "toAccountID", id) && !eq(p, "fromAccountID", id);
	}

	// album: the page's media grouped by day, [{"yyyy-MM-dd":[MediaList...]}...]
	static JSONObject album(Req r, String viewer, Predicate<JSONObject> f) {
		String g = r.s("groupNum");
		JSONObject res = page(r, newest(where(posts, p -> live(p) && f.test(p) && (!g.equals("2") || !str(p, "imei").isEmpty())
				&& (!g.equals("3") || str(p, "imei").isEmpty())), "createTime"), "content", p -> view(p, viewer, SCALED | SINGLE));
		Map<String, JSONArray> days = new LinkedHashMap<>();
		for (Object v : res.getJSONArray("content")) {
			days.computeIfAbsent(((JSONObject) v).getString("createTime").substring(0, 10), k -> new JSONArray()).add(v);
		}
		JSONArray content = new JSONArray();
		days.forEach((k, v) -> content.add(o(k, v)));
		res.put("content", content);
		return res;
	}

	static JSONObject nums(String id) {
		int praised = 0;
		for (JSONObject p : where(posts, p -> live(p) && (eq(p, "fromAccountID", id) || eq(p, "toAccountID", id)))) {
			praised += praiseTotal(p.get("id"));
		}
		return o("myPhotoNum", String.valueOf(where(posts, p -> live(p) && mine(p, id)).size()),
				"otherPhotoNum", String.valueOf(where(posts, p -> live(p) && other(p, id)).size()),
				"attentionNum", String.valueOf(where(follows, x -> eq(x, "fromAccountID", id)).size()),
				"fansNum", String.valueOf(where(follows, x -> eq(x, "toAccountID", id)).size()),
				"myHistoryPhotoNum", String.valueOf(where(posts, p -> mine(p, id)).size()),
				"otherHistoryPhotoNum", String.valueOf(where(posts, p -> other(p, id)).size()), "praisedNum", String.valueOf(praised));
	}

	static JSONObject praiseView(JSONObject x, String viewer) {
		JSONObject a = accounts.get(x.getString("praiseAccountID"));
		return o("praiseID", x.get("id"), "dynamicStateID", x.get("dynamicStateID"), "praiseAccountID", x.get("praiseAccountID"),
				"nickName", nick(a), "headPic", head(a), "cityName", str(a, "cityName"), "sex", a == null ? 2 : a.getIntValue("sex"),
				"isAttention", att(viewer, x.get("praiseAccountID")), "praiseTime", x.get("praiseTime"), "praiseTimes", x.getIntValue("praiseTimes"));
	}

	static JSONObject crapView(JSONObject x, String viewer) {
		JSONObject a = accounts.get(x.getString("carpAccountID"));
		return o("crapID", x.get("id"), "dynamicStateID", x.get("dynamicStateID"), "carpAccountID", x.get("carpAccountID"),
				"nickName", nick(a), "headPic", head(a), "sex", a == null ? 2 : a.getIntValue("sex"),
				"isAttention", att(viewer, x.get("carpAccountID")), "content", x.get("content"), "crapTime", x.get("crapTime"));
	}

	// praises / comments on the posts of an account (its own shots and its device's), by others
	static List<JSONObject> onMine(List<JSONObject> l, String id, String who, String time) {
		return newest(where(l, x -> !eq(x, who, id) && posts.stream().anyMatch(p -> live(p) && eq(p, "id", x.get("dynamicStateID"))
				&& (eq(p, "fromAccountID", id) || eq(p, "toAccountID", id)))), time);
	}

	static JSONObject notice(JSONObject item, String viewer, String who) {
		for (String k : new ArrayList<>(item.keySet())) {
			item.put(k, String.valueOf(item.get(k)));
		}
		item.put("checkFlag", "0");
		item.put("isAttention", String.valueOf(att(viewer, item.get(who))));
		return item;
	}

	static JSONObject friendView(JSONObject x, String viewer, String who) {
		JSONObject a = accounts.get(x.getString(who));
		return o("friendAttentionID", x.get("id"), "attentionAccountID", x.get(who), "nickName", nick(a), "headPic", head(a),
				"sex", a == null ? 2 : a.getIntValue("sex"), "isAttention", att(viewer, x.get(who)), "friendAttentionTime", x.get("friendAttentionTime"));
	}

	static boolean online(JSONObject d) {
		return d != null && d.getBooleanValue("online");
	}

	static JSONObject bind(String acc, String imei) {
		JSONObject b = find(binds, "accountID", acc);
		if (b == null || !eq(b, "imei", imei)) {
			throw fail("未绑定该设备");
		}
		return b;
	}

	// a bound device as Device and MapPatting read it
	static JSONObject deviceView(JSONObject b) {
		JSONObject d = devices.get(b.getString("imei")), a = accounts.get(b.getString("accountID"));
		JSONObject v = o("accountID", b.get("accountID"), "imei", b.get("imei"), "nickName", nick(a), "headPic", head(a),
				"sex", a == null ? 2 : a.getIntValue("sex"), "authority", b.getString("authority"), "deviceName", str(d, "deviceName"),
				"onlineStatus", online(d) ? "1" : "0");
		for (String k : PLACE) {
			v.put(k, k.endsWith("itude") ? d.get(k) : str(d, k));
		}
		return v;
	}

	static double meters(double lat1, double lng1, double lat2, double lng2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 12742000 * Math.asin(Math.sqrt(a));
	}

	static JSONObject addPost(JSONObject shot, String from, Object to) {
		JSONObject p = o("id", seq++, "fromAccountID", from, "toAccountID", to, "createTime", now());
		p.putAll(shot);
		posts.add(p);
		return p;
	}

	static JSONObject latestAd() {
		JSONObject ad = where(ads, a -> a.getIntValue("isValid") == 1 && a.getIntValue("adStatus") == 1).stream()
				.max(Comparator.comparing(a -> str(a, "createTime"))).orElse(null);
		if (ad == null) {
			return null;
		}
		JSONObject v = o();
		v.putAll(ad);
		v.put("adUrl", url(ad.getString("adUrl")));
		return v;
	}

	static JSONObject point(Req r) {
		JSONObject pt = find(points, "id", r.s("pointID"));
		if (pt == null || pt.getBooleanValue("deleted") || !eq(pt, "accountID", r.s("accountID"))) {
			throw fail("该定点不存在");
		}
		return pt;
	}

	static List<JSONObject> pointPosts(JSONObject pt) {
		return newest(where(posts, p -> live(p) && eq(p, "pointID", pt.get("id"))), "createTime");
	}

	// ---- operations

	static {
		// accounts
		API.put("accountLogin/login", r -> {
			JSONObject a = byMobile(r.s("mobile"));
			if (a == null || !a.getString("password").equals(r.s("password"))) {
				throw fail("手机号或密码错误");
			}
			return accountInfo(a);
		});
		API.put("accountLogin/loginForBasicInfo", r -> accountInfo(user(r.s("accountID"))));
		API.put("accountInfo/queryAccountInfoByAccountID", r -> accountInfo(user(r.s("accountID"))));
		API.put("accountRegister/isRegister", r -> {
			if (byMobile(r.s("mobile")) != null) {
				throw fail("该手机号已注册");
			}
			return "该手机号可以注册";
		});
		API.put("accountRegister/accountRegister", r -> {
			String mobile = r.s("mobile");
			if (byMobile(mobile) != null) {
				throw fail("该手机号已注册");
			}
			password(r.s("password"));
			checkCode(mobile, 1, r.s("validCode"));
			String id;
			do {
				StringBuilder b = new StringBuilder();
				for (int i = 0; i < 10; i++) {
					b.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".charAt(RND.nextInt(62)));
				}
				id = b.toString();
			} while (accounts.containsKey(id));
			String nickName = r.s("nickName").isEmpty() ? "用户" + mobile.substring(7) : r.s("nickName");
			accounts.put(id, o("accountID", id, "mobile", mobile, "password", r.s("password"), "nickName", nickName,
					"headPic", "", "sex", "2", "birthday", "", "cityName", "", "cityCode", "", "createTime", now()));
			return "注册成功";
		});
		API.put("verifyCode/getVerifyCode", r -> {
			if (byMobile(r.s("mobile")) != null) {
				throw fail("该手机号已注册");
			}
			sendCode(r.s("mobile"), r.i("type", 1) == 2 ? 2 : 1);
			return "获取验证码成功";
		});
		API.put("verifyCode/getVerifyCodeForResetPassword", r -> {
			if (byMobile(r.s("mobile")) == null) {
				throw fail("该手机号未注册");
			}
			sendCode(r.s("mobile"), 3);
			return "验证码已发送";
		});
		API.put("sys/resetPasswordByVerifyCode", r -> {
			JSONObject a = byMobile(r.s("mobile"));
			if (a == null) {
				throw fail("该手机号未注册");
			}
			password(r.s("newPassword"));
			checkCode(r.s("mobile"), 3, r.s("validCode"));
			a.put("password", r.s("newPassword"));
			return "密码重置成功";
		});
		API.put("sys/updatePassword", r -> {
			JSONObject a = user(r.s("accountID"));
			if (!a.getString("password").equals(r.s("oldPassword"))) {
				throw fail("原密码错误");
			}
			password(r.s("newPassword"));
			a.put("password", r.s("newPassword"));
			return "密码修改成功";
		});
		API.put("sys/updateMobile", r -> {
			JSONObject a = user(r.s("accountID"));
			if (!a.getString("mobile").equals(r.s("mobile"))) {
				throw fail("原手机号不正确");
			}
			if (byMobile(r.s("newMobile")) != null) {
				throw fail("该手机号已注册");
			}
			checkCode(r.s("newMobile"), 2, r.s("validCode"));
			a.put("mobile", r.s("newMobile"));
			return "修改成功";
		});
		API.put("accountInfo/updateAccountInfo", r -> {
			JSONObject a = user(r.s("accountID"));
			for (String k : new String[] {"nickName", "cityName", "cityCode", "sex", "birthday"}) {
				if (r.p.containsKey(k) && !(k.equals("nickName") && r.s(k).isEmpty())) {
					a.put(k, r.s(k));
				}
			}
			if (r.files.containsKey("headPic")) {
				String name = "head-" + a.get("accountID") + "-" + seq++ + ".jpg";
				uploads.put(name, r.files.get("headPic"));
				a.put("headPic", name);
			}
			JSONObject u = userInfo(a);
			u.remove("accountID");
			u.remove("mobile");
			return u;
		});
		// feeds, albums, counts
		API.put("photoMedia/queryLatestPhotoMediaList", r -> feed(r, p -> true));
		API.put("photoMedia/querySelectedPhotoMediaList", r -> feed(r, p -> p.getBooleanValue("selected")));
		API.put("photoMedia/queryMyFriendPhotoMediaList", r -> {
			String acc = r.s("accountID"), until = r.p.containsKey("currentQueryTime") ? r.s("currentQueryTime") : now(), type = r.s("type");
			JSONObject res = feed(r, p -> (att(acc, p.get("fromAccountID")) == 1 || att(acc, p.get("toAccountID")) == 1)
					&& str(p, "createTime").compareTo(until) <= 0 && !(type.equals("2") && p.getIntValue("mediaKind") != 2)
					&& !(type.equals("3") && p.getIntValue("mediaKind") != 1));
			for (Object v : res.getJSONArray("photoMediaList")) {
				((JSONObject) v).put("currentQueryTime", until);
			}
			return res;
		});
		API.put("photoMedia/queryMyPhotoMediaList", r -> {
			String id = r.s("accountID");
			return album(r, id, r.s("type").equals("1") ? p -> other(p, id) : p -> mine(p, id));
		});
		API.put("photoMedia/queryPhotoMediaListOrderByDate", r -> album(r, r.s("fromAccountID"), p -> mine(p, r.s("fromAccountID"))));
		API.put("photoMedia/queryPhotoMediaNum", r -> o("photoMediaNum", List.of(nums(user(r.s("accountID")).getString("accountID")))));
		API.put("photoMedia/queryOtherAccountInfo", r -> {
			JSONObject n = nums(user(r.s("accountID")).getString("accountID"));
			n.put("accountID", r.s("accountID"));
			n.put("loginAccountID", r.s("loginAccountID"));
			n.put("isAttention", att(r.s("loginAccountID"), r.s("accountID")));
			return o("otherAccountInfo", List.of(n));
		});
		API.put("photoMedia/queryPhotoMediaListByPlace", r -> {
			double a = r.d("minLatitude"), b = r.d("maxLatitude"), c = r.d("minLongitude"), e = r.d("maxLongitude");
			List<JSONObject> l = newest(where(posts, p -> live(p) && p.getDoubleValue("latitude") >= Math.min(a, b)
					&& p.getDoubleValue("latitude") <= Math.max(a, b) && p.getDoubleValue("longitude") >= Math.min(c, e)
					&& p.getDoubleValue("longitude") <= Math.max(c, e)), "createTime");
			return page(l, "photoMediaList", p -> view(p, r.s("accountID"), SCALED | SINGLE), Math.max(l.size(), 1), 1);
		});
		API.put("photoMedia/queryPhotoMediaListByCondition", r -> {
			String c = r.s("condition");
			return feed(r, p -> {
				for (String s : new String[] {nick(accounts.get(p.getString("fromAccountID"))), nick(accounts.get(p.getString("toAccountID"))),
						str(p, "provinceName"), str(p, "cityName"), str(p, "countyName"), str(p, "roadName"), str(p, "weather"), str(p, "content")}) {
					if (s.contains(c)) {
						return true;
					}
				}
				return false;
			});
		});
		API.put("accountInfo/queryAccountInfoByCondition", r -> page(r, where(new ArrayList<>(accounts.values()),
				a -> nick(a).contains(r.s("condition")) || a.getString("mobile").equals(r.s("condition"))), "accountInfoList",
				a -> o("accountID", a.get("accountID"), "nickName", nick(a), "headPic", head(a), "sex", a.getIntValue("sex"),
						"isAttention", att(r.s("accountID"), a.get("accountID")))));
		API.put("mediaDustbin/addMediaDustbinRecord", r -> {
			JSONObject p = post(r.s("photoMediaID"));
			if (!eq(p, "fromAccountID", r.s("accountID")) && !eq(p, "toAccountID", r.s("accountID"))) {
				throw fail("无权删除该媒体");
			}
			p.put("deleted", true);
			return "删除成功";
		});
		API.put("dynamicState/addDynamicStateRecord", r -> {
			JSONObject p = post(r.s("photoMediaID"));
			if (!eq(p, "fromAccountID", r.s("accountID")) && !eq(p, "toAccountID", r.s("accountID"))) {
				throw fail("无权发布该媒体");
			}
			p.put("content", r.s("content"));
			p.put("remark", r.s("remark"));
			return "发布成功";
		});
		API.put("accusationRecord/addAccusationRecord", r -> {
			post(r.s("dynamicStateID"));
			accusations.add(o("dynamicStateID", r.s("dynamicStateID"), "accountID", r.s("accountID"), "reason", r.s("reason"), "time", now()));
			return "举报成功";
		});
		// praise
		API.put("praise/addPraiseRecord", r -> {
			String acc = user(r.s("accountID")).getString("accountID");
			JSONObject p = post(r.s("dynamicStateID"));
			int n = Math.max(r.i("praiseTimes", 1), 1);
			JSONObject x = find(where(praises, y -> eq(y, "dynamicStateID", p.get("id"))), "praiseAccountID", acc);
			if (x == null) {
				praises.add(x = o("id", seq++, "dynamicStateID", p.get("id"), "praiseAccountID", acc, "praiseTimes", 0));
			}
			x.put("praiseTimes", x.getIntValue("praiseTimes") + n);
			x.put("praiseTime", now());
			return "点赞成功";
		});
		API.put("praise/queryMorePraise", r -> {
			List<JSONObject> l = where(praises, x -> eq(x, "dynamicStateID", r.s("dynamicStateID")));
			l.sort(Comparator.comparing((JSONObject x) -> x.getIntValue("praiseTimes")).reversed());
			JSONArray list = new JSONArray();
			for (JSONObject x : l.subList(0, Math.min(l.size(), Math.max(r.i("size", 10), 0)))) {
				list.add(praiseView(x, r.s("accountID")));
			}
			return o("praiseTotalCount", praiseTotal(r.s("dynamicStateID")), "praiseAccountNum", l.size(), "praiseList", list);
		});
		API.put("praise/queryPraiseList", r -> page(r, newest(where(praises, x -> eq(x, "dynamicStateID", r.s("dynamicStateID"))), "praiseTime"),
				"praiseList", x -> praiseView(x, r.s("accountID"))));
		API.put("praise/queryPraiseListForMyDynamicState", r -> page(r, onMine(praises, r.s("accountID"), "praiseAccountID", "praiseTime"),
				"praiseInfoList", x -> {
					JSONObject v = praiseView(x, r.s("accountID"));
					return o("praiseID", v.get("praiseID"), "nickName", v.get("nickName"), "praiseAccountID", v.get("praiseAccountID"),
							"headPic", v.get("headPic"), "praiseTime", v.get("praiseTime"));
				}));
		API.put("praise/queryJPushPraiseList", r -> page(r, onMine(praises, r.s("accountID"), "praiseAccountID", "praiseTime"), "praiseList",
				x -> {
					JSONObject v = praiseView(x, r.s("accountID"));
					return notice(o("praiseID", v.get("praiseID"), "praiseAccountID", v.get("praiseAccountID"), "nickName", v.get("nickName"),
							"headPic", v.get("headPic"), "sex", v.get("sex"), "praiseTime", v.get("praiseTime")), r.s("accountID"), "praiseAccountID");
				}));
		// comments
		API.put("crap/addCrapRecord", r -> {
			String acc = user(r.s("accountID")).getString("accountID"), content = r.s("content");
			JSONObject p = post(r.s("dynamicStateID"));
			if (content.isEmpty() || content.length() > 140) {
				throw fail("评论内容须为1-140个字");
			}
			craps.add(o("id", seq++, "dynamicStateID", p.get("id"), "carpAccountID", acc, "content", content, "crapTime", now()));
			return "评论成功";
		});
		API.put("crap/queryCrapList", r -> page(r, newest(where(craps, x -> eq(x, "dynamicStateID", r.s("dynamicStateID"))), "crapTime"),
				"crapList", x -> crapView(x, r.s("accountID"))));
		API.put("crap/queryAllCrapList", r -> {
			JSONArray list = new JSONArray();
			for (JSONObject x : where(craps, x -> eq(x, "dynamicStateID", r.s("dynamicStateID")))) {
				list.add(crapView(x, r.s("accountID")));
			}
			return o("crapList", list);
		});
		API.put("crap/queryCrapListForMyDynamicState", r -> page(r, onMine(craps, r.s("accountID"), "carpAccountID", "crapTime"), "crapInfos",
				x -> {
					JSONObject v = crapView(x, r.s("accountID"));
					v.remove("isAttention");
					return v;
				}));
		API.put("crap/queryJPushCrapList", r -> page(r, onMine(craps, r.s("accountID"), "carpAccountID", "crapTime"), "crapList",
				x -> notice(crapView(x, r.s("accountID")), r.s("accountID"), "carpAccountID")));
		// follows
		API.put("friendAttention/addFriendAttention", r -> {
			String from = user(r.s("fromAccountID")).getString("accountID"), to = user(r.s("toAccountID")).getString("accountID");
			if (from.equals(to)) {
				throw fail("不能关注自己");
			}
			if (att(from, to) == 0) {
				follows.add(o("id", seq++, "fromAccountID", from, "toAccountID", to, "friendAttentionTime", now()));
			}
			return "关注成功";
		});
		API.put("friendAttention/cancelFriendAttention", r -> {
			follows.removeIf(f -> eq(f, "fromAccountID", r.s("fromAccountID")) && eq(f, "toAccountID", r.s("toAccountID")));
			return "取消关注成功";
		});
		API.put("friendAttention/queryFriendAttentionList", r -> {
			boolean following = r.s("type").equals("1");
			return page(r, newest(where(follows, f -> eq(f, following ? "fromAccountID" : "toAccountID", r.s("accountID"))), "friendAttentionTime"),
					"friendAttentionList", f -> friendView(f, r.s("loginAccountID"), following ? "toAccountID" : "fromAccountID"));
		});
		API.put("friendAttention/queryMyFansList", r -> page(r, newest(where(follows, f -> eq(f, "toAccountID", r.s("accountID"))),
				"friendAttentionTime"), "friendAttentionList", f -> notice(friendView(f, r.s("accountID"), "fromAccountID"), r.s("accountID"),
				"attentionAccountID")));
		// notices
		API.put("advice/queryAdviceList", r -> page(r, newest(where(advices, a -> str(a, "accountID").isEmpty()
				|| eq(a, "accountID", r.s("accountID"))), "adviceTime"), "adviceList", a -> o("adviceID", a.get("id"), "title", str(a, "title"),
				"content", str(a, "content"), "adviceTime", str(a, "adviceTime"), "headPic", url(str(a, "headPic")), "picUrl", url(str(a, "picUrl")))));
		// devices
		API.put("deviceBind/bindImei", r -> {
			String acc = user(r.s("accountID")).getString("accountID");
			if (!online(devices.get(r.s("imei")))) {
				throw fail("设备未开启");
			}
			JSONObject b = find(binds, "imei", r.s("imei"));
			if (b != null && !eq(b, "accountID", acc)) {
				throw new Fail("2", "该设备已被其他账号绑定");
			}
			binds.removeIf(x -> eq(x, "accountID", acc));
			binds.add(o("id", seq++, "accountID", acc, "imei", r.s("imei"), "authority", r.i("authority", 0) == 1 ? 1 : 0, "bindTime", now()));
			return "绑定成功";
		});
		API.put("deviceBind/removeBind", r -> {
			binds.remove(bind(r.s("accountID"), r.s("imei")));
			return "解除成功";
		});
		API.put("deviceBind/updateAuthority", r -> {
			bind(r.s("accountID"), r.s("imei")).put("authority", r.i("authority", 0) == 1 ? 1 : 0);
			return "修改成功";
		});
		API.put("deviceBind/getBindDeviceName", r -> {
			JSONObject b = find(binds, "accountID", user(r.s("accountID")).get("accountID"));
			if (b == null) {
				throw fail("未绑定设备");
			}
			return o("DEVICENAME", str(devices.get(b.getString("imei")), "deviceName"));
		});
		API.put("deviceBind/getOnlineDevices", r -> {
			List<JSONObject> l = where(binds, b -> online(devices.get(b.getString("imei"))));
			Collections.shuffle(l, RND);
			JSONArray list = new JSONArray();
			for (JSONObject b : l.subList(0, Math.min(l.size(), Math.max(r.i("deviceNum", 10), 0)))) {
				list.add(deviceView(b));
			}
			return o("deviceList", list);
		});
		API.put("singlePhoto/getNearDeviceList", r -> {
			int distance = Math.min(r.i("distance", 10000), 10000);
			JSONArray list = new JSONArray();
			for (JSONObject b : binds) {
				JSONObject d = devices.get(b.getString("imei"));
				if (online(d) && meters(r.d("latitude"), r.d("longitude"), d.getDoubleValue("latitude"), d.getDoubleValue("longitude")) <= distance) {
					list.add(deviceView(b));
				}
			}
			return list;
		});
		// remote shots
		API.put("singlePhoto/sendSinglePhotoOrder", r -> {
			String acc = user(r.s("accountID")).getString("accountID");
			JSONObject b = find(binds, r.s("imei").isEmpty() ? "accountID" : "imei", r.s("imei").isEmpty() ? r.s("toAccountID") : r.s("imei"));
			if (b == null) {
				throw new Fail("2", "设备不存在");
			}
			JSONObject d = devices.get(b.getString("imei"));
			if (!online(d) || d.getBooleanValue("busy") || b.getIntValue("authority") != 0 && !eq(b, "accountID", acc)) {
				throw new Fail("1", !online(d) ? "设备不在线" : d.getBooleanValue("busy") ? "设备被占用,稍后再试" : "设备未开放拍摄");
			}
			int kind = r.i("type", 1) == 2 ? 2 : 1;
			JSONObject ad = latestAd();
			JSONObject order = o("id", seq++, "fromAccountID", acc, "toAccountID", b.get("accountID"), "imei", b.get("imei"), "mediaKind", kind,
					"photoStatus", 1, "reason", 0, "adID", ad == null ? null : ad.get("adID"), "createTime", now());
			orders.add(order);
			d.put("busy", true);
			StandIns.shoot(d, kind, null, shot -> {
				d.remove("busy");
				if (shot == null) {
					order.put("photoStatus", 2);
					order.put("reason", 1);
				} else {
					order.put("photoMediaID", addPost(shot, acc, b.get("accountID")).get("id"));
					order.put("photoStatus", 0);
				}
			});
			return o("singleOrderID", order.get("id"), "mediaKind", kind, "adInfo", ad);
		});
		API.put("singlePhoto/querySingleOrderMediaInfo", r -> {
			JSONObject order = find(orders, "id", r.s("singleOrderID"));
			if (order == null || !eq(order, "fromAccountID", r.s("accountID"))) {
				throw fail("订单不存在");
			}
			JSONObject p = find(posts, "id", order.get("photoMediaID"));
			return o("photoStatus", order.get("photoStatus"), "reason", order.get("reason"),
					"photoMedia", p == null ? null : view(p, r.s("accountID"), SCALED));
		});
		// appointment points
		API.put("appointmentPhoto/setPhotoPoint", r -> {
			String acc = user(r.s("accountID")).getString("accountID");
			int batch = seq++;
			JSONArray list = new JSONArray();
			for (int i = 0; r.p.containsKey("longitudeList[" + i + "]"); i++) {
				JSONObject pt = o("id", seq++, "appointmentPhotoID", batch, "accountID", acc, "latitude", r.d("latitudeList[" + i + "]"),
						"longitude", r.d("longitudeList[" + i + "]"), "address", r.s("addressList[" + i + "]"), "photoStatus", 1, "createTime", now());
				points.add(pt);
				list.add(o("pointID", pt.get("id"), "latitude", pt.get("latitude"), "longitude", pt.get("longitude"), "address", pt.get("address")));
				where(binds, b -> b.getIntValue("authority") == 0 && online(devices.get(b.getString("imei")))).stream()
						.min(Comparator.comparing(b -> meters(pt.getDoubleValue("latitude"), pt.getDoubleValue("longitude"),
								devices.get(b.getString("imei")).getDoubleValue("latitude"), devices.get(b.getString("imei")).getDoubleValue("longitude"))))
						.ifPresent(b -> StandIns.shoot(devices.get(b.getString("imei")), 1, pt, shot -> {
							if (shot != null && pt.getIntValue("photoStatus") == 1 && !pt.getBooleanValue("deleted")) {
								addPost(shot, acc, b.get("accountID")).put("pointID", pt.get("id"));
							}
						}));
			}
			if (list.isEmpty()) {
				throw fail("请先添加定点");
			}
			return o("appointmentPhotoID", batch, "pointList", list);
		});
		API.put("pointDetail/queryValidAppointmentPoint", r -> {
			JSONArray list = new JSONArray();
			for (JSONObject pt : where(points, pt -> eq(pt, "accountID", r.s("accountID")) && !pt.getBooleanValue("deleted"))) {
				List<JSONObject> l = pointPosts(pt);
				list.add(o("pointID", pt.get("id"), "latitude", pt.getString("latitude"), "longitude", pt.getString("longitude"),
						"photoStatus", pt.get("photoStatus"), "hasPhotoNum", l.size(), "photoInfo", l.isEmpty() ? null : view(l.get(0), r.s("accountID"), SINGLE)));
			}
			return list;
		});
		API.put("pointDetail/queryAllPhotoOfPoint", r -> {
			JSONArray list = new JSONArray();
			for (JSONObject p : pointPosts(point(r))) {
				list.add(view(p, r.s("accountID"), SINGLE));
			}
			return list;
		});
		API.put("pointDetail/queryAllPointList", r -> page(r, newest(where(points, pt -> eq(pt, "accountID", r.s("accountID"))
				&& !pt.getBooleanValue("deleted")), "createTime"), "pointList", pt -> o("pointID", pt.get("id"), "hasPhotoNum", pointPosts(pt).size(),
				"photoStatus", pt.get("photoStatus"), "address", pt.get("address"))));
		API.put("pointDetail/endPoint", r -> {
			JSONObject pt = point(r);
			pt.put("photoStatus", pointPosts(pt).isEmpty() ? 2 : 0);
			return "已结束拍摄";
		});
		API.put("pointDetail/deletePoint", r -> {
			point(r).put("deleted", true);
			return "删除成功";
		});
		// settings and the rest
		API.put("sys/getPrivacyAgreement", r -> o("requestURL", url("privacy.html")));
		API.put("sys/getServiceAgreement", r -> o("requestURL", url("service.html")));
		API.put("feedBack/addFeedBack", r -> {
			user(r.s("accountID"));
			if (r.s("content").isEmpty()) {
				throw fail("反馈内容不能为空");
			}
			feedbacks.add(o("accountID", r.s("accountID"), "content", r.s("content"), "time", now()));
			return "反馈成功,感谢您的意见";
		});
		API.put("jpushManage/queryJpushManageInfo", r -> o("jpushInfo", push(user(r.s("accountID")).getString("accountID"))));
		API.put("jpushManage/updateJpushManageInfo", r -> {
			JSONObject j = push(user(r.s("accountID")).getString("accountID"));
			for (String k : j.keySet()) {
				int v = r.i(k, 0);
				if (v == 1 || v == 2) {
					j.put(k, v);
				}
			}
			return "修改成功";
		});
		API.put("category/queryCategoryDetail", r -> o("categoryDetail", categories));
		API.put("adv/getLatestAdv", r -> o("adInfo", latestAd()));
	}

	static JSONObject push(String acc) {
		return jpush.computeIfAbsent(acc, k -> o("isPushPraise", 1, "isPushCrap", 1, "isPushAttention", 1, "isPushAppointment", 1));
	}
}
