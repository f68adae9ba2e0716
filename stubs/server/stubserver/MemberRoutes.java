package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

/** Paths of the replacement server: Member. */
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
	}

	/** The plain text of a Base64 field, or null when it is no Base64. */
	static String base64(String value) {
		try {
			return new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
