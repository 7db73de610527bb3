/*
 * Turns a pay result map into a toast message and checks an RSA signature over a text.
 * handlePayResult reads the result status through AliPayResult and shows the message of the
 * matching PayResultCode. verifySign hashes the text first and then verifies the signature over
 * that digest.
 */
package com.telrera.manban.ext.utils.pay

import android.content.Context
import com.telrera.manban.ext.utils.ToastUtils3
import java.security.InvalidKeyException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.SignatureException

/**
 * @description: 支付工具
 */

/**
 * 处理支付结果
 */
fun handlePayResult(context: Context, payResult: Map<String, String>) {
    //解析状态码
    val s = AliPayResult(payResult, true).resultStatus
    // Codes are compared one by one in a fixed order, and a status matching none of the listed
    // codes shows no toast.
    if (s == PayResultCode.RS9000.code) {
        ToastUtils3.showToast(PayResultCode.RS9000.message)
    } else if (s == PayResultCode.RS8000.code) {
        ToastUtils3.showToast(PayResultCode.RS8000.message)
    } else if (s == PayResultCode.RS4000.code) {
        ToastUtils3.showToast(PayResultCode.RS4000.message)
    } else if (s == PayResultCode.RS5000.code) {
        ToastUtils3.showToast(PayResultCode.RS5000.message)
    } else if (s == PayResultCode.RS6001.code) {
        ToastUtils3.showToast(PayResultCode.RS6001.message)
    } else if (s == PayResultCode.RS6002.code) {
        ToastUtils3.showToast(PayResultCode.RS6002.message)
    } else if (s == PayResultCode.RS6004.code) {
        ToastUtils3.showToast(PayResultCode.RS6004.message)
    } else if (s == PayResultCode.RS其它.code) {
        ToastUtils3.showToast(PayResultCode.RS其它.message)
    }
}

/**
 * RSA验证签名
 */
@Throws(InvalidKeyException::class, NoSuchAlgorithmException::class, SignatureException::class)
fun verifySign(publicKey: PublicKey, plain_text: String, signed: ByteArray,
               signType: String = "SHA-256", SIGNATURE_ALGORITHM: String = "SHA256withRSA"): Boolean {
    var returnBoolean = false
    val messageDigest = MessageDigest.getInstance(signType)
    // toByteArray uses UTF-8, so the signer must encode the same text as UTF-8.
    messageDigest.update(plain_text.toByteArray())

    val signatures = java.security.Signature.getInstance(SIGNATURE_ALGORITHM)
    //以公钥初始化验签
    signatures.initVerify(publicKey)
    // The signature is checked over the digest, not the raw text, so with SHA256withRSA the text
    // is hashed twice; it matches only a signer that signed the digest the same way.
    signatures.update(messageDigest.digest())
    //验证签名是否正常
    returnBoolean = signatures.verify(signed)
    println("验证成功？---$returnBoolean")
    return returnBoolean
}
