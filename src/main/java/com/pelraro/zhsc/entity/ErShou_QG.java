/*
 * Listing for a wanted-to-buy item. It has a price range instead of a single price, and no
 * condition or photo field of its own. Parsing and the CommonEntity hooks work as for the sale
 * listing, except that the price text joins the range and the type constant is ESQG.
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
 * 二手求购
 */
public class ErShou_QG extends CommonEntity implements BaseEntity<ErShou_QG> {
	/**
	 * Declared in the subclass and reached through the base class's abstract accessors.
	 */
	private String memberID;// 会员ID
	private String areaName;// 区域名称
	private String circleName;// 商圈名称
	private String priceMin;// 最低价（元）
	private String priceMax;// 最高价（元）
	private String className;// 大类
	private String subClassName;// 小类
	private String explain;// 说明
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
	public String getPriceMin() {
		return priceMin;
	}
	public String getPriceMax() {
		return priceMax;
	}
	public String getClassName() {
		return className;
	}
	public String getSubClassName() {
		return subClassName;
	}
	public String getExplain() {
		return explain;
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
	public List<ErShou_QG> jsonString2EntityArray(String json) throws Exception {
		// Throws JSONException when body or list is missing, so a reply without a list fails
		// rather than yielding an empty result.
		JSONArray arr = new JSONObject(json).getJSONObject("body").getJSONArray("list");
		Gson gson = new Gson();
		List<ErShou_QG> entity = gson.fromJson(arr.toString(), new TypeToken<List<ErShou_QG>>() {
		}.getType());
		return entity;
	}
	@Override
	public ErShou_QG jsonString2Entity(String json) throws Exception {
		// 只用列表形式
		return null;
	}
	@Override
	public String getPriceInfo() {
		// Joins the two bounds around a tilde; for example, 100 and 300 give "100 ~ 300", shown
		// with the yuan unit.
		return priceMin + " ~ " + priceMax;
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
		return EnumTiaozaoType.ESQG;
	}
}
