package io.fabric.sdk.android;

import android.content.Context;

/** Stand-in for Fabric's kit, which no registry here serves. */
public abstract class Kit {
  protected abstract void onStart(Context context);
}
