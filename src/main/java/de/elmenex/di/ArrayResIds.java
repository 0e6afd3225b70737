/*
 * Holds one public, non-final static int, id0, that any code may reassign.
 */
package de.elmenex.di;

public final class ArrayResIds {
  public static int id0 = 2130903041;
}
