package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Paths of the replacement server: FoodTravel (with the adverts and the client version). */
class FoodTravelRoutes {
	/**
	 * Handlers return different kinds of value: StubServer replies, HTML text from
	 * StubServer.html, or raw bytes for the package download.
	 */
	static void register(StubServer s) {
		// 广告：按 type，数组在 body.list 下
		s.routes.put("newAdvert", req -> {
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject a : s.list("adverts")) {
				// The type must match exactly; unlike the other filters, there is no "empty means
				// all" case.
				if (StubServer.str(a, "type").equals(req.get("type"))) {
					found.add(a);
				}
			}
			JsonObject body = new JsonObject();
			body.add("list", StubServer.page(found, 1, 0));
			return StubServer.ok(body);
		});
		// 广告的网页（linkType 为空或 0 时打开的 url）
		s.routes.put("advert/detail.html", req -> {
			JsonObject a = s.item("adverts", "id", req.get("id"));
			// A found advert gives a page with its title and a fixed line of text.
			return a == null ? StubServer.html("广告不存在") : StubServer.html(StubServer.str(a, "title"), "详情请到店咨询。");
		});
		// 美食列表：body 就是数组，每条带 distance（米，给了经纬度时），否则为 ""。
		// sellerid 给一个商家的，searchkey 给标题含关键字的；否则按 areaId、circleId、foodTypeId 筛选，
		// 按 orderstr（DLC_SORT 的 classId）排序，按 pageIndex、pageSize 分页
		s.routes.put("delicacy", req -> {
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject m : s.list("meals")) {
				if (matches(req, "sellerid", m, "sellerId") && matches(req, "areaId", m, "areaId") && matches(req, "circleId", m, "circleId")
						&& matches(req, "foodTypeId", m, "foodTypeId") && StubServer.str(m, "title").contains(req.get("searchkey"))) {
					// Works on a copy so the per-request distance is never written into the stored
					// meal in s.data.
					m = m.deepCopy();
					m.addProperty("distance", distance(req, m));
					found.add(m);
				}
			}
			// Unknown or empty orderstr leaves the items in store order. Meals with no distance
			// ("") parse to Double.MAX_VALUE and so sort last under "1". Hit and praise are
			// negated to sort highest first. A price like "48元" sorts as 48.
			switch (req.get("orderstr")) {
			case "1": // 离我最近
				found.sort(Comparator.comparingDouble(m -> number(StubServer.str(m, "distance"), Double.MAX_VALUE)));
				break;
			case "2": // 人气最高
				found.sort(Comparator.comparingDouble(m -> -number(StubServer.str(m, "hit"), 0)));
				break;
			case "3": // 点赞最多
				found.sort(Comparator.comparingDouble(m -> -number(StubServer.str(m, "praise"), 0)));
				break;
			case "4": // 价格最低
				found.sort(Comparator.comparingDouble(m -> number(StubServer.str(m, "price"), Double.MAX_VALUE)));
				break;
			default:
			}
			// Results are paged only when no seller and no search is given; otherwise
			// StubServer.page is asked for page 1 with size 0.
			boolean paged = req.get("sellerid").isEmpty() && req.get("searchkey").isEmpty();
			return StubServer.ok(StubServer.page(found, paged ? req.getInt("pageIndex", 1) : 1, paged ? req.getInt("pageSize", 8) : 0));
		});
		// 美食的筛选字典：type=1 区域，type=1001&parentId= 该区域的商圈，FOOD_TYPE 菜系，DLC_SORT 排序；body.dictionary
		s.routes.put("dictionary", req -> {
			JsonArray found = new JsonArray();
			for (JsonObject d : s.list("dictionary")) {
				// Without parentId every entry of the type is kept; with one, only that area's
				// circles are kept.
				if (StubServer.str(d, "type").equals(req.get("type")) && matches(req, "parentId", d, "parentId")) {
					JsonObject o = new JsonObject();
					o.add("classId", d.get("classId"));
					o.add("className", d.get("className"));
					found.add(o);
				}
			}
			JsonObject body = new JsonObject();
			body.add("dictionary", found);
			return StubServer.ok(body);
		});
		// 浏览次数：type 1 美食、2 旅游
		s.routes.put("hit/addcount", req -> {
			// Type "1" counts a meal; any other type counts a travel item.
			JsonObject o = s.item("1".equals(req.get("type")) ? "meals" : "travels", "id", req.get("id"));
			if (o == null) {
				return StubServer.reply("0", "信息不存在", new JsonObject());
			}
			// The count is read through number() and truncated to int, so "12" becomes "13" and a
			// hit with no leading digits becomes "1".
			o.addProperty("hit", String.valueOf((int) number(StubServer.str(o, "hit"), 0) + 1));
			return StubServer.ok(new JsonObject());
		});
		// 点赞：每台设备对每一条只算一次
		s.routes.put("delicacy/praise", req -> praise(s, "meals", req));
		s.routes.put("travel/praise", req -> praise(s, "travels", req));
		s.routes.put("pub/praise", req -> praise(s, "shows", req));
		// 评论：type 1、2 秀（美食秀、随拍），3 美食，4 旅游；uuid 是那一条的 id；新的在前，每页 10 条，数组在 body.list 下
		s.routes.put("comment/list", req -> {
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject c : s.list("comments")) {
				if (StubServer.str(c, "type").equals(req.get("type")) && StubServer.str(c, "uuid").equals(req.get("uuid"))) {
					// Inserting at the front reverses store order. comment/add appends, so the
					// newest comment comes first.
					found.add(0, c);
				}
			}
			JsonObject body = new JsonObject();
			body.add("list", StubServer.page(found, req.getInt("pageindex", 1), 10));
			return StubServer.ok(body);
		});
		// 发表评论：存下，那一条的评论数加一
		s.routes.put("comment/add", req -> {
			JsonObject target = commented(s, req.get("type"), req.get("uuid"));
			if (target == null) {
				return StubServer.reply("0", "信息不存在", new JsonObject());
			}
			// The target is checked before the content, so an unknown item reports "信息不存在" even
			// when the text is blank.
			if (req.get("content").trim().isEmpty()) {
				return StubServer.reply("0", "评论内容不能为空", new JsonObject());
			}
			JsonObject c = new JsonObject();
			for (String k : new String[] { "type", "uuid", "content", "username", "userid", "portraiturl", "account" }) {
				c.addProperty(k, req.get(k));
			}
			c.addProperty("updatetime", now());
			// The comment is stored in s.data, then the target's comment count is raised by one,
			// as in hit/addcount.
			s.data.getAsJsonArray("comments").add(c);
			target.addProperty("comment", String.valueOf((int) number(StubServer.str(target, "comment"), 0) + 1));
			return StubServer.reply("1", "评论成功", new JsonObject());
		});
		// 秀：type 1 美食秀、2 随拍；给了 userid 时只有这个会员的；新发的在前；分页参数是小写的；数组在 body.list 下
		s.routes.put("publist", req -> {
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject o : s.list("shows")) {
				if (StubServer.str(o, "type").equals(req.get("type")) && matches(req, "userid", o, "userid")) {
					found.add(o);
				}
			}
			// Ids are compared as numbers, highest first. Since pub gives each new show the
			// highest id plus one, this puts the newest first.
			found.sort(Comparator.comparingInt(o -> -Integer.parseInt(StubServer.str(o, "id"))));
			JsonObject body = new JsonObject();
			body.add("list", StubServer.page(found, req.getInt("pageindex", 1), req.getInt("pagesize", 8)));
			return StubServer.ok(body);
		});
		// 发布秀（multipart，会员才能发）：文字和会员信息是字段，图片是文件；图片存下，在 /zhsc/upload/ 下供取回
		s.routes.put("pub", req -> {
			if (req.get("userid").isEmpty()) {
				return StubServer.reply("0", "请先登录", new JsonObject());
			}
			if (req.get("content").trim().isEmpty()) {
				return StubServer.reply("0", "内容不能为空", new JsonObject());
			}
			// The new id is the highest existing id plus one, so an empty list gives "1".
			int id = 0;
			for (JsonObject o : s.list("shows")) {
				id = Math.max(id, Integer.parseInt(StubServer.str(o, "id")));
			}
			id++;
			JsonObject show = new JsonObject();
			show.addProperty("id", String.valueOf(id));
			for (String k : new String[] { "type", "userid", "username", "portraiturl", "account", "content" }) {
				show.addProperty(k, req.get(k));
			}
			show.addProperty("updatetime", now());
			show.addProperty("comment", "0");
			show.addProperty("praise", "0");
			JsonArray photos = new JsonArray();
			int i = 0;
			// Photos are numbered in the order req.files yields them: show 7 with two files gives
			// show7_1.jpg and show7_2.jpg.
			for (byte[] file : req.files.values()) {
				String path = "/zhsc/upload/show" + id + "_" + (++i) + ".jpg";
				s.uploads.put(path, file);
				JsonObject photo = new JsonObject();
				// The URL is the stored path behind a fixed host and port.
				photo.addProperty("url", "http://203.0.113.10:60003" + path);
				photos.add(photo);
			}
			show.add("photos", photos);
			s.data.getAsJsonArray("shows").add(show);
			return StubServer.ok(StubServer.result(true, "发布成功"));
		});
		s.routes.put("pub/delete", req -> {
			JsonArray shows = s.data.getAsJsonArray("shows");
			// Only the first show with the id is removed; its entries under comments and praised
			// stay in s.data.
			for (int i = 0; i < shows.size(); i++) {
				if (StubServer.str(shows.get(i).getAsJsonObject(), "id").equals(req.get("id"))) {
					shows.remove(i);
					return StubServer.reply("1", "删除成功", new JsonObject());
				}
			}
			return StubServer.reply("0", "信息不存在", new JsonObject());
		});
		// 旅游：type 2 线路（可按 subTravelType）、type 3 攻略；searchkey 给标题含关键字的（线路和攻略都在内）；
		// 分页参数是小写的 pageindex、pagesize
		s.routes.put("travel", req -> {
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject t : s.list("travels")) {
				if (matches(req, "type", t, "type") && matches(req, "subTravelType", t, "subTravelType")
						&& StubServer.str(t, "title").contains(req.get("searchkey"))) {
					found.add(t);
				}
			}
			// Unlike delicacy, only searchkey turns paging off here.
			boolean paged = req.get("searchkey").isEmpty();
			JsonObject body = new JsonObject();
			body.add("list", StubServer.page(found, paged ? req.getInt("pageindex", 1) : 1, paged ? req.getInt("pagesize", 8) : 0));
			return StubServer.ok(body);
		});
		// 站内链接：type=2 美食、type=3 旅游，body 就是这一条
		s.routes.put("internalLink", req -> {
			JsonObject o = s.item("2".equals(req.get("type")) ? "meals" : "3".equals(req.get("type")) ? "travels" : "", "id", req.get("id"));
			return o == null ? StubServer.reply("0", "信息不存在", new JsonObject()) : StubServer.ok(o);
		});
		s.routes.put("delicacy/detail.html", req -> page(s.item("meals", "id", req.get("id"))));
		s.routes.put("travel/detail.html", req -> page(s.item("travels", "id", req.get("id"))));
		// 商家介绍页（sellerIntroUrl）：美食或旅游里这个商家的信息
		s.routes.put("seller/detail.html", req -> {
			// Meals are searched before travels, and the first item with that sellerId supplies
			// the page.
			JsonObject o = s.item("meals", "sellerId", req.get("id"));
			if (o == null) {
				o = s.item("travels", "sellerId", req.get("id"));
			}
			if (o == null) {
				return StubServer.html("商家不存在");
			}
			return StubServer.html(StubServer.str(o, "sellerName"), "地址：" + StubServer.str(o, "address"),
					"电话：" + StubServer.str(o, "phone"), "联系人：" + StubServer.str(o, "contract"));
		});
		// 客户端版本：body 就是版本信息；clientUrl 指向下面的安装包
		s.routes.put("appversion", req -> StubServer.ok(s.data.getAsJsonObject("version")));
		// The download is just this text with the current clientVersion, encoded as UTF-8.
		s.routes.put("download/zhsc.apk", req -> ("stand-in update package " + StubServer.str(s.data.getAsJsonObject("version"), "clientVersion"))
				.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Shared by the meal and travel detail pages; a missing item gives the not-found page.
	 */
	private static String page(JsonObject o) {
		if (o == null) {
			return StubServer.html("信息不存在");
		}
		return StubServer.html(StubServer.str(o, "title"), "价格：" + StubServer.str(o, "price"), StubServer.str(o, "sellerName"),
				StubServer.str(o, "address"));
	}

	/** True when the request leaves the filter out or the item's field equals it. */
	private static boolean matches(StubServer.Request req, String param, JsonObject o, String key) {
		// Example: with no areaId in the request every meal passes; with areaId "5", only meals
		// whose areaId is "5" pass.
		return req.get(param).isEmpty() || StubServer.str(o, key).equals(req.get(param));
	}

	/** The leading number of a text such as "48元", or def when there is none. */
	private static double number(String text, double def) {
		// Only leading digits count, after trimming: "48元" gives 48.0 and " 3.5km" gives 3.5.
		// "约48", "-5" and "" give def.
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("^\\d+(\\.\\d+)?").matcher(text.trim());
		return m.find() ? Double.parseDouble(m.group()) : def;
	}

	private static String now() {
		// Uses the server's local time zone.
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
	}

	/** A praise of the item under key: counted once per device and item. */
	private static JsonObject praise(StubServer s, String key, StubServer.Request req) {
		// Unknown ids are refused before anything is recorded.
		JsonObject o = s.item(key, "id", req.get("id"));
		if (o == null) {
			return StubServer.reply("0", "信息不存在", new JsonObject());
		}
		if (!s.data.has("praised")) {
			s.data.add("praised", new JsonArray());
		}
		// The mark joins collection, id and device, e.g. "meals/12/dev1", so one device can praise
		// a meal and a travel item that share an id.
		String mark = key + "/" + req.get("id") + "/" + req.get("deviceId");
		for (JsonElement e : s.data.getAsJsonArray("praised")) {
			if (e.getAsString().equals(mark)) {
				return StubServer.reply("0", "您已经赞过了", new JsonObject());
			}
		}
		s.data.getAsJsonArray("praised").add(mark);
		o.addProperty("praise", String.valueOf((int) number(StubServer.str(o, "praise"), 0) + 1));
		return StubServer.reply("1", "点赞成功", new JsonObject());
	}

	/** The item a comment of that type is about: 1, 2 a show, 3 a meal, 4 a travel item. */
	private static JsonObject commented(StubServer s, String type, String uuid) {
		// Types other than 1 to 4 give the key "".
		String key = "3".equals(type) ? "meals" : "4".equals(type) ? "travels" : "1".equals(type) || "2".equals(type) ? "shows" : "";
		return s.item(key, "id", uuid);
	}

	/** Metres from the request's lon/lat to the item's, or "" when the request has no position. */
	private static String distance(StubServer.Request req, JsonObject m) {
		// Great-circle (haversine) distance on a sphere of radius 6371000 m, rounded to whole
		// metres. Example: items 0.01° of latitude apart are about 1112 m apart.
		double lon, lat;
		try {
			lon = Double.parseDouble(req.get("lon"));
			lat = Double.parseDouble(req.get("lat"));
		} catch (NumberFormatException e) {
			// A missing or non-numeric lon or lat counts as no position.
			return "";
		}
		// && binds tighter than ||, so either a request at exactly 0,0 or an item with no lon
		// gives "".
		if (lon == 0 && lat == 0 || !m.has("lon")) {
			return "";
		}
		double dLat = Math.toRadians(m.get("lat").getAsDouble() - lat);
		double dLon = Math.toRadians(m.get("lon").getAsDouble() - lon);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(m.get("lat").getAsDouble())) * Math.pow(Math.sin(dLon / 2), 2);
		return String.valueOf(Math.round(6371000 * 2 * Math.asin(Math.sqrt(a))));
	}
}
