package testing;

import org.junit.Before;

/** Base of the app's Robolectric tests: each test starts as a new process would. */
public abstract class AppTest {
    @Before
    public void freshProcess() {
        AppHost.resetProcess();
    }
}
