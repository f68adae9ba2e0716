/*
 * Holds one house-rental listing as string fields and builds a list of them from a server JSON
 * reply. jsonString2EntityArray reads the array under body.rentList, and Gson maps each item's
 * keys onto the fields with the same names. getPriceInfo, getPriceUnit and getExtraInfo then
 * expose the rent with the 元 unit and the deposit in the common listing form, and getEnumType tags
 * the record with the rental constant.
 */
package com.pelraro.zhsc.entity;

import com.pelraro.zhsc.core.BaseEntity;
import com.pelraro.zhsc.dict.EnumTiaozaoType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Rent extends CommonEntity implements BaseEntity<Rent> {

	private static final long serialVersionUID = -4000033266860714329L;
	/**
	 * Each field is filled by Gson from the JSON key with the identical name, so renaming a field
	 * silently stops that value from loading.
	 */
	private String houserentId;// 租房id

	private String memberID;// 用户id
	private String identity;//身份
	private String rentWay;//租赁方式
	private String areaId;// 地区id
	private String circleId;// 圈子id
	private String communityName;// 小区名称
	private String residenceTypeId;//住宅类型
	private String interiorFinishId;//内部装修
	private String houseTypeId;//户型
	private String acreage;//面积
	private String floor;//楼层
	private String floorHeight;//楼层高度（楼层总高度）
	private String rent;//租金
	private String pledge;//押金
	private String introduce;//房源介绍
	private String nowGrade;// 等级
	private String areaName;//区域名称
	private String circleName;//圈子名称
	private String residenceTypeName;//住宅类型名称
	/**
	 * Unlike Sale, this class reads the decoration name from the key interiorFinish2, not
	 * interiorFinish.
	 */
	private String interiorFinish2;//内部装修
	private String houseType;//户型名称

	private String isTop;//是否置顶
	private String isRecommend;//是否推荐
	/**
	 * No validation is done on this or any other field; a missing key leaves it null.
	 */
	private String titlePhoto;
	
	public String getHouserentId() {
		return houserentId;
	}
	public void setHouserentId(String houserentId) {
		this.houserentId = houserentId;
	}
	
	@Override
	public String getMemberID() {
		return memberID;
	}
	@Override
	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}
	
	public String getIdentity() {
		return identity;
	}
	public void setIdentity(String identity) {
		this.identity = identity;
	}
	public String getRentWay() {
		return rentWay;
	}
	public void setRentWay(String rentWay) {
		this.rentWay = rentWay;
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
	public String getCommunityName() {
		return communityName;
	}
	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}
	public String getResidenceTypeId() {
		return residenceTypeId;
	}
	public void setResidenceTypeId(String residenceTypeId) {
		this.residenceTypeId = residenceTypeId;
	}
	public String getInteriorFinishId() {
		return interiorFinishId;
	}
	public void setInteriorFinishId(String interiorFinishId) {
		this.interiorFinishId = interiorFinishId;
	}
	public String getHouseTypeId() {
		return houseTypeId;
	}
	public void setHouseTypeId(String houseTypeId) {
		this.houseTypeId = houseTypeId;
	}
	public String getAcreage() {
		return acreage;
	}
	public void setAcreage(String acreage) {
		this.acreage = acreage;
	}
	public String getFloor() {
		return floor;
	}
	public void setFloor(String floor) {
		this.floor = floor;
	}
	public String getFloorHeight() {
		return floorHeight;
	}
	public void setFloorHeight(String floorHeight) {
		this.floorHeight = floorHeight;
	}
	public String getRent() {
		return rent;
	}
	public void setRent(String rent) {
		this.rent = rent;
	}
	public String getPledge() {
		return pledge;
	}
	public void setPledge(String pledge) {
		this.pledge = pledge;
	}
	
	public String getIntroduce() {
		return introduce;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	
	public String getNowGrade() {
		return nowGrade;
	}
	public void setNowGrade(String nowGrade) {
		this.nowGrade = nowGrade;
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
	public String getResidenceTypeName() {
		return residenceTypeName;
	}
	public void setResidenceTypeName(String residenceTypeName) {
		this.residenceTypeName = residenceTypeName;
	}
	public String getInteriorFinish2() {
		return interiorFinish2;
	}
	public void setInteriorFinish2(String interiorFinish2) {
		this.interiorFinish2 = interiorFinish2;
	}

 
	public String getHouseType() {
		return houseType;
	}
	public void setHouseType(String houseType) {
		this.houseType = houseType;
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
	public List<Rent> jsonString2EntityArray(String jsonString) throws Exception {
		// Fails with JSONException when body or body.rentList is absent. The extracted array is
		// serialized back to text because Gson parses strings, not org.json objects.
		JSONArray arr = new JSONObject(jsonString).getJSONObject("body").getJSONArray("rentList");
		Gson gson = new Gson();
		// The TypeToken subclass carries List<Rent> to Gson, so each element becomes a Rent rather
		// than a generic map. Fields are set by reflection, bypassing the setters, and absent keys
		// stay null.
		List<Rent> rent = gson.fromJson(arr.toString(),
				new TypeToken<List<Rent>>() {
				}.getType());
		return rent;
	}
	@Override
	public Rent jsonString2Entity(String jsonString) throws Exception {
		return null;
	}
	public String getTitlePhoto() {
		return titlePhoto;
	}
	public void setTitlePhoto(String titlePhoto) {
		this.titlePhoto = titlePhoto;
	}
	@Override
	public String getPriceInfo() {
		// Rent and pledge are both passed through as raw text, so callers get whatever format the
		// server sent. For example, a rent of 1500 is shown with the 元 unit, and the pledge is
		// shown as extra info.
		return rent;
	}
	@Override
	public String getPriceUnit() {
		return "元";
	}
	@Override
	public String getExtraInfo() {
		return pledge;
	}
	@Override
	public Enum<?> getEnumType() {
		return EnumTiaozaoType.FWCZ;
	}
	
}
