/*
 * Gathers the user's profile answers on top of JobInfo's job fields and moves the whole set
 * through a Parcel, with JobInfo's part first. Two checks judge sections from the data held here:
 * jobCertificatePassed looks at the employment status JobInfo keeps, and relativeCertificatePassed
 * looks at each relative's telephone. The Parcel constructor and writeToParcel must list the
 * fields in the same order, and the superclass call must come first in both.
 */
package com.ixtenex.cn.bean.certificate;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtenex.cn.bean.user.JobInfo;
import com.ixtenex.cn.bean.user.UserRelationInfo;

import java.util.List;

/**
 * The user's profile as fetched by section (BASE, HOME, JOB, RELATIVES, REAL_NAME): the job
 * fields of JobInfo plus name, base and residence fields and the relatives. Here areaCode and
 * telephone are the residence phone; the company phone is companyPhoneAreaCode and companyPhone.
 */
public class ProfileInfo extends JobInfo implements Parcelable {
    /**
     * Most fields are plain strings, null while the server has not sent them; the parcel methods
     * carry a null string through unchanged.
     */
    private String name;
    private String maritalStatus;
    private String loanPurpose;
    /**
     * A list of strings, parcelled with writeStringList and rebuilt with createStringArrayList,
     * which returns an ArrayList; a null list comes back as null.
     */
    private List<String> loanUse;
    private String mail;
    private String morePhone;
    private String education;
    private String livingStatus;
    private String residenceStatus;
    private String registerInResidence;
    private String residenceProvince;
    private String residenceCity;
    private String residenceArea;
    private String residenceAddress;
    private String jobStatus;
    private String companyPhoneAreaCode;
    private String companyPhone;
    /**
     * Parcelled as a typed list through UserRelationInfo.CREATOR; a null list comes back as null.
     */
    private List<UserRelationInfo> relatives;

    /**
     * Leaves every field declared in this class null, the state an empty profile starts from.
     */
    public ProfileInfo() {
    }

    /**
     * The JobInfo fields come first, as JobInfo writes them, then this class's in declaration order.
     */
    protected ProfileInfo(Parcel in) {
        // Removing or moving super(in) would leave JobInfo's bytes unread, and every later read
        // would land on the wrong value.
        super(in);
        name = in.readString();
        maritalStatus = in.readString();
        loanPurpose = in.readString();
        loanUse = in.createStringArrayList();
        mail = in.readString();
        morePhone = in.readString();
        education = in.readString();
        livingStatus = in.readString();
        residenceStatus = in.readString();
        registerInResidence = in.readString();
        residenceProvince = in.readString();
        residenceCity = in.readString();
        residenceArea = in.readString();
        residenceAddress = in.readString();
        jobStatus = in.readString();
        companyPhoneAreaCode = in.readString();
        companyPhone = in.readString();
        // Read last, because writeToParcel writes the relatives last.
        relatives = in.createTypedArrayList(UserRelationInfo.CREATOR);
    }

    public String getName() {
        return name;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getLoanPurpose() {
        return loanPurpose;
    }

    public void setLoanPurpose(String loanPurpose) {
        this.loanPurpose = loanPurpose;
    }

    /**
     * The loan-use choices the server offers, not the user's answer (that is loanPurpose).
     */
    public List<String> getLoanUse() {
        return loanUse;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getMorePhone() {
        return morePhone;
    }

    public void setMorePhone(String morePhone) {
        this.morePhone = morePhone;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getLivingStatus() {
        return livingStatus;
    }

    public void setLivingStatus(String livingStatus) {
        this.livingStatus = livingStatus;
    }

    public String getResidenceStatus() {
        return residenceStatus;
    }

    public void setResidenceStatus(String residenceStatus) {
        this.residenceStatus = residenceStatus;
    }

    public String getRegisterInResidence() {
        return registerInResidence;
    }

    public String getResidenceProvince() {
        return residenceProvince;
    }

    public void setResidenceProvince(String residenceProvince) {
        this.residenceProvince = residenceProvince;
    }

    public String getResidenceCity() {
        return residenceCity;
    }

    public void setResidenceCity(String residenceCity) {
        this.residenceCity = residenceCity;
    }

    public String getResidenceArea() {
        return residenceArea;
    }

    public void setResidenceArea(String residenceArea) {
        this.residenceArea = residenceArea;
    }

    public String getResidenceAddress() {
        return residenceAddress;
    }

    public void setResidenceAddress(String residenceAddress) {
        this.residenceAddress = residenceAddress;
    }

    public String getJobStatus() {
        return jobStatus;
    }

    public String getCompanyPhoneAreaCode() {
        return companyPhoneAreaCode;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public List<UserRelationInfo> getRelatives() {
        return relatives;
    }

    /**
     * The job section counts as done once an employment status has been saved.
     */
    public boolean jobCertificatePassed() {
        // Null and "" both count as not done; any other value, even one made only of spaces,
        // counts as done.
        String status = getEmploymentStatus();
        return status != null && !status.isEmpty();
    }

    /**
     * The relatives section counts as done when there is at least one relative and every one has
     * a telephone.
     */
    public boolean relativeCertificatePassed() {
        // Both a null and an empty list mean not done, so a profile without relatives never
        // passes.
        if (relatives == null || relatives.isEmpty()) {
            return false;
        }
        // One relative with a null or empty telephone fails the whole section. For example, three
        // relatives whose second telephone is "" gives false, and the third is never looked at.
        for (UserRelationInfo relative : relatives) {
            String telephone = relative.getTelephone();
            if (telephone == null || telephone.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This must stay the first write, because the Parcel constructor calls super(in) before
        // its own reads.
        super.writeToParcel(parcel, i);
        parcel.writeString(name);
        parcel.writeString(maritalStatus);
        parcel.writeString(loanPurpose);
        // writeStringList writes the count first, -1 for a null list, and then each string.
        parcel.writeStringList(loanUse);
        parcel.writeString(mail);
        parcel.writeString(morePhone);
        parcel.writeString(education);
        parcel.writeString(livingStatus);
        parcel.writeString(residenceStatus);
        parcel.writeString(registerInResidence);
        parcel.writeString(residenceProvince);
        parcel.writeString(residenceCity);
        parcel.writeString(residenceArea);
        parcel.writeString(residenceAddress);
        parcel.writeString(jobStatus);
        parcel.writeString(companyPhoneAreaCode);
        parcel.writeString(companyPhone);
        // writeTypedList writes each relative through its own writeToParcel, and
        // createTypedArrayList reads each one back with UserRelationInfo.CREATOR.
        parcel.writeTypedList(relatives);
    }

    /**
     * Hides JobInfo.CREATOR, so a parcelled ProfileInfo comes back as a ProfileInfo.
     */
    public static final Creator<ProfileInfo> CREATOR = new Creator<ProfileInfo>() {
        @Override
        public ProfileInfo createFromParcel(Parcel in) {
            // Builds through the Parcel constructor, so super(in) reads the JobInfo part before
            // the profile fields.
            return new ProfileInfo(in);
        }

        @Override
        public ProfileInfo[] newArray(int size) {
            return new ProfileInfo[size];
        }
    };
}
