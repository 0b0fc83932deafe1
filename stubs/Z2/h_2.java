// Stand-in for a library marker class (only a TaskRunner constructor names it).
package Z2;

public class h_2 {}
