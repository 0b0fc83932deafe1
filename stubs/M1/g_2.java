// Stand-in for the Play services task success-listener interface.
package M1;

public interface g_2 { void c(Object result); }
