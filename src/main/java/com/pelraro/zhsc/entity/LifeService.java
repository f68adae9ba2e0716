/*
 * Local service listing entity parsed by Gson from server JSON, with fields bound to JSON keys by
 * name. Its list parser reads body.serviceList rather than body.list. The CommonEntity hooks
 * report no price, unit or extra info, and map every item to the life-service category.
 */
package com.pelraro.zhsc.entity;

import com.pelraro.zhsc.core.BaseEntity;
import com.pelraro.zhsc.dict.EnumTiaozaoType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LifeService extends CommonEntity implements BaseEntity<LifeService> {
	/**
	 * Fixed so Java-serialized instances stay compatible; changing it breaks reading of data
	 * serialized earlier.
	 */
	private static final long serialVersionUID = 7634450175282082440L;

	/**
	 * These string fields hold the server's values as sent, including flags such as isTop and
	 * isBuy; nothing here interprets them.
	 */
	private String localServiceId;
	private String memberID;//会员ID
	private String serviceTypeId;
	private String serviceTypeName;
	private String areaId;
	private String areaName;
	private String circleId;
	private String circleName;
	private String titlePhoto;
	private String introduce;
	private String isBuy;
	private String nowGrade;
	private String isTop;
	private String isRecommend;

	
	public String getLocalServiceId() {
		return localServiceId;
	}
	public void setLocalServiceId(String localServiceId) {
		this.localServiceId = localServiceId;
	}
	public String getMemberID() {
		return memberID;
	}
	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}
	public String getServiceTypeId() {
		return serviceTypeId;
	}
	public void setServiceTypeId(String serviceTypeId) {
		this.serviceTypeId = serviceTypeId;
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
	public String getIntroduce() {
		return introduce;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	public String getIsBuy() {
		return isBuy;
	}
	public void setIsBuy(String isBuy) {
		this.isBuy = isBuy;
	}
	public String getNowGrade() {
		return nowGrade;
	}
	public void setNowGrade(String nowGrade) {
		this.nowGrade = nowGrade;
	}
	public String getTitlePhoto() {
		return titlePhoto;
	}
	public void setTitlePhoto(String titlePhoto) {
		this.titlePhoto = titlePhoto;
	}
	public String getServiceTypeName() {
		return serviceTypeName;
	}
	public void setServiceTypeName(String serviceTypeName) {
		this.serviceTypeName = serviceTypeName;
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
	public List<LifeService> jsonString2EntityArray(String json) throws Exception {
		JSONObject object = new JSONObject(json);
		// Expects {"body":{"serviceList":[...]}}; any other key name or a missing body throws
		// JSONException.
		JSONArray arr = object.getJSONObject("body").getJSONArray("serviceList");
		Gson gson = new Gson();
		// The TypeToken keeps the List<LifeService> element type through erasure, and keys missing
		// from the JSON leave their fields null.
		List<LifeService> entity = gson.fromJson(arr.toString(), new TypeToken<List<LifeService>>(){}.getType());
		return entity;
	}
	@Override
	public LifeService jsonString2Entity(String json) throws Exception {
		return null;
	}
	@Override
	public String getPriceInfo() {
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
