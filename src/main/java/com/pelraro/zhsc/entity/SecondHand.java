/*
 * Holds one second-hand item from the flea-market home reply. Its array is read from
 * body.secondHandList rather than body.list, and that key is the only difference in parsing from
 * the category-list entities. The listing code gets the price in 元, an empty extra line and ESCS
 * as the category. className, condition and explain are set by Gson but have no getters in this
 * class.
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
 * 二手物品（跳蚤首页的一栏，和 Rent、Sale、Recruitment、LifeService、Transfer 读同一个回复）
 */
public class SecondHand extends CommonEntity implements BaseEntity<SecondHand> {
	private String memberID;// 会员ID
	private String areaName;// 区域名称
	private String circleName;// 商圈名称
	private String price;// 价格（元）
	private String className;// 大类（详情模板读）
	private String subClassName;// 小类
	private String condition;// 成色（详情模板读）
	private String explain;// 说明（详情模板读）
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
	public String getSubClassName() {
		return subClassName;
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
	 * 跳蚤首页：数组在 body.secondHandList 下。
	 */
	@Override
	public List<SecondHand> jsonString2EntityArray(String json) throws Exception {
		// If the reply lacks body or secondHandList, the org.json getters throw JSONException,
		// which leaves the method through its throws clause.
		JSONArray arr = new JSONObject(json).getJSONObject("body").getJSONArray("secondHandList");
		Gson gson = new Gson();
		List<SecondHand> entity = gson.fromJson(arr.toString(), new TypeToken<List<SecondHand>>() {
		}.getType());
		return entity;
	}
	@Override
	public SecondHand jsonString2Entity(String json) throws Exception {
		// 只用列表形式
		return null;
	}
	@Override
	public String getPriceInfo() {
		// The price goes out unformatted; for example, 200 is shown with 元.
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
		return EnumTiaozaoType.ESCS;
	}
}
