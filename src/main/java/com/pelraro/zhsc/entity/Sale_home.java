/*
 * Holds one home-sale listing with the same fields and display overrides as Sale, but reads its
 * list from a reply whose array sits under body.list. jsonString2EntityArray extracts that array
 * and lets Gson fill the fields by name. The price, unit, extra-info and type methods then present
 * the asking price in 万 with the house-type name, tagged with the same sale constant as Sale.
 */
package com.pelraro.zhsc.entity;

import com.pelraro.zhsc.core.BaseEntity;
import com.pelraro.zhsc.dict.EnumTiaozaoType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Sale_home extends CommonEntity implements BaseEntity<Sale_home>{
	private static final long serialVersionUID = 7333807655381504352L;
	/**
	 * Gson matches these names to JSON keys exactly, so the reply must use housesaleid in lower
	 * case and unitPrice in this casing for those values to load.
	 */
	private String housesaleid;//房屋交易id
	private String memberID;//用户id				
	private String identity;//身份
	private String communityName;//小区名称 
	private String areaId;// 地区id
	private String circleId;// 圈子id
	private String houseTypeId;//户型
	private String acreage;//面积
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
	private String titlePhoto;//房屋图片
	private String isTop;//是否置顶
	private String isRecommend;//是否推荐
	/**
	 * Stored as sent; nothing here computes it from price and acreage.
	 */
	private String unitPrice;//每平方多少钱
	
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
	public String getPriceInfo() {
		// Passes the price text through unchanged, for example 95 is shown as 95 with the 万 unit
		// from getPriceUnit.
		return price;
	}
	@Override
	public String getPriceUnit() {
		return "万";
	}
	@Override
	public String getExtraInfo() {
		// Extra info is the readable houseType name, not the houseTypeId code, and is null when
		// the reply omits it.
		return houseType;
	}
	@Override
	public Enum<?> getEnumType() {
		// Returns the same constant as Sale, so code that switches on this enum cannot tell the
		// two classes apart by type alone.
		return EnumTiaozaoType.FWCS;
	}
	@Override
	public List<Sale_home> jsonString2EntityArray(String jsonString) throws Exception {
		// The generic key list, unlike saleList in Sale, means this class must be given the reply
		// meant for it. A missing body or list throws JSONException, and an empty array yields an
		// empty list.
		JSONArray arr = new JSONObject(jsonString).getJSONObject("body").getJSONArray("list");
		Gson gson = new Gson();
		// The anonymous TypeToken preserves List<Sale_home>, so elements are built as Sale_home
		// objects, not maps. Gson sets private fields by reflection, so the setters do not run and
		// absent keys leave fields null.
		List<Sale_home> entity = gson.fromJson(arr.toString(),
				new TypeToken<List<Sale_home>>() {}.getType());
		return entity;
	}
	@Override
	public Sale_home jsonString2Entity(String jsonString) throws Exception {
		return null;
	}
}
