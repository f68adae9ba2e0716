/*
 * Placeholder row type with an optional title. It meets the entity interface with two parse
 * methods that both return null.
 */
package com.pelraro.zhsc.entity;

import com.pelraro.zhsc.core.BaseEntity;

import java.util.List;

/**
 * 跳蚤首页列表里的占位行：带标题的是一栏的栏头，不带标题的是栏尾。
 * 不是 CommonEntity，点了不进详情；不从回复解析。
 */
public class DummyEntity implements BaseEntity<DummyEntity> {
	private String title;// 栏目名

	/**
	 * The no-argument form makes a row without a title.
	 */
	public DummyEntity() {
	}

	public DummyEntity(String title) {
		this.title = title;
	}

	@Override
	public List<DummyEntity> jsonString2EntityArray(String json) throws Exception {
		return null;
	}
	@Override
	public DummyEntity jsonString2Entity(String json) throws Exception {
		return null;
	}
}
