/*
 * Retrofit declarations for the upload endpoints under UrlPrefix.PREFIX, called by ResourceApi;
 * each returns an Observable of the server's ResData wrapper.
 */
package app.api.resource;

import com.lorvatia.core.api.ResData;
import com.priratix.api.mall.common.data.ImagesData;
import com.priratix.api.mall.common.data.ResourcesData;
import com.priratix.api.mall.common.data.VideosData;
import com.priratix.pos.bean.ImageInfo;

import app.url.UrlPrefix;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

import rx.Observable;

public interface ResourceService {
    @Multipart
    @POST(UrlPrefix.PREFIX + "/api/resource")
    Observable<ResData<ImageInfo>> uploadResource(@PartMap Map<String, RequestBody> params, @Part("file\"; filename=\"image.jpg") RequestBody image);

    @POST(UrlPrefix.PREFIX + "/api/resource/images")
    Observable<ResData<ImagesData>> uploadImagesBody(@retrofit2.http.Body MultipartBody body);

    @Multipart
    @POST(UrlPrefix.PREFIX + "/api/resource/images")
    Observable<ResData<ImagesData>> uploadImageBatch(@PartMap Map<String, RequestBody> listParams);

    @Multipart
    @POST(UrlPrefix.PREFIX + "/api/resources")
    Observable<ResData<ResourcesData>> uploadResourceList(@PartMap Map<String, RequestBody> listParams);

    @Multipart
    @POST(UrlPrefix.PREFIX + "/api/resource/videos")
    Observable<ResData<VideosData>> uploadVideo(@PartMap Map<String, RequestBody> params);
}
