/*
 * Drives product editing on the detail screen: creating or updating a product on the server,
 * presetting stock, uploading images and videos, and reloading details, with results passed to
 * ProductDetailView. When images are involved uploadImages runs first and, on success, calls
 * submitProduct, which picks update or create by pid. createProduct, loadProduct, uploadImages and
 * saveStock do their work inside an Observable.map, subscribing to the API calls one after another
 * and reading results from presenter state (product, productData, stockSummary, previousStock,
 * imagesUploaded, errData) right after each subscribe returns. Successful server records are also
 * saved locally with save().
 */
package app.pos.presenter;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.Logger;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.api.base.SimpleData;
import com.priratix.api.mall.common.data.ImagesData;
import com.priratix.api.mall.common.data.VideosData;
import com.priratix.db.litepal.Product;
import com.priratix.pda.R;
import com.priratix.pda.bean.ProductInfo;
import com.priratix.pda.bean.SimpleStock;
import com.priratix.pos.bean.ImageInfo;

import app.api.resource.ResourceApi;
import app.product.api.PosApi;
import app.store.api.StoreApi;
import app.data.manager.AppSettings;
import app.dialogs.StockSummaryBuilder;
import app.dialog.StockEditDialog;
import app.product.view.ProductDetailView;
import app.param.NameAmount;
import app.enums.ErrorCode;
import app.sound.ZipHelper;
import app.sound.ErrorHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ProductEditPresenter extends BasePresenter<ProductDetailView> {
    /**
     * Result of the latest loadProduct detail call. It is reset to null at the start of that call,
     * then filled either from the response or from a wrapper around the error.
     */
    public ResData<ProductInfo> productData;
    /**
     * Set to false before a zipped image upload starts, and set to true only when the server
     * returns code zero for that upload.
     */
    public boolean imagesUploaded;
    /**
     * Product created by createProduct, replaced by the reloaded record once getProduct succeeds.
     * The final subscriber reads it to build the view state.
     */
    public Product product;
    /**
     * Summary from StockSummaryBuilder: its name is sent as the stocks text and its amount is the
     * quantity. createProduct sets it when stock is preset, and saveStock sets it on every call.
     */
    public NameAmount stockSummary;
    /**
     * Stock amount preset during the latest createProduct, or 0 when none was preset. It is
     * compared with the reloaded stock to compute the flag sent to the view.
     */
    public double previousStock;

    /**
     * A positive pid means the product already exists on the server, so it is updated; a pid of 0
     * or below creates it.
     */
    public void submitProduct(AppCompatActivity context, ProductInfo productInfo) {
        if (productInfo.pid > 0) {
            updateProduct(context, productInfo);
        } else {
            createProduct(context, productInfo);
        }
    }

    /**
     * Sends the edited product through StoreApi. On code zero it saves the returned record
     * locally, then shows it with both flags false.
     */
    public void updateProduct(AppCompatActivity context, ProductInfo productInfo) {
        StoreApi storeApi = new StoreApi();
        getRxManager().add(storeApi.updateProduct(productInfo)
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<ProductInfo>>(context, context.getString(R.string.submitting)) {
                    @Override
                    public void _onNext(ResData<ProductInfo> data, int what) {
                        ErrData errData = data.error;
                        if (errData.code == 0) {
                            try {
                                Product product = data.data;
                                // The ID from the caller's ProductInfo is applied only when the
                                // returned record has no positive ID.
                                if (productInfo != null && product.ID <= 0) {
                                    product.ID = productInfo.ID;
                                }
                                product.save();
                            } catch (Exception ex) {
                                // A local save exception becomes an ERR error carrying the
                                // exception message. Returning here keeps a record that failed to
                                // save locally from being shown as saved.
                                ErrData saveErr = ErrorHelper.getInstance().createErrData(ErrorCode.ERR);
                                saveErr.message = ex.getMessage();
                                _onError(saveErr);
                                return;
                            }
                            getView().showProductState(data.data, false, false);
                        } else {
                            _onError(errData);
                        }
                    }

                    @Override
                    public void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(context, errData);
                    }
                })
        );
    }

    /**
     * Runs three server steps in order inside one map: create the product, preset stock when
     * simpleStocks is non-empty, then reload the product to read its stock. The errData returned
     * decides whether the view gets the new product or a toast.
     */
    public void createProduct(AppCompatActivity context, ProductInfo productInfo) {
        StoreApi storeApi = new StoreApi();
        getRxManager().add(Observable.just("product")
                .map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String s) {
                        // Each later step reads errData.code and product right after subscribe
                        // returns. A step therefore sees the earlier result only if that call
                        // delivers it before returning.
                        errData = new ErrData();

                        //创建商品
                        storeApi.addProduct(productInfo)
                                .subscribe(new RxSubscriber<ResData<Product>>(context) {
                                    @Override
                                    public void _onError(ErrData errData_) {
                                        errData = errData_;
                                    }

                                    @Override
                                    public void _onNext(ResData<Product> data, int what) {
                                        errData = data.error;
                                        if (errData.code == 0) {
                                            product = data.data;
                                        } else {
                                            _onError(errData);
                                        }
                                    }
                                });

                        //预置库存
                        previousStock = 0;
                        // previousStock was reset just above, so an amount from an earlier call
                        // never carries into this product's flag. Stock is preset only after the
                        // creation call reported code zero and returned a product.
                        if (errData.code == 0 && product != null) {
                            if (!ListUtils.isEmpty(productInfo.simpleStocks)) {
                                // The target warehouse comes from AppSettings and the shelf number
                                // is left empty. saveStock, by contrast, passes the stock's own
                                // zone.
                                long warehouseId = AppSettings.getInstance().getWarehouseId();
                                StockSummaryBuilder summaryBuilder = new StockSummaryBuilder();
                                stockSummary = summaryBuilder
                                        .buildStockSummary(productInfo, productInfo.simpleStocks, productInfo.productNumber);
                                String stocks = stockSummary.name;
                                // For example, a summary amount of 5 makes previousStock 5. That
                                // later lets the view flag become true if the reloaded stock is 0.
                                previousStock = stockSummary.amount;
                                storeApi.importPurchaseBatch(warehouseId, "", stocks, true)
                                        .subscribe(new RxSubscriber<ResData<SimpleData>>(context) {
                                            @Override
                                            public void _onError(ErrData errData_) {
                                                errData = errData_;
                                            }

                                            @Override
                                            public void _onNext(ResData<SimpleData> data, int what) {
                                                ErrData error = data.error;
                                                if (error.code != 0) {
                                                    _onError(error);
                                                }
                                            }
                                        });
                            }
                        }

                        //获取商品库存
                        if (product != null) {
                            // The product is fetched again by pid, so the stored record and the
                            // view reflect the stock the server holds after the preset.
                            PosApi.getInstance().getProduct(product.pid)
                                    .subscribe(new RxSubscriber<ResData<Product>>(context) {
                                        @Override
                                        public void _onError(ErrData errData_) {
                                            errData = errData_;
                                        }

                                        @Override
                                        public void _onNext(ResData<Product> data, int what) {
                                            errData = data.error;
                                            if (errData.code == 0) {
                                                product = data.data;
                                            } else {
                                                _onError(errData);
                                            }
                                        }
                                    });
                        }


                        //保存到本地
                        if (errData.code == 0) {
                            // A local save failure is only logged. errData keeps code zero and the
                            // view still shows the product.
                            try {
                                Product product = ProductEditPresenter.this.product;
                                if (stockSummary != null) {
                                    product.stock = ProductEditPresenter.this.product.stock;
                                }
                                product.save();
                            } catch (Exception ex) {
                                Logger.e("QS_YX", ex.getMessage());
                            }
                        }

                        return errData;
                    }

                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(context) {
                    @Override
                    public void _onNext(ErrData data, int what) {
                        if (data.code == 0) {
                            // True only when stock was preset and the server now reports zero
                            // stock. For example, previousStock 5 and stock 0 give true, while a
                            // previousStock of 0 always gives false.
                            boolean syncSuccess = previousStock > 0 && product.stock == 0;
                            getView().showProductState(product, true, syncSuccess);
                        } else {
                            _onError(data);
                        }
                    }

                    @Override
                    public void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(context, errData);
                    }
                })
        );
    }

    /**
     * Fetches product details by pid inside map. A transport error is wrapped in a ResData
     * carrying that error, so both outcomes reach the same subscriber, which toasts a nonzero code
     * or shows the detail.
     */
    public void loadProduct(AppCompatActivity context, long pid, boolean onlyRefreshStock) {
        getRxManager().add(Observable.just("product")
                .map(new Func1<String, ResData<ProductInfo>>() {
                    @Override
                    public ResData<ProductInfo> call(String s) {
                        // Cleared first so a result from an earlier load is never returned for
                        // this pid.
                        productData = null;

                        PosApi.getInstance().getProductDetail(pid)
                                .subscribe(new RxSubscriber<ResData<ProductInfo>>(context) {
                                    @Override
                                    public void _onError(ErrData errData) {
                                        productData = new ResData<>();
                                        productData.error = errData;
                                    }

                                    @Override
                                    public void _onNext(ResData<ProductInfo> data, int what) {
                                        productData = data;
                                    }
                                });

                        return productData;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<ProductInfo>>(context) {
                    @Override
                    public void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(context, errData);
                    }

                    @Override
                    public void _onNext(ResData<ProductInfo> data, int what) {
                        if (data.error.code != 0) {
                            ToastUtil.getInstance().showToast(context, data.error);
                        } else {
                            // The caller's onlyRefreshStock flag is copied onto the detail object
                            // before it reaches the view, and null is passed as the first
                            // argument. A null detail is passed on without the flag.
                            if (data.data != null) data.data.onlyRefreshStock = onlyRefreshStock;
                            getView().showProductDetail(null, data.data);
                        }
                    }
                })
        );
    }

    /**
     * Uploads only the images that have no server id, then sets the product's imageIds and
     * thumbnail. On code zero it submits the product through submitProduct; any error stops before
     * submission and is toasted.
     */
    public void uploadImages(AppCompatActivity context, final List<ImageInfo> imageInfos, final ProductInfo productInfo) {
        getRxManager().add(Observable.just("images")
                .map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String s) {
                        errData = new ErrData();

                        try {
                            final List<String> imageIds = new ArrayList<>();
                            final List<ImageInfo> files = new ArrayList<>();
                            // Images with a non-empty id are already on the server and keep their
                            // ids; the rest become files to upload. For example, images [a, b,
                            // new] give imageIds [a, b] and one file.
                            for (int i = 0; i < imageInfos.size(); i++) {
                                if (!StringUtils.isEmpty(imageInfos.get(i).id)) {
                                    imageIds.add(imageInfos.get(i).id);
                                } else {
                                    files.add(imageInfos.get(i));
                                }
                            }

                            if (files.size() > 0) {
                                // ZipHelper packs the new images into zip files. If it yields
                                // none, no upload happens and only the existing ids are used.
                                final List<File> zipFiles = new ZipHelper().zipImages(context, files);

                                imagesUploaded = false;

                                if (zipFiles.size() > 0) {
                                    ResourceApi resourceApi = new ResourceApi();
                                    resourceApi.loadAuthToken()
                                            .uploadImagesMultipart(zipFiles)
                                            .subscribe(new RxSubscriber<ResData<ImagesData>>(context) {
                                                @Override
                                                public void _onError(ErrData t) {
                                                    errData = t;
                                                }

                                                @Override
                                                public void _onNext(ResData<ImagesData> imagesData, int what) {
                                                    ErrData error = imagesData.error;
                                                    if (error.code == 0) {
                                                        imagesUploaded = true;

                                                        List<ImageInfo> imageInfos = imagesData.data.images;
                                                        if (!ListUtils.isEmpty(imageInfos)) {
                                                            for (int i1 = 0; i1 < imageInfos.size(); i1++) {
                                                                // Returned ids are appended after the existing ones,
                                                                // so ids of images already on the server come first
                                                                // in the list.
                                                                imageIds.add(imageInfos.get(i1).id);
                                                            }
                                                        }

                                                        //删除该文件
                                                        for (File file : zipFiles) {
                                                            // The zip files are deleted only after a successful
                                                            // upload; on failure they stay in place.
                                                            file.delete();
                                                        }
                                                    } else {
                                                        _onError(error);
                                                    }
                                                }
                                            });
                                }

                            }

                            // With no ids at all, productInfo keeps its previous imageIds and
                            // thumbnail. The thumbnail comes from the first entry of the caller's
                            // list, not from the upload response.
                            if (imageIds.size() > 0) {
                                productInfo.thumbnailUrl = imageInfos.get(0).thumbnail;
                                productInfo.imageIds = imageIds;
                            }

                        } catch (Exception ex) {
                            // Any exception, including one from zipping, becomes an ERR error
                            // carrying the exception message, so submission is skipped.
                            errData = ErrorHelper.getInstance().createErrData(ErrorCode.ERR);
                            errData.message = ex.getMessage();
                        }

                        return errData;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(context, context.getString(R.string.uploading)) {
                    @Override
                    public void _onNext(ErrData data, int what) {
                        if (data.code == 0) {
                            submitProduct(context, productInfo);
                        } else {
                            ToastUtil.getInstance().showToast(context, data);
                        }
                    }

                    @Override
                    public void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(context, errData);
                    }
                })
        );
    }

    /**
     * Imports one SimpleStock as a purchase batch into that stock's warehouse and zone. The
     * summary is built from a temporary ProductInfo carrying only the product's cost price and
     * price1. On code zero a success toast shows, the dialog closes and the view finishes editing.
     */
    public void saveStock(final AppCompatActivity context, final StockEditDialog dialog, final SimpleStock simpleStock, final Product product) {
        getRxManager().add(Observable.just("save")
                .map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String s) {
                        long warehouseId = simpleStock.warehouseId;
                        String shelfNumber = simpleStock.warehouseZone;

                        StockSummaryBuilder summaryBuilder = new StockSummaryBuilder();
                        List<SimpleStock> simpleStocks = new ArrayList<>();
                        simpleStocks.add(simpleStock);
                        ProductInfo productInfo = new ProductInfo();
                        productInfo.costPrice = product.costPrice;
                        productInfo.price1 = product.price1;
                        // The summary's name is the stocks text sent to the server, and the result
                        // also replaces the presenter's stockSummary field.
                        stockSummary = summaryBuilder.buildStockSummary(productInfo, simpleStocks, product.productNumber);
                        String stocks = stockSummary.name;

                        errData = new ErrData();
                        StoreApi storeApi = new StoreApi();
                        storeApi.importPurchaseBatch(warehouseId, shelfNumber, stocks, true)
                                .subscribe(new RxSubscriber<ResData<SimpleData>>(context) {
                                    @Override
                                    public void _onError(ErrData t) {
                                        errData = t;
                                    }

                                    @Override
                                    public void _onNext(ResData<SimpleData> data, int what) {
                                        ErrData error = data.error;
                                        if (error.code != 0) {
                                            _onError(error);
                                        }
                                    }
                                });

                        return errData;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(context, context.getString(R.string.submitting)) {
                    @Override
                    public void _onNext(ErrData data, int what) {
                        // A null result is routed to the error toast rather than treated as
                        // success.
                        if (data != null && data.code == 0) {
                            ToastUtil.getInstance().showToast(context, context.getString(R.string.success));
                            dialog.dismiss();
                            getView().finishEdit();
                        } else {
                            _onError(data);
                        }
                    }

                    @Override
                    public void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(context, errData);
                    }
                })
        );
    }

    /**
     * Uploads a single video file after loading the auth token. On code zero it passes the
     * response's images list to showImages; errors are stored in errData and toasted.
     */
    public void uploadVideo(final AppCompatActivity context, File video) {
        List<File> files = new ArrayList<>();
        files.add(video);
        ResourceApi resourceApi = new ResourceApi();
        getRxManager().add(resourceApi.loadAuthToken().uploadVideos(files)
                .compose(RxSchedulers.<ResData<VideosData>>normalSchedulers())
                .subscribe(new RxSubscriber<ResData<VideosData>>(context, context.getString(R.string.uploading)) {

                    @Override
                    public void _onError(ErrData t) {
                        errData = t;
                        ToastUtil.getInstance().showToast(context, errData);
                    }

                    @Override
                    public void _onNext(ResData<VideosData> videosResData, int what) {
                        ErrData error = videosResData.error;
                        if (error.code == 0) {
                            getView().showImages(videosResData.data.images);
                        } else {
                            _onError(error);
                        }
                    }
                })
        );
    }
}
