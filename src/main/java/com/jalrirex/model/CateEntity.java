/*
 * Category node with only getters: id, name, menu id, child nodes of the same type and extra
 * entries. No code here sets its fields.
 */
package com.jalrirex.model;

import java.util.List;

/**
 * 点播栏目，经 children 嵌套自身。
 */
public class CateEntity {

	private String catid;
	private String catname;
	private String menu_id;
	private List<CateEntity> children;
	private List<ItvOther> itv_other;

	public String getCatid() {
		return catid;
	}

	public String getCatname() {
		return catname;
	}

	public String getMenu_id() {
		return menu_id;
	}

	public List<CateEntity> getChildren() {
		return children;
	}

	public List<ItvOther> getItv_other() {
		return itv_other;
	}
}
