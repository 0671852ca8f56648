// Stand-in for the app's web service, written for local runs and tests: the scheme the app's
// AesCipher and RetroFitXMLHelper use, seen from the server's side.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES/CBC/PKCS5Padding with a zero IV; the AES key is the first 16 hex digits of md5hex(key). */
final class StubCrypto {

    private final SecretKeySpec key;

    StubCrypto(String encryptionKey) {
        key = new SecretKeySpec(md5Hex(encryptionKey).substring(0, 16).getBytes(StandardCharsets.US_ASCII), "AES");
    }

    /** Base64 the way android.util.Base64.DEFAULT writes it: 76-column lines, each ended by "\n". */
    String encrypt(String plain) throws Exception {
        byte[] sealed = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.getMimeEncoder(76, new byte[]{'\n'}).encodeToString(sealed) + "\n";
    }

    String decrypt(String base64) throws Exception {
        byte[] plain = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(base64));
        return new String(plain, StandardCharsets.UTF_8).trim();
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, key, new IvParameterSpec(new byte[16]));
        return cipher;
    }

    static String md5Hex(String s) {
        return hex("MD5", s.getBytes(StandardCharsets.ISO_8859_1));
    }

    /** sha1hex of key+"="+value over the plain parameters sorted by name, no separator. */
    static String signParams(Map<String, String> params) {
        StringBuilder joined = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            joined.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return hex("SHA-1", joined.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(String algorithm, byte[] data) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(data)) {
                out.append(String.format("%02x", b & 0xff));
            }
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
