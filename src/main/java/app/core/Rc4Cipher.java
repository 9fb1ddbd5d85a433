/*
 * RC4 stream cipher. The constructor runs the key schedule that permutes a 256-entry state.
 * process XORs a byte array in place with the keystream and keeps i and j between calls, so
 * consecutive calls continue one stream. The same call both encrypts and decrypts.
 */
package app.core;

public final class Rc4Cipher {
    private final byte[] state = new byte[256];
    private int indexI;
    private int indexJ;

    public Rc4Cipher(byte[] key) {
        for (int i = 0; i < 256; i++) {
            this.state[i] = (byte) i;
        }
        int index2 = 0;
        for (int i2 = 0; i2 < 256; i2++) {
            // Java bytes are signed, but masking with 255 still gives the sum mod 256; an empty
            // key makes key.length zero, and the modulo throws ArithmeticException.
            index2 = ((this.state[i2] + index2) + key[i2 % key.length]) & 255;
            byte temp = this.state[i2];
            this.state[i2] = this.state[index2];
            this.state[index2] = temp;
        }
        this.indexI = 0;
        this.indexJ = 0;
    }

    public final void process(byte[] data) {
        int index1 = this.indexI;
        int index2 = this.indexJ;
        int index = 0;
        while (index < data.length) {
            index1 = (index1 + 1) & 255;
            index2 = (this.state[index1] + index2) & 255;
            byte temp = this.state[index1];
            this.state[index1] = this.state[index2];
            this.state[index2] = temp;
            data[index] = (byte) (data[index] ^ this.state[(this.state[index1] + this.state[index2]) & 255]);
            index++;
        }
        this.indexI = index1;
        this.indexJ = index2;
    }
}
