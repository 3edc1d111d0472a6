package com.alverix.xinjie.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.alverix.xinjie.responsebean.BaseBeanArrayRsp;

/**
 * A call whose answer's info is a list of T. Its public non-null fields are the call's parameters.
 */
public abstract class BaseBeanArrayReq<T> {

    public abstract String myAddr();

    public abstract TypeReference<BaseBeanArrayRsp<T>> myTypeReference();
}
