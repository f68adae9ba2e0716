/*
 * Rental listing entity built from server JSON by Gson. Gson fills the private fields by matching
 * JSON keys to field names, so renaming a field silently leaves it null after parsing.
 * jsonString2EntityArray unwraps body.list into a list of these objects. The CommonEntity hooks
 * then report rent as the price, a fixed unit, the pledge as extra info, and the house-rent
 * category as the enum type.
 */
package com.pelraro.zhsc.entity;

import com.pelraro.zhsc.core.BaseEntity;
import com.pelraro.zhsc.dict.EnumTiaozaoType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChuZu extends CommonEntity implements BaseEntity<ChuZu> {
	/**
	 * Keeps Java-serialized instances readable across builds; changing it makes instances
	 * serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = -5361625863173538380L;

	/**
	 * Every value, numbers included, is kept as the string the server sent; nothing here parses or
	 * checks it.
	 */
	private String houserentId;
	private String memberID;//会员ID
	private String titlePhoto;
	private String identity;
	private String rentWay;
	private String residenceTypeId;
	private String residenceTypeName;
	private String interiorFinishId;
	private String interiorFinish;
	private String areaId;
	private String areaName;
	private String circleId;
	private String circleName;
	private String communityName;
	private String houseTypeId;
	private String houseType;
	private String acreage;
	private String floor;
	private String floorHeight;
	private String rent;
	private String pledge;
	private String introduce;
	private String isTop;
	private String isRecommend;

	
	public String getHouserentId() {
		return houserentId;
	}
	public void setHouserentId(String houserentId) {
		this.houserentId = houserentId;
	}
	public String getMemberID() {
		return memberID;
	}
	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}
	public String getTitlePhoto() {
		return titlePhoto;
	}
	public void setTitlePhoto(String titlePhoto) {
		this.titlePhoto = titlePhoto;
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
	public String getAreaName() {
		return areaName;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public String getCircleId() {
		return circleId;
	}
	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}
	public String getCircleName() {
		return circleName;
	}
	public void setCircleName(String circleName) {
		this.circleName = circleName;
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
	public String getResidenceTypeName() {
		return residenceTypeName;
	}
	public void setResidenceTypeName(String residenceTypeName) {
		this.residenceTypeName = residenceTypeName;
	}
	public String getInteriorFinishId() {
		return interiorFinishId;
	}
	public void setInteriorFinishId(String interiorFinishId) {
		this.interiorFinishId = interiorFinishId;
	}
	public String getInteriorFinish() {
		return interiorFinish;
	}
	public void setInteriorFinish(String interiorFinish) {
		this.interiorFinish = interiorFinish;
	}
	public String getHouseTypeId() {
		return houseTypeId;
	}
	public void setHouseTypeId(String houseTypeId) {
		this.houseTypeId = houseTypeId;
	}
	public String getHouseType() {
		return houseType;
	}
	public void setHouseType(String houseType) {
		this.houseType = houseType;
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
	@SuppressWarnings("unchecked")
	public List<ChuZu> jsonString2EntityArray(String json) throws Exception {
		// Expects {"body":{"list":[...]}}. A missing body or list, or text that is not an object
		// at the top, throws JSONException to the caller.
		JSONObject object = new JSONObject(json);
		JSONArray arr = object.getJSONObject("body").getJSONArray("list");
		Gson gson = new Gson();
		// The array is turned back into text so Gson can bind it. The TypeToken subclass keeps the
		// List<ChuZu> element type, which erasure would otherwise lose. Unknown keys are ignored,
		// and keys that are absent leave their fields null.
		List<ChuZu> chuzu = gson.fromJson(arr.toString(), new TypeToken<List<ChuZu>>(){}.getType());
		return chuzu;
	}
	@Override
	public ChuZu jsonString2Entity(String json) throws Exception {
		return null;
	}
	@Override
	public String getPriceInfo() {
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
