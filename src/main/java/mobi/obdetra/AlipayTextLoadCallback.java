/*
 * Text-load listener tied to the charge activity whose textLoaded callback ignores the loaded
 * text.
 */
package mobi.obdetra;

final class AlipayTextLoadCallback implements mobi.quadelia.loader.TextLoadListener {
    final ChargeAlipayFormByUserActivity activity;

    AlipayTextLoadCallback(ChargeAlipayFormByUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void textLoaded(String text) {
    }
}
