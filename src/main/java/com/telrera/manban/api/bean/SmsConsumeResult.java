/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.telrera.manban.api.bean;

public class SmsConsumeResult {
}
