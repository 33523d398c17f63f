package app.rate.nativead;

/**
 * What the rating dialog's host hears of it; the rating dialog's handlers carry it.
 */
public interface DismissCallback {
}
