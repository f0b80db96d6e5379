// Stands in for the fingerprint reader maker's native matching library (com.fgtit.fpcore.FPMatch):
// scores two fingerprint templates by how many of their bytes agree.
package com.fgtit.fpcore;

/**
 * Template matcher. Templates travel in zero-padded buffers (512 bytes), so only the meaningful
 * part, up to the last non-zero byte of the longer template, is compared.
 */
public class FPMatch {

    private static final FPMatch instance = new FPMatch();

    private FPMatch() {
    }

    public static FPMatch getInstance() {
        return instance;
    }

    /**
     * Prepares the matcher; the stand-in needs no set-up and always reports success (1).
     */
    public int InitMatch(int type, String key) {
        return 1;
    }

    /**
     * Returns 0 to 100: the share of positions, over the meaningful length, where both templates
     * hold the same byte. Two scans of one finger differ in a few bytes and score near 100; scans
     * of different fingers agree only by chance and score near 0.
     */
    public int MatchFingerData(byte[] stored, byte[] captured) {
        if (stored == null || captured == null) {
            return 0;
        }
        int length = Math.max(meaningfulLength(stored), meaningfulLength(captured));
        if (length == 0) {
            return 0;
        }
        int same = 0;
        for (int i = 0; i < length; i++) {
            if (byteAt(stored, i) == byteAt(captured, i)) {
                same++;
            }
        }
        return same * 100 / length;
    }

    // length up to and including the last non-zero byte
    private static int meaningfulLength(byte[] template) {
        int last = template.length - 1;
        while (last >= 0 && template[last] == 0) {
            last--;
        }
        return last + 1;
    }

    private static byte byteAt(byte[] template, int i) {
        return i < template.length ? template[i] : 0;
    }
}
