/*
 * Small integer helpers: rounding odd numbers up to even, Euclid's greatest common divisor, and
 * string-to-int parsing with a zero or null fallback.
 */
package com.telrera.manban.ext.utils

object NumberUtils {

    fun makeEven(a: Int): Int {
        var b = a
        // Negative odd values also go up by one, so 7 becomes 8 and -3 becomes -2.
        if (b % 2 != 0) {
            b++
        }
        return b
    }

    fun gcd(a: Int, b: Int): Int {
        var c = a
        var d = b
        // c is made the larger value, and a negative smaller value returns -1. For gcd(12, 18): 18
        // % 12 = 6, then 12 % 6 = 0, so the result is 6.
        if (c < d) {
            c = d
            d = a
        }
        if (d < 0) {
            return -1
        }
        if (d == 0) {
            return c
        }
        var y = c % d
        var x = d
        while (true) {
            if (y == 0) {
                return x
            }
            val r = x % y
            x = y
            y = r
        }
    }

    fun parseIntOrZero(text: String): Int {
        return text.toIntOrNull() ?: 0
    }

    fun parseIntOrNull(text: String): Int? {
        return text.toIntOrNull()
    }

}
