/*
 * Callbacks the collage view sends its host for photo, sticker and text-sticker taps, taps on the
 * empty canvas, and photo swaps between two slots.
 */
package app.collage;

/**
 * What the collage view tells its host (the editor screen).
 */
public interface CollageCallback {
    void onPhotoSelected(int index);

    void onStickerSelected(int index);

    void onTextStickerEdit(int index);

    void onCanvasTapped();

    void onPhotosSwapped(int from, int to);
}
