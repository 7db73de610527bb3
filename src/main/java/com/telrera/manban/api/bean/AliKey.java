/*
 * Carries a single key string in one public field, with no behaviour.
 */
package com.telrera.manban.api.bean;

public class AliKey {
	public String key;
}
