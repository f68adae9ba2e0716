package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Paths of the replacement server: News. */
class NewsRoutes {
	static void register(StubServer s) {
		// 新闻列表：按 type，新的在前，分页；mustPic=1 时只要有图的
		s.routes.put("getNewsList.aspx", req -> {
			boolean mustPic = "1".equals(req.get("mustPic"));
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject n : s.list("news")) {
				if (StubServer.str(n, "type").equals(req.get("type")) && (!mustPic || hasPicture(n))) {
					found.add(n);
				}
			}
			StubServer.newestFirst(found);
			JsonObject body = new JsonObject();
			body.add("list", StubServer.page(found, req.getInt("pageIndex", 1), req.getInt("pageSize", 8)));
			return StubServer.ok(body);
		});
		// 新闻详情页（News.detailUrl）
		s.routes.put("news/detail.html", req -> {
			JsonObject n = s.item("news", "newsId", req.get("id"));
			if (n == null) {
				return StubServer.html("新闻不存在");
			}
			return StubServer.html(StubServer.str(n, "title"),
					StubServer.str(n, "upTime") + " " + StubServer.str(n, "source") + " " + StubServer.str(n, "writer"),
					StubServer.str(n, "content"));
		});
	}

	private static boolean hasPicture(JsonObject n) {
		JsonArray photos = n.has("photoItems") ? n.getAsJsonArray("photoItems") : new JsonArray();
		return !StubServer.str(n, "titlePhoto").isEmpty() || photos.size() > 0;
	}
}
