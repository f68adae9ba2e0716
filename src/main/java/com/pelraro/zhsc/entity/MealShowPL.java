/*
 * One comment with its author, avatar, text and time. The list parser takes body.list and lets
 * Gson map each element, while the single-object parser returns null.
 */
package com.pelraro.zhsc.entity;

import com.pelraro.zhsc.core.BaseEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一条评论（/zhsc/interface/comment/list，美食、美食秀和旅游共用）。
 */
public class MealShowPL implements BaseEntity<MealShowPL> {
	private String username;// 评论人
	private String portraiturl;// 头像
	private String content;// 内容
	private String updatetime;// 评论时间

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

	/**
	 * 数组在 body.list 下。
	 */
	@Override
	public List<MealShowPL> jsonString2EntityArray(String json) throws Exception {
		// A reply without body or list throws JSONException instead of returning an empty list.
		JSONArray arr = new JSONObject(json).getJSONObject("body").getJSONArray("list");
		Gson gson = new Gson();
		List<MealShowPL> entity = gson.fromJson(arr.toString(), new TypeToken<List<MealShowPL>>() {
		}.getType());
		return entity;
	}
	@Override
	public MealShowPL jsonString2Entity(String json) throws Exception {
		return null;
	}
}
