/*
 * Outer wrapper that holds the top-level category nodes.
 */
package com.jalrirex.model;

import java.util.List;

/**
 * 点播栏目分组 (categorysUrl) 的外层。
 */
public class CateListStruct {

	private List<CateEntity> children;

	public List<CateEntity> getChildren() {
		return children;
	}
}
