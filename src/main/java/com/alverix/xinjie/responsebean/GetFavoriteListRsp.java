/*
 * Plain bean for one row of the user's favourites list.
 */
package com.alverix.xinjie.responsebean;

public class GetFavoriteListRsp {
    public String newsid;
    public int type;
    public int thumb_type;
    public String url;
    public String title;
    public String thumb;
    public String created;
}
