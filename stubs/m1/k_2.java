// Stand-in for the MessengerIpcClient's bound work item: mode 0 processes the client's work once connected.
package m1;

public class k_2 implements Runnable {
    public final m_2 a;
    public k_2(m_2 a, int mode) { this.a = a; }
    public void run() { a.c(); }
}
