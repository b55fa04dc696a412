/*
 * Runs the module from start to finish in a simulated device. It starts a ServerStandIn for one
 * account and builds the React context and modules. It then authenticates, takes a location,
 * starts a session, reads its info and ends it. Each promise call goes through call, and each step
 * ends with settle, so background work and main-looper work finish before the next step.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.ixlavan.AlertmediaModuleModule;
import com.ixlavan.AlertmediaModulePackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.Consumer;

import standin.ServerStandIn;

/**
 * The example: Robolectric stands in for the phone, this class does React Native's part (the
 * app's MainApplication, the host and the JS calls) and prints each promise result and event.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    private ReactApplicationContext context;
    private int printedEvents;

    @Test
    public void run() throws Exception {
        ServerStandIn.Account account = new ServerStandIn.Account("demo-token", 1, "Demo", "User",
                "demo@example.com", 1, "demo-device", "https://example.com/update");
        ServerStandIn server = new ServerStandIn(account);
        Application application = RuntimeEnvironment.getApplication();
        AlertmediaModuleModule.init(application);
        // Kept in a field because settle reads its emittedEvents after every step.
        context = new ReactApplicationContext(application);
        context.setJSActive(true);
        List<NativeModule> modules = new AlertmediaModulePackage().createNativeModules(context);
        // Index 0 is AlertmediaModuleModule because AlertmediaModulePackage adds it before
        // MyUserManager. The cast fails if that order changes.
        AlertmediaModuleModule module = (AlertmediaModuleModule) modules.get(0);
        context.onHostResume();

        module.setBaseURL(server.url() + "/dashboard");
        module.setSafetyBaseURL(server.url() + "/safety");
        module.setWalrusBaseURL(server.url() + "/walrus");
        module.setToken("demo-token");
        call("authenticationCheck", promise -> module.authenticationCheck("demo@example.com", promise));
        // The fix is simulated after requestLocation returns, so any listener that requestLocation
        // registered is already in place to receive it.
        call("requestLocation", promise -> {
            module.requestLocation(promise);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(30.2672);
            fix.setLongitude(-97.7431);
            fix.setAccuracy(8);
            fix.setTime(System.currentTimeMillis());
            shadowOf((LocationManager) application.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        });
        module.setSessionType(1);
        call("startSession", promise -> module.startSession("Evening walk", "Demo", "User", 900000, promise));
        call("getInfo", module::getInfo);
        // endSession takes no promise, so this settle is what lets its queued work and events run
        // before the server's record is printed.
        module.endSession(false);
        settle();
        System.out.println("server's session record: " + account.session);
        server.stop();
    }

    /**
     * The Promise prints the resolve or reject under the method's name. settle runs after accept
     * returns, so an outcome delivered later from another thread or the main looper still prints
     * before the next call.
     */
    private void call(String method, Consumer<Promise> call) throws InterruptedException {
        call.accept(new Promise() {
            @Override
            public void resolve(Object value) {
                System.out.println(method + " resolved: " + value);
            }

            @Override
            public void reject(String code, Throwable throwable) {
                System.out.println(method + " rejected: " + code + " " + throwable);
            }
        });
        settle();
    }

    /** Lets the module's work off the main thread and on the main looper finish, then prints new events. */
    private void settle() throws InterruptedException {
        // Five rounds of a 100 ms sleep followed by a main-looper idle, about 500 ms in all. The
        // sleep gives executor threads time to post work, and idle runs whatever they posted to
        // the main looper.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // printedEvents is a cursor into emittedEvents, so each event prints once, in order,
        // across all settle calls.
        while (printedEvents < context.emittedEvents.size()) {
            System.out.println("  event " + context.emittedEvents.get(printedEvents++));
        }
    }
}
