/*
 * Static helpers for zip4j AES encryption, built around one PBKDF2-derived key.
 * derivePasswordBasedKey stretches the password with HMAC-SHA1 over the salt for 1000 iterations
 * into keyLength + macLength + 2 bytes. The other methods slice that buffer: bytes [0, keyLength)
 * key the AESEngine, [keyLength, keyLength + macLength) key the HMAC-SHA1 PRF, and the last 2
 * bytes are the password verifier. prepareBuffAESIVBytes fills the 16-byte counter block used for
 * each AES block.
 */
package d.a.a.b;

import net.lingala.zip4j.crypto.PBKDF2.MacBasedPRF;
import net.lingala.zip4j.crypto.PBKDF2.PBKDF2Engine;
import net.lingala.zip4j.crypto.PBKDF2.PBKDF2Parameters;
import net.lingala.zip4j.crypto.engine.AESEngine;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.enums.AesKeyStrength;

public class b_2 {
    public static byte[] derivePasswordBasedKey(byte[] salt, char[] password, AesKeyStrength aesKeyStrength) throws ZipException {
        // Password chars are turned into bytes as ISO-8859-1, and the salt and iteration count
        // must match on both sides for the same key to come out.
        PBKDF2Parameters pbkdf2Parameters = new PBKDF2Parameters("HmacSHA1", "ISO-8859-1", salt, 1000);
        PBKDF2Engine keyDerivator = new PBKDF2Engine(pbkdf2Parameters);
        int keyLengthInBytes = aesKeyStrength.getKeyLength();
        int macLengthInBytes = aesKeyStrength.getMacLength();
        // For example, 128-bit strength has key and MAC lengths of 16 each, giving 16 + 16 + 2 =
        // 34 bytes.
        int derivedKeySizeInBytes = keyLengthInBytes + macLengthInBytes + 2;
        byte[] derivedKey = keyDerivator.deriveKey(password, derivedKeySizeInBytes);

        // The slicing in derivePasswordVerifier, getAESEngine and getMacBasedPRF relies on exactly
        // this length, so a short result is rejected here.
        if (derivedKey == null || derivedKey.length != derivedKeySizeInBytes) {
            throw new ZipException(String.format("Derived Key invalid for Key Length [%d] MAC Length [%d]",
                                        keyLengthInBytes, macLengthInBytes));
        }

        return derivedKey;
    }

    public static byte[] derivePasswordVerifier(byte[] derivedKey, AesKeyStrength aesKeyStrength) {
        byte[] passwordVerifier = new byte[2];
        // The verifier sits right after the key and MAC bytes; at 128-bit strength that is offset
        // 32, bytes 32 and 33.
        System.arraycopy(derivedKey, aesKeyStrength.getKeyLength() + aesKeyStrength.getMacLength(),
                         passwordVerifier, 0, 2);
        return passwordVerifier;
    }

    public static AESEngine getAESEngine(byte[] derivedKey, AesKeyStrength aesKeyStrength) throws ZipException {
        byte[] aesKey = new byte[aesKeyStrength.getKeyLength()];
        // The first keyLength bytes become the AES key; the length check in derivePasswordBasedKey
        // ensures they are present.
        System.arraycopy(derivedKey, 0, aesKey, 0, aesKey.length);
        return new AESEngine(aesKey);
    }

    public static MacBasedPRF getMacBasedPRF(byte[] derivedKey, AesKeyStrength aesKeyStrength) {
        byte[] macKey = new byte[aesKeyStrength.getMacLength()];
        // The MAC key starts at offset keyLength, for example bytes 16 to 31 at 128-bit strength.
        System.arraycopy(derivedKey, aesKeyStrength.getKeyLength(), macKey, 0, macKey.length);

        MacBasedPRF mac = new MacBasedPRF("HmacSHA1");
        mac.init(macKey);
        return mac;
    }

    /**
     * Writes the counter little-endian into the first four bytes, for example 0x01020304 gives 04
     * 03 02 01, and zeroes bytes 4 to 15; the buffer must hold at least 16 bytes.
     */
    public static void prepareBuffAESIVBytes(byte[] counterBlockBuff, int value) {
        /*
         * byte[0-3] are the value
         * byte[4-15] are 0
         */
        counterBlockBuff[0] = (byte) value;
        counterBlockBuff[1] = (byte) (value >> 8);
        counterBlockBuff[2] = (byte) (value >> 16);
        counterBlockBuff[3] = (byte) (value >> 24);
        for (int i = 4; i <= 15; i++) {
            counterBlockBuff[i] = 0;
        }
    }
}
