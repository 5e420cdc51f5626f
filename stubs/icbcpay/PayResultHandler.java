// Stand-in for the ICBC (工行) e-pay SDK's result handler, which no registry serves. The stand-in
// never pays, so no result reaches the app from it; it names the result type the app reads.
package icbcpay;

public class PayResultHandler {

    /** A payment result as the SDK hands it back: a is the result code, "1" for paid, b its message. */
    public static class a_2 {
        public String a;
        public String b;
    }
}
