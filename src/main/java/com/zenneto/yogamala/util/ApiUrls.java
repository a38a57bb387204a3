/*
 * Holds the server endpoint addresses, each built by appending a path segment to a base address.
 * The base is read from the yogamala.baseUrl system property, with a built-in default when the
 * property is unset. Every endpoint string is computed once when the class initializes, so the
 * property has to be set before the first access to any field here.
 */
package com.zenneto.yogamala.util;

public class ApiUrls {

    /**
     * ShareHelper.share2 reads this field directly to prefix relative image paths. Reassigning it
     * later changes that prefix but not the endpoint fields, which copied its value at class
     * initialization.
     */
    public static String baseUrl = System.getProperty("yogamala.baseUrl", "https://api.service.example/");
    public static final String loginUrl = baseUrl+"login";
    /**
     * Unlike its neighbours this one is not final, so it can be reassigned on its own, independent
     * of baseUrl.
     */
    public static String recommendUrl = baseUrl+"recommend";
    public static final String searchUrl = baseUrl+"search";
    public static final String stylesUrl = baseUrl+"styles";
    public static final String coursesUrl = baseUrl+"courses";
    public static final String seriesUrl = baseUrl+"serises";
    public static final String teacherUrl = baseUrl+"teacher";
    public static final String masterInfoUrl = baseUrl+"masterinfo";
    public static final String mastersUrl = baseUrl+"masters";
    public static final String lifesUrl = baseUrl+"lifes";
    public static final String likeUrl = baseUrl+"like";
    public static final String unlikeUrl = baseUrl+"unlike";
    public static final String profileUrl = baseUrl+"profile";
    public static final String favoritesUrl = baseUrl+"favorites";
    public static final String historiesUrl = baseUrl+"histories";
    public static final String diysUrl = baseUrl+"diys";
    public static final String filterUrl = baseUrl+"filter";
    public static final String signUrl = baseUrl+"sign";
    public static final String delDiysUrl = baseUrl+"deldiys";
    /**
     * CollectShareListener posts the shared item's id and category here after a share reports
     * success.
     */
    public static final String shareUrl = baseUrl+"share";
    public static final String checkNewestUrl = baseUrl+"checknewest";
    public static final String addRecommendUrl = baseUrl+"addrecommend";
    public static final String delRecommendUrl = baseUrl+"delrecommend";
    public static final String rankUrl = baseUrl+"rank";
    public static final String delLotDiysUrl = baseUrl+"dellotdiys";
    public static final String hotKeywordUrl = baseUrl+"hotkeyword";
    public static final String msgUrl = baseUrl+"msg";
    public static final String feedbackUrl = baseUrl+"feedback";
    public static final String checkMessageUrl = baseUrl+"check_message";
    public static final String registerUrl = baseUrl+"register";
    public static final String setPasswordUrl = baseUrl+"set_password";
    public static final String changeMsgUrl = baseUrl+"change_msg";
    public static final String introductionUrl = baseUrl+"introduction";
    public static final String checkVersionUrl = baseUrl+"check_version";
    public static final String historyUrl = baseUrl+"history";
    public static final String delHistoryUrl = baseUrl+"del_history";
    public static final String userCodeUrl = baseUrl+"user_code";
}
