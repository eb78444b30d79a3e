/*
 * getChildren returns the stored list itself, not a copy, or null when children was never filled.
 */
package com.jalrirex.model.response;

import java.util.List;

import com.jalrirex.model.CategoryStruct;

/**
 * 栏目列表 (categoryUrl).
 */
public class ColumnListData {

	private List<CategoryStruct> children;

	public List<CategoryStruct> getChildren() {
		return children;
	}

}
