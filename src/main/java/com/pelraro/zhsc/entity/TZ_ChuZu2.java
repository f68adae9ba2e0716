package com.pelraro.zhsc.entity;

import com.pelraro.zhsc.core.BaseEntity;
import com.pelraro.zhsc.dict.EnumTiaozaoType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 出租信息
 * 
 */
public class TZ_ChuZu2 extends CommonEntity implements BaseEntity<TZ_ChuZu2> {
	private String houserentId;
	private String memberID;
	private String titlePhoto; // 出租主图
	private String identity; // 0 是个人,1是中介,2是商家
	private String rentWay; // 出租个人类型 0 委托代租 1 本人 2 委托租赁
	private String areaId; // 行政区ID
	private String areaName; // 行政区名字
	private String circleId; // 商圈Id
	private String circleName; // 商圈名
	private String communityName; // 小区名
	private String residenceTypeId; // 住宅类型id
	private String residenceTypeName;// 住宅类型
	private String interiorFinishId;// 室内装修Id
	private String interiorFinish; // 室内装修
	private String houseTypeId; // 房屋类型Id
	private String houseType; // 房屋类型
	private String acreage; // 面积
	private String floor; // 楼层
	private String floorHeight;
	private String rent; // 租金
	private String pledge;// 押金
	private String introduce; // 描述
	private String isTop; // 是否置顶
	private String isRecommend; // 是否推荐

	public String getHouserentId() {
		return houserentId;
	}

	public void setHouserentId(String houserentId) {
		this.houserentId = houserentId;
	}

	/**
	 * @return the memberID
	 */
	@Override
	public String getMemberID() {
		return memberID;
	}

