/*
 * Result whose data is a list of T, alongside the inherited code and message.
 */
package com.jalrirex.model.template;

import java.util.List;

/**
 * 返回 data 为数组.
 */
public class ListResult<T> extends ObjResult {

	private static final long serialVersionUID = 1L;

	private List<T> data;

	public List<T> getData() {
		return data;
	}

}
