package fenvarex.plexima.clonecamera;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
