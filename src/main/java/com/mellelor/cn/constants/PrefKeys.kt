/*
 * Names the preference keys passed to PrefsHelper; the three private ones can be used only inside
 * PrefKeys, while showUpdateDialog and token are read elsewhere.
 */
package com.mellelor.cn.constants

class PrefKeys {


    companion object {
        private const val firstTimeStart = "first_time_start"
        private const val userId = "user_id"
        private const val adPopLastShowTime = "ad_pop_last_show_time"
        val firstActiveTime: String = "first_active_time"
        val showUpdateDialog: String = "show_update_dialog"
        val token = "token"
        val needShowShareSuccessPage = "need_show_share_success_page"
    }

}
