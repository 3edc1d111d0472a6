/*
 * Carries type and newsid, both null until a caller sets them, to GetData.PostAddOrDelFavorite;
 * the reply's data is typed as a plain String.
 */
package com.alverix.xinjie.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.alverix.xinjie.network.GetData;
import com.alverix.xinjie.responsebean.BaseBeanRsp;

/**
 * 添加/删除收藏
 */
public class PostAddOrDelFavoriteReq extends BaseBeanReq<String> {

    /**类型*/
    public Object type = null;
    /**目标ID*/
    public Object newsid = null;

    @Override
    public String myAddr() {
        return GetData.PostAddOrDelFavorite;
    }

    @Override
    public TypeReference<BaseBeanRsp<String>> myTypeReference() {
        return new TypeReference<BaseBeanRsp<String>>(){};
    }
}
