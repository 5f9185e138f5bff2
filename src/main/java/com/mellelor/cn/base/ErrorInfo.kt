/*
 * Error part of a response: message, details and a list of per-parameter errors.
 */
package com.mellelor.cn.base

data class ErrorInfo(val message: String,
                     val details: String,
                     val errors: ArrayList<ErrorsInfo>) : BaseModel()
