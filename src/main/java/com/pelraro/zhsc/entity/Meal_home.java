/*
 * Food dish record with dish, seller, location and count fields, plus photos. Unlike the listing
 * entities, both parsers here build objects. The list form expects body itself to be an array, and
 * the detail form expects body to be a single object. Both hand the JSON text to Gson, which
 * matches fields by name, so a key that differs from a field name leaves that field null.
 */
package com.pelraro.zhsc.entity;

import com.pelraro.zhsc.core.BaseEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 美食（/zhsc/interface/delicacy）：首页、美食列表和商家页都用它，详情页经 Intent 接收。
 */
public class Meal_home implements BaseEntity<Meal_home> {
	private String id;
	private String title;// 菜名
	private String price;// 价格
	private String foodTypeName;// 菜系
	private String areaName;// 区域名称
	private String circleName;// 商圈名称
	/**
	 * Kept as a string, so it must be parsed into a number before any arithmetic or comparison.
	 */
	private String distance;// 距离（米，整数）
	private String hit;// 点击数
	private String comment;// 评论数
	private String praise;// 点赞数
	private String sellerId;// 商家id
	private String sellerName;// 商家
	private String opentime;// 营业时间
	private String phone;// 电话
	private String address;// 地址
	private String contract;// 联系人
	private String detailUrl;// 详情页
	private String sellerIntroUrl;// 商家介绍页
	/**
	 * Uses the travel photo type, the same type that MealShowList.Photos extends.
	 */
	private List<Travel.Photos> photos;// 图片

	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getPrice() {
		return price;
	}
	public String getFoodTypeName() {
		return foodTypeName;
	}
	public String getAreaName() {
		return areaName;
	}
	public String getCircleName() {
		return circleName;
	}
	public String getDistance() {
		return distance;
	}
	public String getHit() {
		return hit;
	}
	public String getComment() {
		return comment;
	}
	public String getPraise() {
		return praise;
	}
	public String getSellerId() {
		return sellerId;
	}
	public String getSellerName() {
		return sellerName;
	}
	public String getOpentime() {
		return opentime;
	}
	public String getPhone() {
		return phone;
	}
	public String getAddress() {
		return address;
	}
	public String getContract() {
		return contract;
	}
	public String getDetailUrl() {
		return detailUrl;
	}
	public String getSellerIntroUrl() {
		return sellerIntroUrl;
	}
	public List<Travel.Photos> getPhotos() {
		return photos;
	}

	/**
	 * 列表：body 就是数组（MealActivity 也这样读）。
	 */
	@Override
	public List<Meal_home> jsonString2EntityArray(String json) throws Exception {
		// getJSONArray throws when body is an object, so list replies and detail replies cannot be
		// swapped between the two parsers.
		JSONArray arr = new JSONObject(json).getJSONArray("body");
		Gson gson = new Gson();
		List<Meal_home> entity = gson.fromJson(arr.toString(), new TypeToken<List<Meal_home>>() {
		}.getType());
		return entity;
	}
	/**
	 * 详情：body 就是这一条。
	 */
	@Override
	public Meal_home jsonString2Entity(String json) throws Exception {
		JSONObject body = new JSONObject(json).getJSONObject("body");
		Gson gson = new Gson();
		// A class literal is enough here because no generic type is involved.
		Meal_home entity = gson.fromJson(body.toString(), Meal_home.class);
		return entity;
	}
}
