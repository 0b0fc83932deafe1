// Stand-in for the measurement proto helper: d0 merges a batch's bytes into a batch builder.
package I1;

import com.google.android.gms.internal.measurement.n2_2;
import com.google.android.gms.internal.measurement.q1_2;
import com.google.android.gms.internal.measurement.s1_2;
import com.google.android.gms.internal.measurement.x2_2;
import java.io.*;

public class c0_2 {
    public static n2_2 d0(n2_2 builder, byte[] bytes) throws x2_2 {
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes))) {
            q1_2 batch = (q1_2) builder.n;
            for (int i = in.readInt(); i > 0; i--) batch.l.add(new s1_2(in.readLong(), in.readUTF()));
            if (in.read() < 0) return builder;
        } catch (IOException e) {
        }
        throw new x2_2();
    }
}
