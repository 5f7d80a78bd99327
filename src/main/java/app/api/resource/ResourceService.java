package app.api.resource;

import com.lorvatia.core.api.ResData;
import com.priratix.api.mall.common.data.ImagesData;
import com.priratix.api.mall.common.data.ResourcesData;
import com.priratix.api.mall.common.data.VideosData;
import com.priratix.pos.bean.ImageInfo;

import app.url.UrlPrefix;

import java.util.Map;

import m.d0;
import m.y;

import p.v.k_2;
import p.v.n_2;
import p.v.p_2;
import p.v.q_2;

import rx.Observable;

/**
 * Every path starts with UrlPrefix.PREFIX, so changing it moves all of these endpoints.
 */
public interface ResourceService {
    /**
     * The part name embeds the fixed filename "image.jpg", whatever file is passed.
     */
    @k_2
    @n_2(UrlPrefix.PREFIX + "/api/resource")
    Observable<ResData<ImageInfo>> uploadResource(@q_2 Map<String, d0> params, @p_2("file\"; filename=\"image.jpg") d0 image);

    /**
     * Shares its path with uploadImageBatch; this one takes a prebuilt body instead of a map of
     * parts.
     */
    @n_2(UrlPrefix.PREFIX + "/api/resource/images")
    Observable<ResData<ImagesData>> uploadImagesBody(@p.v.a_2 y body);

    @k_2
    @n_2(UrlPrefix.PREFIX + "/api/resource/images")
    Observable<ResData<ImagesData>> uploadImageBatch(@q_2 Map<String, d0> listParams);

    @k_2
    @n_2(UrlPrefix.PREFIX + "/api/resources")
    Observable<ResData<ResourcesData>> uploadResourceList(@q_2 Map<String, d0> listParams);

    @k_2
    @n_2(UrlPrefix.PREFIX + "/api/resource/videos")
    Observable<ResData<VideosData>> uploadVideo(@q_2 Map<String, d0> params);
}
