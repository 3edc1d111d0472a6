/*
 * Plain fastjson bean for an activity's details; the nested SurveyElementBean type describes one
 * form item.
 */
package com.alverix.xinjie.responsebean;

import java.util.List;

/**
 * 活动详情：描述(html)与报名表单项
 */
public class GetActivityDetailsRsp {
    public int act_id;
    public String desc;
    public List<SurveyElementBean> survey_element;

    /** 表单项：type 为 text / image / video */
    public static class SurveyElementBean {
        public String name;
        public String type;
    }
}
