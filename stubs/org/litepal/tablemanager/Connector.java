// Part of the LitePal replacement: opens (and creates) the database of assets/litepal.xml.
package org.litepal.tablemanager;

import android.database.sqlite.SQLiteDatabase;

import org.litepal.Schema;

public class Connector {
    public static SQLiteDatabase getDatabase() { return Schema.db(); }
}
