// Stand-in for Google Play services' advertising-id provider: a random id kept per install.
package stubs.adid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AdvertisingIdProvider {

    public static synchronized String getId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("advertising_id_provider", Context.MODE_PRIVATE);
        String id = sp.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("id", id).apply();
        }
        return id;
    }
}
