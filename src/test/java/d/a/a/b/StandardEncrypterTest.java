/*
 * Checks this package's StandardEncrypter against zip4j. Data it encrypts in place decrypts back
 * to the original through zip4j's StandardDecrypter, given the same password, CRC and the header
 * bytes the encrypter produced. An empty password is refused with a ZipException.
 */
package d.a.a.b;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import net.lingala.zip4j.crypto.StandardDecrypter;
import net.lingala.zip4j.exception.ZipException;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

public class StandardEncrypterTest {

    @Test
    public void zip4jsOwnDecrypterReadsTheOutputBack() throws Exception {
        byte[] plain = "claim survey photo bytes".getBytes(StandardCharsets.UTF_8);
        CRC32 crc = new CRC32();
        crc.update(plain);
        char[] password = "secret".toCharArray();

        // Both sides get the CRC of the plain bytes, because the encryption header is built from
        // it.
        StandardEncrypter encrypter = new StandardEncrypter(password, crc.getValue());
        byte[] data = plain.clone();
        // encryptData works in place on the array and returns the count of bytes it encrypted,
        // here all of them.
        assertEquals(data.length, encrypter.encryptData(data));
        assertNotEquals(new String(plain, StandardCharsets.UTF_8), new String(data, StandardCharsets.UTF_8));

        StandardDecrypter decrypter = new StandardDecrypter(password, crc.getValue(), 0, encrypter.getHeaderBytes());
        decrypter.decryptData(data, 0, data.length);
        assertArrayEquals(plain, data);
    }

    @Test(expected = ZipException.class)
    public void refusesAnEmptyPassword() throws Exception {
        new StandardEncrypter(new char[0], 1L);
    }
}
