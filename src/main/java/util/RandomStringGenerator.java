/*
 * Builds a string of the requested length, drawing each character uniformly from 62 letters and
 * digits with SecureRandom.
 */
package util;

import java.security.SecureRandom;

// Random letters and digits, e.g. for unique file names
public class RandomStringGenerator {
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private final SecureRandom random = new SecureRandom();

    public String generate(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt(62) yields 0 to 61, always a valid index; a length of 0 gives an empty
            // string, and a negative length throws from the StringBuilder constructor.
            builder.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
        }
        return builder.toString();
    }
}
