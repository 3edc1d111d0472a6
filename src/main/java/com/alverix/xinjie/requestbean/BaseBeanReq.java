package com.alverix.xinjie.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.alverix.xinjie.responsebean.BaseBeanRsp;

/**
 * A call whose answer's info is one object of type T. Its public non-null fields are the call's
 * parameters.
 */
public abstract class BaseBeanReq<T> {

    public abstract String myAddr();

    public abstract TypeReference<BaseBeanRsp<T>> myTypeReference();
}
