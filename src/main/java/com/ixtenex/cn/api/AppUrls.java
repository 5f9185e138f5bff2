/*
 * Holds page addresses as constants, each built by joining a base string on ApiClient with a
 * relative path. Most pages use contractBaseUrl, one uses activityBaseUrl and one uses h5BaseUrl.
 * Interface fields are implicitly public, static and final, so each address is fixed once PageUrls
 * is initialized.
 */
package com.ixtenex.cn.api;

import com.ixtenex.cn.api2.ApiClient;

/**
 * Static application url
 */

public interface AppUrls {
    /**
     * A nested interface is implicitly static, so callers read these as AppUrls.PageUrls.aboutUs
     * without any instance.
     */
    interface PageUrls {

        /**
         * No path here begins with a slash, so each base string must end with one for the joined
         * addresses to be valid.
         */
        String aboutUs = ApiClient.contractBaseUrl + "help/html/about-us/about-us.html";
        String help = ApiClient.contractBaseUrl + "help/html/index.html";//帮助中心
        /**
         * The only page built on activityBaseUrl; the other help pages sit under contractBaseUrl.
         */
        String commonProblem = ApiClient.activityBaseUrl + "help/common-problem.html";

        String newGuide = ApiClient.contractBaseUrl + "help/html/help/new-guide1.html";

        String privacy = ApiClient.contractBaseUrl + "gabi/html/contract/privacy.html";

        /**
         * These numbered pages sit directly under the base, unlike the contract pages under
         * gabi/html/contract.
         */
        String personalInfoBook = ApiClient.contractBaseUrl + "03-personal-info-book.html";

        String phoneBook = ApiClient.contractBaseUrl + "04-phone-book.html";

        String threeBorrowingAgreement = ApiClient.contractBaseUrl + "gabi/html/contract/three-borrowing-agreement.html";

        String loan = ApiClient.contractBaseUrl + "01-loan.html";

        String renewAgreement = ApiClient.contractBaseUrl + "gabi/html/contract/renew-agreement.html";

        String deductionsBook = ApiClient.contractBaseUrl + "05-deductions-book.html";

        String privacyPersonalPowerBook = ApiClient.contractBaseUrl + "gabi/html/contract/privacy-personal-power-book.html";

        String privacyPolicy = ApiClient.contractBaseUrl + "gabi/html/contract/privacy-policy.html";

        String jdProve = ApiClient.contractBaseUrl + "hd/active/html/JD_prove.html";
        String taobaoProve = ApiClient.contractBaseUrl + "hd/active/html/taoBao_prove.html";

        String powerBook = ApiClient.contractBaseUrl + "gabi/html/contract/power-book.html";

        String creditBook = ApiClient.contractBaseUrl + "06-credit-book.html";

        /**
         * The only page built on h5BaseUrl.
         */
        String creditCard = ApiClient.h5BaseUrl + "credit-card.html";
        /**
         * From here on, the invite pages split between hd/active/html/invite_friends and
         * gabi/html/invite2v under the same contract base.
         */
        String alreadyLogin = ApiClient.contractBaseUrl+"hd/active/html/invite_friends/already_login.html";
        String notLogin = ApiClient.contractBaseUrl+"hd/active/html/invite_friends/not_login.html";
        String offlineActive = ApiClient.contractBaseUrl+"hd/active/html/invite_friends/offline_active.html";
        String whiteList = ApiClient.contractBaseUrl+"hd/active/html/invite_friends/white_list.html";
        String list = ApiClient.contractBaseUrl+"gabi/html/invite2v/list.html";
        String oldList = ApiClient.contractBaseUrl+"gabi/html/invite2v/old_list.html";

    }
}
