/*
 * Plain bean for one row of the activity list.
 */
package com.alverix.xinjie.responsebean;

/**
 * 活动列表项
 */
public class GetActivityListRsp {
    public int act_id;
    public String title;
    public String thumb;
}
