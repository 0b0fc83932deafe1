// Stand-in for the Play services task canceled-listener interface.
package M1;

public interface d_2 { void b(); }
