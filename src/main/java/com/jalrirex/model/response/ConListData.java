package com.jalrirex.model.response;

import java.util.List;

import com.jalrirex.model.CategoryStruct;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.Pagebar;

/**
 * 内容列表 (listsUrl, interestUrl): lists, the current category nowcat and the pagebar.
 */
public class ConListData {

	private List<ContentStruct> lists;
	private CategoryStruct nowcat;
	private Pagebar pagebar;

	public List<ContentStruct> getLists() {
		return lists;
	}

	public CategoryStruct getNowcat() {
		return nowcat;
	}

	public Pagebar getPagebar() {
		return pagebar;
	}

}
