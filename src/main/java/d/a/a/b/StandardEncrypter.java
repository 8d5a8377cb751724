package d.a.a.b;

import java.security.SecureRandom;
import java.util.Objects;

/**
 * Encrypts byte by byte with a password-keyed stream. e() returns the 12-byte encrypted header.
 */
public class StandardEncrypter implements net.lingala.zip4j.crypto.Encrypter {

    private final net.lingala.zip4j.crypto.engine.ZipCryptoEngine a;
    private byte[] b;

    public StandardEncrypter(char[] password, long crc) throws net.lingala.zip4j.exception.ZipException {
        a = new net.lingala.zip4j.crypto.engine.ZipCryptoEngine();
        f(password, crc);
    }

    private void f(char[] password, long crc) throws net.lingala.zip4j.exception.ZipException {
        if (password == null || password.length <= 0) {
            throw new net.lingala.zip4j.exception.ZipException("input password is null or empty, cannot initialize standard encrypter");
        }
        // The state is seeded from the password here, and seeded again below.
        a.initKeys(password);
        b = d();

        // Reseeding throws away the state that header generation advanced, so the final header is
        // encrypted from the initial password state.
        a.initKeys(password);
        // Bytes 11 and 10 hold the top two CRC bytes. For example, crc 0x12345678 gives b[11]=0x12
        // and b[10]=0x34.
        b[11] = (byte) (crc >>> 24);
        b[10] = (byte) (crc >>> 16);

        encryptData(b);
    }

    @Override
    public int encryptData(byte[] buff, int start, int len) throws net.lingala.zip4j.exception.ZipException {
        if (len < 0) {
            throw new net.lingala.zip4j.exception.ZipException("invalid length specified to decrpyt data");
        }

        // Works in place. start+len must stay within buff.
        for (int i = start; i < (start + len); i++) {
            buff[i] = b(buff[i]);
        }

        return len;
    }

    /**
     * The state is updated with the input byte, so bytes must be processed strictly in order. One
     * skipped byte corrupts everything after it.
     */
    protected byte b(byte val) {
        byte xorVal = (byte) (a.decryptByte() & 0xff);
        byte encVal = (byte) (val ^ xorVal);
        a.updateKeys(val);
        return encVal;
    }

    public int encryptData(byte[] buff) throws net.lingala.zip4j.exception.ZipException {
        Objects.requireNonNull(buff);
        return encryptData(buff, 0, buff.length);
    }

    protected byte[] d() {
        byte[] bytes = new byte[12];
        SecureRandom rand = new SecureRandom();
        for (int i = 0; i < bytes.length; i++) {
            // each random header byte is passed through the cipher
            bytes[i] = b((byte) rand.nextInt(256));
        }
        return bytes;
    }

    /**
     * Returns the internal array itself.
     */
    public byte[] e() {
        return b;
    }

}
