// Part of the LitePal replacement: the static entry points the app calls.
package org.litepal;

import android.content.Context;

public class LitePal {
    public static void initialize(Context context) { Schema.init(context); }

    public static FluentQuery where(String... conditions) { return FluentQuery.of(conditions); }

    public static FluentQuery order(String column) { return new FluentQuery().order(column); }

    public static int count(Class<?> modelClass) { return new FluentQuery().count(modelClass); }
}
