package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Paths of the replacement server: Listing (the classifieds lists and their filter lists). */
class ListingRoutes {
	/** 首页的房屋出售（Sale_home）用的 type：答的是 type 1 的出售信息。 */
	static final int HOME_SALE = 13;

	/** 跳蚤首页（type 0）的各栏：回复里的键和它所取的信息 type（合作转让一栏取合作和转让）。 */
	static final String[] SECTION_KEYS = { "rentList", "saleList", "recruitmentList", "serviceList", "transferList", "secondHandList" };
	static final int[][] SECTION_TYPES = { { 3 }, { 1 }, { 7 }, { 9 }, { 11, 12 }, { 6 } };

	/** 按 id 比较的筛选参数，及信息里对应的字段（0 或不传 = 不限）。 */
	static final String[][] ID_FILTERS = { { "areaId", "areaId" }, { "circleId", "circleId" }, { "classId", "classId" },
			{ "subClassId", "subClassId" }, { "conditionId", "conditionId" }, { "rentWayId", "rentWayId" },
			{ "houseTypeId", "houseTypeId" }, { "industryId", "industryId" }, { "nextIndustryId", "nextIndustryId" },
			{ "jobTypeId", "jobTypeId" }, { "salary", "salaryId" }, { "serviceTypeId", "serviceTypeId" } };

	/** 按范围比较的筛选参数，及给出范围的筛选列表 type（codingFilterList）。 */
	static final String[] RANGE_FILTERS = { "price", "acreage", "rent" };
	static final int[] RANGE_TYPES = { 2, 4, 5 };

	static void register(StubServer s) {
		// 分类信息列表：按 type（1..12），筛选、关键字，置顶和推荐在前、新的在前，分页，数组在 body.list 下；
		// type 0 是跳蚤首页：各栏一次答齐，每栏在它实体读的键下
		s.routes.put("getTzInfoList.aspx", req -> {
			int type = req.getInt("type", 0);
			JsonObject body = new JsonObject();
			if (type == 0) {
				for (int i = 0; i < SECTION_KEYS.length; i++) {
					body.add(SECTION_KEYS[i], StubServer.page(find(s, req, SECTION_TYPES[i]), 1, req.getInt("pageSize", 4)));
				}
				return StubServer.ok(body);
			}
			body.add("list", StubServer.page(find(s, req, type == HOME_SALE ? 1 : type), req.getInt("pageIndex", 1), req.getInt("pageSize", 8)));
			return StubServer.ok(body);
		});
		// 筛选列表：type 见 data.json 的 tzFilters；subClassId 给下一级（区域的商圈、行业的二级、大类的小类、省的市），
		// thirdClassId 给该行业下的职位；不传或 0 是第一级
		s.routes.put("codingFilterList.aspx", req -> {
			String type = req.get("type");
			String sub = req.get("subClassId").isEmpty() ? "0" : req.get("subClassId");
			String third = req.get("thirdClassId");
			JsonArray list = new JsonArray();
			for (JsonObject f : s.list("tzFilters")) {
				if (!StubServer.str(f, "type").equals(type)) {
					continue;
				}
				boolean take = third.isEmpty() || third.equals("0") ? StubServer.str(f, "parentId").equals(sub)
						: StubServer.str(f, "level").equals("3") && under(s, type, f, third);
				if (take) {
					JsonObject o = new JsonObject();
					o.addProperty("classId", StubServer.str(f, "classId"));
					o.addProperty("className", StubServer.str(f, "className"));
					list.add(o);
				}
			}
			JsonObject body = new JsonObject();
			body.add("list", list);
			return StubServer.ok(body);
		});
	}

	/** 该 type 的信息，按请求的筛选和关键字留下，置顶、推荐在前，新的在前。 */
	static List<JsonObject> find(StubServer s, StubServer.Request req, int... types) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject o : s.list("listings")) {
			for (int type : types) {
				if (o.get("type").getAsInt() == type && matches(s, req, o)) {
					found.add(o);
				}
			}
		}
		StubServer.newestFirst(found);
		found.sort((a, b) -> rank(b) - rank(a));
		return found;
	}

	/** 置顶在推荐前，推荐在普通前。 */
	static int rank(JsonObject o) {
		return ("1".equals(StubServer.str(o, "isTop")) ? 2 : 0) + ("1".equals(StubServer.str(o, "isRecommend")) ? 1 : 0);
	}

	static boolean matches(StubServer s, StubServer.Request req, JsonObject o) {
		for (String[] f : ID_FILTERS) {
			String want = req.get(f[0]);
			if (!want.isEmpty() && !want.equals("0") && !StubServer.str(o, f[1]).equals(want)) {
				return false;
			}
		}
		for (int i = 0; i < RANGE_FILTERS.length; i++) {
			String want = req.get(RANGE_FILTERS[i]);
			if (!want.isEmpty() && !want.equals("0") && !inRange(s, RANGE_TYPES[i], want, o, RANGE_FILTERS[i])) {
				return false;
			}
		}
		String key = req.get("searchKey").trim();
		return key.isEmpty() || StubServer.str(o, "title").contains(key);
	}

	/**
	 * 信息的值是否落在筛选项 classId 的范围 [min, max) 里：单值字段（price、acreage、rent）看值，
	 * 求购求租的 xMin/xMax 或 x1/x2 看两段是否相交。
	 */
	static boolean inRange(StubServer s, int filterType, String classId, JsonObject o, String field) {
		JsonObject f = null;
		for (JsonObject x : s.list("tzFilters")) {
			if (StubServer.str(x, "type").equals(String.valueOf(filterType)) && StubServer.str(x, "classId").equals(classId)) {
				f = x;
			}
		}
		if (f == null) {
			return false;
		}
		double min = num(StubServer.str(f, "min"), 0), max = num(StubServer.str(f, "max"), Double.MAX_VALUE);
		String lo = o.has(field + "Min") ? StubServer.str(o, field + "Min") : o.has(field + "1") ? StubServer.str(o, field + "1") : StubServer.str(o, field);
		String hi = o.has(field + "Max") ? StubServer.str(o, field + "Max") : o.has(field + "2") ? StubServer.str(o, field + "2") : StubServer.str(o, field);
		return num(lo, Double.NaN) < max && num(hi, Double.NaN) >= min;
	}

	/** 职位筛选项是否在 id 这一级（行业或二级行业）之下。 */
	static boolean under(StubServer s, String type, JsonObject f, String id) {
		String parent = StubServer.str(f, "parentId");
		while (!parent.isEmpty() && !parent.equals("0")) {
			if (parent.equals(id)) {
				return true;
			}
			String next = "";
			for (JsonObject x : s.list("tzFilters")) {
				if (StubServer.str(x, "type").equals(type) && StubServer.str(x, "classId").equals(parent)) {
					next = StubServer.str(x, "parentId");
				}
			}
			parent = next;
		}
		return false;
	}

	static double num(String v, double def) {
		try {
			return Double.parseDouble(v.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
