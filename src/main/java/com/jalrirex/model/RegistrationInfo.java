/*
 * Carries only the server's message text for the sign-in attempt.
 */
package com.jalrirex.model;

/**
 * 签到结果。
 */
public class RegistrationInfo {

	public String message;
}
