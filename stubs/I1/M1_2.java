// Stand-in for the client's upload-batch request.
package I1;

public class M1_2 {}
