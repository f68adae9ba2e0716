/*
 * Holds one job-posting record as plain string fields and turns a server JSON reply into a list of
 * such records. jsonString2EntityArray pulls the array under body.recruitmentList and lets Gson
 * fill each record's fields by name. The price, unit, extra-info and type overrides then give
 * callers the same view of this record as of the rental and sale listings.
 */
package com.pelraro.zhsc.entity;

import com.pelraro.zhsc.core.BaseEntity;
import com.pelraro.zhsc.dict.EnumTiaozaoType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Recruitment extends CommonEntity implements BaseEntity<Recruitment>{
	private static final long serialVersionUID = -1195923837596659629L;
	/**
	 * Every field is a String, so Gson keeps a numeric JSON value as its text, for example 3 stays
	 * "3", and nothing here checks ranges or formats.
	 */
	private String jobType;//招聘方式
	private String quantity;//招聘人数
	private String jobProperty;//工作性质
	private String education;//学历要求
	private String jobAge;//工作年限
	private String require;//岗位要求
	private String address;//联系地址
	/**
	 * Gson fills fields by their exact names, so renaming memberID or any other field changes
	 * which JSON key it reads and leaves it null for replies using the old key.
	 */
	private String memberID;//用户id
	private String recruitId;//配套中的招聘id
	private String nowGrade;//等级
	private String areaId;//地区id
	private String circleId;//圈子id
	private String areaName;//地区名
	private String circleName;//圈子名
	private String salary;//工资范围
	private String isTop;//是否紧急置顶
	private String isRecommend;//是否推荐
	public String getJobType() {
		return jobType;
	}
	public void setJobType(String jobType) {
		this.jobType = jobType;
	}
	public String getQuantity() {
		return quantity;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	public String getJobProperty() {
		return jobProperty;
	}
	public void setJobProperty(String jobProperty) {
		this.jobProperty = jobProperty;
	}
	public String getEducation() {
		return education;
	}
	public void setEducation(String education) {
		this.education = education;
	}
	public String getJobAge() {
		return jobAge;
	}
	public void setJobAge(String jobAge) {
		this.jobAge = jobAge;
	}
	public String getSalary() {
		return salary;
	}
	public void setSalary(String salary) {
		this.salary = salary;
	}

	public String getRequire() {
		return require;
	}
	public void setRequire(String require) {
		this.require = require;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}


	@Override
	public String getMemberID() {
		return memberID;
	}
	@Override
	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}

	public String getRecruitId() {
		return recruitId;
	}
	public void setRecruitId(String recruitId) {
		this.recruitId = recruitId;
	}

	public String getNowGrade() {
		return nowGrade;
	}
	public void setNowGrade(String nowGrade) {
		this.nowGrade = nowGrade;
	}
	public String getAreaId() {
		return areaId;
	}
	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}
	public String getCircleId() {
		return circleId;
	}
	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}
	public String getAreaName() {
		return areaName;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public String getCircleName() {
		return circleName;
	}
	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}


	public String getIsTop() {
		return isTop;
	}
	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}
	public String getIsRecommend() {
		return isRecommend;
	}
	public void setIsRecommend(String isRecommend) {
		this.isRecommend = isRecommend;
	}
	@Override
	public List<Recruitment> jsonString2EntityArray(String jsonString) throws Exception {
		// Throws org.json's JSONException if the reply lacks a body object or a recruitmentList
		// array, while an empty array yields an empty list. The array is written back to text
		// because Gson parses strings, not org.json objects.
		JSONArray arr = new JSONObject(jsonString).getJSONObject("body").getJSONArray("recruitmentList");
		Gson gson = new Gson();
		// The anonymous TypeToken keeps Recruitment as the element type; with a plain List class
		// Gson would build generic maps instead. Gson sets private fields directly, so the setters
		// never run during parsing and keys absent from an item leave that field null.
		List<Recruitment> entity = gson.fromJson(arr.toString(),
				new TypeToken<List<Recruitment>>() {
				}.getType());
		return entity;
	}
	@Override
	public Recruitment jsonString2Entity(String jsonString) throws Exception {
		return null;
	}
	@Override
	public String getPriceInfo() {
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
