/*
 * A Serializable public-field episode: title, play url and a mutable playing flag.
 */
package com.jalrirex.model;

import java.io.Serializable;

/**
 * 剧集的一集；isPlaying 是客户端状态。
 */
public class SerialStruct implements Serializable {

	private static final long serialVersionUID = 1L;
	public String title;
	public String url;
	public boolean isPlaying;
}
