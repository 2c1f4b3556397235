/*
 * Wraps the application context of the given context and keeps objects an image-loading setup
 * needs: a Glide byte array pool, an Engine, experiment flags, two sets of views, a list and a
 * map. It also keeps a value built from a source, which getResolvedValue reads.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.Engine;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import java.util.List;

public final class ServiceContext extends ContextWrapper {

    public static final Options DEFAULT_OPTIONS;

    public final ArrayPool registry;

    public final BoardingViews primaryViews;

    public final BoardingViews secondaryViews;

    public final List entries;

    public final ArrayMap token;

    public final Engine scope;

    public final GlideExperiments factory;

    public final int level;

    public final LazyValue lazyValue;

    /**
     * The only non-final field; it is null until something assigns it after construction.
     */
    public RequestOptions holder;

    static {
        // Class-wide default options built once, with DefaultOptions.INSTANCE as their defaults.
        Options options = new Options();
        options.defaults = DefaultOptions.INSTANCE;
        DEFAULT_OPTIONS = options;
    }

    public ServiceContext(Context context, ArrayPool registry, Source source, BoardingViews boardingViews, BoardingViews boardingViews2, ArrayMap token, List list, Engine scope2, GlideExperiments experiments) {
        // Passing the application context to the wrapper means no activity given as the argument
        // is held here.
        super(context.getApplicationContext());
        // The level is fixed at 4 whatever arguments are passed.
        this.level = 4;
        this.registry = registry;
        this.primaryViews = boardingViews;
        this.secondaryViews = boardingViews2;
        this.entries = list;
        this.token = token;
        this.scope = scope2;
        this.factory = experiments;
        this.lazyValue = new LazyValue(source);
    }

    /**
     * Reads the value through the wrapper built in the constructor and casts it to ResolvedValue.
     */
    public final ResolvedValue getResolvedValue() {
        return (ResolvedValue) lazyValue.get();
    }
}
