/*
 * Funds summary holding a balance string, a discount price string and a list of money records,
 * parsed from server JSON by Gson. jsonString2Entity binds body as one object and fills the nested
 * list from its "list" key in the same pass. jsonString2EntityArray instead needs body to be an
 * array, so a given response works with only one of the two.
 */
package com.pelraro.zhsc.entity;

import com.pelraro.zhsc.core.BaseEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyFunds implements BaseEntity<MyFunds> {
    /**
     * Gson matches JSON keys to these field names, so the key must be exactly "vMoney", whatever
     * the getter is called.
     */
    private String vMoney;
    private String preferentialPrice;
    private List<Lists> list;
	public String getvMoney() {
		return vMoney;
	}
	public void setvMoney(String vMoney) {
		this.vMoney = vMoney;
	}
	public String getPreferentialPrice() {
		return preferentialPrice;
	}
	public void setPreferentialPrice(String preferentialPrice) {
		this.preferentialPrice = preferentialPrice;
	}
	public List<Lists> getList() {
		return list;
	}
	public void setList(List<Lists> list) {
		this.list = list;
	}
	@Override
	public List<MyFunds> jsonString2EntityArray(String json) throws Exception {
		JSONObject object = new JSONObject(json);
		// getJSONArray throws JSONException when body is an object, as it is in the single-entity
		// form.
		JSONArray arr = object.getJSONArray("body");
		Gson gson = new Gson();
		List<MyFunds> entry = gson.fromJson(arr.toString(), new TypeToken<List<MyFunds>>(){}.getType());
		return entry;
	}
	@Override
	public MyFunds jsonString2Entity(String json) throws Exception {
		JSONObject object = new JSONObject(json);
		JSONObject arr = object.getJSONObject("body");
		Gson gson = new Gson();
		MyFunds entry = gson.fromJson(arr.toString(), new TypeToken<MyFunds>(){}.getType());
		return entry;
	}
	
	public static class Lists implements BaseEntity<Lists>{
		private String money;
		private String orderId;
		private String time;
		public String getTime() {
			return time;
		}
		public void setTime(String time) {
			this.time = time;
		}
		public String getOrderId() {
			return orderId;
		}
		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}
		public String getMoney() {
			return money;
		}
		public void setMoney(String money) {
			this.money = money;
		}
		@Override
		public List<Lists> jsonString2EntityArray(String json) throws Exception {
			JSONObject object = new JSONObject(json);
			// Reads "list" from the top level of the given text, not from under body.
			JSONArray arr = object.getJSONArray("list");
			Gson gson = new Gson();
			List<Lists> entry = gson.fromJson(arr.toString(), new TypeToken<List<Lists>>(){}.getType());
			return entry;
		}
		@Override
		public Lists jsonString2Entity(String json) throws Exception {
			return null;
		}
	}
}
