/*
 * Receives whether a password-help request succeeded; PasswordHelpCallback calls it.
 */
package mobi.quadelia.widget;

public interface HelpResultListener {
    void onHelpResult(boolean result);
}
