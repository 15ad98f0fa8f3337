package com.valleren.gifts_pirate.ui.base.view.coins;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * One falling coin of CoinsView. Each reset picks a new size, alpha, angle and start point; larger
 * coins fall faster. A coin that leaves the bottom edge stops falling, so a shower ends once all
 * coins are through; while shouldRecycleFalling is set it starts again from the top instead.
 */
class Coin {

    static class Params {
        int parentWidth;
        int parentHeight;
        int alphaMin;
        int alphaMax;
        int speedMin;
        int speedMax;
        int angleMax;
        int sizeMinInPx;
        int sizeMaxInPx;
        boolean fadingEnabled;
        boolean alreadyFalling;
        /**
         * Null draws the coin as a plain gold circle.
         */
        Bitmap image;
    }

    private static final int COIN_COLOR = Color.rgb(255, 193, 7);

    private final Params params;
    private final Randomizer randomizer = new Randomizer();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    boolean shouldRecycleFalling = false;

    private int size;
    private int alpha;
    private Bitmap bitmap;
    private double speedX;
    private double speedY;
    private double positionX;
    private double positionY;
    private boolean stillFalling = true;

    Coin(Params params) {
        this.params = params;
        paint.setColor(COIN_COLOR);
        reset(null);
    }

    /**
     * With a null positionY the coin starts at a random height when the params say it is already
     * falling, and otherwise somewhere above the top edge, so the coins enter one after another.
     */
    void reset(Double positionY) {
        int sizeMin = Math.max(1, params.sizeMinInPx);
        int sizeMax = Math.max(sizeMin, params.sizeMaxInPx);
        size = randomizer.randomInt(sizeMin, sizeMax, true);
        bitmap = scaledImage(size);

        // Speed grows with size: the smallest coin gets speedMin, the largest speedMax.
        double sizeFraction = sizeMax > sizeMin ? (double) (size - sizeMin) / (sizeMax - sizeMin) : 0;
        double speed = params.speedMin + (params.speedMax - params.speedMin) * sizeFraction;
        double angle = Math.toRadians(randomizer.randomInt(Math.max(0, params.angleMax)) * randomizer.randomSignum());
        speedX = speed * Math.sin(angle);
        speedY = speed * Math.cos(angle);

        int alphaMin = Math.max(0, Math.min(255, params.alphaMin));
        int alphaMax = Math.max(alphaMin, Math.min(255, params.alphaMax));
        alpha = randomizer.randomInt(alphaMin, alphaMax);
        paint.setAlpha(alpha);

        positionX = randomizer.randomDouble(Math.max(0, params.parentWidth));
        if (positionY != null) {
            this.positionY = positionY;
        } else if (params.alreadyFalling) {
            this.positionY = randomizer.randomDouble(Math.max(0, params.parentHeight));
        } else {
            this.positionY = -size - randomizer.randomDouble(Math.max(0, params.parentHeight));
        }
        stillFalling = true;
    }

    boolean isStillFalling() {
        return stillFalling;
    }

    void update() {
        positionX += speedX;
        positionY += speedY;
        if (positionY > params.parentHeight) {
            if (shouldRecycleFalling) {
                reset((double) -size);
            } else {
                stillFalling = false;
            }
            return;
        }
        if (params.fadingEnabled && params.parentHeight > 0 && positionY > 0) {
            // Fades out linearly on the way down: full alpha at the top, none at the bottom.
            double left = 1 - positionY / params.parentHeight;
            paint.setAlpha((int) (alpha * Math.max(0, left)));
        }
    }

    void draw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, (float) positionX, (float) positionY, paint);
        } else {
            float radius = size / 2f;
            canvas.drawCircle((float) positionX + radius, (float) positionY + radius, radius, paint);
        }
    }

    private Bitmap scaledImage(int width) {
        Bitmap image = params.image;
        if (image == null || image.getWidth() <= 0 || image.getHeight() <= 0) return null;
        int height = Math.max(1, Math.round((float) width * image.getHeight() / image.getWidth()));
        return Bitmap.createScaledBitmap(image, width, height, true);
    }
}
