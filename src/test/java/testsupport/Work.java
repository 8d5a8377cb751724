package testsupport;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

/** WorkManager as the manifest's initializer starts it (Robolectric runs no manifest providers). */
public final class Work {

    private Work() {
    }

    /**
     * Binds WorkManager.getInstance to a WorkManager of this test's application, with its own
     * constraint trackers (their singleton would keep an earlier test's network state).
     */
    public static void start(Context context) {
        Configuration configuration = new Configuration.Builder().build();
        // Clearing the singleton makes WorkManagerImpl build trackers for this context.
        Trackers.setInstance(null);
        // The delegate is what WorkManager.getInstance returns, so no initializer needs to run.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
    }
}
