package io.fabric.sdk.android;

import android.content.Context;

/** Stand-in for Fabric, which no registry here serves: starts the kits that it is given. */
public class Fabric {
  public static void with(Context context, Kit... kits) {
    for (Kit kit : kits) {
      kit.onStart(context.getApplicationContext());
    }
  }
}
