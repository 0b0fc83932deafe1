// Stand-in for the Play services continuation: maps a task's result to the next task.
package M1;

public interface i_2 { j_2 a(Object result) throws Exception; }
