/*
 * Sends image, video and other resource files to ResourceService and returns its Observables
 * unchanged. An instance gets its token from the String constructor or from loadAuthToken, which
 * reads shared preferences. The three list uploads key each file in a HashMap by a crafted part
 * name. uploadImagesMultipart builds a MultipartBody itself, and uploadFile pairs one file with
 * text fields.
 */
package app.api.resource;

import android.content.Context;

import com.lorvatia.core.api.Api;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.utils.ListUtils;
import com.priratix.api.mall.common.data.ImagesData;
import com.priratix.api.mall.common.data.ResourcesData;
import com.priratix.api.mall.common.data.VideosData;
import com.priratix.pos.bean.ImageInfo;

import app.context.SharePrefManager;
import app.data.manager.AppSettings;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import rx.Observable;

public class ResourceApi extends Api<ResourceService> {
    public ResourceApi() {
        super(AppSettings.getInstance().getHost(), 0, 0, true);
    }

    /**
     * AccessToken is null when it was never saved. Returning this allows a chain such as new
     * ResourceApi().loadAuthToken().uploadImages(files).
     */
    public ResourceApi loadAuthToken(){
        String accessToken = SharePrefManager.getInstance().getAppPrefs().getString("AccessToken", null);
        setAuthToken(accessToken);
        return this;
    }

    public Observable<ResData<ImagesData>> uploadImages(List<File> files) {
        Map<String, RequestBody> params = new HashMap<>();

        // A null or empty list skips the loop, and an empty part map is sent.
        if (!ListUtils.isEmpty(files)) {
            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
                // Retrofit writes the key into the quoted name of the part's Content-Disposition,
                // so the embedded quote adds a filename: index 0 and a.png give name="files[]";
                // filename="i_0_a.png". The index prefix keeps keys distinct when file names
                // repeat, which the map would otherwise collapse into one entry.
                params.put("files[]\"; filename=\"i_" + i + "_" + file.getName(), requestBody);
            }
        }

        return getApiService().uploadImageBatch(params);
    }

    public Observable<ResData<VideosData>> uploadVideos(List<File> files) {
        Map<String, RequestBody> params = new HashMap<>();

        if (!ListUtils.isEmpty(files)) {
            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                RequestBody requestBody = RequestBody.create(MediaType.parse("video/mp4"), file);
                // Same key scheme as uploadImages, with each file sent as a video/mp4 body.
                params.put("files[]\"; filename=\"i_" + i + "_" + file.getName(), requestBody);
            }
        }

        return getApiService().uploadVideo(params);
    }

    public Observable<ResData<ResourcesData>> uploadResources(List<File> files) {
        Map<String, RequestBody> params = new HashMap<>();

        if (!ListUtils.isEmpty(files)) {
            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
                params.put("files[]\"; filename=\"i_" + i + "_" + file.getName(), requestBody);
            }
        }

        return getApiService().uploadResourceList(params);
    }


    @Override
    public void setAuthToken(String authToken) {
        this.mAuthToken = authToken;
    }

    @Override
    public Context getContext() {
        return AppSettings.getInstance().getAppContext();
    }

    public ResourceApi(String authToken) {
        super(AppSettings.getInstance().getHost(), 0, 0, true);

        setAuthToken(authToken);
    }

    public Observable<ResData<ImageInfo>> uploadFile(File file, Map<String, Object> params) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        Map<String, RequestBody> fieldParams = new HashMap<>();
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                // String.valueOf turns each value into a text part, so {type: 3} sends 3 and a
                // null value sends the text null. With null or empty params only the file part
                // goes out.
                fieldParams.put(key, RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(params.get(key))));
            }
        }

        return getApiService().uploadResource(fieldParams, requestBody);
    }

    public Observable<ResData<ImagesData>> uploadImagesMultipart(List<File> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder();

        // files must be non-null, because size() is read without a check. Here the index goes into
        // the field name itself, giving files[0], files[1] and so on.
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
            builder.addFormDataPart("files[" + i + "]", "i_" + i + "_" + file.getName(), requestBody);

        }

        // OkHttp's builder defaults to multipart/mixed, so FORM is set to send
        // multipart/form-data. build() needs at least one part, so an empty list fails at this
        // point.
        builder.setType(MultipartBody.FORM);
        MultipartBody body = builder.build();
        return getApiService().uploadImagesBody(body);
    }
}
