/*
 * Returns a random int from 0 to 3, creating one shared generator seeded from the current time on
 * first call.
 */
package com.mimetec.dames.engine;

import java.util.Random;

public final class Randomizer {

    private static Random rng;

    public static int randomDirection() {
        if (rng == null) {
            rng = new Random(System.currentTimeMillis());
        }
        return rng.nextInt(4);
    }
}
