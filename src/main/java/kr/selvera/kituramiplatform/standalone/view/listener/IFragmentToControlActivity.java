/*
 * Declares a single call that passes a fragment tag and a requested mode number.
 */
package kr.selvera.kituramiplatform.standalone.view.listener;

public interface IFragmentToControlActivity {
    void RequestChangeMode(String theFragmentTag, int requestMode);
}
