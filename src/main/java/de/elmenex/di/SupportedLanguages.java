/*
 * Exposes a set holding "de" and "en"; the field is final, but the set stays mutable.
 */
package de.elmenex.di;

import java.util.HashSet;
import java.util.Set;

public final class SupportedLanguages {
  public static final Set<String> languages = new HashSet<String>() {{
    add("de");
    add("en");
  }};
}
