/*
 * Cooperation or transfer listing used by category lists, with location, a single price, an
 * explanation and a main photo. Gson turns each element of body.list into one object. The
 * CommonEntity hooks give the raw price in yuan, empty extra text and the HZ type constant.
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
 * 合作、转让（分类列表用，两种都是它；首页的合作转让是 Transfer，读 body.transferList）
 */
public class HeZuo extends CommonEntity implements BaseEntity<HeZuo> {
	/**
	 * Declared in the subclass and reached through the base class's abstract accessors.
	 */
	private String memberID;// 会员ID
	private String areaName;// 区域名称
	private String circleName;// 商圈名称
	private String price;// 价格（元）
	private String explain;// 说明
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
	public String getPrice() {
		return price;
	}
	public String getExplain() {
		return explain;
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
	public List<HeZuo> jsonString2EntityArray(String json) throws Exception {
		// Throws JSONException when body or list is missing, so a reply without a list fails
		// rather than yielding an empty result.
		JSONArray arr = new JSONObject(json).getJSONObject("body").getJSONArray("list");
		Gson gson = new Gson();
		List<HeZuo> entity = gson.fromJson(arr.toString(), new TypeToken<List<HeZuo>>() {
		}.getType());
		return entity;
	}
	@Override
	public HeZuo jsonString2Entity(String json) throws Exception {
		// 只用列表形式
		return null;
	}
	@Override
	public String getPriceInfo() {
		return price;
	}
	@Override
	public String getPriceUnit() {
		return "元";
	}
	@Override
	public String getExtraInfo() {
		return "";
	}
	@Override
	public Enum<?> getEnumType() {
		return EnumTiaozaoType.HZ;
	}
}
