// Stand-in for the Play services TaskExecutors: b is the immediate executor used for chained listeners.
package M1;

import java.util.concurrent.Executor;

public final class l_2 { public static final Executor b = Runnable::run; }
