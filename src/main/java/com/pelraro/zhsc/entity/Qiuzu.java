/*
 * Holds one rental-wanted post from a category list, and Gson fills its fields from each element
 * of body.list. The listing code gets the rent as price text with 元 as the unit, an empty extra
 * line and FWQZ as the category, while acreage1 and acreage2 carry the area range as received.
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
 * 房屋求租
 */
public class Qiuzu extends CommonEntity implements BaseEntity<Qiuzu> {
	private String memberID;// 会员ID
	private String areaName;// 区域名称
	private String circleName;// 商圈名称
	private String rent;// 租金
	private String residenceTypeName;// 住宅类型
	private String acreage1;// 最小面积
	private String acreage2;// 最大面积
	private String introduce;// 说明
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
	public String getRent() {
		return rent;
	}
	public String getResidenceTypeName() {
		return residenceTypeName;
	}
	public String getAcreage1() {
		return acreage1;
	}
	public String getAcreage2() {
		return acreage2;
	}
	public String getIntroduce() {
		return introduce;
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
	public List<Qiuzu> jsonString2EntityArray(String json) throws Exception {
		JSONArray arr = new JSONObject(json).getJSONObject("body").getJSONArray("list");
		Gson gson = new Gson();
		// jsonString2Entity returns null for this type, so callers need jsonString2EntityArray
		// even when they want a single post.
		List<Qiuzu> entity = gson.fromJson(arr.toString(), new TypeToken<List<Qiuzu>>() {
		}.getType());
		return entity;
	}
	@Override
	public Qiuzu jsonString2Entity(String json) throws Exception {
		// 只用列表形式
		return null;
	}
	@Override
	public String getPriceInfo() {
		// The rent is passed through as text, so a value such as 1500 is shown with the unit 元
		// from getPriceUnit.
		return rent;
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
		return EnumTiaozaoType.FWQZ;
	}
}
