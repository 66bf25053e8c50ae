/** Stand-in for fresco-helper's Phoenix: there is no Fresco pipeline here to set up. */
package com.facebook.fresco.helper;

import android.content.Context;

public class Phoenix {

    public static void init(Context context) {
    }
}
