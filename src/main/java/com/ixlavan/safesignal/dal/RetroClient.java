/*
 * Keeps two lazily built Retrofit clients of one location interface, one on the dashboard base URL
 * and one on the walrus base URL. Each URL is read from the user settings only when its client is
 * built. A getter builds its client only while the field is null, so a later URL change reaches
 * requests only after the matching reset call rebuilds the client.
 */
package com.ixlavan.safesignal.dal;

import android.content.Context;

import com.ixlavan.safesignal.MyUtil;
import com.ixlavan.safesignal.bll.MyUserManager;
import com.ixlavan.safesignal.ee.LocationBlock;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/** Retrofit services of the dashboard (BASE_URL) and the walrus location tracker (WALRUS_BASE_URL). */
public class RetroClient {

    public interface LocationApiService {
        /**
         * The relative path is resolved against the base URL, so a base ending in "/dashboard/"
         * posts to ".../dashboard/locations".
         */
        @POST("locations")
        Call<Void> postLocation(@Header("Authorization") String authorization, @Body LocationBlock location);
    }

    private static LocationApiService dashboardApiService;
    private static LocationApiService locationTrackerApiService;

    public static LocationApiService getDashboardApiService(Context context) {
        if (dashboardApiService == null) {
            resetDashboardApiService(context);
        }
        return dashboardApiService;
    }

    public static LocationApiService getLocationTrackerApiService(Context context) {
        if (locationTrackerApiService == null) {
            resetLocationTrackerApiService(context);
        }
        return locationTrackerApiService;
    }

    public static void resetDashboardApiService(Context context) {
        dashboardApiService = create(MyUserManager.getBaseURL(context));
    }

    public static void resetLocationTrackerApiService(Context context) {
        locationTrackerApiService = create(MyUserManager.getWalrusBaseURL(context));
    }

    private static LocationApiService create(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl + "/")
                .addConverterFactory(GsonConverterFactory.create(MyUtil.getGson()))
                .build()
                .create(LocationApiService.class);
    }
}
