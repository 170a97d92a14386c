/*
 * Callback invoked with a user token to request registration.
 */
package kr.selvera.kituramiplatform.standalone.util.listener;

public interface RegisterListener
{
    public void onRequestRegister(final String userToken);
}
