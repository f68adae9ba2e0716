package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Paths of the replacement server: Member. The members live in data "members" (password in plain
 * text); the phone codes it makes up in data "phoneCodes" (phone → code), the pay records in
 * "payRecords", the recharge orders in "orders".
 */
class MemberRoutes {
	static void register(StubServer s) {
		// 登录：密码是明文的 Base64（LoginActivity 这样发）；成功时 body 里除 sucess、message 外是会员的字段
		s.routes.put("Login.aspx", req -> {
			JsonObject m = s.item("members", "account", req.get("account"));
			if (m == null || !StubServer.str(m, "password").equals(base64(req.get("password")))) {
				return StubServer.ok(StubServer.result(false, "用户名或密码错误"));
			}
			m.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
			JsonObject body = StubServer.result(true, "登录成功");
			for (Map.Entry<String, JsonElement> e : m.entrySet()) {
				if (!"password".equals(e.getKey())) {
					body.add(e.getKey(), e.getValue());
				}
			}
			return StubServer.ok(body);
		});
		// 手机验证码：这里发不了短信，验证码记下并打印出来；同一号码总是同一个码，便于从启动命令里输入
		s.routes.put("Member_GetCode.aspx", req -> {
			String phone = req.get("phone");
			if (!phone.matches("1\\d{10}")) {
				return StubServer.ok(StubServer.result(false, "手机号码格式不正确"));
			}
			String code = String.format("%06d", Math.floorMod(("code" + phone).hashCode(), 1000000));
			codes(s).addProperty(phone, code);
			System.out.println("[stub server] 短信 to " + phone + ": 验证码 " + code);
			return StubServer.ok(StubServer.result(true, "验证码已发送"));
		});
		// 注册：验证码对、账号没人用才建会员；验证码用过作废
		s.routes.put("Member_Register.aspx", req -> {
			String account = req.get("account");
			if (!checkCode(s, req.get("phone"), req.get("code"))) {
				return StubServer.ok(StubServer.result(false, "验证码错误"));
			}
			if (account.isEmpty() || s.item("members", "account", account) != null) {
				return StubServer.ok(StubServer.result(false, "该账号已被注册"));
			}
			String password = base64(req.get("password"));
			if (password == null || password.isEmpty()) {
				return StubServer.ok(StubServer.result(false, "密码不能为空"));
			}
			codes(s).remove(req.get("phone"));
			int id = 1001;
			for (JsonObject o : s.list("members")) {
				id = Math.max(id, Integer.parseInt(StubServer.str(o, "userId")) + 1);
			}
			JsonObject m = new JsonObject();
			m.addProperty("userId", String.valueOf(id));
			m.addProperty("memberID", String.valueOf(id));
			m.addProperty("account", account);
			m.addProperty("password", password);
			m.addProperty("name", req.get("name"));
			m.addProperty("realName", "");
			m.addProperty("phone", req.get("phone"));
			m.addProperty("userPhoto", "");
			m.addProperty("vMoney", "0.00");
			m.addProperty("preferentialPrice", "0.00");
			for (String k : new String[] { "sex", "birthday", "areaName", "circleName" }) {
				m.addProperty(k, "");
			}
			s.data.getAsJsonArray("members").add(m);
			return StubServer.ok(StubServer.result(true, "注册成功"));
		});
		// 找回密码（POST）：账号、绑定的手机和验证码都对才改；调用方在最外层读 sucess、message
		s.routes.put("Member_FindPsw.aspx", req -> {
			JsonObject m = s.item("members", "account", req.get("account"));
			if (m == null) {
				return StubServer.result(false, "账号不存在");
			}
			if (!StubServer.str(m, "phone").equals(req.get("phone"))) {
				return StubServer.result(false, "手机号码与账号绑定的不一致");
			}
			if (!checkCode(s, req.get("phone"), req.get("code"))) {
				return StubServer.result(false, "验证码错误");
			}
			String password = base64(req.get("newPassword"));
			if (password == null || password.isEmpty()) {
				return StubServer.result(false, "密码不能为空");
			}
			codes(s).remove(req.get("phone"));
			m.addProperty("password", password);
			m.remove("token");
			return StubServer.result(true, "密码已重置");
		});
		// 修改密码（POST）：登录时发的 token 和原密码都对才改，改后 token 作废
		s.routes.put("Member_EditPsw.aspx", req -> {
			JsonObject m = member(s, req);
			if (m == null) {
				return StubServer.ok(StubServer.result(false, "登录已失效，请重新登录"));
			}
			if (!StubServer.str(m, "password").equals(base64(req.get("password")))) {
				return StubServer.ok(StubServer.result(false, "原密码错误"));
			}
			String password = base64(req.get("newPassword"));
			if (password == null || password.isEmpty()) {
				return StubServer.ok(StubServer.result(false, "新密码不能为空"));
			}
			m.addProperty("password", password);
			m.remove("token");
			return StubServer.ok(StubServer.result(true, "密码修改成功"));
		});
		// 是否已绑定手机：最外层的 sucess，"1" 已绑定
		s.routes.put("Member_WhetherBingPhone.aspx", req -> {
			JsonObject m = member(s, req);
			if (m == null) {
				return StubServer.result(false, "登录已失效，请重新登录");
			}
			return StubServer.str(m, "phone").isEmpty() ? StubServer.result(false, "未绑定手机")
					: StubServer.result(true, "已绑定手机");
		});
		// 绑定手机：最外层的 sucess、message
		s.routes.put("Member_BingPhone.aspx", req -> {
			JsonObject m = member(s, req);
			String phone = req.get("phone");
			if (m == null) {
				return StubServer.result(false, "登录已失效，请重新登录");
			}
			if (!phone.matches("1\\d{10}")) {
				return StubServer.result(false, "手机号码格式不正确");
			}
			JsonObject other = s.item("members", "phone", phone);
			if (other != null && other != m) {
				return StubServer.result(false, "该手机号码已被其他账号绑定");
			}
			m.addProperty("phone", phone);
			return StubServer.result(true, "绑定成功");
		});
		// 余额和支付记录：body 有 vMoney、preferentialPrice 和 list（money、orderId、time），新的在前
		s.routes.put("Member_GetPayRecord.aspx", req -> {
			JsonObject m = s.item("members", "account", req.get("account"));
			if (m == null) {
				return StubServer.reply("0", "账号不存在", new JsonObject());
			}
			List<JsonObject> records = new java.util.ArrayList<>();
			for (JsonObject r : s.list("payRecords")) {
				if (StubServer.str(r, "account").equals(req.get("account"))) {
					records.add(r);
				}
			}
			records.sort((a, b) -> StubServer.str(b, "time").compareTo(StubServer.str(a, "time")));
			JsonObject body = new JsonObject();
			body.addProperty("vMoney", StubServer.str(m, "vMoney"));
			body.addProperty("preferentialPrice", StubServer.str(m, "preferentialPrice"));
			body.add("list", StubServer.page(records, 1, 0));
			return StubServer.ok(body);
		});
		// 充值订单：给账号和金额开一张未付的订单；付款由支付服务回调 notify_url，这里没有支付服务
		s.routes.put("getOrder.aspx", req -> {
			if (s.item("members", "account", req.get("account")) == null) {
				return StubServer.reply("0", "账号不存在", new JsonObject());
			}
			double money;
			try {
				money = Double.parseDouble(req.get("money"));
			} catch (NumberFormatException e) {
				money = 0;
			}
			if (money <= 0) {
				return StubServer.reply("0", "充值金额不正确", new JsonObject());
			}
			if (!s.data.has("orders")) {
				s.data.add("orders", new JsonArray());
			}
			JsonArray orders = s.data.getAsJsonArray("orders");
			JsonObject o = new JsonObject();
			o.addProperty("orderId", "R" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
					+ String.format("%03d", orders.size() + 1));
			o.addProperty("account", req.get("account"));
			o.addProperty("money", String.format("%.2f", money));
			o.addProperty("state", "unpaid");
			orders.add(o);
			return StubServer.ok(o);
		});
	}

	/** The member the request names by account and token, or null. */
	private static JsonObject member(StubServer s, StubServer.Request req) {
		JsonObject m = s.item("members", "account", req.get("account"));
		return m == null || req.get("token").isEmpty() || !StubServer.str(m, "token").equals(req.get("token")) ? null : m;
	}

	/** The codes sent to phones, kept with the data (reset with it). */
	static JsonObject codes(StubServer s) {
		if (!s.data.has("phoneCodes")) {
			s.data.add("phoneCodes", new JsonObject());
		}
		return s.data.getAsJsonObject("phoneCodes");
	}

	private static boolean checkCode(StubServer s, String phone, String code) {
		return !code.isEmpty() && code.equals(StubServer.str(codes(s), phone));
	}

	/** The plain text of a Base64 field, or null when it is no Base64 (a "+" sent unencoded arrives as a space). */
	static String base64(String value) {
		try {
			return new String(Base64.getDecoder().decode(value.replace(' ', '+')), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
