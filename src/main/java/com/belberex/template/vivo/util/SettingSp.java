/*
 * Reads string settings, such as ad position ids, from one private SharedPreferences file. init
 * must run before getInstance, which returns null until then. The instance keeps the application
 * context, so it is not tied to any activity.
 */
package com.belberex.template.vivo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置读取：广告位id等可由后端下发的设置，保存在应用的 SharedPreferences 中
 */
public class SettingSp {
    public static final String NAME = "setting_sp";
    private static SettingSp instance;
    private final SharedPreferences sp;

    private SettingSp(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    //在 getInstance 之前调用一次
    public static void init(Context context) {
        instance = new SettingSp(context.getApplicationContext());
    }

    public static SettingSp getInstance() {
        return instance;
    }

    //未设置的 key 返回默认值
    public String getStringValue(String key, String defValue) {
        // A key stored as an empty string gives back that empty string, not defValue; the tests
        // use this to make an ad load fail.
        return sp.getString(key, defValue);
    }
}
