/*
 * Relative addresses that App.send appends to getServer(), which always ends in '/', so none
 * starts with a slash. Each request bean's myAddr returns one of them, and upload code uses one
 * directly. The Get/Post prefix is only part of the name: the HTTP method comes from which App
 * request method the caller uses.
 */
package com.alverix.xinjie.network;

/**
 * Addresses of the server's calls, relative to App.getServer(); each request bean names one.
 */
public class GetData {
    // 新闻
    public static final String GetTopCategory = "news/category";
    public static final String GetNewsListFocus = "news/focus";
    public static final String GetHomeData = "news/home";
    public static final String GetNewsList = "news/list";
    public static final String GetNewsDetails = "news/details";
    public static final String GetNewsSearchList = "news/search";
    public static final String GetNewsSupportOrUnsupport = "news/support";
    public static final String SetShare = "news/share";
    // 评论
    public static final String GetHotCommentList = "comment/hot";
    public static final String GetCommentList = "comment/list";
    public static final String GetCommentSupport = "comment/support";
    public static final String PostComment = "comment/add";
    public static final String GetMineCommentList = "comment/mine";
    // 视频
    public static final String GetVideoList = "video/list";
    public static final String GetVideodetail = "video/details";
    public static final String SetVideoScans = "video/scans";
    // 活动
    public static final String GetActivityList = "activity/list";
    public static final String GetActivityDetails = "activity/details";
    /**
     * Used by App.doUpLoadActivityFile for an okhttp multipart upload rather than through a
     * request bean.
     */
    public static final String PostActivityFileUpload = "activity/upload";
    public static final String PostActivityInfoAdd = "activity/join";
    // 用户
    public static final String GetVerify = "user/verify";
    public static final String PostLogin = "user/login";
    public static final String PostFastLogin = "user/fastlogin";
    public static final String PostRegister = "user/register";
    public static final String PostForgetPassword = "user/forgetpassword";
    public static final String PostResetPassword = "user/resetpassword";
    public static final String PostEditUserInfo = "user/edit";
    public static final String GetUserInfo = "user/info";
    public static final String UserLogout = "user/logout";
    public static final String PostAddOrDelFavorite = "favorite/toggle";
    public static final String GetFavoriteList = "favorite/list";
    public static final String GetNoticeList = "notice/list";
    public static final String GetNoticeRead = "notice/read";
    // 其他
    public static final String PostFeedback = "feedback/add";
    public static final String GetWelcomeAd = "ad/welcome";
}
