// Stand-in for the MessengerIpcClient request exception.
package m1;

public class o_2 extends Exception { public o_2(String message, Throwable cause) { super(message, cause); } }
