package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Paths of the replacement server: Listing. */
class ListingRoutes {
	/** 首页的房屋出售（Sale_home）用的 type：答的是 type 1 的出售信息。 */
	static final int HOME_SALE = 13;

	static void register(StubServer s) {
		// 分类信息列表：按 type（1..12），新的在前，分页，数组在 body.list 下
		s.routes.put("getTzInfoList.aspx", req -> {
			int type = req.getInt("type", 0);
			if (type == HOME_SALE) {
				type = 1;
			}
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject o : s.list("listings")) {
				if (o.get("type").getAsInt() == type) {
					found.add(o);
				}
			}
			StubServer.newestFirst(found);
			JsonObject body = new JsonObject();
			body.add("list", StubServer.page(found, req.getInt("pageIndex", 1), req.getInt("pageSize", 8)));
			return StubServer.ok(body);
		});
	}
}
