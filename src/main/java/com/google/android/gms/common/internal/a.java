package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

import unnamed.CallbackHolder;
import unnamed.ConnectionCallback;

/**
 * Library copy: BaseGmsClient as its copies here reach it: the callbacks told the binding result
 * (i), the scopes (w), the connection-failed listener (o) and getRemoteService (m).
 */
public abstract class a {
    public ConnectionCallback i;
    public Set<Scope> w;
    public CallbackHolder o;

    public abstract void m(IAccountAccessor accountAccessor, Set<Scope> scopes);
}
