package com.jalrirex.model.request;

import java.io.Serializable;

import com.jalrirex.api.Constants;
import com.jalrirex.util.time.TimeUtil;
import com.ocean.security.MD5Tool;

/**
 * 请求参数基类: 构造时写入签名字段 t 和 v, 与 ApiConfig.addSignature 相同, 因为 ApiRequestTask
 * 对请求对象只计算 __ 参数.
 */
public class BaseReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private long t;
	private String v;

	public BaseReq() {
		t = System.currentTimeMillis() / 1000L + TimeUtil.getTimeOffset();
		v = MD5Tool.md5(t + Constants.secretKey);
	}

}
