/*
 * Pins down the title rules the search loops rely on: clean drops symbols and punctuation, turns
 * an underscore into a word break, and collapses and trims spaces, while isBlocked holds for an
 * empty title or one made only of symbols.
 */
package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The result loops drop titles that TextFilter blocks and show the others cleaned. */
public class TextFilterTest {
    @Test
    public void symbolsAreDroppedAndTitlesOfOnlySymbolsAreBlocked() {
        assertEquals("Omar Nasser Taxi", TextFilter.clean(" Omar  Nasser \uD83D\uDE97 Taxi!"));
        assertEquals("\u0633\u0645\u064A\u0631 2", TextFilter.clean("\u2605 \u0633\u0645\u064A\u0631_2 \u2605"));
        assertFalse(TextFilter.isBlocked("Lina"));
        assertTrue(TextFilter.isBlocked("\u2605\u2605\u2605 \uD83D\uDE97"));
        assertTrue(TextFilter.isBlocked(""));
    }
}
