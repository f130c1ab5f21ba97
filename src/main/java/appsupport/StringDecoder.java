/*
 * Turns a stored data and key pair into text by decoding each with StringCodec, then passing both
 * to one shared DecoderCore instance.
 */
package appsupport;

import codec.StringCodec;
import decoder.DecoderCore;

// Decodes obfuscated strings.
public final class StringDecoder {
    private static final DecoderCore decoder = new DecoderCore();
    public static String decode(String data, String key) {
        return decoder.decode(StringCodec.decode(data, 0), StringCodec.decode(key, 0));
    }
}
