/*
 * Formats the current moment for a date or time field. A non-empty \@ picture goes through
 * toPattern into a SimpleDateFormat; otherwise the field name chooses the locale's short time or
 * date form. applyCase adjusts the text last. toPattern reads the picture once, left to right, and
 * literal quotes any copied text that holds letters or apostrophes.
 */
package com.tf.write.model.field;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * DATE and TIME: the current date or time, in the picture of the \@ switch (d dd ddd dddd,
 * M MM MMM MMMM, yy yyyy, h hh H HH, m mm, s ss, AM/PM, 'text'), else in the short date or
 * time form of the default locale; then in the case of the \* switch.
 */
public class DateField extends FieldRef {

    DateField(FieldSource source, String name, List<String> arguments, List<String[]> switches) {
        super(source, name, arguments, switches);
    }

    @Override
    public String getResult() throws FieldConstants {
        Date now = new Date();
        String picture = getSwitch("\\@");
        String text;
        // An empty picture counts as no picture and falls through to the locale form.
        if (picture != null && picture.length() > 0) {
            try {
                text = new SimpleDateFormat(toPattern(picture)).format(now);
            } catch (IllegalArgumentException e) {
                throw new FieldConstants(1, FieldConstants.FIELD_TEXT);
            }
        } else if (getName().equalsIgnoreCase("TIME")) {
            text = DateFormat.getTimeInstance(DateFormat.SHORT).format(now);
        } else {
            text = DateFormat.getDateInstance(DateFormat.SHORT).format(now);
        }
        return applyCase(text);
    }

    /**
     * Turns a field date picture into a SimpleDateFormat pattern.
     */
    static String toPattern(String picture) {
        StringBuilder pattern = new StringBuilder();
        int i = 0;
        while (i < picture.length()) {
            char c = picture.charAt(i);
            if (c == '\'') {
                int close = picture.indexOf('\'', i + 1);
                // An unclosed quote runs to the end of the picture; close + 1 then passes the end,
                // and the loop stops.
                if (close < 0) {
                    close = picture.length();
                }
                literal(pattern, picture.substring(i + 1, close));
                i = close + 1;
                continue;
            }
            // These are tested before the run switch so that the letters of AM/PM and A/P are not
            // quoted as literals; both map to the single marker letter a.
            if (picture.regionMatches(true, i, "AM/PM", 0, 5)) {
                pattern.append('a');
                i += 5;
                continue;
            }
            if (picture.regionMatches(true, i, "A/P", 0, 3)) {
                pattern.append('a');
                i += 3;
                continue;
            }
            // Counts repeats of c: dddd gives run 4 and EEEE, and longer runs stay at the
            // four-letter form.
            int run = 1;
            while (i + run < picture.length() && picture.charAt(i + run) == c) {
                run++;
            }
            switch (c) {
                case 'd':
                case 'D':
                    pattern.append(run == 1 ? "d" : run == 2 ? "dd" : run == 3 ? "EEE" : "EEEE");
                    break;
                case 'M':
                    pattern.append(run == 1 ? "M" : run == 2 ? "MM" : run == 3 ? "MMM" : "MMMM");
                    break;
                case 'y':
                case 'Y':
                    pattern.append(run <= 2 ? "yy" : "yyyy");
                    break;
                case 'h':
                    pattern.append(run == 1 ? "h" : "hh");
                    break;
                case 'H':
                    pattern.append(run == 1 ? "H" : "HH");
                    break;
                case 'm':
                    pattern.append(run == 1 ? "m" : "mm");
                    break;
                case 's':
                case 'S':
                    pattern.append(run == 1 ? "s" : "ss");
                    break;
                // For h:mm AM/PM, h is mapped, the colon is copied as is, mm is mapped, the space
                // is copied, and AM/PM becomes a, giving h:mm a.
                default:
                    literal(pattern, picture.substring(i, i + run));
                    break;
            }
            i += run;
        }
        return pattern.toString();
    }

    /**
     * Appends text that the pattern shows as it is.
     */
    private static void literal(StringBuilder pattern, String text) {
        if (text.length() == 0) {
            return;
        }
        // Unquoted letters would be read as pattern letters, so text with any letter or an
        // apostrophe is quoted, with its apostrophes doubled: o'clock becomes 'o''clock'.
        boolean letters = false;
        for (int i = 0; i < text.length(); i++) {
            if (Character.isLetter(text.charAt(i))) {
                letters = true;
            }
        }
        if (!letters && text.indexOf('\'') < 0) {
            pattern.append(text);
        } else {
            pattern.append('\'').append(text.replace("'", "''")).append('\'');
        }
    }
}
