package com.jalrirex.model.template;

/**
 * 返回 data 为单个对象. Also parsed by fastjson, hence the setters.
 */
public class SingleResult<T> extends ObjResult {

	private static final long serialVersionUID = 1L;

	private T data;

	public SingleResult() {
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

}
