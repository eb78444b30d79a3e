package com.jalrirex.model;

/**
 * 签到检查 (qiandaocheck) 的结果；现有代码不读取任何字段。
 */
public class RegistrationCheckResult {
}
