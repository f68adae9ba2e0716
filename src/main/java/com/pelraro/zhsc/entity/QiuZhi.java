/*
 * Holds one job-seeker post from a category list, filled by Gson from each element of body.list.
 * The shared listing code reads the expected salary as the price text, gets an empty unit and an
 * empty extra line, and gets QZ as the category; the other getters only return what Gson set.
 */
package com.pelraro.zhsc.entity;

import com.pelraro.zhsc.core.BaseEntity;
import com.pelraro.zhsc.dict.EnumTiaozaoType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 求职
 */
public class QiuZhi extends CommonEntity implements BaseEntity<QiuZhi> {
	private String memberID;// 会员ID
	private String areaName;// 区域名称
	private String circleName;// 商圈名称
	private String salary;// 期望工资
	private String jobType;// 求职职位
	private String province;// 省
	private String city;// 市
	private String sex;// 性别
	private String birthday;// 出生年月，如 1990-05
	private String tName;// 姓名
	private String introduction;// 自我介绍

	@Override
	public String getMemberID() {
		return memberID;
	}
	@Override
	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}
	public String getAreaName() {
		return areaName;
	}
	public String getCircleName() {
		return circleName;
	}
	public String getSalary() {
		return salary;
	}
	public String getJobType() {
		return jobType;
	}
	public String getProvince() {
		return province;
	}
	public String getCity() {
		return city;
	}
	public String getSex() {
		return sex;
	}
	public String getBirthday() {
		return birthday;
	}
	public String gettName() {
		return tName;
	}
	public String getIntroduction() {
		return introduction;
	}

	/**
	 * 分类列表：数组在 body.list 下。
	 */
	@Override
	public List<QiuZhi> jsonString2EntityArray(String json) throws Exception {
		JSONArray arr = new JSONObject(json).getJSONObject("body").getJSONArray("list");
		Gson gson = new Gson();
		// Gson matches JSON keys to field names exactly, so tName is filled only by a key spelled
		// tName; the TypeToken keeps List<QiuZhi> as the target type.
		List<QiuZhi> entity = gson.fromJson(arr.toString(), new TypeToken<List<QiuZhi>>() {
		}.getType());
		return entity;
	}
	@Override
	public QiuZhi jsonString2Entity(String json) throws Exception {
		// 只用列表形式
		return null;
	}
	@Override
	public String getPriceInfo() {
		// The salary is shown as received with no unit added, because getPriceUnit returns an
		// empty string.
		return salary;
	}
	@Override
	public String getPriceUnit() {
		return "";
	}
	@Override
	public String getExtraInfo() {
		return "";
	}
	@Override
	public Enum<?> getEnumType() {
		return EnumTiaozaoType.QZ;
	}
}
