package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

import unnamed.CallbackHolder;
import unnamed.ConnectionCallback;

/**
 * Stand-in for Play services' BaseGmsClient under the shrunk name that the library copies in
 * `unnamed` (ConnectionStatusHandler, WrapperHolder) use: the callbacks told the binding result (i),
 * the scopes (w), the connection-failed listener (o) and getRemoteService (m). The published
 * library keeps this class under its full name, without these members.
 */
public abstract class a {
    public ConnectionCallback i;
    public Set<Scope> w;
    public CallbackHolder o;

    public abstract void m(IAccountAccessor accountAccessor, Set<Scope> scopes);
}
