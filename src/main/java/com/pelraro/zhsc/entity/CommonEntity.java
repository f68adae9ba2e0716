/*
 * Abstract base that holds the listing fields common to every flea-market type, exposed through
 * read-only getters. With no setters, these fields are filled by Gson reflection when a subclass
 * parses a reply. The abstract methods let each subclass report its own member id storage, price
 * text, unit, extra text and type constant.
 */
package com.pelraro.zhsc.entity;

import java.io.Serializable;

/**
 * 跳蚤信息的公共部分：每条信息都有的标题、发布时间、点击数、联系人、电话和图片。
 * 详情页按 getEnumType() 找模板，头部显示价格、单位和附加信息。
 * memberID 只声明存取方法：各子类自己有 memberID 字段，Gson 不允许同一继承链里重名的字段。
 */
public abstract class CommonEntity implements Serializable {
	private String title;// 标题
	private String upTime;// 发布时间
	private String hit;// 点击数
	private String contacts;// 联系人
	private String phone;// 联系电话
	/**
	 * Left null by Gson when the reply carries no such array.
	 */
	private String[] photoItems;// 图片地址

	public String getTitle() {
		return title;
	}
	public String getUpTime() {
		return upTime;
	}
	public String getHit() {
		return hit;
	}
	public String getContacts() {
		return contacts;
	}
	public String getPhone() {
		return phone;
	}
	public String[] getPhotoItems() {
		return photoItems;
	}

	public abstract String getMemberID();
	public abstract void setMemberID(String memberID);

	public abstract String getPriceInfo();
	public abstract String getPriceUnit();
	public abstract String getExtraInfo();
	public abstract Enum<?> getEnumType();
}
