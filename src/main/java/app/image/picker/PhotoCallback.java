/*
 * Callback that receives the file a camera capture will be written to.
 */
package app.image.picker;

import java.io.File;

public interface PhotoCallback {
    void onPhotoReady(File file);
}
