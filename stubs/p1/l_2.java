// Stand-in for the Play services ListenerHolder.Notifier.
package p1;

public interface l_2 { void b(Object listener); }
