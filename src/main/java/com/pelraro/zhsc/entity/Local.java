/*
 * Life-service listing for category lists, with location, service type, an introduction and a main
 * photo, but no price. Gson builds one object per element of body.list. The CommonEntity hooks
 * return empty price, unit and extra text, and the SHFW type constant.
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
 * 生活服务（分类列表用，出售和求购都是它；首页的生活服务是 LifeService，读 body.serviceList）
 */
public class Local extends CommonEntity implements BaseEntity<Local> {
	/**
	 * Declared in the subclass and reached through the base class's abstract accessors.
	 */
	private String memberID;// 会员ID
	private String areaName;// 区域名称
	private String circleName;// 商圈名称
	private String serviceTypeName;// 服务类别
	private String introduce;// 介绍
	private String titlePhoto;// 主图
	private String isTop;// 是否置顶
	private String isRecommend;// 是否推荐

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
	public String getServiceTypeName() {
		return serviceTypeName;
	}
	public String getIntroduce() {
		return introduce;
	}
	public String getTitlePhoto() {
		return titlePhoto;
	}
	public String getIsTop() {
		return isTop;
	}
	public String getIsRecommend() {
		return isRecommend;
	}

	/**
	 * 分类列表：数组在 body.list 下。
	 */
	@Override
	public List<Local> jsonString2EntityArray(String json) throws Exception {
		// Throws JSONException when body or list is missing, so a reply without a list fails
		// rather than yielding an empty result.
		JSONArray arr = new JSONObject(json).getJSONObject("body").getJSONArray("list");
		Gson gson = new Gson();
		List<Local> entity = gson.fromJson(arr.toString(), new TypeToken<List<Local>>() {
		}.getType());
		return entity;
	}
	@Override
	public Local jsonString2Entity(String json) throws Exception {
		// 只用列表形式
		return null;
	}
	@Override
	public String getPriceInfo() {
		// Returns empty strings rather than null, so text built from these shows nothing for a
		// service.
		return "";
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
		return EnumTiaozaoType.SHFW;
	}
}
