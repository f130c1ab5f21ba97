package codec;

import java.nio.charset.StandardCharsets;

// Text to bytes for StringDecoder. Non-decoding: the text's own UTF-8 bytes, whatever the flags.
public final class StringCodec {
    public static byte[] decode(String data, int flags) {
        return data.getBytes(StandardCharsets.UTF_8);
    }
}
