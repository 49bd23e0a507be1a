/*
 * A single SQLite helper for the file "dorrevik.db" at version 1, holding one table of web tabs.
 * Android calls onCreate the first time the database is opened, and it seeds the member-center
 * tabs with URLs from ServerConfig. ServerConfig.init must therefore have run before the first
 * open, or the stored URLs start with "null". getWebTabs reads the tabs of one type back in
 * insertion order.
 */
package com.dorrevik.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorrevik.config.ServerConfig;
import com.dorrevik.to.WebTab;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK的本地数据库，保存网页标签
 */
public final class DatabaseUtil extends SQLiteOpenHelper {
    /** 会员中心标题栏的标签类型 */
    public static final int TAB_TYPE_MEMBER_CENTER = 4;

    private static final String TABLE_WEB_TAB = "web_tab";
    /** 随应用发布的会员中心标签，序号即会员中心页面的位置 */
    private static final String[] MEMBER_CENTER_TABS = {"我的账号", "我的消息", "我的礼包"};

    private static DatabaseUtil instance;

    private DatabaseUtil(Context context) {
        super(context, "dorrevik.db", null, 1);
    }

    /**
     * 获取数据库单例
     *
     * @param context 上下文环境
     * @return 数据库
     */
    public static synchronized DatabaseUtil getInstance(Context context) {
        if (instance == null) {
            // The application context is kept rather than the caller's, so the process-wide
            // singleton never holds an activity.
            instance = new DatabaseUtil(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_WEB_TAB
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, title TEXT, url TEXT)");
        // The array index becomes the page position. For example, the third tab gets
        // getMemberCenterUrl(2), so the tab order and the server's positions must stay aligned.
        for (int i = 0; i < MEMBER_CENTER_TABS.length; i++) {
            ContentValues values = new ContentValues();
            values.put("type", TAB_TYPE_MEMBER_CENTER);
            values.put("title", MEMBER_CENTER_TABS[i]);
            values.put("url", ServerConfig.getMemberCenterUrl(i));
            db.insert(TABLE_WEB_TAB, null, values);
        }
    }

    /**
     * Nothing is migrated and the version stays 1, so rows seeded at creation keep the URLs built
     * then.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 按顺序取出某一类型的网页标签
     *
     * @param type 标签类型
     * @return 标签列表
     */
    public List<WebTab> getWebTabs(int type) {
        List<WebTab> tabs = new ArrayList<WebTab>();
        // The type is bound as text for "type = ?" and rows are ordered by _id, which is insertion
        // order. An unknown type yields an empty list.
        Cursor cursor = getReadableDatabase().query(TABLE_WEB_TAB, new String[] {"title", "url"},
                "type = ?", new String[] {String.valueOf(type)}, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                WebTab tab = new WebTab();
                tab.title = cursor.getString(0);
                tab.url = cursor.getString(1);
                tabs.add(tab);
            }
        } finally {
            // The cursor is closed in finally even if reading a row throws.
            cursor.close();
        }
        return tabs;
    }
}
