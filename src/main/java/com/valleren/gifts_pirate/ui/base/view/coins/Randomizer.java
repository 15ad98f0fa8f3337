/*
 * Wraps one Random to give uniform ints with both ends included, ints drawn from a half-normal
 * curve, scaled doubles and a random sign.
 */
package com.valleren.gifts_pirate.ui.base.view.coins;

import java.util.Random;

public class Randomizer {

    private Random random;

    Randomizer() {
        random = new Random();
    }

    double randomDouble(int bound) {
        return random.nextDouble() * (bound + 1);
    }

    int randomInt(int min, int max) {
        return randomInt(min, max, false);
    }

    /**
     * Both ends are reachable: randomInt(3, 5) returns 3, 4 or 5, and the gaussian form stays in
     * the same range.
     */
    int randomInt(int min, int max, boolean gaussian) {
        return randomInt(max - min, gaussian) + min;
    }

    public int randomInt(int bound) {
        return randomInt(bound, false);
    }

    private int randomInt(int bound, boolean gaussian) {
        if (gaussian) {
            return (int) (Math.abs(randomGaussian()) * (bound + 1));
        }
        return random.nextInt(bound + 1);
    }

    /**
     * Draws again until the value divided by 3 lies strictly inside (-1, 1).
     */
    private double randomGaussian() {
        double gaussian = random.nextGaussian();
        gaussian /= 3; // so, 99% is within [-1, 1]
        if (gaussian > -1 && gaussian < 1) {
            return gaussian;
        }
        return randomGaussian(); // repeat, if outside desired range
    }

    int randomSignum() {
        return random.nextBoolean() ? 1 : -1;
    }
}
