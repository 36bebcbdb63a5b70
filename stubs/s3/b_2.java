// Stand-in for Firebase Remote Config's FirebaseRemoteConfig (R8 name s3.b_2), which can't be had
// here: nothing is fetched, and every value comes from the defaults the app sets.
package s3;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;

public final class b_2 {
    /** Runs setup work at once on the calling thread. */
    public final Executor c = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };

    /** Where the defaults are kept. */
    public final Defaults f = new Defaults();

    b_2() {
    }

    /**
     * fetchAndActivate: succeeds with false, since nothing was fetched to activate.
     */
    public Task<Boolean> a() {
        return Tasks.forResult(Boolean.FALSE);
    }

    /**
     * The string under key in the defaults; "" when there is none.
     */
    public String b(String key) {
        t3.b_2 defaults = f.container;
        return defaults == null ? "" : defaults.configs.optString(key, "");
    }

    /**
     * Holds the defaults container.
     */
    public static final class Defaults {
        private volatile t3.b_2 container;

        Defaults() {
        }

        /** Stores the defaults; the task is already complete. */
        public Task<t3.b_2> c(t3.b_2 container) {
            // Kept only in memory, unlike Firebase, which also writes its defaults cache to app
            // storage.
            this.container = container;
            return Tasks.forResult(container);
        }
    }
}
