// Stand-in for Firebase Remote Config's "defaults stored" continuation (R8 name t2.e_2), which
// can't be had here.
package t2;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import t3.b_2;

public final class e_2 implements SuccessContinuation<b_2, Void> {
    public static final e_2 j = new e_2();

    private e_2() {
    }

    @Override
    public Task<Void> then(b_2 container) {
        return Tasks.forResult(null);
    }
}
