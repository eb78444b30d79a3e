/*
 * Read-only wrapper around the child CategoryStruct list of a category index page.
 */
package com.jalrirex.model;

import java.util.List;

/**
 * 大专题 / 栏目首页 (categoryIndexUrl)：子栏目各带几条内容。
 */
public class ZhuanTiInfo {

	private List<CategoryStruct> children;

	public List<CategoryStruct> getChildren() {
		return children;
	}
}
