// Stand-in for the Play services RuntimeExecutionException: a task's failure, read through its result.
package M1;

public class h_2 extends RuntimeException { public h_2(Throwable cause) { super(cause); } }
