/*
 * Holds one house-wanted post from a category list and supplies the price text, unit, extra line
 * and category constant that the shared listing code reads through its overrides. In
 * jsonString2EntityArray, Gson fills the private fields by name from each element of body.list.
 * The getters only read those values back, and memberID is the one field with a setter.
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
 * 房屋求购
 */
public class QiuGou extends CommonEntity implements BaseEntity<QiuGou> {
	private String memberID;// 会员ID
	private String areaName;// 区域名称
	private String circleName;// 商圈名称
	private String priceMin;// 最低价（万）
	private String priceMax;// 最高价（万）
	private String houseType;// 户型
	private String residenceTypeName;// 住宅类型
	private String acreageMin;// 最小面积
	private String acreageMax;// 最大面积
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
	public String getHouseType() {
		return houseType;
	}
	public String getResidenceTypeName() {
		return residenceTypeName;
	}
	public String getAcreageMin() {
		return acreageMin;
	}
	public String getAcreageMax() {
		return acreageMax;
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
	public List<QiuGou> jsonString2EntityArray(String json) throws Exception {
		JSONArray arr = new JSONObject(json).getJSONObject("body").getJSONArray("list");
		Gson gson = new Gson();
		// The anonymous TypeToken subclass keeps the element type List<QiuGou> at runtime, so Gson
		// builds QiuGou objects rather than maps; a JSON key missing from an element leaves that
		// field null.
		List<QiuGou> entity = gson.fromJson(arr.toString(), new TypeToken<List<QiuGou>>() {
		}.getType());
		return entity;
	}
	@Override
	public QiuGou jsonString2Entity(String json) throws Exception {
		// 只用列表形式
		return null;
	}
	@Override
	public String getPriceInfo() {
		// Joins the two bounds as text, so 50 and 80 give "50 ~ 80", shown with the unit 万; a
		// missing bound appears as the word null, since string concatenation prints null that way.
		return priceMin + " ~ " + priceMax;
	}
	@Override
	public String getPriceUnit() {
		return "万";
	}
	@Override
	public String getExtraInfo() {
		return houseType;
	}
	@Override
	public Enum<?> getEnumType() {
		return EnumTiaozaoType.FWQG;
	}
}
