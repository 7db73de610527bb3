/*
 * Holds the lesson_id returned in a response.
 */
package com.telrera.manban.api.bean.base;

public class ResponseID {
    public int lesson_id;
}
