/*
 * Declares an empty class in this package, with no fields or methods.
 */
package com.telrera.manban.ui.util;

public class ReflectionFixTabTitle {
}
