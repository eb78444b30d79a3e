package com.jalrirex.model;

import java.io.Serializable;

/**
 * 下载记录，由 CustomApplication 以 Java 序列化存取；serialVersionUID 固定，旧存档才能读回。
 */
public class DownloadInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
