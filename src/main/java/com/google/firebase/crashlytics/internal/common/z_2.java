/*
 * Package-private interface declaring three no-argument methods that return a String, a nested
 * type and an InputStream.
 */
package com.google.firebase.crashlytics.internal.common;

import java.io.InputStream;

interface z_2 {
    String a();

    k7.a0_2.d_2.b_2 b();

    InputStream h();
}
