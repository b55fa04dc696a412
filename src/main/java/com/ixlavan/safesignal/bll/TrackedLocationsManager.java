/*
 * Posts a device location to two servers through Retrofit. The dashboard gets it only for a
 * logged-in user with customer tracking enabled, while the walrus tracker gets every location it
 * is handed. Both paths go through one private sender that attaches the stored auth token as a
 * bearer header. The sender enqueues the call asynchronously, so callers return at once and the
 * outcome shows up only in the log.
 */
package com.ixlavan.safesignal.bll;

import android.content.Context;

import com.ixlavan.safesignal.dal.RetroClient;
import com.ixlavan.safesignal.ee.LocationBlock;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Sends tracked locations to the dashboard for the logged user, and to walrus. */
public class TrackedLocationsManager {

    public static void sendTrackedLocation(Context context, LocationBlock location) {
        // Both checks read the stored user state on each call, so a change to either takes effect
        // on the next location sent.
        if (MyUserManager.isUserLogged(context) && MyUserManager.getCustomerLocationTrackerEnabled(context)) {
            send(context, RetroClient.getDashboardApiService(context), location, "dashboard");
        }
    }

    public static void sendWalrusLocation(Context context, LocationBlock location) {
        send(context, RetroClient.getLocationTrackerApiService(context), location, "walrus");
    }

    /** Starts the tracking that a login makes possible. */
    public static void onUserAuthentication(Context context) {
        TrackLocationWorkerManager.startForeground(context);
    }

    /**
     * The header is built from whatever token is stored at call time; the response code or failure
     * message is only logged, and nothing is retried.
     */
    private static void send(Context context, RetroClient.LocationApiService service, LocationBlock location, String server) {
        service.postLocation("Bearer " + MyUserManager.getAuthToken(context), location).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                LoggingManager.log("Location sent to " + server + ": " + response.code());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                LoggingManager.log("Location not sent to " + server + ": " + t.getMessage());
            }
        });
    }
}
