package mobi.obdetra;

final class AlipayTextLoadCallback implements mobi.quadelia.loader.TextLoadListener {
    final ChargeAlipayFormByUserActivity activity;

    AlipayTextLoadCallback(ChargeAlipayFormByUserActivity chargealipayformbyuseractivity) {
        activity = chargealipayformbyuseractivity;
    }

    @Override
    public final void textLoaded(String text) {
    }
}
