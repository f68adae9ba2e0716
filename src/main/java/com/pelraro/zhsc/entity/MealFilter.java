/*
 * Pair of class id and class name like Filter, but its list comes from body.dictionary. org.json
 * first extracts the part to bind, and Gson then binds it.
 */
package com.pelraro.zhsc.entity;

import com.pelraro.zhsc.core.BaseEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MealFilter  implements BaseEntity<MealFilter>{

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

	public List<MealFilter> jsonString2EntityArray(String json) throws Exception {
		JSONObject object = new JSONObject(json);
		// Expects {"body":{"dictionary":[...]}}; any other shape throws JSONException.
		JSONArray arr = object.getJSONObject("body").getJSONArray("dictionary");
		Gson gson = new Gson();
		// Entries without a classId or className key leave that field null.
		List<MealFilter> filter = gson.fromJson(arr.toString(), new TypeToken<List<MealFilter>>(){}.getType());
		return filter;
	}

	@Override
	public MealFilter jsonString2Entity(String json) throws Exception {
		// Binds the whole text as one object with no body unwrap; text that is not an object
		// throws JSONException.
		JSONObject object = new JSONObject(json);
		Gson gson = new Gson();
		MealFilter filter = gson.fromJson(object.toString(), new TypeToken<MealFilter>(){}.getType());
		return filter;
	}
	
	
}
