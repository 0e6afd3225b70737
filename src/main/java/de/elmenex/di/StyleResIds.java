/*
 * Holds one public, non-final static int, id0, that any code can reassign.
 */
package de.elmenex.di;

public final class StyleResIds {
  public static int id0 = 2131951624;
}
