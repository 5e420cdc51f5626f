package com.welvaza.server;

import android.os.Looper;

import com.framework.lib.application.AppInitializer;
import com.framework.lib.net.Cancelable;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.common.UHomeInitializer;
import com.welvaza.model.must.account.LoginRequestModel;

import org.json.JSONObject;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app's initializer as UHomeApp does and the server stand-in, and waits for a model
 * callback on the main looper.
 */
public final class AppHarness {

    private AppHarness() {
    }

    public static StubServer start() throws Exception {
        com.welvaza.start.StartHarness.forgetLastTapAndToast();
        StubServer.stop();
        StubServer server = StubServer.start();
        try {
            UHomeInitializer.getInstance().init(RuntimeEnvironment.getApplication());
        } catch (UnsatisfiedLinkError noNativeLibrary) {
            // MMKV's native library does not load on the JVM: keep the application context the
            // initializer was given, as init does before it starts the libraries.
            Field context = AppInitializer.class.getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, RuntimeEnvironment.getApplication());
        }
        return server;
    }

    /** Gives the server the account and signs it in through the app's account model. */
    public static void signIn(StubServer server, JSONObject account) throws Exception {
        server.table("accounts").add(account);
        HashMap<String, String> login = new HashMap<>();
        login.put("tel", account.getString("tel"));
        login.put("password", account.getString("password"));
        Outcome<Object> signedIn = new Outcome<>();
        new LoginRequestModel().login(login, signedIn);
        signedIn.await();
    }

    /** What a model call answered. */
    public static class Outcome<T> extends CollectionResultCallback<T> implements Cancelable {
        public volatile boolean done;
        public T data;
        public String message;
        public int errorCode;
        public boolean requestFailed;
        public IResponse response;

        @Override
        public void onBeforeResult(IRequest request, IResponse response) {
            this.response = response;
        }

        @Override
        public void onDataResult(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onMessageResult(String msg) {
            message = msg;
            done = true;
        }

        @Override
        public void onResultError(int errCode, String errMsg) {
            errorCode = errCode;
            message = errMsg;
            done = true;
        }

        @Override
        public void onRequestFailed(int actionId, String desc) {
            requestFailed = true;
            message = desc;
            done = true;
        }

        /** Runs the main looper until the answer came, at most 20 s (a busy machine). */
        public Outcome<T> await() throws InterruptedException {
            long end = System.currentTimeMillis() + 20000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            if (!done) {
                throw new AssertionError("no answer");
            }
            return this;
        }
    }
}
