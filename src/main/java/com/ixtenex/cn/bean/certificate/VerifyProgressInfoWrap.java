/*
 * Groups the progress data: two VerifyProgressInfo flag sets named cleaned and required, a
 * VerifySteps set, a float completion value, and an OperationCompletion. That last object is
 * stored in the field optional but reached through getOperationCompletion and
 * setOperationCompletion. Parceling writes each nested object with writeParcelable and the float
 * between them. The Parcel constructor reads everything back in the same order, which depends on
 * each nested class's own CREATOR.
 */
package com.ixtenex.cn.bean.certificate;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtenex.cn.base.ParamsBase;

public class VerifyProgressInfoWrap extends ParamsBase implements Parcelable {

    private VerifyProgressInfo cleaned;
    private VerifyProgressInfo required;
    private VerifySteps steps;
    private float completion;
    private OperationCompletion optional;

    public VerifyProgressInfoWrap() {
    }

    public VerifyProgressInfo getCleaned() {
        return cleaned;
    }

    public void setCleaned(VerifyProgressInfo cleaned) {
        this.cleaned = cleaned;
    }

    public VerifyProgressInfo getRequired() {
        return required;
    }

    public void setRequired(VerifyProgressInfo required) {
        this.required = required;
    }

    public VerifySteps getSteps() {
        return steps;
    }

    public void setSteps(VerifySteps steps) {
        this.steps = steps;
    }

    public float getCompletion() {
        return completion;
    }

    public void setCompletion(float completion) {
        this.completion = completion;
    }

    /**
     * The accessor name differs from the field name, but both refer to the single optional field.
     */
    public OperationCompletion getOperationCompletion() {
        return optional;
    }

    public void setOperationCompletion(OperationCompletion optional) {
        this.optional = optional;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is cleaned, required, steps, completion, optional, and the Parcel constructor
        // must follow it. A misplaced readFloat would consume bytes that belong to a nested
        // object.
        dest.writeParcelable(this.cleaned, flags);
        dest.writeParcelable(this.required, flags);
        dest.writeParcelable(this.steps, flags);
        dest.writeFloat(this.completion);
        dest.writeParcelable(this.optional, flags);
    }

    protected VerifyProgressInfoWrap(Parcel in) {
        // Each nested read passes its own class's loader so that class's CREATOR can be found. A
        // null written into any slot reads back as null.
        this.cleaned = in.readParcelable(VerifyProgressInfo.class.getClassLoader());
        this.required = in.readParcelable(VerifyProgressInfo.class.getClassLoader());
        this.steps = in.readParcelable(VerifySteps.class.getClassLoader());
        this.completion = in.readFloat();
        this.optional = in.readParcelable(OperationCompletion.class.getClassLoader());
    }

    public static final Creator<VerifyProgressInfoWrap> CREATOR = new Creator<VerifyProgressInfoWrap>() {
        @Override
        public VerifyProgressInfoWrap createFromParcel(Parcel source) {
            return new VerifyProgressInfoWrap(source);
        }

        @Override
        public VerifyProgressInfoWrap[] newArray(int size) {
            return new VerifyProgressInfoWrap[size];
        }
    };
}
