package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Paths of the replacement server: News. */
class NewsRoutes {
	static void register(StubServer s) {
		// 新闻列表：按 type，新的在前，分页；mustPic=1 时只要有图的；带 searchKey 时是标题含它的新闻（不看 type）
		s.routes.put("getNewsList.aspx", req -> {
			boolean mustPic = "1".equals(req.get("mustPic"));
			boolean search = req.params.containsKey("searchKey");
			String key = req.get("searchKey").trim();
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject n : s.list("news")) {
				boolean match = search ? !key.isEmpty() && StubServer.str(n, "title").contains(key)
						: StubServer.str(n, "type").equals(req.get("type"));
				if (match && (!mustPic || hasPicture(n))) {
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
		// 活动列表（资讯的“活动”栏目）：新的在前，分页参数是小写的 pageindex、pagesize，数组在 body.activity 下
		s.routes.put("zhsc/interface/activity", req -> {
			List<JsonObject> found = s.list("newsActivities");
			found.sort((a, b) -> StubServer.str(b, "updateTime").compareTo(StubServer.str(a, "updateTime")));
			JsonObject body = new JsonObject();
			body.add("activity", StubServer.page(found, req.getInt("pageindex", 1), req.getInt("pagesize", 8)));
			return StubServer.ok(body);
		});
		// 活动详情页
		s.routes.put("activity/detail.html", req -> {
			JsonObject a = s.item("newsActivities", "newsId", req.get("id"));
			if (a == null) {
				return StubServer.html("活动不存在");
			}
			return StubServer.html(StubServer.str(a, "title"),
					StubServer.str(a, "updateTime") + " " + StubServer.str(a, "source") + " " + StubServer.str(a, "author"),
					StubServer.str(a, "content"));
		});
		// 点赞：每条新闻本机只能赞一次（sucess 1），再赞回 2 和提示；赞数随之加一
		s.routes.put("json_mess_praise.aspx", req -> {
			JsonObject n = s.item("news", "newsId", req.get("newsId"));
			if (n == null) {
				return StubServer.ok(StubServer.result(false, "新闻不存在"));
			}
			JsonArray praised = s.data.getAsJsonArray("newsPraises");
			if (praised.contains(new JsonPrimitive(req.get("newsId")))) {
				JsonObject b = StubServer.result(false, "您已经赞过了");
				b.addProperty("sucess", "2");
				return StubServer.ok(b);
			}
			praised.add(req.get("newsId"));
			n.addProperty("praisegrossCount", String.valueOf(count(n, "praisegrossCount") + 1));
			return StubServer.ok(StubServer.result(true, "点赞成功"));
		});
		// 发表评论：存下内容和时间，新闻的评论数加一
		s.routes.put("NewsComment.aspx", req -> {
			JsonObject n = s.item("news", "newsId", req.get("newsId"));
			if (n == null) {
				return StubServer.ok(StubServer.result(false, "新闻不存在"));
			}
			if (req.get("content").trim().isEmpty()) {
				return StubServer.ok(StubServer.result(false, "评论内容不能为空"));
			}
			JsonObject c = new JsonObject();
			c.addProperty("newsId", req.get("newsId"));
			c.addProperty("content", req.get("content"));
			c.addProperty("upTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			s.data.getAsJsonArray("newsComments").add(c);
			n.addProperty("commentCount", String.valueOf(count(n, "commentCount") + 1));
			return StubServer.ok(StubServer.result(true, "评论成功"));
		});
		// 一条新闻的评论：新的在前，分页
		s.routes.put("GetNewsCommentInfo.aspx", req -> {
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject c : s.list("newsComments")) {
				if (StubServer.str(c, "newsId").equals(req.get("newsId"))) {
					found.add(c);
				}
			}
			StubServer.newestFirst(found);
			JsonObject body = new JsonObject();
			body.add("list", StubServer.page(found, req.getInt("pageIndex", 1), req.getInt("pageSize", 8)));
			return StubServer.ok(body);
		});
	}

	private static boolean hasPicture(JsonObject n) {
		JsonArray photos = n.has("photoItems") ? n.getAsJsonArray("photoItems") : new JsonArray();
		return !StubServer.str(n, "titlePhoto").isEmpty() || photos.size() > 0;
	}

	private static int count(JsonObject n, String key) {
		try {
			return Integer.parseInt(StubServer.str(n, key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
