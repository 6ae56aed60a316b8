package sa.zendaria.waset;

/**
 * Nested class names follow the generated Manifest layout, so the constant reads as
 * Manifest.permission.C2D_MESSAGE.
 */
public final class Manifest {
  //custom permission required for c2d message
  public static final class permission {
    public static final String C2D_MESSAGE = "sa.zendaria.waset.permission.C2D_MESSAGE";
  }
}
