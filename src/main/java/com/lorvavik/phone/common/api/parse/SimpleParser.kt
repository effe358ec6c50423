/*
 * Reads the whole body as text, then closes the response. Codes outside 2xx are rejected with a
 * HttpStatusCodeException that carries the body. Otherwise the text is converted with Gson into
 * the type argument that reflection found when the parser was constructed.
 */
package com.lorvavik.phone.common.api.parse

import com.lorvavik.phone.common.api.utils.GsonUtil
import okhttp3.Response
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * 按子类声明的类型参数把响应体(JSON)解析为T，String原样返回。
 * 须以子类(含匿名子类)使用，例如 object : SimpleParser<Bean>() {}
 */
abstract class SimpleParser<T> : Parser<T> {

    /**
     * Computed in the constructor, so a subclass without a concrete type argument fails when it is
     * created rather than when it parses.
     */
    protected val type: Type = findType(javaClass)

    @Suppress("UNCHECKED_CAST")
    @Throws(IOException::class)
    override fun onParse(response: Response): T {
        val body = response.body?.string()
        response.close()
        if (!response.isSuccessful) {
            throw HttpStatusCodeException(response.code, response.request.url.toString(), body)
        }
        // Only an exact String type skips Gson, and the text is returned as is, possibly null.
        if (type == String::class.java) {
            return body as T
        }
        if (body == null) {
            throw IOException("empty body: ${response.request.url}")
        }
        return GsonUtil.fromJson<T>(body, type) ?: throw IOException("null result: ${response.request.url}")
    }

    private companion object {
        fun findType(clazz: Class<*>): Type {
            var c: Class<*>? = clazz
            // Example: if B extends A and A extends SimpleParser<Bean>, B has no parameterized
            // SimpleParser superclass, so the loop moves on to A and returns Bean.
            while (c != null && c != SimpleParser::class.java) {
                val superType = c.genericSuperclass
                if (superType is ParameterizedType && superType.rawType == SimpleParser::class.java) {
                    return superType.actualTypeArguments[0]
                }
                c = c.superclass
            }
            throw IllegalStateException("${clazz.name} must extend SimpleParser<T> with T given")
        }
    }
}
