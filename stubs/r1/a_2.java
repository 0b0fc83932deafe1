// Stand-in for an abstract library base type (only the TaskRunner constructor names it).
package r1;

public abstract class a_2 {}
