/*
 * Holds static text rules for item names and search input: stripping glyphs and leading symbols
 * from display names, finding which of three fixed grade code points a text holds and mapping it
 * to a label, and normalizing or bounding strings used for collection matching and search.
 */
package com.alrelin.counteasy.client;

import java.util.Locale;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
final class ItemNameRules {

    /**
     * Cap, in kept code points, applied by sanitizeSearchText.
     */
    static final int MAX_SEARCH_LENGTH = 64;

    private ItemNameRules() {
    }

    /**
     * Runs of whitespace, hyphens and parentheses, all removed when normalizing collection names.
     */
    private static final Pattern COLLECTION_IGNORED = Pattern.compile("[\\s\\-()]+");

    private static final Pattern WHITESPACE = Pattern.compile("\\s+");

    /**
     * The three grade code points are stripped by cleanDisplayName and reported by
     * findKnownGradeCode as "U+" plus their hex value.
     */
    private static final int GRADE_1_CODE = 0x7523;

    private static final int GRADE_2_CODE = 0x5C71;

    private static final int GRADE_3_CODE = 0x7B97;

    private static final int SERVER_ICON_PREFIX_CODE = 0xA001;
    /**
     * Example: "Red - Shell (Big)" gives "redshellbig"; null gives "".
     */
    static String normalizeCollectionName(String value) {
        if (value == null) {
            return "";
        }
        return COLLECTION_IGNORED.matcher(value).replaceAll("").trim().toLowerCase(Locale.ROOT);
    }

    /**
     * Scans from the end, so the last grade code point in the text wins: GRADE_1 followed by
     * GRADE_3 returns "U+7B97"; with none of the three, null.
     */
    static String findKnownGradeCode(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }

        int offset = text.length();
        while (offset > 0) {
            int codePoint = text.codePointBefore(offset);
            // Stepping by charCount keeps a surrogate pair together as one code point.
            offset -= Character.charCount(codePoint);
            switch (codePoint) {
                case GRADE_1_CODE -> {
                    return "U+7523";
                }
                case GRADE_2_CODE -> {
                    return "U+5C71";
                }
                case GRADE_3_CODE -> {
                    return "U+7B97";
                }
                default -> {
                }
            }
        }
        return null;
    }

    static String gradeCodeToLabel(String gradeCode) {
        if (gradeCode == null) {
            return null;
        }

        return switch (gradeCode) {
            case "U+7523" -> "\u2605";
            case "U+5C71" -> "\u2605\u2605";
            case "U+7B97" -> "\u2605\u2605\u2605";
            default -> null;
        };
    }

    /**
     * Removes grade and icon glyphs, control and private-use code points, then collapses
     * whitespace runs to one space and trims leading non-name characters; e.g. "  Iron\tSword "
     * becomes "Iron Sword".
     */
    static String cleanDisplayName(String name) {
        if (name == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        name.codePoints().forEach(codePoint -> {
            // Drop grade and server icon glyphs, control characters and private-use code points.
            if (codePoint == GRADE_1_CODE ||
                codePoint == GRADE_2_CODE ||
                codePoint == GRADE_3_CODE ||
                codePoint == SERVER_ICON_PREFIX_CODE ||
                Character.isISOControl(codePoint) ||
                codePoint >= 0xE000 && codePoint <= 0xF8FF ||
                codePoint >= 0xF0000 && codePoint <= 0xFFFFD ||
                codePoint >= 0x100000 && codePoint <= 0x10FFFD) {
                return;
            }
            builder.appendCodePoint(codePoint);
        });
        String cleaned = WHITESPACE.matcher(builder).replaceAll(" ").trim();
        return trimLeadingNonNameChars(cleaned);
    }

    /**
     * Drops code points until one passes isAllowedNameStart, e.g. "[!] Sword" gives "Sword"; if
     * none passes, the result is "".
     */
    static String trimLeadingNonNameChars(String value) {
        if (value == null || value.isEmpty()) {
            return "";
        }

        int index = 0;
        while (index < value.length()) {
            int codePoint = value.codePointAt(index);
            if (isAllowedNameStart(codePoint)) {
                break;
            }
            index += Character.charCount(codePoint);
        }
        return value.substring(index).trim();
    }

    static boolean isAllowedNameStart(int codePoint) {
        return codePoint >= '0' && codePoint <= '9'
                || codePoint >= 'A' && codePoint <= 'Z'
                || codePoint >= 'a' && codePoint <= 'z'
                || codePoint >= 0xAC00 && codePoint <= 0xD7A3
                || codePoint >= 0x1100 && codePoint <= 0x11FF
                || codePoint >= 0x3130 && codePoint <= 0x318F
                || codePoint >= 0xA960 && codePoint <= 0xA97F
                || codePoint >= 0xD7B0 && codePoint <= 0xD7FF;
    }

    /**
     * Removes every whitespace code point and lowercases the rest one code point at a time,
     * independent of locale.
     */
    static String normalizeSearchText(String value) {
        if (value == null || value.isEmpty()) {
            return "";
        }

        StringBuilder builder = new StringBuilder(value.length());
        value.codePoints().forEach(codePoint -> {
            if (!Character.isWhitespace(codePoint)) {
                builder.appendCodePoint(Character.toLowerCase(codePoint));
            }
        });
        return builder.toString();
    }

    /**
     * Keeps at most MAX_SEARCH_LENGTH code points, dropping control and unpaired surrogate code
     * points; dropped ones do not use up the limit.
     */
    static String sanitizeSearchText(String value) {
        if (value == null || value.isEmpty()) {
            return "";
        }

        StringBuilder builder = new StringBuilder(Math.min(value.length(), MAX_SEARCH_LENGTH));
        int count = 0;
        int offset = 0;
        while (offset < value.length() && count < MAX_SEARCH_LENGTH) {
            int codePoint = value.codePointAt(offset);
            offset += Character.charCount(codePoint);
            if (Character.isISOControl(codePoint) || codePoint >= 0xD800 && codePoint <= 0xDFFF) {
                continue;
            }
            builder.appendCodePoint(codePoint);
            count++;
        }
        return builder.toString();
    }
}
