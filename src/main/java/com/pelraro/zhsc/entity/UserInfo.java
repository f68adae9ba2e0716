/*
 * Holds the logged-in member's profile, which Gson reads from the body object of the login reply;
 * only the single-object parse is implemented, and the list parse returns null. Gson ignores keys
 * in body that match no field, such as the status flags, and fields absent from body stay null.
 */
package com.pelraro.zhsc.entity;

import com.pelraro.zhsc.core.BaseEntity;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

/**
 * 登录后的会员信息（Login.aspx）。body 里除了 sucess、message，还有这些字段。
 */
public class UserInfo implements BaseEntity<UserInfo> {
	private String userId;
	private String memberID;// 会员ID
	private String account;// 账号
	private String token;
	private String name;// 昵称
	private String realName;// 真实姓名
	private String phone;// 手机
	private String userPhoto;// 头像
	private String vMoney;// 余额
	private String sex;// 性别
	private String birthday;// 生日
	private String areaName;// 区域名称
	private String circleName;// 商圈名称

	public String getUserId() {
		return userId;
	}
	public String getMemberID() {
		return memberID;
	}
	public String getAccount() {
		return account;
	}
	public String getToken() {
		return token;
	}
	public String getName() {
		return name;
	}
	public String getRealName() {
		return realName;
	}
	public String getPhone() {
		return phone;
	}
	public String getUserPhoto() {
		return userPhoto;
	}
	public String getvMoney() {
		return vMoney;
	}
	public String getSex() {
		return sex;
	}
	public String getBirthday() {
		return birthday;
	}
	public String getAreaName() {
		return areaName;
	}
	public String getCircleName() {
		return circleName;
	}

	@Override
	public List<UserInfo> jsonString2EntityArray(String json) throws Exception {
		return null;
	}
	/**
	 * 读 body 这个对象。
	 */
	@Override
	public UserInfo jsonString2Entity(String json) throws Exception {
		JSONObject body = new JSONObject(json).getJSONObject("body");
		Gson gson = new Gson();
		// Field matching is exact: a key vMoney fills the balance that getvMoney returns, while
		// VMoney or vmoney would leave it null.
		UserInfo entity = gson.fromJson(body.toString(), UserInfo.class);
		return entity;
	}
}
