// Stand-in for the Play services lifecycle fragment: lifecycle stage a_3 and saved state c.
package O1;

public class f_2 {
    public int a_3;
    public Object c;
}
