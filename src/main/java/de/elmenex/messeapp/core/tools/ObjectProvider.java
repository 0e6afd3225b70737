package de.elmenex.messeapp.core.tools;

/**
 * A person or match profile that can be seen through one merged MatchEntry.
 */
public interface ObjectProvider {
    MatchEntry getHolder();
}
