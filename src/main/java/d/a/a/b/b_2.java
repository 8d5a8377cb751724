package d.a.a.b;

public class b_2 {
    /**
     * The derived key is laid out as AES key, then MAC key, then a 2-byte password verifier. For
     * example, a 32-byte key and a 32-byte MAC key give 66 bytes, with the verifier at bytes
     * 64–65.
     */
    public static byte[] a(byte[] salt, char[] password, d.a.a.f.r.a_2 aesKeyStrength) throws d.a.a.c.a_2 {
        d.a.a.b.d.c_2 pbkdf2Engine = new d.a.a.b.d.c_2("HmacSHA1", "ISO-8859-1", salt, 1000);
        d.a.a.b.d.b_2 keyDerivator = new d.a.a.b.d.b_2(pbkdf2Engine);
        int keyLengthInBytes = aesKeyStrength.a();
        int macLengthInBytes = aesKeyStrength.b();
        int derivedKeySizeInBytes = keyLengthInBytes + macLengthInBytes + 2;
        byte[] derivedKey = keyDerivator.f(password, derivedKeySizeInBytes);

        // The slicing in b, c and d relies on exactly this length, so a short result is rejected
        // here.
        if (derivedKey == null || derivedKey.length != derivedKeySizeInBytes) {
            throw new d.a.a.c.a_2(String.format("Derived Key invalid for Key Length [%d] MAC Length [%d]",
                                        keyLengthInBytes, macLengthInBytes));
        }

        return derivedKey;
    }

    public static byte[] b(byte[] derivedKey, d.a.a.f.r.a_2 aesKeyStrength) {
        byte[] passwordVerifier = new byte[2];
        // The verifier sits right after the AES key and the MAC key.
        System.arraycopy(derivedKey, aesKeyStrength.a() + aesKeyStrength.b(),
                         passwordVerifier, 0, 2);
        return passwordVerifier;
    }

    public static d.a.a.b.f.a_2 c(byte[] derivedKey, d.a.a.f.r.a_2 aesKeyStrength) throws d.a.a.c.a_2 {
        byte[] aesKey = new byte[aesKeyStrength.a()];
        System.arraycopy(derivedKey, 0, aesKey, 0, aesKey.length);
        return new d.a.a.b.f.a_2(aesKey);
    }

    public static d.a.a.b.d.a_2 d(byte[] derivedKey, d.a.a.f.r.a_2 aesKeyStrength) {
        byte[] macKey = new byte[aesKeyStrength.b()];
        // The MAC key starts where the AES key ends.
        System.arraycopy(derivedKey, aesKeyStrength.a(), macKey, 0, macKey.length);

        d.a.a.b.d.a_2 mac = new d.a.a.b.d.a_2("HmacSHA1");
        mac.c(macKey);
        return mac;
    }

    /**
     * Writes a little-endian counter into a buffer of at least 16 bytes. For example, value 258
     * gives 02 01 00 00 followed by twelve zeros.
     */
    public static void e(byte[] counterBlockBuff, int value) {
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
