/* Replacement of the outside library class com.tf.xcom.nspeller.Speller: a spell checker over the system word list. */
package com.tf.xcom.nspeller;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * A spell checker over the system's word list, /usr/share/dict/words (one word a line, as
 * Debian's wamerican and wbritish packages install it). The list's language comes from the file
 * it links to: "american-english" gives en_US, "british-english" en_GB, any other English list
 * just en. Words of other languages are not checked.
 */
public class Speller {

    /** Where the word list lives. */
    private static final Path WORD_LIST = Paths.get("/usr/share/dict/words");

    /** At most this many suggestions are given. */
    private static final int MAX_SUGGESTIONS = 8;

    /** Suggestions differ from the word by at most this many letters added, removed or changed. */
    private static final int MAX_DISTANCE = 2;

    private static Speller instance;
    private static boolean loaded;

    private final String[] languages;
    private final Set<String> lowerCaseWords = new HashSet<String>();
    private final List<String> words = new ArrayList<String>();

    Speller(String[] languages, List<String> list) {
        this.languages = languages;
        for (String word : list) {
            if (word.length() > 0) {
                lowerCaseWords.add(word.toLowerCase(Locale.ROOT));
                words.add(word);
            }
        }
    }

    /** Returns the spell checker, or null when the system has no word list. */
    public static synchronized Speller getInstance() {
        if (!loaded) {
            loaded = true;
            instance = load();
        }
        return instance;
    }

    private static Speller load() {
        if (!Files.isReadable(WORD_LIST)) {
            return null;
        }
        List<String> list = new ArrayList<String>();
        try (BufferedReader in = Files.newBufferedReader(WORD_LIST, StandardCharsets.UTF_8)) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                list.add(line.trim());
            }
        } catch (IOException e) {
            return null;
        }
        String country = null;
        try {
            String name = WORD_LIST.toRealPath().getFileName().toString();
            if (name.startsWith("american")) {
                country = "en_US";
            } else if (name.startsWith("british")) {
                country = "en_GB";
            }
        } catch (IOException e) {
            // keep the plain language
        }
        return new Speller(country != null ? new String[] {country, "en"} : new String[] {"en"}, list);
    }

    /** The languages of the word list, the most specific first. */
    String[] getLanguages() {
        return languages.clone();
    }

    /** True when the language (such as "en_US" or "en") is the word list's. */
    private boolean knows(String language) {
        if (language == null) {
            return false;
        }
        for (String l : languages) {
            if (l.equalsIgnoreCase(language)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tells whether the word is spelled right. The list is searched without regard to case, so
     * "Paris", "paris" and "The" are right; words with digits count as right, as do the words of
     * a language the list is not for.
     */
    public boolean isCorrect(String word, String language) {
        if (!knows(language) || word == null) {
            return true;
        }
        String w = normalize(word);
        if (w.isEmpty()) {
            return true;
        }
        for (int i = 0; i < w.length(); i++) {
            if (Character.isDigit(w.charAt(i))) {
                return true;
            }
        }
        return lowerCaseWords.contains(w.toLowerCase(Locale.ROOT));
    }

    /** Same as {@link #isCorrect(String, String)}. */
    public boolean check(String word, String language) {
        return isCorrect(word, language);
    }

    /**
     * Returns up to eight words of the list that differ least from the word, the nearest first:
     * at most two letters added, removed, changed or two neighbours swapped (the Levenshtein
     * distance counting a swap of neighbours as one edit). Among equally near words, those that
     * keep the first letter come first, and for a word in lower case, words of the list in lower
     * case come before names. A capitalised word gets capitalised suggestions. None for a word
     * that is right or of another language.
     */
    public String[] getSuggestions(String word, String language) {
        if (word == null || isCorrect(word, language)) {
            return new String[0];
        }
        String w = normalize(word);
        String lower = w.toLowerCase(Locale.ROOT);
        boolean capitalised = Character.isUpperCase(w.charAt(0));
        boolean apostrophe = w.indexOf('\'') >= 0;
        List<String> candidates = new ArrayList<String>();
        List<Integer> ranks = new ArrayList<Integer>();
        for (String candidate : words) {
            if (Math.abs(candidate.length() - lower.length()) > MAX_DISTANCE
                    || (!apostrophe && candidate.indexOf('\'') >= 0)) {
                continue;
            }
            String candidateLower = candidate.toLowerCase(Locale.ROOT);
            int distance = distance(lower, candidateLower, MAX_DISTANCE);
            if (distance <= MAX_DISTANCE) {
                int rank = distance * 4;
                if (candidateLower.charAt(0) != lower.charAt(0)) {
                    rank += 2;
                }
                if (!capitalised && Character.isUpperCase(candidate.charAt(0))) {
                    rank += 1;
                }
                candidates.add(candidate);
                ranks.add(rank);
            }
        }
        Integer[] order = new Integer[candidates.size()];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        Arrays.sort(order, (x, y) -> Integer.compare(ranks.get(x), ranks.get(y)));
        List<String> suggestions = new ArrayList<String>();
        for (int i = 0; i < order.length && suggestions.size() < MAX_SUGGESTIONS; i++) {
            String candidate = candidates.get(order[i]);
            String s = capitalised ? Character.toUpperCase(candidate.charAt(0)) + candidate.substring(1) : candidate;
            if (!suggestions.contains(s)) {
                suggestions.add(s);
            }
        }
        return suggestions.toArray(new String[0]);
    }

    /** Makes typographic apostrophes plain and drops surrounding spaces. */
    private static String normalize(String word) {
        return word.replace('\u2019', '\'').trim();
    }

    /**
     * The Levenshtein distance of the two words, a swap of neighbouring letters counting as one
     * edit, or limit + 1 as soon as it is sure to exceed the limit.
     */
    private static int distance(String a, String b, int limit) {
        int[] beforePrevious = new int[b.length() + 1];
        int[] previous = new int[b.length() + 1];
        int[] current = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            previous[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            current[0] = i;
            int rowMinimum = current[0];
            for (int j = 1; j <= b.length(); j++) {
                int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                current[j] = Math.min(Math.min(current[j - 1] + 1, previous[j] + 1), previous[j - 1] + cost);
                if (i > 1 && j > 1 && a.charAt(i - 1) == b.charAt(j - 2) && a.charAt(i - 2) == b.charAt(j - 1)) {
                    current[j] = Math.min(current[j], beforePrevious[j - 2] + 1);
                }
                rowMinimum = Math.min(rowMinimum, current[j]);
            }
            if (rowMinimum > limit) {
                return limit + 1;
            }
            int[] swap = beforePrevious;
            beforePrevious = previous;
            previous = current;
            current = swap;
        }
        return previous[b.length()];
    }
}
