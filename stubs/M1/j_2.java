// Stand-in for the Play services Task: a result holder that listeners attach to.
package M1;

import java.util.concurrent.Executor;

public abstract class j_2 {
    public abstract Object h();
    public abstract void d(Executor executor, g_2 listener);
    public abstract void c(Executor executor, o_2 listener);
}
