// Stand-in for RecyclerView GapWorker.Task: immediate a, velocity b, distance c, view d.
package f0;

import androidx.recyclerview.widget.RecyclerView;

public class h_2 {
    public boolean a;
    public int b, c;
    public RecyclerView d;
}
