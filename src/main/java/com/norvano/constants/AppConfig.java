/*
 * Looks up a resource id by name and type within the app's own package.
 */
package com.norvano.constants;

import android.content.Context;

public class AppConfig {

    public static int resourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
