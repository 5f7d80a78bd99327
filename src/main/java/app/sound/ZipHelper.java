/*
 * Compresses local image files into the app's zip directory and returns the resulting zip files.
 * zipImages takes ImageInfo and zipImageItems takes ImageItem, and both follow the same steps.
 * Missing source files are skipped. A zip that already exists under the same file name is reused
 * rather than rebuilt.
 */
package app.sound;

import android.content.Context;

import com.lorvatia.core.utils.PathUtil;
import com.lorvatia.core.utils.ZipUtil;
import com.lzy.imagepicker.bean.ImageItem;
import com.priratix.pos.bean.ImageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ZipHelper {
    public List<File> zipImages(Context context, List<ImageInfo> images) {
        List<File> files = new ArrayList<File>();
        try {
            ZipUtil zipUtil = new ZipUtil();
            File zipPathFile = PathUtil.getInstance().getZipPath(context);
            // The directory is created if absent, before any zip is written into it.
            if (!zipPathFile.isDirectory()) {
                zipPathFile.mkdirs();
            }
            for (int i = 0; i < images.size(); i++) {
                File file = new File(images.get(i).path);
                // Paths that do not exist add nothing, so the result can be shorter than the input
                // list.
                if (file.exists()) {
                    String fileName = file.getName();
                    // The zip keeps the source's file name, so two sources with the same name in
                    // different folders map to one destination; the later one reuses the earlier
                    // zip.
                    File dstFile = new File(zipPathFile, fileName);
                    if (dstFile.exists()) {
                        files.add(dstFile);
                    } else {
                        try {
                            // Only a non-null result that exists is added. A failure on one file
                            // is printed, and the loop moves on to the next.
                            File resFile = zipUtil.zip(dstFile, file.getAbsolutePath());
                            if (resFile != null && resFile.exists()) {
                                files.add(dstFile);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // Errors outside the per-file catch, such as a null list, end the loop silently and return
        // whatever was gathered.
        return files;
    }

    /**
     * Same steps as zipImages, reading each ImageItem's path.
     */
    public List<File> zipImageItems(Context context, List<ImageItem> images) {
        List<File> files = new ArrayList<File>();
        try {
            ZipUtil zipUtil = new ZipUtil();
            File zipPathFile = PathUtil.getInstance().getZipPath(context);
            if (!zipPathFile.isDirectory()) {
                zipPathFile.mkdirs();
            }
            for (int i = 0; i < images.size(); i++) {
                File file = new File(images.get(i).path);
                if (file.exists()) {
                    String fileName = file.getName();
                    File dstFile = new File(zipPathFile, fileName);
                    if (dstFile.exists()) {
                        files.add(dstFile);
                    } else {
                        try {
                            File resFile = zipUtil.zip(dstFile, file.getAbsolutePath());
                            if (resFile != null && resFile.exists()) {
                                files.add(dstFile);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return files;
    }
}
