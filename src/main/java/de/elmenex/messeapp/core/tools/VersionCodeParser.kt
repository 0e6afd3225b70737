/*
 * Turns a version name such as "major.minor.patch-suffix" into an integer by concatenating four
 * two-digit-padded numeric fields. Missing version parts become "00". A missing suffix becomes
 * "99".
 */
package de.elmenex.messeapp.core.tools

import javax.inject.Inject

public class VersionCodeParser @Inject constructor(
) {

    /**
     * Example: "1.2.3-4" gives "01"+"02"+"03"+"04" = 1020304, while "2.10" gives
     * "02"+"10"+"00"+"99" = 2100099.
     */
    public fun toVersionCode(versionName: String): Int {
        val segments = versionName.split("-")
        val versionNameWithoutSuffix = segments.getOrNull(0)
        val versionNameSegments = versionNameWithoutSuffix?.split(".") ?: emptyList()
        val calcVersionCode = (
                extractPaddedNumber(versionNameSegments, 0) ?: "00") + // Major
                (extractPaddedNumber(versionNameSegments, 1) ?: "00") + // Minor
                (extractPaddedNumber(versionNameSegments, 2) ?: "00") + // Patch
                // Numeric suffix
                (extractPaddedNumber(segments, 1) ?: "99")

        return calcVersionCode.toInt()
    }

    private fun extractPaddedNumber(listOfStrings: List<String>, index: Int): String? {
        val versionSegment = listOfStrings.getOrNull(index) ?: return null
        // Removes every non-digit, so "rc1" becomes "1" and then "01". A part with no digits pads
        // to "00". Parts longer than two digits are kept whole.
        val numberSegment = versionSegment.replace("\\D".toRegex(), "")
        return numberSegment.padStart(2, '0')
    }

}
