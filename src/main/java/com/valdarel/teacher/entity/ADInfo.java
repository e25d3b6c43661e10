/*
 * Plain holder for one banner image address, with a toString that prints the url.
 */
package com.valdarel.teacher.entity;

/**
 * 首页轮播图的一项，只有图片地址
 */
public class ADInfo {

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return "ADInfo [url=" + url + "]";
	}
}
