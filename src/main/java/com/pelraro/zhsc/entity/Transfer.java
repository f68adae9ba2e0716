package com.pelraro.zhsc.entity;

import com.pelraro.zhsc.core.BaseEntity;
import com.pelraro.zhsc.dict.EnumTiaozaoType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Transfer extends CommonEntity implements BaseEntity<Transfer> {

	private static final long serialVersionUID = -5591571350826366962L;
	private String transferId;// 委托ID
	private String memberID;// 提交者的id
	private String areaId;// 行政区ID
	private String circleId;// 商圈ID
	private String price;// 价格
	private String explain;// 租金说明
	private String isTransfer;// 是否为转手 1是房东2是转手
	private String nowGrade;// 等级 1、普通 2、vip 3、金牌 4、砖石
	private String titlePhoto; // 图片链接

	private String areaName; // 行政区名字
	private String circleName; // 商圈名
	private String isTop; // 是否置顶
	private String isRecommend; // 是否首页推荐

	public String getTransferId() {
		return transferId;
	}

	public void setTransferId(String transferId) {
		this.transferId = transferId;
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
	 * @return the price
	 */
	public String getPrice() {
		return price;
	}

	/**
	 * @param price
	 *            the price to set
	 */
	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * @return the explain
	 */
	public String getExplain() {
		return explain;
	}

	/**
	 * @param explain
	 *            the explain to set
	 */
	public void setExplain(String explain) {
		this.explain = explain;
	}

	/**
	 * @return the isTransfer
	 */
	public String getIsTransfer() {
		return isTransfer;
	}

	/**
	 * @param isTransfer
	 *            the isTransfer to set
	 */
	public void setIsTransfer(String isTransfer) {
		this.isTransfer = isTransfer;
	}

	/**
	 * @return the nowGrade
	 */
	public String getNowGrade() {
		return nowGrade;
	}

	/**
	 * @param nowGrade
	 *            the nowGrade to set
	 */
	public void setNowGrade(String nowGrade) {
		this.nowGrade = nowGrade;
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

	@Override
	public List<Transfer> jsonString2EntityArray(String jsonString) throws Exception {
		JSONArray arr = new JSONObject(jsonString).getJSONObject("body").getJSONArray("transferList");
		Gson gson = new Gson();
		List<Transfer> entity = gson.fromJson(arr.toString(), new TypeToken<List<Transfer>>() {
		}.getType());
		return entity;
	}

	@Override
	public Transfer jsonString2Entity(String jsonString) throws Exception {
		return null;
	}

	@Override
	public String getPriceInfo() {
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
		return EnumTiaozaoType.HZ;
	}
}
