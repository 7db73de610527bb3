/*
 * Wraps a BigDecimal amount for arithmetic and display, mostly money kept in cents and class
 * hours. Each arithmetic call returns a new FormatBigDecimal through createFromBigDecimal and
 * leaves the receiver unchanged, though bigDecimal itself is a public var. The to...FormatStr
 * helpers all route into toPriceFormatStr. It optionally divides by 100, formats through
 * DecimalFormatUtils and may prefix a plus sign.
 */
package com.telrera.manban.api.bean.base

import com.telrera.manban.ext.utils.DecimalFormatUtils
import org.parceler.Parcel
import org.parceler.ParcelConstructor
import java.math.BigDecimal

@Parcel(value = Parcel.Serialization.BEAN)
@Suppress("unused")
class FormatBigDecimal(var bigDecimal: BigDecimal) {

    /**
     * This zero-valued no-argument constructor is the one the Parcelable wrapper calls before
     * setting bigDecimal from the parcel.
     */
    @ParcelConstructor
    constructor() : this(BigDecimal.ZERO)

    /**
     * BigDecimal.compareTo ignores scale, so 1.0 and 1.00 compare as equal.
     */
    operator fun compareTo(formatBigDecimal: FormatBigDecimal): Int = bigDecimal.compareTo(formatBigDecimal.bigDecimal)

    operator fun compareTo(decimal: BigDecimal): Int = bigDecimal.compareTo(decimal)

    /**
     * Only this overload of plus is an operator, so a + b works between two FormatBigDecimal
     * values, while a BigDecimal needs plus(decimal).
     */
    operator fun plus(formatBigDecimal: FormatBigDecimal): FormatBigDecimal = createFromBigDecimal(bigDecimal.add(formatBigDecimal.bigDecimal))
    fun plus(decimal: BigDecimal): FormatBigDecimal = createFromBigDecimal(bigDecimal.add(decimal))

    fun subtract(formatBigDecimal: FormatBigDecimal): FormatBigDecimal = createFromBigDecimal(bigDecimal.subtract(formatBigDecimal.bigDecimal))
    fun subtract(decimal: BigDecimal): FormatBigDecimal = createFromBigDecimal(bigDecimal.subtract(decimal))

    fun multiply(decimal: BigDecimal): FormatBigDecimal = createFromBigDecimal(bigDecimal.multiply(decimal))
    fun multiply(formatBigDecimal: FormatBigDecimal): FormatBigDecimal = createFromBigDecimal(bigDecimal.multiply(formatBigDecimal.bigDecimal))

    fun divide(decimal: BigDecimal): FormatBigDecimal = createFromBigDecimal(bigDecimal.divide(decimal))

    fun getSign(decimal: BigDecimal): String {
        // Only a strictly positive value gets "+"; zero and negative values get an empty prefix.
        return if (decimal.compareTo(BigDecimal.ZERO) == 0) {
            ""
        } else when (decimal.signum()) {
            -1 -> ""
            0 -> ""
            1 -> {
                "+"
            }
            else -> ""
        }
    }


    /**
     * 格式化金额
     * @param divider100 为 true 时先除以 100（分转元）
     * @param withSign 为 true 时正数前加 +
     * @param scale 小数点位数
     * @param roundDownWithZero 为 true 时用 formatDecimalFixed，否则用 formatDecimalTrimmed
     */
    fun toPriceFormatStr(
        divider100: Boolean,
        withSign: Boolean?,
        scale: Int,
        roundDownWithZero: Boolean,
    ): String {
        val price = if (divider100) {
            // Dividing by 100 always terminates, so this exact divide cannot fail; e.g. 12345
            // cents become 123.45.
            bigDecimal.divide(BigDecimal("100"))
        } else {
            bigDecimal
        }
        val priceFormat = if (roundDownWithZero) {
            DecimalFormatUtils.formatDecimalFixed(scale, price)
        } else {
            DecimalFormatUtils.formatDecimalTrimmed(scale, price)
        }
        // The sign comes from the undivided value, which has the same sign as price; e.g. 250
        // cents with withSign true puts "+" before the formatted 2.50, and null or false adds
        // nothing.
        return if (withSign == true) {
            "${getSign(bigDecimal)}$priceFormat"
        } else priceFormat
    }

    override fun toString(): String = bigDecimal.toString()

    companion object {
        fun createFromBigDecimal(decimal: BigDecimal): FormatBigDecimal {
            return FormatBigDecimal(decimal)
        }

        fun createFromString(string: String): FormatBigDecimal {
            // BigDecimal(String) throws NumberFormatException for text it cannot parse.
            return FormatBigDecimal(BigDecimal(string))
        }

        /**
         * 由元创建，乘以 100 存为分
         *
         * @param priceYuan 输入金额
         */
        fun createPriceFromYuan2Cent(priceYuan: String): FormatBigDecimal {
            // The product keeps the input's scale, e.g. "12.34" becomes 1234.00.
            return FormatBigDecimal(BigDecimal(priceYuan).multiply(BigDecimal("100")))
        }

        /**
         * 由元创建，乘以 100 存为分
         *
         * @param priceYuan 输入金额
         */
        fun createPriceFromYuan2Cent(priceYuan: BigDecimal): FormatBigDecimal {
            return FormatBigDecimal(priceYuan.multiply(BigDecimal("100")))
        }
    }

    /**
     * 课时 Class hour：保留 2 位小数
     */
    fun toClassHourFormatStr(roundDownWithZero: Boolean): String =
        toPriceFormatStr(divider100 = false, withSign = null, 2, roundDownWithZero)


    /**
     * 金额：分转元，保留 2 位小数
     */
    fun toPriceFormatStrFromCent2Yuan(roundDownWithZero: Boolean = true, withSign: Boolean? = null): String =
        toPriceFormatStr(divider100 = true, withSign, 2, roundDownWithZero)

    /**
     * 金额：单位不变，不保留小数
     */
    fun toPriceFormatStrFromCent2Cent(roundDownWithZero: Boolean = false): String =
        toPriceFormatStr(divider100 = false, withSign = null, 0, roundDownWithZero)

    /**
     * 金额：单位不变，保留 2 位小数
     */
    fun toPriceFormatStrFromYuan2Yuan(roundDownWithZero: Boolean = true): String =
        toPriceFormatStr(divider100 = false, withSign = null, scale = 2, roundDownWithZero)
}
