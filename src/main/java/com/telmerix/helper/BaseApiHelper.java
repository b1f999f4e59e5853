/*
 * Subclasses stamp every request with tag, so ApiClient.cancelPendingRequests(tag) can drop all of
 * one owner's requests at once; networkManager is the shared singleton.
 */
package com.telmerix.helper;

import android.content.Context;

/**
 * Base of the request makers: keeps the tag that each of their requests carries and the shared
 * ApiClient whose queue runs them.
 */
public class BaseApiHelper {
    protected final Object    tag;
    protected final Context   context;
    protected final ApiClient networkManager;

    public BaseApiHelper(Object tag, Context context) {
        this.tag = tag;
        this.context = context;
        this.networkManager = ApiClient.getInstance(context);
    }
}
