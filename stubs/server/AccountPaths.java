package server;

import java.security.SecureRandom;
import java.util.Map;
import java.util.Map.Entry;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the server stand-in: the account paths (打开应用、短信验证码、注册、登录、忘记密码、
 * 第三方登录与绑定手机、使用协议、修改密码与手机号、解绑第三方账号). The app sends the password as MD5(password + salt): it is
 * stored and compared as received. No path here makes an account VIP.
 */
public class AccountPaths {

	private static final SecureRandom random = new SecureRandom();

	public static void register(Map<String, StubServer.Route> routes, final Store store) {
		routes.put("business/parents/openapp", form -> {
			String token = form.get("token");
			store.openApps.merge(token, 1, Integer::sum);
			JsonObject data = new JsonObject();
			data.addProperty("token", token);
			data.addProperty("times", store.openApps.get(token));
			return StubServer.answer("200", "成功", data);
		});

		routes.put("business/msg/msgvalidate", form -> {
			String phone = form.get("phone");
			if (phone == null || !phone.matches("1\\d{10}")) {
				return StubServer.answer("400", "手机号码格式不正确", null);
			}
			String code = String.valueOf(100000 + random.nextInt(900000));
			store.smsCodes.put(phone, code);
			System.out.println("SMS CODE " + phone + " " + code);
			// 应用把输入的验证码和这里回的 validate 对比（RegisterActivity、ChangePhoneActivity）
			JsonObject data = new JsonObject();
			data.addProperty("validate", code);
			return StubServer.answer("200", "验证码已发送", data);
		});

		routes.put("business/parents/save", form -> {
			String phone = form.get("phone");
			if (store.parents.containsKey(phone)) {
				return StubServer.answer("400", "该手机号已注册", null);
			}
			if (!store.takeSmsCode(phone, form.get("validate"))) {
				return StubServer.answer("400", "验证码错误", null);
			}
			JsonObject parent = newParent(store, phone, form.get("password"));
			return StubServer.answer("200", "注册成功", idOf(parent));
		});

		routes.put("business/parents/login", form -> {
			JsonObject parent = store.parents.get(form.get("phone"));
			if (parent == null) {
				return StubServer.answer("400", "该手机号未注册", null);
			}
			String password = parent.get("password").getAsString();
			if (password.isEmpty() || !password.equals(form.get("password"))) {
				return StubServer.answer("400", "密码错误", null);
			}
			return StubServer.answer("200", "登录成功", loginData(store, parent));
		});

		routes.put("business/parents/forgetpassword", form -> {
			JsonObject parent = store.parents.get(form.get("phone"));
			if (parent == null) {
				return StubServer.answer("400", "该手机号未注册", null);
			}
			if (!store.takeSmsCode(form.get("phone"), form.get("validatemsg"))) {
				return StubServer.answer("400", "验证码错误", null);
			}
			parent.addProperty("password", form.get("newpwd"));
			parent.addProperty("not_password", "0");
			return StubServer.answer("200", "密码修改成功", idOf(parent));
		});

		routes.put("business/parents/oauthLogin", form -> {
			String phone = store.oauth.get(form.get("login_type") + ":" + form.get("openid"));
			if (phone == null) {
				// 第三方账号首次登录：应用转到绑定手机页（RegisterOuthActivity）
				return StubServer.answer("401", "请绑定手机号", null);
			}
			return StubServer.answer("200", "登录成功", loginData(store, store.parents.get(phone)));
		});

		routes.put("business/parents/oauthPhone", form -> {
			String phone = form.get("phone");
			if (!store.takeSmsCode(phone, form.get("validate"))) {
				return StubServer.answer("400", "验证码错误", null);
			}
			JsonObject parent = store.parents.get(phone);
			if (parent == null) {
				parent = newParent(store, phone, "");
			}
			store.oauth.put(form.get("save_type") + ":" + form.get("openid"), phone);
			return StubServer.answer("200", "绑定成功", idOf(parent));
		});

		routes.put("business/parents/updatepwd", form -> {
			JsonObject parent = store.parents.get(form.get("phone"));
			if (parent == null) {
				return StubServer.answer("400", "该手机号未注册", null);
			}
			String password = parent.get("password").getAsString();
			if (password.isEmpty() || !password.equals(form.get("pwd"))) {
				return StubServer.answer("400", "原密码错误", null);
			}
			parent.addProperty("password", form.get("newpwd"));
			return StubServer.answer("200", "密码修改成功", idOf(parent));
		});

		// 第三方账号注册的家长没有密码（not_password 为 1），在这里第一次设置
		routes.put("business/parents/savepassword", form -> {
			JsonObject parent = store.parents.get(form.get("phone"));
			if (parent == null) {
				return StubServer.answer("400", "该手机号未注册", null);
			}
			if (!parent.get("password").getAsString().isEmpty()) {
				return StubServer.answer("400", "已设置过密码", null);
			}
			parent.addProperty("password", form.get("password"));
			parent.addProperty("not_password", "0");
			return StubServer.answer("200", "密码设置成功", idOf(parent));
		});

		routes.put("business/parents/updatephone", form -> {
			String phone = form.get("phone");
			String newPhone = form.get("newphone");
			JsonObject parent = store.parents.get(phone);
			if (parent == null) {
				return StubServer.answer("400", "该手机号未注册", null);
			}
			String password = parent.get("password").getAsString();
			if (password.isEmpty() || !password.equals(form.get("pwd"))) {
				return StubServer.answer("400", "密码错误", null);
			}
			if (store.parents.containsKey(newPhone)) {
				return StubServer.answer("400", "该手机号已注册", null);
			}
			if (!store.takeSmsCode(newPhone, form.get("newphonevalidate"))) {
				return StubServer.answer("400", "验证码错误", null);
			}
			store.parents.remove(phone);
			parent.addProperty("phone", newPhone);
			store.parents.put(newPhone, parent);
			store.oauth.replaceAll((account, bound) -> bound.equals(phone) ? newPhone : bound);
			return StubServer.answer("200", "手机号码修改成功", idOf(parent));
		});

		// 解除第三方账号（bin_type 1 微信、2 QQ）与家长的绑定
		routes.put("business/parents/unbinwx", form -> {
			JsonObject parent = store.parentById(form.get("pid"));
			String phone = parent == null ? "" : parent.get("phone").getAsString();
			if (!store.oauth.entrySet().removeIf(e -> e.getKey().startsWith(form.get("bin_type") + ":") && e.getValue().equals(phone))) {
				return StubServer.answer("400", "未绑定该账号", null);
			}
			return StubServer.answer("200", "解绑成功", null);
		});

		routes.put("business/messagelog/agreement", form -> {
			JsonObject data = new JsonObject();
			data.addProperty("url", store.root + "nanny/agreement.html");
			return StubServer.answer("200", "成功", data);
		});
		routes.put("agreement.html", form -> store.catalogue.get("agreement").getAsString());
	}

