/*
 * Encrypts zip entry data byte by byte with the keystream of zip4j's ZipCryptoEngine, after
 * building the 12-byte encryption header that goes before the data. The constructor keys the
 * engine from the password, creates 12 random bytes, keys it again, writes the CRC's top two bytes
 * into the last two header positions and encrypts the header in place. This leaves the engine's
 * key state advanced past the header, and entry bytes must then be passed to encryptData in stream
 * order, since each byte changes the keys used for the next.
 */
package d.a.a.b;

import net.lingala.zip4j.crypto.Encrypter;
import net.lingala.zip4j.crypto.engine.ZipCryptoEngine;
import net.lingala.zip4j.exception.ZipException;

import java.security.SecureRandom;
import java.util.Objects;

/**
 * Encrypts byte by byte with a password-keyed stream. getHeaderBytes() returns the 12-byte encrypted header.
 */
public class StandardEncrypter implements Encrypter {

    /**
     * One engine holds the key state for the whole stream; it is never reset between encryptData
     * calls.
     */
    private final ZipCryptoEngine zipCryptoEngine;
    private byte[] headerBytes;

    public StandardEncrypter(char[] password, long crc) throws ZipException {
        zipCryptoEngine = new ZipCryptoEngine();
        init(password, crc);
    }

    private void init(char[] password, long crc) throws ZipException {
        // A null or zero-length password is rejected before any key setup.
        if (password == null || password.length <= 0) {
            throw new ZipException("input password is null or empty, cannot initialize standard encrypter");
        }
        zipCryptoEngine.initKeys(password);
        headerBytes = generateRandomBytes();

        // generateRandomBytes advances the keys through encryptByte, so the engine is keyed again
        // to start the header from the password state.
        zipCryptoEngine.initKeys(password);
        // Bytes 11 and 10 hold the top two CRC bytes. For example, crc 0x12345678 gives headerBytes[11]=0x12
        // and headerBytes[10]=0x34.
        headerBytes[11] = (byte) (crc >>> 24);
        headerBytes[10] = (byte) (crc >>> 16);

        // The header is encrypted in place, and the engine's state now continues straight into the
        // entry data.
        encryptData(headerBytes);
    }

    @Override
    public int encryptData(byte[] buff, int start, int len) throws ZipException {
        // A negative length is rejected; a length of 0 returns 0 and leaves the buffer unchanged.
        if (len < 0) {
            throw new ZipException("invalid length specified to decrpyt data");
        }

        for (int i = start; i < (start + len); i++) {
            buff[i] = encryptByte(buff[i]);
        }

        return len;
    }

    protected byte encryptByte(byte val) {
        // decryptByte gives the next keystream byte, which is XORed the same way in both
        // directions.
        byte xorVal = (byte) (zipCryptoEngine.decryptByte() & 0xff);
        byte encVal = (byte) (val ^ xorVal);
        // Keys are updated with the plaintext byte, the same byte a decrypter updates with, so
        // both sides stay in step.
        zipCryptoEngine.updateKeys(val);
        return encVal;
    }

    public int encryptData(byte[] buff) throws ZipException {
        Objects.requireNonNull(buff);
        return encryptData(buff, 0, buff.length);
    }

    protected byte[] generateRandomBytes() {
        byte[] bytes = new byte[12];
        // A new SecureRandom is created on each call.
        SecureRandom rand = new SecureRandom();
        for (int i = 0; i < bytes.length; i++) {
            // each random header byte is passed through the cipher
            bytes[i] = encryptByte((byte) rand.nextInt(256));
        }
        return bytes;
    }

    public byte[] getHeaderBytes() {
        // Returns the internal array, so changes by the caller affect this encrypter's header.
        return headerBytes;
    }

}
