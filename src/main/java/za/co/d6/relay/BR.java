package za.co.d6.relay;

/** Ids of the data-binding variables; the binding classes use these numbers. */
public class BR {
    public static final int _all = 0;
    public static final int isNegative = 7;
    public static final int quantity = 13;
    public static final int type = 15;
    public static final int url = 17;
}