	/**
	 * @param memberID
	 *            the memberID to set
	 */
	@Override
	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}

	/**
	 * @return the titlePhoto
	 */
	public String getTitlePhoto() {
		return titlePhoto;
	}

	/**
	 * @param titlePhoto
	 *            the titlePhoto to set
	 */
	public void setTitlePhoto(String titlePhoto) {
		this.titlePhoto = titlePhoto;
	}

	/**
	 * @return the identity
	 */
	public String getIdentity() {
		return identity;
	}

	/**
	 * @param identity
	 *            the identity to set
	 */
	public void setIdentity(String identity) {
		this.identity = identity;
	}

	/**
	 * @return the rentWay
	 */
	public String getRentWay() {
		return rentWay;
	}

	/**
	 * @param rentWay
	 *            the rentWay to set
	 */
	public void setRentWay(String rentWay) {
		this.rentWay = rentWay;
	}

	/**
	 * @return the areaId
	 */
	public String getAreaId() {
		return areaId;
	}

	/**
	 * @param areaId
	 *            the areaId to set
	 */
	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	/**
	 * @return the areaName
	 */
	public String getAreaName() {
		return areaName;
	}

	/**
	 * @param areaName
	 *            the areaName to set
	 */
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	/**
	 * @return the circleId
	 */
	public String getCircleId() {
		return circleId;
	}

	/**
	 * @param circleId
	 *            the circleId to set
	 */
	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}

	/**
	 * @return the circleName
	 */
	public String getCircleName() {
		return circleName;
	}

	/**
	 * @param circleName
	 *            the circleName to set
	 */
	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}

	/**
	 * @return the communityName
	 */
	public String getCommunityName() {
		return communityName;
	}

	/**
	 * @param communityName
	 *            the communityName to set
	 */
	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	/**
	 * @return the residenceTypeId
	 */
	public String getResidenceTypeId() {
		return residenceTypeId;
	}

	/**
	 * @param residenceTypeId
	 *            the residenceTypeId to set
	 */
	public void setResidenceTypeId(String residenceTypeId) {
		this.residenceTypeId = residenceTypeId;
	}

	/**
	 * @return the residenceTypeName
	 */
	public String getResidenceTypeName() {
		return residenceTypeName;
	}

	/**
	 * @param residenceTypeName
	 *            the residenceTypeName to set
	 */
	public void setResidenceTypeName(String residenceTypeName) {
		this.residenceTypeName = residenceTypeName;
	}

	/**
	 * @return the interiorFinishId
	 */
	public String getInteriorFinishId() {
		return interiorFinishId;
	}

	/**
	 * @param interiorFinishId
	 *            the interiorFinishId to set
	 */
	public void setInteriorFinishId(String interiorFinishId) {
		this.interiorFinishId = interiorFinishId;
	}

	/**
	 * @return the interiorFinish
	 */
	public String getInteriorFinish() {
		return interiorFinish;
	}

	/**
	 * @param interiorFinish
	 *            the interiorFinish to set
	 */
	public void setInteriorFinish(String interiorFinish) {
		this.interiorFinish = interiorFinish;
	}

	/**
	 * @return the houseTypeId
	 */
	public String getHouseTypeId() {
		return houseTypeId;
	}

	/**
	 * @param houseTypeId
	 *            the houseTypeId to set
	 */
	public void setHouseTypeId(String houseTypeId) {
		this.houseTypeId = houseTypeId;
	}

	/**
	 * @return the houseType
	 */
	public String getHouseType() {
		return houseType;
	}

	/**
	 * @param houseType
	 *            the houseType to set
	 */
	public void setHouseType(String houseType) {
		this.houseType = houseType;
	}

	/**
	 * @return the acreage
	 */
	public String getAcreage() {
		return acreage;
	}

	/**
	 * @param acreage
	 *            the acreage to set
	 */
	public void setAcreage(String acreage) {
		this.acreage = acreage;
	}

	/**
	 * @return the floor
	 */
	public String getFloor() {
		return floor;
	}

	/**
	 * @param floor
	 *            the floor to set
	 */
	public void setFloor(String floor) {
		this.floor = floor;
	}

	/**
	 * @return the floorHeight
	 */
	public String getFloorHeight() {
		return floorHeight;
	}

	/**
	 * @param floorHeight
	 *            the floorHeight to set
	 */
	public void setFloorHeight(String floorHeight) {
		this.floorHeight = floorHeight;
	}

	/**
	 * @return the rent
	 */
	public String getRent() {
		return rent;
	}

	/**
	 * @param rent
	 *            the rent to set
	 */
	public void setRent(String rent) {
		this.rent = rent;
	}

	/**
	 * @return the pledge
	 */
	public String getPledge() {
		return pledge;
	}

	/**
	 * @param pledge
	 *            the pledge to set
	 */
	public void setPledge(String pledge) {
		this.pledge = pledge;
	}

	/**
	 * @return the introduce
	 */
	public String getIntroduce() {
		return introduce;
	}

	/**
	 * @param introduce
	 *            the introduce to set
	 */
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	/**
	 * @return the isTop
	 */
	public String getIsTop() {
		return isTop;
	}

	/**
	 * @param isTop
	 *            the isTop to set
	 */
	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}

	/**
	 * @return the isRecommend
	 */
	public String getIsRecommend() {
		return isRecommend;
	}

	/**
	 * @param isRecommend
	 *            the isRecommend to set
	 */
	public void setIsRecommend(String isRecommend) {
		this.isRecommend = isRecommend;
	}

	private static final long serialVersionUID = -5361625863173538380L;

	@Override
	public List<TZ_ChuZu2> jsonString2EntityArray(String jsonString) throws Exception {
		JSONArray arr = new JSONObject(jsonString).getJSONObject("body").getJSONArray("rentList");
		Gson gson = new Gson();
		List<TZ_ChuZu2> chuzu = gson.fromJson(arr.toString(), new TypeToken<List<TZ_ChuZu2>>() {
		}.getType());
		return chuzu;
	}

	@Override
	public TZ_ChuZu2 jsonString2Entity(String jsonString) throws Exception {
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
