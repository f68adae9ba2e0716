/*
 * Holds a travel route or guide entry and parses two reply shapes: a list under body.list, and a
 * single entry that is body itself. In both paths Gson fills every field by name, including the
 * photos array, which becomes a list of the nested Photos type with one url each. Travel does not
 * extend CommonEntity, so it has no price-info or category overrides.
 */
package com.pelraro.zhsc.entity;

import com.pelraro.zhsc.core.BaseEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 旅游（线路和攻略，/zhsc/interface/travel）。在页面间用 Intent 传递，所以图片也要可序列化。
 */
public class Travel implements BaseEntity<Travel> {
	private String id;
	private String title;// 标题
	private String travelTypeName;// 类型名，"攻略" 或线路
	private String price;// 价格
	private String vouchers;// 代金券（元）
	private String hit;// 点击数
	private String comment;// 评论数
	private String praise;// 点赞数
	private String sellerName;// 商家
	private String phone;// 电话
	private String address;// 地址
	private String contract;// 联系人
	private String detailUrl;// 详情页
	private String sellerIntroUrl;// 商家介绍页
	private List<Photos> photos;// 图片

	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getTravelTypeName() {
		return travelTypeName;
	}
	public String getPrice() {
		return price;
	}
	public String getVouchers() {
		return vouchers;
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
	public String getSellerName() {
		return sellerName;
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
	public List<Photos> getPhotos() {
		return photos;
	}

	/**
	 * 列表：数组在 body.list 下。
	 */
	@Override
	public List<Travel> jsonString2EntityArray(String json) throws Exception {
		JSONArray arr = new JSONObject(json).getJSONObject("body").getJSONArray("list");
		Gson gson = new Gson();
		List<Travel> entity = gson.fromJson(arr.toString(), new TypeToken<List<Travel>>() {
		}.getType());
		return entity;
	}
	/**
	 * 详情：body 就是这一条。
	 */
	@Override
	public Travel jsonString2Entity(String json) throws Exception {
		JSONObject body = new JSONObject(json).getJSONObject("body");
		Gson gson = new Gson();
		// Parsing body as Travel.class needs no TypeToken because the type is not generic; the
		// nested List<Photos> field keeps its element type through the field's declared generic
		// type.
		Travel entity = gson.fromJson(body.toString(), Travel.class);
		return entity;
	}

	/**
	 * 一张图片。美食的图片是同样的 {url}。
	 */
	public static class Photos implements Serializable {
		private String url;

		public String getUrl() {
			return url;
		}
	}
}
