package cysalix.degjosuretekuranit;

public final class Manifest {
  /**
   * Permission names this app declares, as constant strings.
   */
  public static final class permission {
    /** The app's package name followed by .permission.C2D_MESSAGE  */
    public static final String C2D_MESSAGE = "cysalix.degjosuretekuranit.permission.C2D_MESSAGE";
  }
}
