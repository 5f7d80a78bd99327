package com.lorvatia.core.rx;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonParseException;
import com.lorvatia.core.api.Api;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.widget.dialog.LoadingDialog;
import com.priratix.pda.R;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;
import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Subscriber that hands a result to _onNext(t, what) and any failure to _onError as ErrData. The
 * result is passed on as it is: a ResData with a non-zero error code reaches _onNext, and the
 * caller checks error.code. Failures: an HTTP error gives the envelope's error when the body holds
 * one, else the HTTP status as code; a network failure gives -1 with the no_network text; any other
 * exception (also one thrown in _onNext) gives -1 with its message.
 * <p>
 * With showDialog, a loading dialog shows from subscribe until the result or failure arrives.
 */
public abstract class RxSubscriber<T> extends Subscriber<T> {
    public Context mContext;
    public String mMessage;
    public boolean mShowDialog;
    /**
     * Handed back to _onNext, so one callback can tell requests apart.
     */
    public int mWhat;
    public LoadingDialog mDialog;

    public RxSubscriber(Context context) {
        this(context, null, false, 0);
    }

    /**
     * Shows a loading dialog with the message.
     */
    public RxSubscriber(Context context, String message) {
        this(context, message, true, 0);
    }

    public RxSubscriber(Context context, boolean showDialog) {
        this(context, null, showDialog, 0);
    }

    public RxSubscriber(Context context, boolean showDialog, int what) {
        this(context, null, showDialog, what);
    }

    public RxSubscriber(Context context, String message, boolean showDialog, int what) {
        this.mContext = context;
        this.mMessage = message;
        this.mShowDialog = showDialog;
        this.mWhat = what;
    }

    public abstract void _onNext(T t, int what);

    public abstract void _onError(ErrData errData);

    @Override
    public void onStart() {
        super.onStart();
        // A dialog needs a live activity and the main thread; a subscribe made elsewhere runs
        // without one.
        if (mShowDialog && mContext instanceof Activity && !((Activity) mContext).isFinishing()
                && Looper.myLooper() == Looper.getMainLooper()) {
            String message = mMessage != null ? mMessage : mContext.getString(R.string.loading);
            mDialog = LoadingDialog.showLoading(mContext, message, true);
        }
    }

    @Override
    public void onNext(T t) {
        _onNext(t, mWhat);
    }

    @Override
    public void onCompleted() {
        dismissDialog();
    }

    @Override
    public void onError(Throwable e) {
        dismissDialog();
        _onError(toErrData(e));
    }

    public void dismissDialog() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
    }

    public ErrData toErrData(Throwable e) {
        if (e instanceof HttpException) {
            HttpException http = (HttpException) e;
            ErrData err = readEnvelopeError(http);
            if (err != null && err.code != 0) {
                return err;
            }
            return new ErrData(http.code(), "HTTP " + http.code() + " " + http.message());
        }
        if (e instanceof UnknownHostException || e instanceof ConnectException
                || e instanceof SocketTimeoutException) {
            String text = mContext != null ? mContext.getString(R.string.no_network) : "";
            return new ErrData(ErrData.CODE_FAILURE, text + "(" + e.getMessage() + ")");
        }
        if (e instanceof JsonParseException) {
            return new ErrData(ErrData.CODE_FAILURE, "JSON: " + e.getMessage());
        }
        String message = e.getMessage();
        return new ErrData(ErrData.CODE_FAILURE, message != null ? message : e.toString());
    }

    private static ErrData readEnvelopeError(HttpException http) {
        try {
            ResponseBody body = http.response() != null ? http.response().errorBody() : null;
            if (body == null) {
                return null;
            }
            ResData<?> res = Api.gson.fromJson(body.string(), ResData.class);
            return res != null ? res.error : null;
        } catch (IOException | RuntimeException ignored) {
            return null;
        }
    }
}
