/*
 * Reuses RuZhuRulesAdapter1's layout and binding unchanged for the second rule list.
 */
package com.obroza.app_happybuy.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * 入驻规则（rule2）的一条：rules，与 rule1 同样显示
 */
public class RuZhuRulesAdapter2 extends RuZhuRulesAdapter1 {

    public RuZhuRulesAdapter2(Context context, List<Map<String, Object>> list) {
        super(context, list);
    }
}
