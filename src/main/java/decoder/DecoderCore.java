package decoder;

import java.nio.charset.StandardCharsets;

// Bytes back to text for StringDecoder. Non-decoding: the data comes out as the same text, the key is unused.
public final class DecoderCore {
    public String decode(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
