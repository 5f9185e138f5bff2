/*
 * Carries one page of a paged list: fourteen int counters and indexes for the page and the whole
 * result, plus the items of type T. The values are only stored and returned. No method here
 * computes or checks one from another, so whoever fills them must keep pageNumber, currentIndex
 * and the rest consistent. It moves between Android components as a Parcelable, and field order
 * keeps its write and read sides in step.
 */
package com.ixtenex.cn.bean.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtenex.cn.base.ParamsBase;

import java.util.ArrayList;

public class CommonListPageInfo<T> extends ParamsBase implements Parcelable {

    /**
     * Every int stays at 0 and list stays null until setters or a deserializer fill them.
     */
    public CommonListPageInfo() {

    }

    private int currentIndex;
    private int endIndex;
    private int endIndexOnShow;
    private int first;
    private int fullListSize;
    private int indexCountOnShow;
    private int nextIndex;
    private int objectsPerPage;
    private int pageCount;
    private int pageNumber;
    private int pageSize;
    private int previousIndex;
    private int searchId;
    private int totalCount;
    /**
     * list is the only non-int field. getList and setList pass the same ArrayList reference
     * without copying, so a change made through either side is shared.
     */
    private ArrayList<T> list;

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public int getEndIndexOnShow() {
        return endIndexOnShow;
    }

    public void setEndIndexOnShow(int endIndexOnShow) {
        this.endIndexOnShow = endIndexOnShow;
    }

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getFullListSize() {
        return fullListSize;
    }

    public void setFullListSize(int fullListSize) {
        this.fullListSize = fullListSize;
    }

    public int getIndexCountOnShow() {
        return indexCountOnShow;
    }

    public void setIndexCountOnShow(int indexCountOnShow) {
        this.indexCountOnShow = indexCountOnShow;
    }

    public int getNextIndex() {
        return nextIndex;
    }

    public void setNextIndex(int nextIndex) {
        this.nextIndex = nextIndex;
    }

    public int getObjectsPerPage() {
        return objectsPerPage;
    }

    public void setObjectsPerPage(int objectsPerPage) {
        this.objectsPerPage = objectsPerPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPreviousIndex() {
        return previousIndex;
    }

    public void setPreviousIndex(int previousIndex) {
        this.previousIndex = previousIndex;
    }

    public int getSearchId() {
        return searchId;
    }

    public void setSearchId(int searchId) {
        this.searchId = searchId;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public ArrayList<T> getList() {
        return list;
    }

    public void setList(ArrayList<T> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fourteen ints in declaration order, then the item list. The Parcel constructor
     * must read them in exactly this order. Every field is an int, so a mismatch throws nothing and silently shifts
     * values. For example, swapping the first two reads puts endIndex into currentIndex.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.currentIndex);
        dest.writeInt(this.endIndex);
        dest.writeInt(this.endIndexOnShow);
        dest.writeInt(this.first);
        dest.writeInt(this.fullListSize);
        dest.writeInt(this.indexCountOnShow);
        dest.writeInt(this.nextIndex);
        dest.writeInt(this.objectsPerPage);
        dest.writeInt(this.pageCount);
        dest.writeInt(this.pageNumber);
        dest.writeInt(this.pageSize);
        dest.writeInt(this.previousIndex);
        dest.writeInt(this.searchId);
        dest.writeInt(this.totalCount);
        // writeList marshals each element with Parcel.writeValue, so every T must be a type a
        // Parcel can write, such as a Parcelable, or writing fails at runtime.
        dest.writeList(this.list);
    }

    /**
     * Reads the same fourteen ints in write order, then the items, each Parcelable. A new int field must go at the same position in
     * both this constructor and writeToParcel.
     */
    protected CommonListPageInfo(Parcel in) {
        this.currentIndex = in.readInt();
        this.endIndex = in.readInt();
        this.endIndexOnShow = in.readInt();
        this.first = in.readInt();
        this.fullListSize = in.readInt();
        this.indexCountOnShow = in.readInt();
        this.nextIndex = in.readInt();
        this.objectsPerPage = in.readInt();
        this.pageCount = in.readInt();
        this.pageNumber = in.readInt();
        this.pageSize = in.readInt();
        this.previousIndex = in.readInt();
        this.searchId = in.readInt();
        this.totalCount = in.readInt();
        // A new ArrayList is created first because readList appends into an existing list rather
        // than returning one.
        this.list = new ArrayList<>();
        // Element classes are resolved with the class loader of CommonListPageInfo, so that loader
        // must be able to load them.
        in.readList(this.list, CommonListPageInfo.class.getClassLoader());
    }

    /**
     * The creator uses the raw type, so an unparceled page carries no T; its elements are whatever
     * concrete objects were written.
     */
    public static final Parcelable.Creator<CommonListPageInfo> CREATOR = new Parcelable.Creator<CommonListPageInfo>() {
        @Override
        public CommonListPageInfo createFromParcel(Parcel source) {
            return new CommonListPageInfo(source);
        }

        @Override
        public CommonListPageInfo[] newArray(int size) {
            return new CommonListPageInfo[size];
        }
    };
}
