/*
 * Advertisement entry with a picture, a title and link fields, read from body.list by Gson and
 * read-only after parsing. The link fields are only stored; nothing in this class chooses which
 * link is followed.
 */
package com.pelraro.zhsc.entity;

import com.pelraro.zhsc.core.BaseEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告（/zhsc/interface/newAdvert）。linkType 为空或 "0" 时打开 url；为 "1" 时按 idType 和
 * link 跳到站内的美食或旅游详情。
 */
public class ImageGG implements BaseEntity<ImageGG> {
	private String picUrl;// 图片地址
	private String title;// 标题
	private String url;// 外部链接
	private String linkType;// 链接类型 0 外部链接 1 站内链接
	private String idType;// 站内链接的类型
	private String link;// 站内链接的id

	public String getPicUrl() {
		return picUrl;
	}
	public String getTitle() {
		return title;
	}
	public String getUrl() {
		return url;
	}
	public String getLinkType() {
		return linkType;
	}
	public String getIdType() {
		return idType;
	}
	public String getLink() {
		return link;
	}

	/**
	 * 数组在 body.list 下。
	 */
	@Override
	public List<ImageGG> jsonString2EntityArray(String json) throws Exception {
		// Throws JSONException when body or list is missing; the single-object parser below always
		// returns null.
		JSONArray arr = new JSONObject(json).getJSONObject("body").getJSONArray("list");
		Gson gson = new Gson();
		List<ImageGG> entity = gson.fromJson(arr.toString(), new TypeToken<List<ImageGG>>() {
		}.getType());
		return entity;
	}
	@Override
	public ImageGG jsonString2Entity(String json) throws Exception {
		return null;
	}
}
