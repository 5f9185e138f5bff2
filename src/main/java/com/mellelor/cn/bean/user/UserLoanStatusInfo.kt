/*
 * Pairs an Int status with a message, unlike LoanAvailableInfo's Boolean status.
 */
package com.mellelor.cn.bean.user

import com.mellelor.cn.base.BaseModel

data class UserLoanStatusInfo(var status: Int, var message: String) : BaseModel()
