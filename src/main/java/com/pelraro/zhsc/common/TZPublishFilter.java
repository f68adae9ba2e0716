/*
 * Fetches option lists for publish forms (regions and business areas, housing, second-hand goods,
 * jobs and industries, provinces and cities) from a JSON endpoint and keeps them in public static
 * fields that other code reads directly. Each public getter builds a query and passes it to
 * getData with a sign constant and a slot index. getData sends the request through
 * AsyncHttpGetHelper and, on success, stores the parsed list in the field for that sign. Parent
 * responses start their child requests: region to business area, big class to small class,
 * industry to secondary industry, and province to city.
 */
package com.pelraro.zhsc.common;

import android.content.Context;
import android.util.Log;

import com.pelraro.zhsc.entity.Filter;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpGetHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TZPublishFilter {

	/**
	 * Flat lists are replaced whole by each successful response. The nested lists shangquanData,
	 * smallClassData and cityData are rebuilt with one empty sub-list per parent when their requests
	 * are sent, and each response fills the slot at its parent's index.
	 */
	public static List<Filter> quyuData = new ArrayList<Filter>();
	public static List<List<Filter>> shangquanData = new ArrayList<List<Filter>>();
	public static List<Filter> huxingData = new ArrayList<Filter>();
	public static List<Filter> leixingData = new ArrayList<Filter>();
	public static List<Filter> qingkuangData = new ArrayList<Filter>();
	public static List<Filter> chaoxiangData = new ArrayList<Filter>();
	public static List<Filter> pledgeData = new ArrayList<Filter>();
	public static List<Filter> rentWayData = new ArrayList<Filter>();
	public static List<Filter> rentData = new ArrayList<Filter>();
	public static List<Filter> bigClassData = new ArrayList<Filter>();
	public static List<List<Filter>> smallClassData = new ArrayList<List<Filter>>();
	public static List<Filter> conditionData = new ArrayList<Filter>();
	public static List<Filter> serviceTypeData = new ArrayList<Filter>();
	public static List<Filter> salaryData = new ArrayList<Filter>();
	public static List<Filter> educationData = new ArrayList<Filter>();
	public static List<Filter> jobPropertyData = new ArrayList<Filter>();
	public static List<Filter> industryData = new ArrayList<Filter>();
	/**
	 * Keyed by the index of the parent entry in industryData, not by its class id. Each
	 * secondary-industry response replaces the list under its index, and getJob reads it back with
	 * the same index.
	 */
	public static Map<Integer, List<Filter>> secondIndustryData = new HashMap<Integer, List<Filter>>();
	public static List<Filter> jobData = new ArrayList<Filter>();
	public static List<Filter> provinceData = new ArrayList<Filter>();
	public static List<List<Filter>> cityData = new ArrayList<List<Filter>>();
	
	/**
	 * 行业地址
	 */
	private static final String industryUrl = "http://filters.example/interface/codingFilterList.aspx?type=8";
	/**
	 * 地区
	 */
	public static final int QU_YU_SIGN = 1;
	/**
	 * 商圈
	 */
	public static final int SHANG_QUAN_SIGN = 2;
	/**
	 * 户型
	 */
	public static final int HU_XING_SIGN = 3;
	/**
	 * 类型
	 */
	public static final int ZHU_ZHAI_LEI_XING_SIGN = 4;
	/**
	 * 装修情况
	 */
	public static final int ZHUANG_XIU_QING_KUANG_SIGN = 5;
	/**
	 * 朝向
	 */
	public static final int CHAO_XIANG_SIGN = 6;
	/**
	 * 押金方式
	 */
	public static final int YA_JIN_FANG_SHI_SIGN = 7;
	/**
	 * 租金范围
	 */
	public static final int ZU_JIN_FAN_WEI_SIGN = 9;
	/**
	 * 出租方式
	 */
	public static final int CHU_ZU_FANG_SHI_SIGN = 8;
	/**
	 * 二手大类
	 */
	public static final int ER_SHOU_DA_LEI_SIGN = 10;
	/**
	 * 二手小类
	 */
    public static final int ER_SHOU_XIAO_LEI_SIGN = 11;
    /**
     * 二手物品状况
     */
    public static final int ER_SHOU_WU_PIN_ZHUANG_KUANG_SIGN = 12;
    /**
     * 服务类型
     */
    public static final int FU_WU_LEI_XING_SIGN = 13;
    /**
     * 工资范围
     */
    public static final int GONG_ZI_FAN_WEI_SIGN = 14;
    /**
     * 教育程度
     */
    public static final int EDUCATION_SIGN = 15;
    /**
     * 工作属性
     */
    public static final int JOB_PROPERTY_SIGN = 16;
    /**
     * 行业
     */
    public static final int INDUSTRY_SIGN = 17;
    /**
     * 岗位
     */
	public static final int JOB_SIGN = 18;
	/**
	 * 省份
	 */
	public static final int PROVINCE_SIGN = 19;
	/**
	 * 城市
	 */
	public static final int CITY_SIGN = 20;
	/**
	 * 二级行业
	 */
	public static final int SECONDARY_INDUSTRY_SIGN = 21;

	/**
	 * getJob clears this when a job request starts, and it is set only after a job response is
	 * parsed. It stays false if that request fails or is cancelled.
	 */
	public static boolean jobLoaded = false;

	/**
	 * The Context passed to the getters may implement this to be told after each stored response.
	 * The argument is the sign of the list that was just stored; nothing is called on a failed or
	 * unparsable response.
	 */
	public interface OnLoad{
		public void onLoad(int sign);
	}

	public static void getQuYu(Context context){
		getData("http://filters.example/interface/codingFilterList.aspx?type=1",QU_YU_SIGN,-1,context);
	}
	
	/**
	 * Needs quyuData to be filled already, which the region response handles itself. With three
	 * regions it makes three empty slots and sends three requests with positions 0, 1 and 2, and
	 * each response is put in the slot for its position whatever order the responses come in. With
	 * no regions, shangquanData ends up empty and no request is sent.
	 */
	public static void getShangQuan(Context context){
		shangquanData = new ArrayList<List<Filter>>();
		for (int i = 0; i < quyuData.size(); i++) {
			shangquanData.add(new ArrayList<Filter>());
			getData("http://filters.example/interface/codingFilterList.aspx?type=1&subClassId=" + quyuData.get(i).getClassId(),SHANG_QUAN_SIGN,i,context);
		}
	}
	
	public static void getHuXing(Context context){
		getData("http://filters.example/interface/codingFilterList.aspx?type=3",HU_XING_SIGN,-1,context);
	}
	
	public static void getLeiXing(Context context){
		getData("http://filters.example/interface/codingFilterList.aspx?type=17",ZHU_ZHAI_LEI_XING_SIGN,-1,context);
	}
	
	public static void getQingKuang(Context context){
		getData("http://filters.example/interface/codingFilterList.aspx?type=18",ZHUANG_XIU_QING_KUANG_SIGN,-1,context);
	}

	public static void getChaoXiang(Context context){
		getData("http://filters.example/interface/codingFilterList.aspx?type=12",CHAO_XIANG_SIGN,-1,context);
	}
	
	public static void getPledge(Context context){
		getData("http://filters.example/interface/codingFilterList.aspx?type=13",YA_JIN_FANG_SHI_SIGN,-1,context);
	}
	
	public static void getRentWay(Context context){
		getData("http://filters.example/interface/codingFilterList.aspx?type=6",CHU_ZU_FANG_SHI_SIGN,-1,context);
	}
	
	public static void getRent(Context context){
		getData("http://filters.example/interface/codingFilterList.aspx?type=5",ZU_JIN_FAN_WEI_SIGN,-1,context);
	}
	
	public static void getBigClass(Context context){
		getData("http://filters.example/interface/codingFilterList.aspx?type=9",ER_SHOU_DA_LEI_SIGN,-1,context);
	}
	
	public static void getSmallClass(Context context){
		smallClassData = new ArrayList<List<Filter>>();
		for (int i = 0; i < bigClassData.size(); i++) {
			smallClassData.add(new ArrayList<Filter>());
			getData("http://filters.example/interface/codingFilterList.aspx?type=9&subClassId=" + bigClassData.get(i).getClassId(),ER_SHOU_XIAO_LEI_SIGN,i,context);
		}
	}
	
	public static void getCondition(Context context){
		getData("http://filters.example/interface/codingFilterList.aspx?type=10",ER_SHOU_WU_PIN_ZHUANG_KUANG_SIGN,-1,context);
	}
	
	public static void getServiceType(Context context){
		getData("http://filters.example/interface/codingFilterList.aspx?type=11",FU_WU_LEI_XING_SIGN,-1,context);
	}
	
	public static void getSalary(Context context){
		getData("http://filters.example/interface/codingFilterList.aspx?type=7",GONG_ZI_FAN_WEI_SIGN,-1,context);
	}
	
	public static void getEducation(Context context){
		getData("http://filters.example/interface/codingFilterList.aspx?type=14",EDUCATION_SIGN,-1,context);
	}
	
	public static void getJobProperty(Context context){
		getData("http://filters.example/interface/codingFilterList.aspx?type=15",JOB_PROPERTY_SIGN,-1,context);
	}
	
	public static void getIndustry(Context context){
		getData("http://filters.example/interface/codingFilterList.aspx?type=8",INDUSTRY_SIGN,-1,context);
	}

	/**
	 * position indexes industryData and becomes the key under which the response is stored in
	 * secondIndustryData. The industry response calls this once per industry.
	 */
	public static void getSecondaryIndustry(Context context, int position){
		getData("http://filters.example/interface/codingFilterList.aspx?type=8&subClassId=" + industryData.get(position).getClassId(), SECONDARY_INDUSTRY_SIGN, position, context);
	}
	
	/**
	 * Both indexes must point to loaded entries: industryPos into industryData and into the
	 * secondIndustryData map, and secondIndustryPos into that industry's list. The map has no
	 * entry for an industry until its secondary response has arrived. The position is -1 because
	 * jobData is a flat list.
	 */
	public static void getJob(Context context,int industryPos, int secondIndustryPos){
		jobLoaded = false;
		getData("http://filters.example/interface/codingFilterList.aspx?type=8&subClassId=" + industryData.get(industryPos).getClassId() + "&thirdClassId=" + secondIndustryData.get(industryPos).get(secondIndustryPos).getClassId()
				,JOB_SIGN,-1,context);
	}
	
	public static void getProvince(Context context){
		getData("http://filters.example/interface/codingFilterList.aspx?type=16",PROVINCE_SIGN,-1,context);
	}
	
	public static void getCity(Context context){
		cityData = new ArrayList<List<Filter>>();
		for (int i = 0; i < provinceData.size(); i++) {
			cityData.add(new ArrayList<Filter>());
			getData("http://filters.example/interface/codingFilterList.aspx?type=16&subClassId=" + provinceData.get(i).getClassId(),CITY_SIGN,i,context);
		}
	}
	
	/**
	 * Sends one GET request and handles the reply in the callback. type picks the field to update,
	 * and position is the slot for nested lists, the map key for secondary industries, or -1 for
	 * flat lists. The parameters are final so that the anonymous callback can read them.
	 */
	private static void getData(final String url,final int type,final int position,final Context context){
		AsyncHttpAssistant assist = new AsyncHttpAssistant() {
            @Override
            public void assist(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only a header code of "1" counts as success. Any other code leaves every
                    // list unchanged and skips the OnLoad callback.
                    if("1".equals(jsonObject.getJSONObject("header").getString("code"))){
                        Log.v("", "url：" + url + "，请求成功，result = [" + result + "]");
						// Sign values are local keys, not the query's type parameter:
						// ZHU_ZHAI_LEI_XING_SIGN is 4, but its request asks for type 17. Each
						// branch passes the whole response string to jsonString2EntityArray.
						if(type == QU_YU_SIGN){
							quyuData = new Filter().jsonString2EntityArray(result);
							// The business-area requests start only here, once the regions are
							// known, so one getQuYu call loads both levels.
							getShangQuan(context);
						}else if(type == SHANG_QUAN_SIGN){
							// Each entry is one region's sub-list, stored at that region's index.
							shangquanData.set(position, new Filter().jsonString2EntityArray(result));
						}else if(type == HU_XING_SIGN){
							huxingData = new Filter().jsonString2EntityArray(result);
						}else if(type == ZHU_ZHAI_LEI_XING_SIGN){
							leixingData = new Filter().jsonString2EntityArray(result);
						}else if(type == ZHUANG_XIU_QING_KUANG_SIGN){
							qingkuangData = new Filter().jsonString2EntityArray(result);
						}else if(type == CHAO_XIANG_SIGN){
							chaoxiangData = new Filter().jsonString2EntityArray(result);
						}else if(type == YA_JIN_FANG_SHI_SIGN){
							pledgeData = new Filter().jsonString2EntityArray(result);
						}else if(type == CHU_ZU_FANG_SHI_SIGN){
							rentWayData = new Filter().jsonString2EntityArray(result);
						}else if(type == ZU_JIN_FAN_WEI_SIGN){
							rentData = new Filter().jsonString2EntityArray(result);
						}else if(type == ER_SHOU_DA_LEI_SIGN){
							bigClassData = new Filter().jsonString2EntityArray(result);
							// As with regions, storing the big classes starts one small-class
							// request per class.
							getSmallClass(context);
						}else if(type == ER_SHOU_XIAO_LEI_SIGN){
							smallClassData.set(position, new Filter().jsonString2EntityArray(result));
						}else if(type == ER_SHOU_WU_PIN_ZHUANG_KUANG_SIGN){
							conditionData = new Filter().jsonString2EntityArray(result);
						}else if(type == FU_WU_LEI_XING_SIGN){
							serviceTypeData = new Filter().jsonString2EntityArray(result);
						}else if(type == GONG_ZI_FAN_WEI_SIGN){
							salaryData = new Filter().jsonString2EntityArray(result);
						}else if(type == EDUCATION_SIGN){
							educationData = new Filter().jsonString2EntityArray(result);
						}else if(type == JOB_PROPERTY_SIGN){
							jobPropertyData = new Filter().jsonString2EntityArray(result);
						}else if(type == INDUSTRY_SIGN){
							industryData = new Filter().jsonString2EntityArray(result);
							// Starts one secondary request per industry, keyed by index. A later
							// industry response rebuilds industryData, but older map entries stay
							// in place until each one is replaced.
							int size = industryData.size();
							for (int i = 0; i < size ; i++) {
								getSecondaryIndustry(context, i);
							}
						}else if(type == JOB_SIGN){
							jobData = new Filter().jsonString2EntityArray(result);
							jobLoaded = true;
						}else if(type == PROVINCE_SIGN){
							provinceData = new Filter().jsonString2EntityArray(result);
							getCity(context);
						}else if(type == CITY_SIGN){
							cityData.set(position, new Filter().jsonString2EntityArray(result));
						}else if(type == SECONDARY_INDUSTRY_SIGN){
							// A fresh list is stored before it is filled, so anyone holding the
							// earlier list for this index does not see that list change.
							secondIndustryData.put(position, new ArrayList<Filter>());
							secondIndustryData.get(position).clear();
							secondIndustryData.get(position).addAll(new Filter().jsonString2EntityArray(result));
						}
						// The callback runs after the field is updated, so onLoad can read the new
						// data.
						if(context instanceof OnLoad){
							((OnLoad) context).onLoad(type);
						}
                    } else {
                        Log.v("", "url：" + url + "，请求失败，result = [" + result + "]");
                    }
                } catch (Exception e) {
                    // Parse errors and exceptions thrown inside a branch, including from chained
                    // requests or from onLoad, end here and are only logged. When the branch
                    // throws, onLoad is not called.
                    Log.v("", "url：" + url + "，发送异常");
                    e.printStackTrace();
                }

            }

			// Cancellation only logs, so no list or flag changes.
			@Override
			public void cancel() {
				Log.v("", "url：" + url + "，请求被取消");
			}
		};
        AsyncHttpGetHelper task = new AsyncHttpGetHelper(assist);
        task.execute(url);
	}
}
