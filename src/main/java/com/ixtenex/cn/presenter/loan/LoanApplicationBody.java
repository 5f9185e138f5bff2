/*
 * Carries a loan application and its capture info together as one request body;
 * LoanConfirmPresenter.submitLoanApplication passes it to the repository's submitLoan. Both fields
 * stay null until their setters run.
 */
package com.ixtenex.cn.presenter.loan;

import com.ixtenex.cn.base.ParamsBase;
import com.ixtenex.cn.bean.loan.LoanApplication;
import com.ixtenex.cn.bean.loan.LoanCaptureInfo;

public class LoanApplicationBody extends ParamsBase {
    private LoanApplication application;
    private LoanCaptureInfo capture;

    public LoanApplication getApplication() {
        return application;
    }

    public void setApplication(LoanApplication application) {
        this.application = application;
    }

    public LoanCaptureInfo getCapture() {
        return capture;
    }

    public void setCapture(LoanCaptureInfo capture) {
        this.capture = capture;
    }
}
