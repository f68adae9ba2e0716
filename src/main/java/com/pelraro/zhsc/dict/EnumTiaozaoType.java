/*
 * Fixed table of classified-listing categories. Each holds a code name, a display name (also
 * returned by toString), a numeric type code stored as a string, and a detail template path. Two
 * static methods look a category up by code name or by display name.
 */
package com.pelraro.zhsc.dict;

public enum EnumTiaozaoType {
	HOME("HOME","跳蚤频道","0",""),
	/**
	 * Several constants share a code name and type code with a neighbour; for example, FWMM and
	 * FWCS both use "FWCS" and "1".
	 */
	FWMM("FWCS","房屋买卖","1","templat/fwchushou"),
	FWCS("FWCS","房屋出售","1","templat/fwchushou"),//房屋出售
	FWQG("FWQG","房屋求购","2","templat/fwqiugou"),//房屋求购
	FWZL("FWCZ","房屋租赁","3","templat/chuzu"),
	FWCZ("FWCZ","房屋出租","3","templat/chuzu"),//房屋出租
	FWQZ("FWQZ","房屋求租","4","templat/qiuzu"),//房屋求租
	ESWP("ESCS","二手物品","6","templat/ershou"),
	ESQG("ESQG","二手求购","5","templat/esqiugou"),
	ESCS("ESCS","二手出售","6","templat/ershou"),//二手出售
	QZZP("ZP","求职招聘","7","templat/zhaopin"),//求职招聘
	ZP("ZP","招聘","7","templat/zhaopin"),//招聘
	QZ("QZ","求职","8","templat/qiuzhi"),//求职
	SHFW("SHFW","生活服务","9","templat/fuwu"),
	SHFWQG("SHFWQG","生活服务求购","10",""),
	HZZR("HZ","合作转让","11","templat/hezuo"),
	HZ("HZ","合作","11","templat/hezuo"),//合作
	ZR("ZR","转让","12","templat/hezuo")//转让
	;
	private String name;
	private String cnName;
	private String type;
	private String detailCfgPath;
	
	EnumTiaozaoType(String name, String cnName, String type, String detailCfgPath){
		this.name = name;
		this.cnName = cnName;
		this.type = type;
		this.detailCfgPath = detailCfgPath;
	}
	
	public String getDetailCfgPath() {
		return detailCfgPath;
	}

	public String toString(){
		return this.cnName;
	}
	public String getCnName(){
		return this.cnName;
	}
	public String getName(){
		return this.name;
	}
	public String getType(){
		return this.type;
	}
	public static EnumTiaozaoType getEnumTypeByName(String name){
		// Scans in declaration order and returns the first match, so "FWCS" gives FWMM and "ZP"
		// gives QZZP. No match returns null, and a null argument throws NullPointerException.
		for(EnumTiaozaoType p : EnumTiaozaoType.values()){
			if(name.equals(p.getName())){
				return p;
			}
		}
		return null;
	}
	public static EnumTiaozaoType getEnumTypeByCnName(String cnName){
		for(EnumTiaozaoType p : EnumTiaozaoType.values()){
			if(cnName.equals(p.getCnName())){
				return p;
			}
		}
		return null;
	}
}
