/*
 * Stores a bitmap in Realm as PNG bytes under a string primary key, encoding when the bitmap is
 * set and decoding on every get.
 */
package com.valleren.gifts_pirate.database;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class DatabaseImage extends RealmObject {

    @PrimaryKey
    private String id;
    private byte[] bytes;

    public DatabaseImage() {
    }

    public DatabaseImage(String id, Bitmap image) {
        this.id = id;
        setBitmap(image);
    }

    private byte[] getBytes() {
        return bytes;
    }

    private void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * Decodes the stored bytes on each call, so every read allocates a new Bitmap.
     */
    public final Bitmap getBitmap() {
        return BitmapFactory.decodeStream(new ByteArrayInputStream(getBytes()));
    }

    public final void setBitmap(Bitmap value) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect.
        value.compress(Bitmap.CompressFormat.PNG, 100, stream);
        setBytes(stream.toByteArray());
    }

}
