/*
 * Loads the device's photos from MediaStore off the main thread and fills the picker's grid and
 * folder list. doInBackground makes two queries. The first, newest-modified first, rebuilds the
 * shared ItemRegistry folder groups and sorted folder names and fills fragment.allImages. The
 * second, newest-added first, builds the list returned for the grid. onPostExecute then runs on
 * the main thread: it swaps the grid data, appends one entry for all photos plus one per folder
 * name, and refreshes both adapters. The fragment must stay attached throughout, since both passes
 * call requireContext.
 */
package app.collage.fragment;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import base.util.AppUtils;

import app.common.ItemRegistry;
import app.frame.model.PathInfo;
import app.frame.model.PictureInfo;

import com.photoframe.photocollage.photobook.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class LoadImagesTask extends AsyncTask<Void, Void, List<PictureInfo>> {

    public final ImageSelectFragment fragment;

    @Override
    public List<PictureInfo> doInBackground(Void... params) {
        Context context = fragment.requireContext();

        // ItemRegistry is static, so it is emptied first; otherwise a second run would add every
        // photo to its folder again.
        ItemRegistry.itemGroups.clear();
        ItemRegistry.names.clear();

        List<PictureInfo> photoList = new ArrayList<>();

        final Uri allImagesuri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        final String[] projection = {MediaStore.Images.Media.DATA,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.ORIENTATION
        };
        // Newest-modified first, so the first item of allImages and of each folder group is the
        // most recent photo, which later becomes its cover.
        final String orderBy = MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC";
        Cursor cursor = context.getContentResolver().query(allImagesuri, projection, null, null, orderBy);
        if (cursor != null) {
            final int idPath = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
            final int idFolderName = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);

            while (cursor.moveToNext()) {
                PictureInfo model = new PictureInfo();
                String path = cursor.getString(idPath);
                // Only these suffixes are kept, compared ignoring case.
                String suffix = path.toLowerCase(Locale.ROOT);
                // Example: IMG_1.JPG lowercases to img_1.jpg and is kept, while clip.gif is
                // dropped. The last three checks have no dot, so any path ending in png, tiff or
                // bmp passes.
                if (!suffix.endsWith(".jpg") && !suffix.endsWith(".jpeg") && !suffix.endsWith("png") && !suffix.endsWith("tiff") && !suffix.endsWith("bmp"))
                    continue;
                model.folderName = cursor.getString(idFolderName);
                model.imagePath = path;
                // These columns are looked up by name on every row; getColumnIndex returns -1
                // instead of throwing when a column is absent.
                model.orientation = (cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION)));
                model.dateAdded = (cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)));
                model.pictureName = (cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
                File file = new File(path);
                // Skips files missing on disk and those whose AppUtils.getExtension result is null or equals GIF,
                // ignoring case.
                if (!file.exists() || file.getName() == null || AppUtils.getExtension(file.getName()) == null || AppUtils.getExtension(file.getName()).equalsIgnoreCase("GIF")) {
                    continue;
                }

                // Groups by folder name: a folder's first photo creates its list and records the
                // name once, and later photos append.
                List<PictureInfo> picturesOfFolder = ItemRegistry.itemGroups.get(model.folderName);

                if (picturesOfFolder == null) {
                    List<PictureInfo> picturesByFolder = new ArrayList<>();
                    picturesByFolder.add(model);
                    ItemRegistry.itemGroups.put(model.folderName, picturesByFolder);
                    // A null folder name never enters names, so those photos get no folder entry
                    // of their own but still count toward allImages.
                    if (model.folderName != null) {
                        ItemRegistry.names.add(model.folderName);
                    }
                } else {
                    picturesOfFolder.add(model);
                }
                photoList.add(model);
            }
            cursor.close();
            // Folder entries follow the order that ItemRegistry.compareStrings gives.
            Collections.sort(ItemRegistry.names, ItemRegistry::compareStrings);
        }

        // Only the first pass feeds allImages and the folders; photoList itself is not returned.
        fragment.allImages.addAll(photoList);
        List<PictureInfo> all = new ArrayList<PictureInfo>();
        Uri uri;
        Context context2 = fragment.requireContext();
        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection2 = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.DATE_ADDED};

        String order = MediaStore.Images.Media.DATE_ADDED + " DESC";
        Cursor cursor2 = context2.getContentResolver().query(uri, projection2, null, null, order);
        if (cursor2 != null) {
            int fileId = cursor2.getColumnIndex(MediaStore.Files.FileColumns._ID);
            int data = cursor2.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            int dateAdded = cursor2.getColumnIndex(MediaStore.Video.Media.DATE_ADDED);
            while (cursor2.moveToNext()) {
                long itemId = cursor2.getLong(fileId);
                ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, itemId);
                String path = cursor2.getString(data);
                long date = cursor2.getLong(dateAdded);
                // These suffix checks are case-sensitive, unlike the first pass. Any other file is
                // kept only if its extension maps to an image/ MIME type; unknown extensions get a
                // placeholder without image/ and are dropped.
                if (!path.endsWith(".gif") && !path.endsWith(".mp4")) {
                    String extension = MimeTypeMap.getFileExtensionFromUrl(path);
                    String mimeType = null;
                    if (extension != null) mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    if (mimeType == null) mimeType = "<unknow_mime_type>";

                    if (mimeType.contains("image/")) {
                        // Built from the row's _ID and path; the added date is set afterwards.
                        PictureInfo picture = new PictureInfo(cursor2.getInt(fileId), path);
                        picture.dateAdded = (date);
                        all.add(picture);
                    }
                }
            }
            cursor2.close();
        }
        // This second-pass list, not photoList, becomes the grid content.
        return all;
    }

    @Override
    public void onPostExecute(List<PictureInfo> pictureInfos) {
        super.onPostExecute(pictureInfos);
        fragment.imageList.clear();
        fragment.imageAdapter.photos.clear();
        fragment.imageAdapter.photos.addAll(pictureInfos);
        PathInfo pathInfo = new PathInfo();

        // The leading entry puts the label in path, the count in kind and the cover path in name;
        // for example, 250 photos with the newest-modified one as cover. It is omitted when no
        // photo passed the first pass.
        if (fragment.allImages.size() != 0) {
            pathInfo.path = fragment.getString(R.string.all);
            pathInfo.kind = (fragment.allImages.size());
            String cover = fragment.allImages.get(0).imagePath;
            pathInfo.name = (cover);
            fragment.albums.add(pathInfo);
        }

        for (String nameOfFolder : ItemRegistry.names) {
            PathInfo currentItem = new PathInfo();
            currentItem.path = (nameOfFolder);
            // A folder literally named All still gets an entry, but with only path set, so it has
            // no count or cover.
            String name = "All";
            if (!nameOfFolder.equals(name)) {
                if (ItemRegistry.itemGroups != null && ItemRegistry.itemGroups.get(nameOfFolder) != null) {
                    currentItem.kind = (ItemRegistry.itemGroups.get(nameOfFolder).size());
                    currentItem.name = (ItemRegistry.itemGroups.get(nameOfFolder).get(0).imagePath);
                }
            }
            fragment.albums.add(currentItem);
        }
        // Both adapters are refreshed once, after every list is filled.
        fragment.imageAdapter.notifyDataSetChanged();
        fragment.folderAdapter.notifyDataSetChanged();
    }

    public LoadImagesTask(ImageSelectFragment imageSelectFragment) {
        fragment = imageSelectFragment;
    }
}
