/*
 * Base for models that issue network or local requests through RequestFactory. Each builder that
 * takes a listener first appends it to a shared list, then delegates. cancelRequest later walks
 * that list to cancel those requests and empties it. All methods are final, so subclasses cannot
 * bypass the recording.
 */
package com.welvaza.baselib.mvp;

import com.framework.lib.net.Cancelable;
import com.framework.lib.net.NetProcessor;
import com.framework.lib.net.RequestFactory;
import com.framework.lib.net.model.IRequest;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseModel {

    /**
     * Listeners of requests built here, in call order; a listener passed twice is stored twice.
     * Only cancelRequest empties it.
     */
    private List<Cancelable> listeners = new ArrayList<>();

    /**
     * actionId is passed through to RequestFactory as the request's tag.
     */
    public final <T extends Cancelable> IRequest processNetAction(String actionId, NetProcessor provider, int nApiType, Object parameter, Object responseClass, T listener) {
        listeners.add(listener);
        return RequestFactory.createNetRequest( actionId,listener, provider, nApiType, parameter, responseClass);
    }

    public final <T extends Cancelable> IRequest processNetAction( NetProcessor provider, int nApiType, Object parameter, Object responseClass, T listener) {
        listeners.add(listener);
        return RequestFactory.createNetRequestDefaultTag(listener, provider, nApiType, parameter, responseClass);
    }

    public final <T extends Cancelable> IRequest processNetAction( NetProcessor provider, int nApiType, Object parameter, T listener){
        listeners.add(listener);
        return RequestFactory.createNetRequestSimple(listener, provider, nApiType, parameter);
    }

    /**
     * This variant takes a prebuilt request and records no listener, so cancelRequest does not
     * reach it.
     */
    public final IRequest processNetAction(NetProcessor taskprovider,IRequest request){
        return RequestFactory.processNetRequest(taskprovider, request);
    }

    public final <T extends Cancelable> IRequest processLocalAction( NetProcessor taskprovider, int nActionId, Object parameter, T listener){
        listeners.add(listener);
        return RequestFactory.createLocalRequestSimple(listener, taskprovider, nActionId, parameter);
    }

    public final <T extends Cancelable> IRequest processLocalAction(NetProcessor taskprovider, int nActionId, Object parameter, Object responseClass, T listener) {
        listeners.add(listener);
        return RequestFactory.createLocalRequest(listener, taskprovider, nActionId, parameter, responseClass);
    }

    /**
     * The createRequest variants take no NetProcessor, unlike processNetAction and
     * processLocalAction.
     */
    public final <T extends Cancelable> IRequest createRequest(String tag,int nApiType, Object parameter, Object responseClass, T listener) {
        listeners.add(listener);
        return RequestFactory.newRequest(tag,listener, nApiType, parameter, responseClass);
    }

    public final <T extends Cancelable> IRequest createRequest(int nApiType, Object parameter, Object responseClass, T listener) {
        listeners.add(listener);
        return RequestFactory.newRequestDefaultTag(listener, nApiType, parameter, responseClass);
    }



    public final <T extends Cancelable> IRequest createRequest(int nApiType, Object parameter, T listener){
        listeners.add(listener);
        return RequestFactory.newRequestSimple(listener, nApiType, parameter);
    }

    public final void cancelRequest(){
        for (Cancelable listener:listeners){
            // Cancellation is keyed by the decimal string of each listener's hashCode, so it
            // reaches requests registered under that tag.
            RequestFactory.cancelRequest(String.valueOf(listener.hashCode()));
        }
        // Clearing after the loop makes a second call do nothing until new requests are recorded.
        listeners.clear();
    }
}
