/*
 * One parameter-level error, holding the parameter's name and its message.
 */
package com.mellelor.cn.base

data class ErrorsInfo(var parameter: String,
                      var message: String) : BaseModel()
