/*
 * Carries 22 string fields about a job and its proofs, each with a plain getter and setter, and
 * writes them to and rebuilds them from an Android Parcel. writeToParcel and the Parcel
 * constructor must list the fields in exactly the same sequence, because a Parcel is read by
 * position and holds no field names. Every value, including income, dates and phone numbers, is
 * kept as raw text with no parsing or checks, so format and validation are up to the callers.
 */
package com.ixtenex.cn.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtenex.cn.base.ParamsBase;

public class JobInfo extends ParamsBase implements Parcelable {
    /**
     * Every field is a String and may be null; writeString records null and readString returns it
     * as null, so null survives a round trip.
     */
    private String status;
    private String employmentStatus;
    private String companyName;
    private String companyProvince;
    private String companyCity;
    private String companyArea;
    private String companyAddress;
    private String careerType;
    private String proofOfEmployment;
    private String proofOfEmploymentPath;
    private String durationOfLastJob;
    private String monthlyIncome;
    private String areaCode;
    private String telephone;
    private String repaymentSource;
    private String dateOfEntry;
    private String loanProof1;
    private String loanProof2;
    private String loanProof3;
    private String loanProofCode1;
    private String loanProofCode2;
    private String loanProofCode3;


    /**
     * Leaves all 22 fields null until setters fill them.
     */
    public JobInfo() {
    }

    /**
     * Rebuilds the object by reading 22 strings in the exact order writeToParcel wrote them.
     * Adding a field means inserting one read here and one write there at the same position.
     * Otherwise later fields shift: dropping the companyCity read would put the written city text
     * into companyArea, give each following field the value meant for the one before it, and leave
     * loanProofCode3's string unread.
     */
    protected JobInfo(Parcel in) {
        status = in.readString();
        employmentStatus = in.readString();
        companyName = in.readString();
        companyProvince = in.readString();
        companyCity = in.readString();
        companyArea = in.readString();
        companyAddress = in.readString();
        careerType = in.readString();
        proofOfEmployment = in.readString();
        proofOfEmploymentPath = in.readString();
        durationOfLastJob = in.readString();
        monthlyIncome = in.readString();
        areaCode = in.readString();
        telephone = in.readString();
        repaymentSource = in.readString();
        dateOfEntry = in.readString();
        // The three loanProof values and three loanProofCode values are independent slots; nothing
        // here pairs loanProof1 with loanProofCode1 or requires them to be set together.
        loanProof1 = in.readString();
        loanProof2 = in.readString();
        loanProof3 = in.readString();
        loanProofCode1 = in.readString();
        loanProofCode2 = in.readString();
        loanProofCode3 = in.readString();
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEmploymentStatus() {
        return employmentStatus;
    }

    public void setEmploymentStatus(String employmentStatus) {
        this.employmentStatus = employmentStatus;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyProvince() {
        return companyProvince;
    }

    public void setCompanyProvince(String companyProvince) {
        this.companyProvince = companyProvince;
    }

    public String getCompanyCity() {
        return companyCity;
    }

    public void setCompanyCity(String companyCity) {
        this.companyCity = companyCity;
    }

    public String getCompanyArea() {
        return companyArea;
    }

    public void setCompanyArea(String companyArea) {
        this.companyArea = companyArea;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getCareerType() {
        return careerType;
    }

    public void setCareerType(String careerType) {
        this.careerType = careerType;
    }

    public String getProofOfEmployment() {
        return proofOfEmployment;
    }

    public void setProofOfEmployment(String proofOfEmployment) {
        this.proofOfEmployment = proofOfEmployment;
    }

    public String getProofOfEmploymentPath() {
        return proofOfEmploymentPath;
    }

    public void setProofOfEmploymentPath(String proofOfEmploymentPath) {
        this.proofOfEmploymentPath = proofOfEmploymentPath;
    }

    public String getDurationOfLastJob() {
        return durationOfLastJob;
    }

    public void setDurationOfLastJob(String durationOfLastJob) {
        this.durationOfLastJob = durationOfLastJob;
    }

    /**
     * monthlyIncome is stored as text, so any arithmetic needs the caller to parse it and handle
     * null or non-numeric input.
     */
    public String getMonthlyIncome() {
        return monthlyIncome;
    }

    public void setMonthlyIncome(String monthlyIncome) {
        this.monthlyIncome = monthlyIncome;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    /**
     * areaCode and telephone are kept as separate strings; nothing in this class joins or checks
     * them.
     */
    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getRepaymentSource() {
        return repaymentSource;
    }

    public void setRepaymentSource(String repaymentSource) {
        this.repaymentSource = repaymentSource;
    }

    /**
     * dateOfEntry is an unparsed string, and no date format is enforced here.
     */
    public String getDateOfEntry() {
        return dateOfEntry;
    }

    public void setDateOfEntry(String dateOfEntry) {
        this.dateOfEntry = dateOfEntry;
    }

    public String getLoanProof1() {
        return loanProof1;
    }

    public void setLoanProof1(String loanProof1) {
        this.loanProof1 = loanProof1;
    }

    public String getLoanProof2() {
        return loanProof2;
    }

    public void setLoanProof2(String loanProof2) {
        this.loanProof2 = loanProof2;
    }

    public String getLoanProof3() {
        return loanProof3;
    }

    public void setLoanProof3(String loanProof3) {
        this.loanProof3 = loanProof3;
    }

    public String getLoanProofCode1() {
        return loanProofCode1;
    }

    public void setLoanProofCode1(String loanProofCode1) {
        this.loanProofCode1 = loanProofCode1;
    }

    public String getLoanProofCode2() {
        return loanProofCode2;
    }

    public void setLoanProofCode2(String loanProofCode2) {
        this.loanProofCode2 = loanProofCode2;
    }

    public String getLoanProofCode3() {
        return loanProofCode3;
    }

    public void setLoanProofCode3(String loanProofCode3) {
        this.loanProofCode3 = loanProofCode3;
    }

    @Override
    public int describeContents() {
        // Zero because the object writes only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order is the contract with the Parcel constructor: 22 writes in all, with status
        // first and loanProofCode3 last.
        parcel.writeString(status);
        parcel.writeString(employmentStatus);
        parcel.writeString(companyName);
        parcel.writeString(companyProvince);
        parcel.writeString(companyCity);
        parcel.writeString(companyArea);
        parcel.writeString(companyAddress);
        parcel.writeString(careerType);
        parcel.writeString(proofOfEmployment);
        parcel.writeString(proofOfEmploymentPath);
        parcel.writeString(durationOfLastJob);
        parcel.writeString(monthlyIncome);
        parcel.writeString(areaCode);
        parcel.writeString(telephone);
        parcel.writeString(repaymentSource);
        parcel.writeString(dateOfEntry);
        parcel.writeString(loanProof1);
        parcel.writeString(loanProof2);
        parcel.writeString(loanProof3);
        parcel.writeString(loanProofCode1);
        parcel.writeString(loanProofCode2);
        parcel.writeString(loanProofCode3);
    }

    /**
     * createFromParcel delegates to the protected Parcel constructor; the field must keep this
     * exact public static final name for Parcel reconstruction to find it.
     */
    public static final Creator<JobInfo> CREATOR = new Creator<JobInfo>() {
        @Override
        public JobInfo createFromParcel(Parcel in) {
            return new JobInfo(in);
        }

        @Override
        public JobInfo[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new JobInfo[size];
        }
    };
}
