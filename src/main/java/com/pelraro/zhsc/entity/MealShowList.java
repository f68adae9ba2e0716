/*
 * One food-show post with the poster, text, counts and a photo list. The list parser reads
 * body.list with Gson, while the single-object parser returns null. Counts and times are kept as
 * the strings the reply sends.
 */
package com.pelraro.zhsc.entity;

import com.pelraro.zhsc.core.BaseEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 美食秀的一条（/zhsc/interface/publist）：发布人、内容、时间、评论数、点赞数和图片。
 */
public class MealShowList implements BaseEntity<MealShowList> {
	private String id;
	private String username;// 发布人
	private String portraiturl;// 头像
	private String content;// 内容
	private String updatetime;// 发布时间
	private String comment;// 评论数
	private String praise;// 点赞数
	/**
	 * Gson reads the field's generic type to build each element as the nested Photos type.
	 */
	private List<Photos> photos;// 图片

	public String getId() {
		return id;
	}
	public String getUsername() {
		return username;
	}
	public String getPortraiturl() {
		return portraiturl;
	}
	public String getContent() {
		return content;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public String getComment() {
		return comment;
	}
	public String getPraise() {
		return praise;
	}
	public List<Photos> getPhotos() {
		return photos;
	}

	/**
	 * 数组在 body.list 下。
	 */
	@Override
	public List<MealShowList> jsonString2EntityArray(String json) throws Exception {
		JSONArray arr = new JSONObject(json).getJSONObject("body").getJSONArray("list");
		Gson gson = new Gson();
		List<MealShowList> entity = gson.fromJson(arr.toString(), new TypeToken<List<MealShowList>>() {
		}.getType());
		return entity;
	}
	@Override
	public MealShowList jsonString2Entity(String json) throws Exception {
		return null;
	}

	/**
	 * 一张图片，和旅游、美食的图片一样是 {url}。
	 */
	public static class Photos extends Travel.Photos {
	}
}
