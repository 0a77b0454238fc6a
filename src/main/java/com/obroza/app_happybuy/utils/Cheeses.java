/*
 * Shared static string tables: 17 shop section labels, and 110 entries that all hold the same name
 * string.
 */
package com.obroza.app_happybuy.utils;

public class Cheeses {

    /**
     * The array is final but its elements are not, so writing sCheeseStrings[i] changes that label
     * for every reader.
     */
    public static final String[] sCheeseStrings = {"新品上架", "开心超市", "服装金饰", "数码家电", "生鲜食品", "母婴儿童",
            "美妆洗护", "家纺家居", "食品酒水", "医疗保健", "宠物专区", "精选尖货",
            "开心豆专区", "奢侈系列", "进口汽车", "40%回馈专区",
            "20%回馈专区"};

    /**
     * All 110 elements are the same string, so NAMES.length is 110 and every index from 0 to 109
     * returns identical text.
     */
    public static final String NAMES[] = {"Johnny","Johnny","Johnny","Johnny","Johnny","Johnny","Johnny","Johnny","Johnny","Johnny",
            "Johnny","Johnny","Johnny","Johnny","Johnny","Johnny","Johnny","Johnny","Johnny","Johnny",
            "Johnny","Johnny","Johnny","Johnny","Johnny","Johnny","Johnny","Johnny","Johnny","Johnny",
            "Johnny","Johnny","Johnny","Johnny","Johnny","Johnny","Johnny","Johnny","Johnny","Johnny",
            "Johnny","Johnny","Johnny","Johnny","Johnny","Johnny","Johnny","Johnny","Johnny","Johnny",
            "Johnny","Johnny","Johnny","Johnny","Johnny","Johnny","Johnny","Johnny","Johnny","Johnny",
            "Johnny","Johnny","Johnny","Johnny","Johnny","Johnny","Johnny","Johnny","Johnny","Johnny",
            "Johnny","Johnny","Johnny","Johnny","Johnny","Johnny","Johnny","Johnny","Johnny","Johnny",
            "Johnny","Johnny","Johnny","Johnny","Johnny","Johnny","Johnny","Johnny","Johnny","Johnny",
            "Johnny","Johnny","Johnny","Johnny","Johnny","Johnny","Johnny","Johnny","Johnny","Johnny",
            "Johnny","Johnny","Johnny","Johnny","Johnny","Johnny","Johnny","Johnny","Johnny","Johnny"};

}
