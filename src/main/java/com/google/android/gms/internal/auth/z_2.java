/*
 * Reads Gservices string values through the content resolver, using one shared instance per
 * process. b() builds that instance under the class lock. If the read permission is granted, the
 * loader holds the context and registers observer y_2 on m_2.a. Otherwise it holds no context, and
 * every a() call returns null. e() unregisters any observer and clears the instance, so the next
 * b() builds a new one.
 */
package com.google.android.gms.internal.auth;

import android.content.Context;
import android.database.ContentObserver;
import android.util.Log;

import androidx.core.content.k_2;

final class z_2
  implements w_2
{
  private static z_2 c;
  private final Context a;
  private final ContentObserver b;
  
  private z_2()
  {
    this.a = null;
    this.b = null;
  }
  
  private z_2(Context paramContext)
  {
    this.a = paramContext;
    this.b = new y_2(this, null);
    paramContext.getContentResolver().registerContentObserver(m_2.a, true, this.b);
  }
  
  static z_2 b(Context paramContext)
  {
    synchronized (z_2.class)
    {
      if (c == null)
      {
        // Without the Gservices read permission a loader without a context is used, which returns no values.
        z_2 instance;
        if (k_2.b(paramContext, "com.google.android.providers.gsf.permission.READ_GSERVICES") == 0) {
          instance = new z_2(paramContext);
        } else {
          instance = new z_2();
        }
        c = instance;
      }
      return c;
    }
  }
  
  static synchronized void e()
  {
    z_2 instance = c;
    // Only the context-backed instance registered an observer, so only it has one to unregister.
    if ((instance != null) && (instance.a != null) && (c.b != null)) {
      c.a.getContentResolver().unregisterContentObserver(c.b);
    }
    c = null;
  }
  
  @Override
  public final String a(String paramString)
  {
    Context localContext = this.a;
    // A lookup runs only when there is a context and n_2.a reports false for it; every other case
    // returns null.
    if ((localContext != null) && (!n_2.a(localContext))) {
      try
      {
        return (String)u_2.a(() -> m_2.a(this.a.getContentResolver(), paramString, null));
      }
      catch (IllegalStateException|SecurityException|NullPointerException localException)
      {
        Log.e("GservicesLoader", "Unable to read GServices for: ".concat(String.valueOf(paramString)), localException);
        return null;
      }
    }
    return null;
  }
}
