package com.jalrirex.model;

/**
 * 开屏广告数据 (posterNewUrl)；现有代码不读取任何字段。
 */
public class AdInfo {
}
