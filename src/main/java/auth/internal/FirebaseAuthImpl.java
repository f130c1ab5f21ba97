/*
 * A final FirebaseAuth subclass that adds no behavior of its own; its one constructor passes the
 * app, two providers and six executors straight to the FirebaseAuth constructor.
 */
package auth.internal;

import com.google.firebase.annotations.concurrent.Background;
import com.google.firebase.annotations.concurrent.Blocking;
import com.google.firebase.annotations.concurrent.Lightweight;
import com.google.firebase.annotations.concurrent.UiThread;

import com.google.firebase.auth.FirebaseAuth;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class FirebaseAuthImpl extends FirebaseAuth {
    /**
     * The four plain Executor parameters share one type, so swapping two of them still compiles;
     * their order must stay aligned with the superclass parameters, which the annotations label.
     */
    public FirebaseAuthImpl(com.google.firebase.FirebaseApp app, com.google.firebase.inject.Provider firstProvider, com.google.firebase.inject.Provider secondProvider, @Background Executor backgroundExecutor, @Blocking Executor blockingExecutor, @Lightweight Executor lightweightExecutor, @Lightweight ScheduledExecutorService scheduledExecutorService, @UiThread Executor uiExecutor) {
        super(app, firstProvider, secondProvider, backgroundExecutor, blockingExecutor, lightweightExecutor, scheduledExecutorService, uiExecutor);
    }
}
