package auth.internal;

import W3.c_2;

import com.google.firebase.auth.FirebaseAuth;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class FirebaseAuthImpl extends FirebaseAuth {
    /**
     * All arguments are forwarded unchanged. Two executors share the same qualifier, so their
     * argument order must match the superclass.
     */
    public FirebaseAuthImpl(com.google.firebase.e_2 app, p4.b_2 firstProvider, p4.b_2 secondProvider, @W3.a_2 Executor executor, @W3.b_2 Executor secondExecutor, @c_2 Executor thirdExecutor, @c_2 ScheduledExecutorService scheduledExecutorService, @W3.d_2 Executor fourthExecutor) {
        super(app, firstProvider, secondProvider, executor, secondExecutor, thirdExecutor, scheduledExecutorService, fourthExecutor);
    }
}
