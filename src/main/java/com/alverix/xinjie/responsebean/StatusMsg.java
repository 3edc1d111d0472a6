/*
 * Plain bean with only msg; GetNoticeReadReq uses it as its answer.
 */
package com.alverix.xinjie.responsebean;

public class StatusMsg {
    public String msg;
}
