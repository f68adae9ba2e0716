/*
 * Holds one job-vacancy post from a category list, parsed by Gson from body.list. It gives the
 * shared listing code its salary range as the price text, an empty unit and extra line, and ZP as
 * the category. The getters return the employer's terms as received strings, so values such as
 * quantity or jobAge are never converted to numbers here.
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
 * 招聘（分类列表用；首页的招聘是 Recruitment，读 body.recruitmentList）
 */
public class ZhaoPin extends CommonEntity implements BaseEntity<ZhaoPin> {
	private String memberID;// 会员ID
	private String areaName;// 区域名称
	private String circleName;// 商圈名称
	private String salary;// 工资范围
	private String jobType;// 职位
	private String education;// 学历要求
	private String jobProperty;// 工作性质
	private String quantity;// 招聘人数
	private String jobAge;// 工作年限
	private String address;// 联系地址
	private String require;// 岗位要求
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
	public String getSalary() {
		return salary;
	}
	public String getJobType() {
		return jobType;
	}
	public String getEducation() {
		return education;
	}
	public String getJobProperty() {
		return jobProperty;
	}
	public String getQuantity() {
		return quantity;
	}
	public String getJobAge() {
		return jobAge;
	}
	public String getAddress() {
		return address;
	}
	public String getRequire() {
		return require;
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
	public List<ZhaoPin> jsonString2EntityArray(String json) throws Exception {
		JSONArray arr = new JSONObject(json).getJSONObject("body").getJSONArray("list");
		Gson gson = new Gson();
		// Each element of list becomes one ZhaoPin; an empty list array gives an empty List, while
		// a list value that is not an array makes getJSONArray throw.
		List<ZhaoPin> entity = gson.fromJson(arr.toString(), new TypeToken<List<ZhaoPin>>() {
		}.getType());
		return entity;
	}
	@Override
	public ZhaoPin jsonString2Entity(String json) throws Exception {
		// 只用列表形式
		return null;
	}
	@Override
	public String getPriceInfo() {
		// The salary range is returned whole, for example 3000-5000, and the listing code gets no
		// unit to append.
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
		return EnumTiaozaoType.ZP;
	}
}
