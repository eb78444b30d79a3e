/*
 * Outer wrapper whose children reuse the menu entity type of the home configuration.
 */
package com.jalrirex.model;

import java.util.List;

/**
 * 子菜单树 (menuTreeUrl)，元素就是首页配置里的菜单。
 */
public class ChildrenMenuList {

	private List<Block.MenusEntity> children;

	public List<Block.MenusEntity> getChildren() {
		return children;
	}
}
