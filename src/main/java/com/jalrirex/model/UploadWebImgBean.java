package com.jalrirex.model;

/**
 * 网页图片上传的返回数据；现有代码不读取任何字段。
 */
public class UploadWebImgBean {
}
