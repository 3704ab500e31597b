package sk.fentaro.android.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public final static class permission {
    /**
     * Permission used to restrict who can receive this app's C2D messages.
     */
    public final static String C2D_MESSAGE = "sk.fentaro.android.app.permission.C2D_MESSAGE";
  }
}
