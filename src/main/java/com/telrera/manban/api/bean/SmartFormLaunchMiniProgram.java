/*
 * Carries a single uri string and nothing else.
 */
package com.telrera.manban.api.bean;

public class SmartFormLaunchMiniProgram {
    public String uri;
}
