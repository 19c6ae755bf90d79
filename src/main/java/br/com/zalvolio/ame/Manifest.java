/*
 * Exposes the app's custom C2D_MESSAGE permission name as a constant, so code can use it without
 * repeating the literal.
 */
package br.com.zalvolio.ame;

public final class Manifest {
  public static final class permission {
    public static final java.lang.String C2D_MESSAGE = "br.com.zalvolio.ame.permission.C2D_MESSAGE";
  }
}
