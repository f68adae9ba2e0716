/*
 * One comment on a news item, holding its text and time. The list parser pulls the array out of
 * body.list and hands it to Gson, while the single-object parser returns null.
 */
package com.pelraro.zhsc.entity;

import com.pelraro.zhsc.core.BaseEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新闻的一条评论（GetNewsCommentInfo.aspx）：内容和时间。
 */
public class GetNewsPingLun implements BaseEntity<GetNewsPingLun> {
	private String content;// 评论内容
	private String upTime;// 评论时间

	public String getContent() {
		return content;
	}
	public String getUpTime() {
		return upTime;
	}

	/**
	 * 数组在 body.list 下。
	 */
	@Override
	public List<GetNewsPingLun> jsonString2EntityArray(String json) throws Exception {
		JSONArray arr = new JSONObject(json).getJSONObject("body").getJSONArray("list");
		Gson gson = new Gson();
		// The TypeToken keeps the List element type, so Gson builds comment objects.
		List<GetNewsPingLun> entity = gson.fromJson(arr.toString(), new TypeToken<List<GetNewsPingLun>>() {
		}.getType());
		return entity;
	}
	@Override
	public GetNewsPingLun jsonString2Entity(String json) throws Exception {
		return null;
	}
}
