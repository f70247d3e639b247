// Stand-in for the Huawei in-app purchase service, which is not rebuilt here. Every purchase answers
// unpaid; only a test's own call to setPaid makes it answer paid.
package billing;

public class BillingStandIn {

    private static boolean paid;

    public static void setPaid(boolean value) {
        paid = value;
    }

    // Buys the product; true when it is paid.
    public static boolean purchase(String productId) {
        return paid;
    }
}
