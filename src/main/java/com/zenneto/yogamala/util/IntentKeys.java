/*
 * Holds the string keys used to pass extras between screens. The first four are constants, while
 * the rest are plain static fields that any code can reassign. Senders and receivers only match
 * when both read the same current value.
 */
package com.zenneto.yogamala.util;

public class IntentKeys {

    public static final String isAddToCollectKey = "is_add_2_collect";
    public static final String favoriteCountKey = "favorite_count";
    public static final String finishActivityKey = "finish_activity";
    public static final String clickIndexKey = "clickIndex";

    public static String classNameKey = "ClassName";
    public static String imageUrlKey = "imageUrl";
    public static String idKey = "id";
    public static String titleKey = "title";
    public static String contentKey = "content";
    public static String fromWhereKey = "from_where";
    public static String typeKey = "type";
    public static String searchWorldKey = "search_world";
    public static String categoryKey = "category";
    public static String fromTypeKey = "FromType";

    public static String toHideViewKey = "to_hide_view";
    public static String hideViewKey = "com.zenneto.yogamala.fragment.CollectFragment.hide_view";

}
