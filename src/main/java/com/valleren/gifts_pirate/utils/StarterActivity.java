/*
 * A pass-through activity: launch() packs a target activity class and an Intent as extras.
 * onCreate() then starts that class with only the inner Intent's extras and finishes itself.
 */
package com.valleren.gifts_pirate.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class StarterActivity extends Activity {

    public static final String CLAZZ = "CLAZZ";
    public static final String INTENT = "INTENT";

    public static void launch(Activity activity, Class clazz, Intent intent) {
        Intent i = new Intent(activity, StarterActivity.class).putExtra(CLAZZ, clazz).putExtra(INTENT, intent);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            Class clazz = (Class) intent.getSerializableExtra(CLAZZ);
            Intent intent2 = intent.getParcelableExtra(INTENT);
            // The inner Intent's action, data and flags are not carried over. Only its extras are
            // copied onto the new Intent.
            startActivity(new Intent(this, clazz).putExtras(intent2));
            finish();
        }
    }

}