	private static JsonObject newParent(Store store, String phone, String password) {
		JsonObject parent = new JsonObject();
		parent.addProperty("id", store.newId());
		parent.addProperty("phone", phone);
		parent.addProperty("password", password);
		parent.addProperty("not_password", password.isEmpty() ? "1" : "0");
		parent.addProperty("introduction", "");
		parent.addProperty("isVip", "0");
		parent.addProperty("vip_valid_time", "");
		store.parents.put(phone, parent);
		return parent;
	}

	private static JsonObject idOf(JsonObject parent) {
		JsonObject data = new JsonObject();
		data.add("id", parent.get("id"));
		return data;
	}

	/** 登录回答的 data：家长、目录里的首页设置（parentsLogin）、孩子列表 child */
	private static JsonObject loginData(Store store, JsonObject parent) {
		JsonObject data = parent.deepCopy();
		for (Entry<String, JsonElement> e : store.catalogue.getAsJsonObject("parentsLogin").entrySet()) {
			data.add(e.getKey(), e.getValue().deepCopy());
		}
		for (String list : new String[] { "activity_arr", "activity_detailed" }) {
			JsonObject activity = data.getAsJsonArray(list).get(0).getAsJsonObject();
			activity.addProperty("activity_img", store.root + "nanny/" + activity.get("activity_img").getAsString());
		}
		data.add("child", store.childrenOf(parent.get("id").getAsString()));
		return data;
	}
}
