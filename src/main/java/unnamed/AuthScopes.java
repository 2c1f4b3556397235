/*
 * Exposes shared default AuthOptions built with 0; loading the class also constructs profile and
 * email Scope objects.
 */
package unnamed;

import com.google.android.gms.common.api.Scope;

public abstract class AuthScopes {
    public static final AuthOptions defaultOptions = new AuthOptions(0);

    static {
        new Scope("profile");
        new Scope("email");
    }
}
