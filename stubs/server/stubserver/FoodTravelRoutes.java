package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Paths of the replacement server: FoodTravel (with the adverts and the client version). */
class FoodTravelRoutes {
	static void register(StubServer s) {
		// 广告：按 type，数组在 body.list 下
		s.routes.put("newAdvert", req -> {
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject a : s.list("adverts")) {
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
			return a == null ? StubServer.html("广告不存在") : StubServer.html(StubServer.str(a, "title"), "详情请到店咨询。");
		});
		// 美食列表：分页，body 就是数组；给了经纬度时算出 distance（米），否则为 ""
		s.routes.put("delicacy", req -> {
			JsonArray list = StubServer.page(s.list("meals"), req.getInt("pageIndex", 1), req.getInt("pageSize", 8));
			JsonArray out = new JsonArray();
			for (int i = 0; i < list.size(); i++) {
				JsonObject m = list.get(i).getAsJsonObject().deepCopy();
				m.addProperty("distance", distance(req, m));
				out.add(m);
			}
			return StubServer.ok(out);
		});
		// 旅游：type 2 线路（可按 subTravelType）、type 3 攻略；分页参数是小写的 pageindex、pagesize
		s.routes.put("travel", req -> {
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject t : s.list("travels")) {
				if (StubServer.str(t, "type").equals(req.get("type"))
						&& (req.get("subTravelType").isEmpty() || StubServer.str(t, "subTravelType").equals(req.get("subTravelType")))) {
					found.add(t);
				}
			}
			JsonObject body = new JsonObject();
			body.add("list", StubServer.page(found, req.getInt("pageindex", 1), req.getInt("pagesize", 8)));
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
		s.routes.put("download/zhsc.apk", req -> ("stand-in update package " + StubServer.str(s.data.getAsJsonObject("version"), "clientVersion"))
				.getBytes(StandardCharsets.UTF_8));
	}

	private static String page(JsonObject o) {
		if (o == null) {
			return StubServer.html("信息不存在");
		}
		return StubServer.html(StubServer.str(o, "title"), "价格：" + StubServer.str(o, "price"), StubServer.str(o, "sellerName"),
				StubServer.str(o, "address"));
	}

	/** Metres from the request's lon/lat to the item's, or "" when the request has no position. */
	private static String distance(StubServer.Request req, JsonObject m) {
		double lon, lat;
		try {
			lon = Double.parseDouble(req.get("lon"));
			lat = Double.parseDouble(req.get("lat"));
		} catch (NumberFormatException e) {
			return "";
		}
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
