/*
 * Encrypts and decrypts text with AES in CBC mode without cipher padding, writing the cipher text
 * as lowercase hex. The key is the raw bytes of the given password and the IV comes from ivText,
 * and the shared Cipher is re-initialised before each operation. Before encryption the text is
 * padded with spaces to a multiple of 16 bytes. Decryption returns those spaces as part of the
 * result.
 */
package nl.obbetix.base.crypto;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption and decryption with hex encoded cipher text
 *
 */
public final class DealResponseDecoder {

    private Cipher cipher;
    private SecretKeySpec keySpec;
    private static String ivText = "exampleivstring1";
    private IvParameterSpec iv = new IvParameterSpec(ivText.getBytes());

    public DealResponseDecoder(String secretPassword) {
        // AES accepts only 16, 24 or 32 key bytes; any other length fails in cipher.init and
        // surfaces as an Exception from encrypt or decrypt.
        keySpec = new SecretKeySpec(secretPassword.getBytes(), "AES");
        // If the transformation is unavailable, the exception is only printed and cipher stays
        // null.
        try {
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        } catch (NoSuchPaddingException ex) {
            ex.printStackTrace();
        }
    }

    private static String toHex(byte[] input) {

        StringBuffer result = new StringBuffer();
        char[] digits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        for (int idx = 0; idx < input.length; ++idx) {
            byte b = input[idx];
            // Each byte becomes two hex digits, high nibble first, and the masks remove sign
            // extension. Example: byte -1 gives "ff".
            result.append(digits[(b & 0xf0) >> 4]);
            result.append(digits[b & 0x0f]);
        }
        return result.toString();
    }

    private static byte[] fromHex(String input) {

        byte[] bts = null;
        if (input != null && input.length() >= 2) {
            // Input shorter than 2 gives null, and an odd trailing character is ignored. Example:
            // "0aff" gives the bytes 10 and -1.
            int i = input.length() / 2;
            bts = new byte[i];
            for (int j = 0; j < i; j++) {
                String temp = input.substring(j * 2, j * 2 + 2);
                bts[j] = (byte) Integer.parseInt(temp, 16);
            }
        }
        return bts;
    }

    private static String padWithSpaces(String input) {
        // Always appends 1 to 16 spaces, so a length already a multiple of 16 gets a full extra
        // block. Example: 20 bytes gets 12 spaces, making 32.
        int toAppend = 16 - input.getBytes().length % 16;
        for (int i = 0; i < toAppend; i++) {
            input += ' ';
        }
        return input;
    }

    public String encrypt(String text) throws Exception {
        String result;
        if (text == null || text.length() == 0) {
            throw new Exception("Empty string");
        }

        byte[] encrypted = null;
        try {
            // Re-initialising resets the CBC state, so the same text and key always give the same
            // hex.
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
            // NoPadding needs input that is a multiple of 16 bytes. Example: "hello" pads to 16
            // bytes, which become 32 hex characters.
            encrypted = cipher.doFinal(padWithSpaces(text).getBytes());
        } catch (Exception ex) {
            throw new Exception("[encrypt] " + ex.getMessage());
        }
        result = toHex(encrypted);
        return result;
    }

    public String decrypt(String text) throws Exception {
        String result;
        if (text == null || text.length() == 0) {
            throw new Exception("Empty string");
        }

        byte[] decrypted = null;
        try {
            cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
            // Cipher text whose byte length is not a multiple of 16 makes doFinal throw, and that
            // error is wrapped below.
            decrypted = cipher.doFinal(fromHex(text));
        } catch (Exception ex) {
            throw new Exception("[decrypt] " + ex.getMessage());
        }
        // Decodes with the platform default charset, the same one getBytes used during encryption.
        result = new String(decrypted);
        return result;
    }
}
