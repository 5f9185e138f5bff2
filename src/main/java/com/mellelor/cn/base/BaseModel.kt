/*
 * Common empty supertype for the response and error data classes.
 */
package com.mellelor.cn.base

open class BaseModel {
}
