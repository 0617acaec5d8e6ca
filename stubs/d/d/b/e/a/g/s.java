/*
 * Stand-in for an internal helper of the YouTube Android Player API, under the minified name the
 * app calls: the store address and the package of the YouTube app.
 */
package d.d.b.e.a.g;

import android.content.Context;
import android.net.Uri;

public final class s {
    public static final Uri a = Uri.parse("market://details");

    public static String a(Context context) {
        return "com.google.android.youtube";
    }
}
