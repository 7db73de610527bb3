/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.telrera.manban.progress;

public class ReservedHolder {
}
