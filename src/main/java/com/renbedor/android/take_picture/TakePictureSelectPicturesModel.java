/*
 * Lists, saves and deletes the images kept in the RenbedorAndroid/.takePictures/.temp folder.
 * getImageFiles wraps each file in an ArchiveImage and orders them newest first. save and delete
 * act only on entries whose selected flag is set, and return false when none is. Saving decodes
 * each selected file, stamps it with a watermark built from stored preferences and the visit,
 * stores it through TakePictureDbModel, logs the action, sets "picture_lock" and removes the temp
 * file. The static helpers check for or clear pending temp pictures without needing a visit.
 */
package com.renbedor.android.take_picture;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renbedor.android.main.Visit;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.StorageUtils;
import com.renbedor.android.util.UserLogsUtils;
import com.renbedor.android.util.WatermarkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TakePictureSelectPicturesModel {
    private Context mContext;
    private Visit mVisit;

    /**
     * The visit supplies the account, branch, branch code and id used by save. The context is used
     * for preferences and storage.
     */
    TakePictureSelectPicturesModel(Context context, Visit visit) {
        mContext = context;
        mVisit = visit;
    }

    /**
     * Removes every entry in the temp folder, whether or not it was selected.
     */
    public static void deleteAllTemp(Context context) {
        // Delete all temp
        File tempFile = new StorageUtils().renbedorDir(context, "RenbedorAndroid" + File.separator + ".takePictures" + File.separator + ".temp", "");
        File[] listFiles = tempFile.listFiles();
        for(File file : listFiles) {
            file.delete();
        }
    }

    List<ArchiveImage> getImageFiles(Context context) {
        File tempFile = new StorageUtils().renbedorDir(context, "RenbedorAndroid" + File.separator + ".takePictures" + File.separator + ".temp", "");
        List<ArchiveImage> files = new ArrayList<>();
        for(File file : tempFile.listFiles()) {
            ArchiveImage archiveImage = new ArchiveImage();
            archiveImage.file = file;
            files.add(archiveImage);
        }

        sortFiles(files);
        return files;
    }

    /**
     * Returns false when the temp folder does not exist; otherwise returns true only if it holds
     * at least one entry.
     */
    public static boolean hasTempTakePicture(Context context) {
        File tempFile = new StorageUtils().renbedorDir(context, "RenbedorAndroid" + File.separator + ".takePictures" + File.separator + ".temp", "");
        if (tempFile.exists()) {
            return tempFile.listFiles().length > 0;
        }
        return false;
    }

    public boolean save(List<ArchiveImage> archiveImages) {
        List<ArchiveImage> selectedImages = new ArrayList<>();
        for(ArchiveImage archiveImage : archiveImages) {
            if(archiveImage.selected) {
                selectedImages.add(archiveImage);
            }
        }

        // With nothing selected it returns false so the caller can prompt the user, and no file is
        // touched.
        if(selectedImages.size() <= 0) {
            return false;
        }

        // One timestamp is taken for the whole batch. Element 0 feeds the readable watermark time
        // and element 1 goes into every image id, so the counter is what keeps the ids in one
        // batch distinct.
        String[] dateTimestamp = DateTimeUtils.getDateTimeAndUnderscoreOnDateTime();
        int counter = 0;
        for(ArchiveImage archiveImage : selectedImages) {
            SharedPreferences mPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
            String companyId = mPreferences.getString("company_id", null);
            int userId = mPreferences.getInt("user_id", -1);

            String watermarkText = String.format(
                    "TAKE PICTURE\nUsername: %s\nAccount Name: %s\nBranch Name: %s\nTimestamp: %s",
                    AesHelper.decrypt(mPreferences.getString("username", null)),
                    mVisit.getAccountName(),
                    mVisit.getBranchName(),
                    DateTimeUtils.dateStringToReadableForm(dateTimestamp[0])
            );

            // A file that fails to decode is skipped and left in the folder. The counter is not
            // advanced for it, and the method still returns true.
            Bitmap bitmap = BitmapFactory.decodeFile(archiveImage.file.getAbsolutePath());
            if (bitmap == null) {
                continue;
            }
            // Decoded bitmaps are immutable, so a mutable ARGB_8888 copy is made before the
            // watermark is drawn on it.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            bitmap = WatermarkUtils.watermarkBitmap(mContext, bitmap, watermarkText);

            String visitId = mVisit.getId();
            // %% produces a literal percent sign. Example: visit id V1, company C2, user 5,
            // timestamp part T and the first stored image give 1@V1_C2%5#T_1.
            String ImageId = String.format("1@%s_%s%%%s#%s_%s", visitId, companyId, String.valueOf(userId), dateTimestamp[1], ++counter);
            new TakePictureDbModel(mContext).saveImageTaken(ImageId, mVisit, bitmap, "");
            UserLogsUtils.logAction(
                    mContext,
                    "Took picture at (" + mVisit.getBranchCode() + ") " + mVisit.getBranchName() + " - Take Picture",
                    mVisit.getId()
            );
            // picture_lock is written as true after each stored image, not once per batch.
            mPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putBoolean("picture_lock", true);
            editor.apply();

            // Delete
            archiveImage.file.delete();
        }

        return true;
    }
    public boolean delete(List<ArchiveImage> archiveImages) {
        List<ArchiveImage> selectedImages = new ArrayList<>();
        for(ArchiveImage archiveImage : archiveImages) {
            if(archiveImage.selected) {
                selectedImages.add(archiveImage);
            }
        }

        if(selectedImages.size() <= 0) {
            return false;
        }

        for(ArchiveImage archiveImage : selectedImages) {
            // Only the selected files are removed. The list passed in is not changed, so the
            // activity reloads it from the folder.
            archiveImage.file.delete();
        }

        return true;
    }


    /**
     * Sorts newest first, because a larger lastModified sorts earlier. The long difference is
     * mapped to -1, 0 or 1 rather than cast to int, since a cast could overflow and flip the
     * order.
     */
    private void sortFiles(List<ArchiveImage> archiveImages) {
        Collections.sort(archiveImages, new Comparator<ArchiveImage>() {
            @Override
            public int compare(ArchiveImage archiveImage, ArchiveImage t1) {
                long diff = archiveImage.file.lastModified() - t1.file.lastModified();
                if (diff > 0) {
                    return -1;
                } else if (diff == 0) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
    }
}
