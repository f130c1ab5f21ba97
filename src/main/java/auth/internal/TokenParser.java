package auth.internal;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the claims of an ID token, a JWT: header, payload and signature, each base64url-encoded and
 * joined by dots. The payload is the JSON object of the claims; the signature is not checked.
 */
public final class TokenParser {
    private final Map<String, Object> claims;

    private TokenParser(Map<String, Object> claims) {
        this.claims = claims;
    }

    /** A token that is not three dot-separated parts gives no claims. */
    public static TokenParser parse(String token) {
        if (TextUtils.isEmpty(token)) {
            return new TokenParser(new HashMap<>());
        }
        String[] parts = token.split("\\.", -1);
        if (parts.length != 3) {
            return new TokenParser(new HashMap<>());
        }
        byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        return new TokenParser(ClaimsParser.parse(new String(payload, StandardCharsets.UTF_8)));
    }

    public Map<String, Object> getClaims() {
        return claims;
    }

    /** The "sign_in_provider" of the "firebase" claim, or null. */
    public String getSignInProvider() {
        Object firebase = claims.get("firebase");
        return firebase instanceof Map ? (String) ((Map) firebase).get("sign_in_provider") : null;
    }
}
