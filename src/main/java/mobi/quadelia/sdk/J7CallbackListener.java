package mobi.quadelia.sdk;

/**
 * Listener type of J7GameCenter.checkPaySuccess; nothing calls it.
 */
public interface J7CallbackListener {
}
