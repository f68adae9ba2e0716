/*
 * Holds one house-for-sale listing as string fields and builds a list of them from a server JSON
 * reply. jsonString2EntityArray takes the array under body.saleList and lets Gson copy each item's
 * keys into the fields of the same name. getPriceInfo, getPriceUnit and getExtraInfo present the
 * asking price with the 万 unit and the house-type name as extra text. getEnumType returns the sale
 * constant, which Sale_home also uses.
 */
package com.pelraro.zhsc.entity;

import com.pelraro.zhsc.core.BaseEntity;
import com.pelraro.zhsc.dict.EnumTiaozaoType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Sale extends CommonEntity implements BaseEntity<Sale>{
	private static final long serialVersionUID = -829052870502845462L;
	/**
	 * Field names double as JSON keys for Gson, including the all-lowercase housesaleid, so any
	 * rename changes the key that is read.
	 */
	private String housesaleid;//全部出售id
	private String memberID;//用户id
	private String identity;//身份
	private String communityName;//小区名称 
	private String areaId;// 地区id
	private String circleId;// 圈子id
	private String houseTypeId;//户型
	private String acreage;//面积
	/**
	 * Because this is a String, a numeric JSON price is kept as its text, for example 85.5 stays
	 * "85.5", and no parsing or range check happens here.
	 */
	private String price;//售价
	private String residenceTypeId;//住宅类型
	private String interiorFinishId;//内部装修
	private String orientation;//房屋朝向
	private String era;//年代
	private String floor;//楼层（多少楼层）
	private String floorHeight;//楼层高度（楼层总高度）
	private String introduce;//房源介绍
	private String nowGrade;// 等级
	private String areaName;//区域名称
	private String circleName;//圈子名称
	private String houseType;//户型名称
	private String residenceTypeName;//住宅类型名称
	private String interiorFinish;//内部装修
	private String titlePhoto;
	private String isTop;//是否置顶
	private String isRecommend;//是否推荐
	/**
	 * Kept as text exactly as received; nothing here derives it from price and acreage.
	 */
	private String unitPrice;
	
	public String getIdentity() {
		return identity;
	}
	public void setIdentity(String identity) {
		this.identity = identity;
	}
	public String getCommunityName() {
		return communityName;
	}
	public void setCommunityName(String communityName) {
		this.communityName = communityName;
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
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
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
	public String getOrientation() {
		return orientation;
	}
	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}
	public String getEra() {
		return era;
	}
	public void setEra(String era) {
		this.era = era;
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
	public String getIntroduce() {
		return introduce;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	@Override
	public String getMemberID() {
		return memberID;
	}
	@Override
	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}

	public String getHousesaleid() {
		return housesaleid;
	}
	public void setHousesaleid(String housesaleid) {
		this.housesaleid = housesaleid;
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
	public String getHouseType() {
		return houseType;
	}
	public void setHouseType(String houseType) {
		this.houseType = houseType;
	}
	public String getResidenceTypeName() {
		return residenceTypeName;
	}
	public void setResidenceTypeName(String residenceTypeName) {
		this.residenceTypeName = residenceTypeName;
	}

	public String getInteriorFinish() {
		return interiorFinish;
	}
	public void setInteriorFinish(String interiorFinish) {
		this.interiorFinish = interiorFinish;
	}

	public String getTitlePhoto() {
		return titlePhoto;
	}
	public void setTitlePhoto(String titlePhoto) {
		this.titlePhoto = titlePhoto;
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
	public String getUnitPrice() {
		return unitPrice;
	}
	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}
	@Override
	public List<Sale> jsonString2EntityArray(String jsonString) throws Exception {
		// Throws JSONException if body or body.saleList is missing, while an empty array gives an
		// empty list. The array is turned back into a string so Gson parses just the listing
		// items.
		JSONArray arr = new JSONObject(jsonString).getJSONObject("body").getJSONArray("saleList");
		Gson gson = new Gson();
		// The TypeToken keeps Sale as the element type; without it Gson would return maps. Gson
		// writes private fields directly, so the setters are skipped and missing keys stay null.
		List<Sale> entity = gson.fromJson(arr.toString(),
				new TypeToken<List<Sale>>() {
				}.getType());
		return entity;
	}
	@Override
	public Sale jsonString2Entity(String jsonString) throws Exception {
		return null;
	}
	@Override
	public String getPriceInfo() {
		// Price and houseType are passed on unformatted, so an asking price of 120 reads as 120
		// with the 万 unit. It sits beside a house-type name taken from the houseType key, not the
		// houseTypeId code.
		return price;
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
		return EnumTiaozaoType.FWCS;
	}

}
