/*
 * Bundles a credit line, a certification completion record, an in-loan flag, a loan amount, an
 * apply time, and a loan failure message and status. It can be filled field by field through
 * setters or all at once through the seven-argument constructor. The amount and failure status are
 * boxed Integers so they can be absent, while inLoan and applyTime default to false and 0.
 * writeToParcel sends the seven fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.ixtenex.cn.bean.certificate;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtenex.cn.base.ParamsBase;
import com.ixtenex.cn.bean.loan.CreditLineInfo;

public class QualificationsEntity extends ParamsBase implements Parcelable {


    private CreditLineInfo creditLine;
    private CertificationCompletionInfo certificationCompletion;
    private boolean inLoan;
    private Integer loanAmount;
    private long applyTime;
    private String loanFailureMessage;
    private Integer loanFailureStatus;

    public CreditLineInfo getCreditLine() {
        return creditLine;
    }

    public void setCreditLine(CreditLineInfo creditLine) {
        this.creditLine = creditLine;
    }

    public CertificationCompletionInfo getCertificationCompletion() {
        return certificationCompletion;
    }

    public void setCertificationCompletion(CertificationCompletionInfo certificationCompletion) {
        this.certificationCompletion = certificationCompletion;
    }

    public boolean isInLoan() {
        return inLoan;
    }

    public void setInLoan(boolean inLoan) {
        this.inLoan = inLoan;
    }

    public Integer getLoanAmount() {
        return loanAmount;
    }

    public void setLoanAmount(Integer loanAmount) {
        this.loanAmount = loanAmount;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public String getLoanFailureMessage() {
        return loanFailureMessage;
    }

    public void setLoanFailureMessage(String loanFailureMessage) {
        this.loanFailureMessage = loanFailureMessage;
    }

    public Integer getLoanFailureStatus() {
        return loanFailureStatus;
    }

    public void setLoanFailureStatus(Integer loanFailureStatus) {
        this.loanFailureStatus = loanFailureStatus;
    }

    /**
     * Returns the same static CREATOR instance that the parceling framework reads by field name.
     */
    public static Creator<QualificationsEntity> getCREATOR() {
        return CREATOR;
    }
    /**
     * Assigns all seven fields in one call. Its argument order differs from the parcel order, so
     * it cannot be used to decode a parcel.
     */
    public QualificationsEntity(CreditLineInfo creditLine, CertificationCompletionInfo certificationCompletion, boolean inLoan, Integer loanAmount, long applyTime, String loanFailureMessage, Integer loanFailureStatus) {
        this.creditLine = creditLine;
        this.certificationCompletion = certificationCompletion;
        this.inLoan = inLoan;
        this.loanAmount = loanAmount;
        this.applyTime = applyTime;
        this.loanFailureMessage = loanFailureMessage;
        this.loanFailureStatus = loanFailureStatus;
    }

    public QualificationsEntity() {
    }

    // Every field is parceled; the boxed ones as values, so null stays null.
    protected QualificationsEntity(Parcel in) {
        // A nested parcelable needs a class loader that can find its class. readParcelable returns
        // null when null was written into this slot.
        this.creditLine = in.readParcelable(CreditLineInfo.class.getClassLoader());
        // Any nonzero byte reads as true, since writeToParcel stores 1 for true and 0 for false.
        this.inLoan = in.readByte() != 0;
        this.applyTime = in.readLong();
        this.loanFailureMessage = in.readString();
        this.certificationCompletion = in.readParcelable(CertificationCompletionInfo.class.getClassLoader());
        // readValue returns Object. The cast holds because writeValue stored either an Integer, so
        // 5000 comes back as 5000, or a null marker.
        this.loanAmount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.loanFailureStatus = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<QualificationsEntity> CREATOR = new Creator<QualificationsEntity>() {
        @Override
        public QualificationsEntity createFromParcel(Parcel source) {
            return new QualificationsEntity(source);
        }

        @Override
        public QualificationsEntity[] newArray(int size) {
            return new QualificationsEntity[size];
        }
    };

    /**
     * The write order must match the Parcel constructor exactly: creditLine, inLoan, applyTime,
     * loanFailureMessage, certificationCompletion, loanAmount, then loanFailureStatus. Changing one side alone shifts every later read onto the wrong
     * bytes. For example, inLoan would then be read from part of the long.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.creditLine, flags);
        dest.writeByte(this.inLoan ? (byte) 1 : (byte) 0);
        dest.writeLong(this.applyTime);
        dest.writeString(this.loanFailureMessage);
        dest.writeParcelable(this.certificationCompletion, flags);
        // writeValue writes a type tag before the number, so a null loanAmount is stored as a null
        // tag and not as 0.
        dest.writeValue(this.loanAmount);
        dest.writeValue(this.loanFailureStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Only loanFailureMessage is wrapped in single quotes, so a null message prints as 'null'.
        return "QualificationsEntity{" +
                "creditLine=" + creditLine +
                ", certificationCompletion=" + certificationCompletion +
                ", inLoan=" + inLoan +
                ", loanAmount=" + loanAmount +
                ", applyTime=" + applyTime +
                ", loanFailureMessage='" + loanFailureMessage + '\'' +
                ", loanFailureStatus=" + loanFailureStatus +
                '}';
    }
}
