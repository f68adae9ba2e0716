/*
 * Mutable holder pairing an image address with its caption text. Unlike the parsed entities, it
 * has setters and no JSON parsing.
 */
package com.pelraro.zhsc.entity;

/**
 * 图片轮播里的一张图：图片地址和说明文字（如 "1/3"）。
 */
public class ImageInfo {
	private String url;// 图片地址
	private String desc;// 说明

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
}
