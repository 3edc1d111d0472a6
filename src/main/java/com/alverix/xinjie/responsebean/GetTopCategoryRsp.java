/*
 * Category bean that fastjson fills from the server and that Android can parcel, so NewsFragment
 * can pass it to each page in a Bundle. The three strings are written and read back in one fixed
 * order: catid, catname, links.
 */
package com.alverix.xinjie.responsebean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 新闻分类; links 非空时该分类是一个网页
 */
public class GetTopCategoryRsp implements Parcelable {
    public String catid;
    public String catname;
    public String links;

    /**
     * Declaring the Parcel constructor removes Java's implicit default constructor, so this public
     * no-argument one has to be written out.
     */
    public GetTopCategoryRsp() {
    }

    private GetTopCategoryRsp(Parcel in) {
        catid = in.readString();
        catname = in.readString();
        links = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(catid);
        dest.writeString(catname);
        dest.writeString(links);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GetTopCategoryRsp> CREATOR = new Creator<GetTopCategoryRsp>() {
        @Override
        public GetTopCategoryRsp createFromParcel(Parcel in) {
            return new GetTopCategoryRsp(in);
        }

        @Override
        public GetTopCategoryRsp[] newArray(int size) {
            return new GetTopCategoryRsp[size];
        }
    };
}
