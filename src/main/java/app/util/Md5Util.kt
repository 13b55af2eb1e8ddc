/*
 * Computes the lowercase hex MD5 digest of a string's UTF-8 bytes.
 */
package app.util

import java.security.MessageDigest

object Md5Util {
    /**
     * md5加密
     *
     * @param content 待加密的字符串
     * @return 十六进制的摘要
     */
    fun md5(content: String): String {
        val digest = MessageDigest.getInstance("MD5")
        val sig = digest.digest(content.toByteArray())

        val hexbuf = StringBuilder(sig.size * 2)
        sig.forEach {
            var h = Integer.toHexString(it.toInt())
            if (it < 0x10) h = "0$h"
            // Bytes are signed: -1 gives "ffffffff" and its last two chars "ff", while 10 gives
            // "a", which is padded to "0a", so every byte yields two chars.
            hexbuf.append(h.substring(h.length - 2))
        }
        return hexbuf.toString()
    }
}
