/*
 * Fixed table of news channel categories. Each has a lowercase code name, a display name returned
 * by toString, and a type code from "0" to "9". Two static methods look a category up by either
 * name.
 */
package com.pelraro.zhsc.dict;

public enum EnumZixunType {
	HOME("home","资讯","0"),
	BD("bd","本地","1"),
	HD("hd","活动","2"),
	YL("yl","娱乐","3"),
	TY("ty","体育","4"),
	NR("nr","女人","5"),
	SHH("shh","社会","6"),
	SH("sh","生活","7"),
	QZ("qz","亲子","8"),
	TP("tp","图片","9");
	
	private String name;
	private String cnName;
	private String type;
	
	EnumZixunType(String name, String cnName,String type){
		this.name = name;
		this.cnName = cnName;
		this.type = type;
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
	public static EnumZixunType getEnumTypeByName(String name){
		// The match is exact and case-sensitive, so "BD" finds nothing and returns null. A null
		// argument throws NullPointerException.
		for(EnumZixunType p : EnumZixunType.values()){
			if(name.equals(p.getName())){
				return p;
			}
		}
		return null;
	}
	public static EnumZixunType getEnumTypeByCnName(String cnName){
		for(EnumZixunType p : EnumZixunType.values()){
			if(cnName.equals(p.getCnName())){
				return p;
			}
		}
		return null;
	}
}
