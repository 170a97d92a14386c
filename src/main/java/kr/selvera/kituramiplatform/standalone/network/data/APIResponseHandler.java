/*
 * Holds one APIResponseBase behind a Runnable; run does nothing here.
 */
package kr.selvera.kituramiplatform.standalone.network.data;

public class APIResponseHandler implements Runnable {
    private APIResponseBase responseBase;

    public APIResponseHandler() {
    }

    public void SetResponse(APIResponseBase base) {
        responseBase = base;
    }

    /**
     * Returns whatever SetResponse stored last, or null before any set.
     */
    public APIResponseBase GetResponse() {
        return responseBase;
    }

    public void run() {
    }
}
