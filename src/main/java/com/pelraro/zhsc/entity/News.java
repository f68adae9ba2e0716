/*
 * Information item that serves both news and activity replies, which use different key names for
 * time and author. Gson fills whichever keys a reply carries and leaves the others null. The two
 * list parsers differ only in the key they read under body: list for news, activity for
 * activities. Both pass the array to toList for Gson mapping, while the single-object parser
 * returns null.
 */
package com.pelraro.zhsc.entity;

import com.pelraro.zhsc.core.BaseEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资讯。新闻（getNewsList.aspx）带 upTime、writer；活动（/zhsc/interface/activity）带
 * updateTime、author，列表和详情页按 updateTime 是否为空区分两种。
 */
public class News implements BaseEntity<News> {
	private String newsId;
	private String title;// 标题
	private String upTime;// 新闻发布时间
	private String updateTime;// 活动时间
	private String writer;// 新闻作者
	private String author;// 活动发布人
	private String source;// 来源
	private String detailUrl;// 详情页
	private String titlePhoto;// 标题图
	private String[] photoItems;// 图集的图片，有则是图片新闻
	private String[] infoDescribe;// 图集每张图的说明
	private String praisegrossCount;// 点赞数
	private String commentCount;// 评论数

	public String getNewsId() {
		return newsId;
	}
	public String getTitle() {
		return title;
	}
	public String getUpTime() {
		return upTime;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public String getWriter() {
		return writer;
	}
	public String getAuthor() {
		return author;
	}
	public String getSource() {
		return source;
	}
	public String getDetailUrl() {
		return detailUrl;
	}
	public String getTitlePhoto() {
		return titlePhoto;
	}
	public String[] getPhotoItems() {
		return photoItems;
	}
	public String[] getInfoDescribe() {
		return infoDescribe;
	}
	public String getPraisegrossCount() {
		return praisegrossCount;
	}
	public String getCommentCount() {
		return commentCount;
	}

	/**
	 * 新闻列表：数组在 body.list 下。
	 */
	@Override
	public List<News> jsonString2EntityArray(String json) throws Exception {
		JSONArray arr = new JSONObject(json).getJSONObject("body").getJSONArray("list");
		return toList(arr);
	}
	/**
	 * 活动列表：数组在 body.activity 下。
	 */
	public List<News> jsonString2EntityArray2(String json) throws Exception {
		// Throws JSONException when body has no activity array, for example when given a news
		// reply.
		JSONArray arr = new JSONObject(json).getJSONObject("body").getJSONArray("activity");
		return toList(arr);
	}
	/**
	 * Shared by both list parsers. The TypeToken keeps the element type, so Gson builds News
	 * objects rather than maps.
	 */
	private List<News> toList(JSONArray arr) {
		Gson gson = new Gson();
		List<News> entity = gson.fromJson(arr.toString(), new TypeToken<List<News>>() {
		}.getType());
		return entity;
	}
	@Override
	public News jsonString2Entity(String json) throws Exception {
		return null;
	}
}
