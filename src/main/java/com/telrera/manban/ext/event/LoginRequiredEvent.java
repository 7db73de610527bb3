/*
 * An empty marker type with no fields, so its type alone carries the meaning.
 */
package com.telrera.manban.ext.event;

public class LoginRequiredEvent {
}
