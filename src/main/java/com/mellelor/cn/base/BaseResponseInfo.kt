/*
 * Generic server response wrapper with a code, typed content and error details; it counts as a
 * success only when code is exactly "0".
 */
package com.mellelor.cn.base

data class BaseResponseInfo<out T>(
        val code: String,
        val content: T,
        val error: ErrorInfo) : BaseModel() {

    val isSuccess: Boolean
        get() = code == "0"

    override fun toString(): String {
        return "BaseResponseInfo(code='$code', content=$content, error=$error)"
    }
}
