/*
 * Holds app-update details (info text, name, full download URL and version string) read from a
 * server reply. Both parse methods take the top-level "body" object and hand its JSON text to
 * Gson, which fills the four fields by matching keys to field names.
 */
package com.pelraro.zhsc.entity;

import com.pelraro.zhsc.core.BaseEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

/**
 * 更新版本
 * 
 */
public class Version implements BaseEntity<Version> {
	
	public String getClientInfo() {
		return clientInfo;
	}
	public void setClientInfo(String clientInfo) {
		this.clientInfo = clientInfo;
	}
	public String getClientName() {
		return clientName;
	}
	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public String getClientUrl() {
		return clientUrl;
	}
	public void setClientUrl(String clientUrl) {
		this.clientUrl = clientUrl;
	}
	public String getClientVersion() {
		return clientVersion;
	}
	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}
	// 版本信息
	private String clientInfo;
	// 版本名称
	private String clientName;
	// 版本下载路径，全路径
	private String clientUrl;
	// 版本号 ，1.0
	private String clientVersion;

	@Override
	public List<Version> jsonString2EntityArray(String jsonString) throws Exception {
		JSONObject arr = new JSONObject(jsonString).getJSONObject("body");
		Gson gson = new Gson();
		List<Version> entry = gson.fromJson(arr.toString(), new TypeToken<List<Version>>(){}.getType());
		return entry; 
	}
	@Override
	public Version jsonString2Entity(String jsonString) throws Exception {
		// getJSONObject throws JSONException when "body" is absent or is not an object, so a reply
		// without it fails here instead of yielding an empty Version.
		JSONObject arr = new JSONObject(jsonString).getJSONObject("body");
		Gson gson = new Gson();
		Version entry = gson.fromJson(arr.toString(), new TypeToken<Version>(){}.getType());
		return entry; 
	}
	
}
