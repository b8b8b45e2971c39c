/* Replacement of the outside library class com.tf.xcom.nspeller.SpellerManager: tells the languages the speller knows. */
package com.tf.xcom.nspeller;

/**
 * Tells which languages the spell checker knows.
 */
public class SpellerManager {

    private static final SpellerManager INSTANCE = new SpellerManager();

    public static SpellerManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the languages of the word list, such as {"en_US", "en"}; none when there is no word
     * list.
     */
    public String[] getLanguages() {
        Speller speller = Speller.getInstance();
        return speller != null ? speller.getLanguages() : new String[0];
    }
}
