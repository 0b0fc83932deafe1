// Stand-in for the Play services ListenerHolder: listener b, cleared to null when released.
package p1;

public class m_2 { public volatile Object b; }
