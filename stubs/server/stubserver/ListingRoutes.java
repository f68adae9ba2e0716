package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Paths of the replacement server: Listing (the classifieds lists and their filter lists, publishing
 * a listing and a member's own listings).
 */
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

	/**
	 * 发布时按屏幕发来的 id 补上列表和详情读的名称：参数、给出名称的筛选列表 type、信息里的名称字段。
	 * 工资（salary）和求租的租金（rent）发来的是筛选项的 id，另行处理。
	 */
	static final String[][] NAMES = { { "areaId", "1", "areaName" }, { "circleId", "1", "circleName" },
			{ "houseTypeId", "3", "houseType" }, { "residenceTypeId", "17", "residenceTypeName" },
			{ "interiorFinishId", "18", "interiorFinish" }, { "orientationId", "12", "orientation" },
			{ "pledgeId", "13", "pledge" }, { "rentWayId", "6", "rentWay" }, { "classId", "9", "className" },
			{ "subClassId", "9", "subClassName" }, { "conditionId", "10", "condition" },
			{ "serviceTypeId", "11", "serviceTypeName" }, { "salaryId", "7", "salary" }, { "educationId", "14", "education" },
			{ "jobPropertyId", "15", "jobProperty" }, { "jobTypeId", "8", "jobType" }, { "provinceId", "16", "province" },
			{ "cityId", "16", "city" } };

	/** 发布时不存进信息的参数：会员凭据和发布密码。 */
	static final List<String> NOT_STORED = Arrays.asList("userId", "token", "sendPsw");

	static void register(StubServer s) {
		// 发布信息（URL 编码的 POST，或带图片的 multipart POST）：userId 和 token 须是登录的会员，标题必填；
		// 存下 type 这类信息和屏幕发来的字段，补上各 id 的名称，上传的图片存下，作为 photoItems、titlePhoto 取回；
		// 新发的信息置顶并推荐，在它类别的列表里排在最前。回复 body.sucess "1"，或 "0" 和原因
		s.routes.put("releaseTzInfo.aspx", req -> {
			JsonObject m = s.item("members", "userId", req.get("userId"));
			if (m == null || req.get("token").isEmpty() || !req.get("token").equals(StubServer.str(m, "token"))) {
				return refuse("登录已失效，请重新登录");
			}
			int type = req.getInt("type", 0);
			if (type < 1 || type > 12) {
				return refuse("信息类别不正确");
			}
			if (req.get("title").trim().isEmpty()) {
				return refuse("标题不能为空");
			}
			JsonArray listings = s.data.getAsJsonArray("listings");
			JsonObject o = new JsonObject();
			for (Map.Entry<String, String> e : req.params.entrySet()) {
				if (!NOT_STORED.contains(e.getKey())) {
					o.addProperty(e.getKey(), e.getValue());
				}
			}
			o.addProperty("type", type);
			o.addProperty("memberID", req.get("userId"));
			o.addProperty("upTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			o.addProperty("hit", "0");
			o.addProperty("isTop", "1");
			o.addProperty("isRecommend", "1");
			name(s, o, type);
			// 表单没填的字段：这类信息有的字段都在，空着
			for (JsonObject other : s.list("listings")) {
				for (Map.Entry<String, JsonElement> e : other.entrySet()) {
					if (other.get("type").getAsInt() == type && !o.has(e.getKey()) && e.getValue().isJsonPrimitive()) {
						o.addProperty(e.getKey(), "");
					}
				}
			}
			JsonArray photos = new JsonArray();
			for (byte[] file : req.files.values()) {
				String path = "/upload/tz" + (listings.size() + 1) + "_" + (photos.size() + 1) + ".jpg";
				s.uploads.put(path, file);
				photos.add("http://img.citynews.example" + path);
			}
			o.add("photoItems", photos);
			o.addProperty("titlePhoto", photos.size() > 0 ? photos.get(0).getAsString() : "");
			// 放在最前：同一秒发的两条，新的仍在前
			listings.asList().add(0, o);
			return StubServer.ok(StubServer.result(true, "发布成功"));
		});
		// 我的发布：这个会员发的 type 这类信息，新的在前，分页，数组在 body.list 下
		s.routes.put("getMyTzInfoList.aspx", req -> {
			List<JsonObject> mine = new ArrayList<>();
			for (JsonObject o : s.list("listings")) {
				if (StubServer.str(o, "memberID").equals(req.get("userId")) && StubServer.str(o, "type").equals(req.get("type"))) {
					mine.add(o);
				}
			}
			StubServer.newestFirst(mine);
			JsonObject body = new JsonObject();
			body.add("list", StubServer.page(mine, req.getInt("pageIndex", 1), req.getInt("pageSize", 8)));
			return StubServer.ok(body);
		});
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

	/** 发布不成：body.sucess "0"，原因在 header 和 body 的 message 里。 */
	static JsonObject refuse(String why) {
		return StubServer.reply("1", why, StubServer.result(false, why));
	}

	/** 新信息里各 id 的名称，及由 id 得出的字段（工资、求租租金的范围、职位的行业、生日、单价）。 */
	static void name(StubServer s, JsonObject o, int type) {
		if (type == 7 || type == 8) {
			o.addProperty("salaryId", StubServer.str(o, "salary"));
			o.remove("salary");
		}
		for (String[] n : NAMES) {
			JsonObject f = filter(s, n[1], StubServer.str(o, n[0]));
			if (f != null) {
				o.addProperty(n[2], StubServer.str(f, "className"));
			}
		}
		JsonObject rent = type == 4 ? filter(s, "5", StubServer.str(o, "rent")) : null;
		if (rent != null) {
			o.addProperty("rent", StubServer.str(rent, "className"));
			o.addProperty("rentMin", StubServer.str(rent, "min"));
			// “以上”的一档没有上限：信息的上限记作下限
			o.addProperty("rentMax", StubServer.str(rent, StubServer.str(rent, "max").isEmpty() ? "min" : "max"));
		}
		JsonObject job = filter(s, "8", StubServer.str(o, "jobTypeId"));
		if (job != null) {
			o.addProperty("nextIndustryId", StubServer.str(job, "parentId"));
			JsonObject next = filter(s, "8", StubServer.str(job, "parentId"));
			o.addProperty("industryId", next == null ? "" : StubServer.str(next, "parentId"));
		}
		if (type == 8) {
			String year = StubServer.str(o, "birthdayYear"), month = StubServer.str(o, "birthdayMonth");
			o.addProperty("birthday", year.isEmpty() || month.isEmpty() ? year + month : year + "-" + month);
			if (!o.has("contacts")) {
				o.addProperty("contacts", StubServer.str(o, "tName"));
			}
		}
		double price = num(StubServer.str(o, "price"), Double.NaN), acreage = num(StubServer.str(o, "acreage"), Double.NaN);
		if (type == 1 && price > 0 && acreage > 0) {
			o.addProperty("unitPrice", String.valueOf(Math.round(price * 10000 / acreage)));
		}
	}

	/** 筛选列表 type 里 classId 为 id 的一项，或 null。 */
	static JsonObject filter(StubServer s, String type, String id) {
		if (id.isEmpty()) {
			return null;
		}
		for (JsonObject f : s.list("tzFilters")) {
			if (StubServer.str(f, "type").equals(type) && StubServer.str(f, "classId").equals(id)) {
				return f;
			}
		}
		return null;
	}
}
