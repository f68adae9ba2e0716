/*
 * Pair of class id and class name, parsed from server JSON with Gson either as a list under
 * body.list or as a single object from the whole text.
 */
package com.pelraro.zhsc.entity;

import com.pelraro.zhsc.core.BaseEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Filter  implements BaseEntity<Filter>{

	private String classId;
	private String className;

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public List<Filter> jsonString2EntityArray(String json) throws Exception {
		JSONObject object = new JSONObject(json);
		// Throws JSONException if body or its list is missing.
		JSONArray arr = object.getJSONObject("body").getJSONArray("list");
		Gson gson = new Gson();
		List<Filter> filter = gson.fromJson(arr.toString(), new TypeToken<List<Filter>>(){}.getType());
		return filter;
	}

	@Override
	public Filter jsonString2Entity(String json) throws Exception {
		// There is no body unwrap here: the whole text must be the object itself, such as
		// {"classId":"3","className":"x"}. Parsing into a JSONObject first rejects text that is
		// not an object.
		JSONObject object = new JSONObject(json);
		Gson gson = new Gson();
		Filter filter = gson.fromJson(object.toString(), new TypeToken<Filter>(){}.getType());
		return filter;
	}
	
	
}
