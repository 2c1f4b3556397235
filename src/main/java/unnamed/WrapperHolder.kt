/*
 * Adapts one target object to many callback and factory interfaces, with an integer type that the
 * constructor fixes to say which role the holder plays. Each constructor fills target for its
 * role, such as a DataMap decoded from a wearable data item, a ContentInfo.Builder, an AtomicState
 * of counters or a preference store. Each interface method casts target to the kind it needs, so
 * calling a method on a holder built for another role fails with a ClassCastException.
 */
package unnamed

import android.content.ClipData
import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetManager
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Base64
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.ActionMenuView.OnMenuItemClickListener
import androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams
import androidx.navigation.fragment.NavHostFragment
import com.renbeza.wellness.companion.MainActivity
import com.renbeza.wellness.companion.R
import com.renbeza.wellness.companion.navigation.fragments.profiles.ManageProfilesFragment
import com.google.android.gms.wearable.Asset
import java.io.InputStream
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList

class WrapperHolder : ThumbnailQuery, InsetsListener, LoaderFactory, AssetFetcherFactory, ConnectionCallback,
    ContentBuilder, MenuBuilder.Callback, ByteReader, InstanceSupplier, ValueFactory, ValueFunction, UpdateListener,
    ProfileState.Callback {
    /**
     * Each constructor sets this either to a fixed code (11, 7, 1, 28 or 9) or to the value the
     * caller passes; buildLoader and two of the constructors branch on it.
     */
    @JvmField
    val type: Int

    @JvmField
    val target: Any?

    /** The target of a (context, 29) holder: the app's PreferenceStore. */
    @JvmField
    var wrapped: Any? = null

    /**
     * With no data bytes, any assets cause a failure and no assets give an empty DataMap.
     * Otherwise the bytes are parsed as a DataMapMessage, and each entry is added through
     * DataMapCodec.putEntry together with the asset list.
     */
    constructor(entity: DataItemEntity) {
        // Type 11 holds a DataMap decoded from a data item.
        this.type = 11
        entity.prepare()
        val dataItem: DataItemView = DataItemRef(entity)
        val byteData = dataItem.getData()
        if (byteData == null && !dataItem.getAssets().isEmpty()) {
            Checks.fail("Cannot create DataMapItem from a DataItem  that wasn't made with DataMapItem.")
            throw NullPointerException()
        }
        val values: DataMap
        if (byteData == null) {
            values = DataMap()
        } else {
            try {
                val list = ArrayList<Asset>()
                val size = dataItem.getAssets().size
                // Assets are looked up by their position as a string key, so an item with two
                // assets needs the keys "0" and "1"; a missing key throws IllegalStateException.
                for (n in 0 until size) {
                    val dataItemAsset = dataItem.getAssets()[n.toString()] as DataItemAssetRef?
                    if (dataItemAsset == null) {
                        throw IllegalStateException(
                            "Cannot find DataItemAsset referenced in data at " + n + " for " + dataItem.toString()
                        )
                    }
                    val id = dataItemAsset.getId()
                    Guard.requireNotNull(id)
                    list.add(Asset(null, id, null, null))
                }
                val registry = ExtensionRegistry.DEFAULT
                val defaults = MessageDefaults.INSTANCE
                val message = DataMapMessage.parseFrom(byteData, ExtensionRegistry.DEFAULT)
                val parsed = DataMap()
                for (entry in message.getEntries() as Iterable<DataMapEntry>) {
                    DataMapCodec.putEntry(list, parsed, entry.getKey(), entry.getValue())
                }
                values = parsed
            } catch (e: InvalidProtocolException) {
                throw parseFailure(dataItem, byteData, e)
            } catch (e: NullPointerException) {
                throw parseFailure(dataItem, byteData, e)
            }
        }
        target = values
    }

    /**
     * The tag argument is not read. Type 12 gets a LoaderCache, type 27 a TimeoutHolder, type 18 a
     * nested holder of type 27, and any other type a TypedHolder built from two InfoFactory
     * values.
     */
    constructor(type: Int, tag: Byte) {
        this.type = type
        target = when (type) {
            12 -> LoaderCache(6)
            18 -> WrapperHolder(27, 0.toByte())
            27 -> TimeoutHolder(500L)
            else -> {
                val level = RuntimeInfo.LEVEL
                val factories = arrayOf<InfoFactory>(InfoFactories.PRIMARY, DEFAULT_FACTORY)
                val holder = TypedHolder(17, factories)
                val charset = TextEncoding.CHARSET
                holder
            }
        }
    }

    constructor(client: com.google.android.gms.common.internal.a) {
        this.type = 7
        Objects.requireNonNull(client)
        this.target = client
    }

    constructor(type: Int, target: Any?) {
        this.type = type
        this.target = target
    }

    /**
     * wrapped is set to the same object as target for every type this constructor builds, not only
     * for type 29.
     */
    constructor(context: Context, type: Int) {
        this.type = type
        target = when (type) {
            29 -> PreferenceStore(context)
            else -> ContextHolder(context, 1)
        }
        wrapped = target
    }

    constructor(store: ComponentStore, factory: ComponentFactory, params: CreationParams) {
        this.type = 1
        target = ComponentProvider(store, factory, params)
    }

    /**
     * Starts with size counters, all at zero, shared through an AtomicState so that incrementAll
     * can update them with compare-and-set.
     */
    constructor(size: Int) {
        this.type = 28
        val counts = IntArray(size)
        target = AtomicState(counts)
    }

    constructor(clip: ClipData, source: Int) {
        this.type = 9
        target = ContentInfoBridge.newBuilder(clip, source)
    }

    /**
     * Logs the full data as Base64 with default flags, then returns the exception with its cause
     * attached; the caller throws it.
     */
    private fun parseFailure(dataItem: DataItemView, byteData: ByteArray, e: Exception): IllegalStateException {
        Log.w(
            "DataItem",
            "Unable to parse datamap from dataItem. uri=" + dataItem.getUri() + ", data=" + Base64.encodeToString(
                byteData,
                0
            )
        )
        return IllegalStateException(
            "Unable to parse datamap from dataItem.  uri=" + dataItem.getUri(),
            e
        )
    }

    /**
     * Status code 0 counts as success and calls the client's m with its w field. Any other status
     * goes to the failure listener when one is registered and is dropped otherwise.
     */
    override fun onConnectionResult(result: ConnectionStatus) {
        val success = if (result.statusCode == 0) 1 else 0
        val client = target as com.google.android.gms.common.internal.a
        if (success != 0) {
            client.m(null, client.w)
            return
        }
        val callbacks: CallbackHolder? = client.o
        if (callbacks != null) {
            (callbacks.delegate as ConnectionFailedListener).onConnectionFailed(result)
        }
    }

    override fun apply(value: Any?): Any? {
        return target as TaskResult
    }

    /**
     * Returns one unsigned byte in the range 0..255 as a Short; reaching the end of the stream
     * throws instead of returning -1.
     */
    @Throws(EndOfBufferException::class)
    override fun readUInt8(): Short {
        val read = (target as InputStream).read()
        if (read == -1) {
            throw EndOfBufferException()
        }
        return read.toShort()
    }

    override fun build(): ContentPayload {
        return ContentPayload(PlatformContentWrapper((target as ContentInfo.Builder).build()))
    }

    @Throws(EndOfBufferException::class)
    override fun readUInt16(): Int {
        // Big-endian: the high byte is read first, so the bytes 0x12 then 0x34 give 0x1234, which
        // is 4660.
        val high = readUInt8().toInt() shl 8
        return readUInt8().toInt() or high
    }

    /**
     * Reads until count bytes are in buffer or the stream ends, so a short count is only returned
     * at the end. With 4 bytes left and count 10 it returns 4, and the next call throws because
     * nothing was read.
     */
    @Throws(EndOfBufferException::class)
    override fun readBytes(count: Int, buffer: ByteArray): Int {
        var offset = 0
        var read = 0
        while (offset < count) {
            read = (target as InputStream).read(buffer, offset, count - offset)
            if (read == -1) {
                break
            }
            offset += read
        }
        if (offset == 0 && read == -1) {
            throw EndOfBufferException()
        }
        return offset
    }

    override fun setUri(uri: Uri?) {
        ContentInfoBridge.setUri(target as ContentInfo.Builder, uri)
    }

    override fun setFlags(flags: Int) {
        ContentInfoBridge.setFlags(target as ContentInfo.Builder, flags)
    }

    /**
     * Builds a new RunnerGroup on each call from the config's four runners, two delegates and
     * tracker.
     */
    override fun create(): Any {
        val config = target as RunnerConfig
        return RunnerGroup(
            config.firstRunner as Runner,
            config.secondRunner as Runner,
            config.thirdRunner as Runner,
            config.fourthRunner as Runner,
            config.firstDelegate as Delegate,
            config.secondDelegate as Delegate,
            config.tracker as Tracker
        )
    }

    override fun get(): Any? {
        return target
    }

    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        // Without a click listener nothing is handled. Otherwise the menu entries of the
        // listener's toolbar are asked in list order, and the first one to return true ends the
        // search.
        val listener: OnMenuItemClickListener? = (target as ActionMenuView).onMenuItemClickListener
        if (listener != null) {
            val toolbar = (listener as TypedHolder).value as Toolbar
            for (entry in toolbar.menuHostHelper.menuEntries as CopyOnWriteArrayList<MenuEntry>) {
                if (entry.provider.onSelected()) {
                    return true
                }
            }
        }
        return false
    }

    override fun buildFetcher(manager: AssetManager, path: String): AssetFetcher {
        return AssetStreamFetcher(manager, path, 0)
    }

    fun collect(collector: ValueCollector, continuation: ResumableBase) {
        // Reuse the caller's frame when it is a suspended CollectFrame being resumed.
        var frame: CollectFrame? = null
        if (continuation is CollectFrame) {
            val label = continuation.label
            if ((label and Int.MIN_VALUE) != 0) {
                continuation.label = label - Int.MIN_VALUE
                frame = continuation
            }
        }
        if (frame == null) {
            frame = CollectFrame(this, continuation)
        }
        val result = frame.result
        val label = frame.label
        // Label 1 means state.collect has returned. The code treats that as unreachable: it
        // rethrows a stored failure if there is one and otherwise throws UnreachableException.
        if (label != 0) {
            if (label == 1) {
                CoroutineSupport.throwOnFailure(result)
                throw UnreachableException()
            }
            Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
            return
        }
        CoroutineSupport.throwOnFailure(result)
        val state = target as AtomicState
        frame.label = 1
        state.collect(collector, frame)
    }

    /**
     * Adds one to each counter whose index is in indices and ignores indices outside the array; an
     * empty set leaves the state untouched. For counts [0, 3, 5] and indices {0, 2}, the new array
     * is [1, 3, 6].
     */
    fun incrementAll(indices: Set<Int>) {
        if (!indices.isEmpty()) {
            val state = target as AtomicState
            var current: Any?
            var updated: IntArray
            // Retry until the counters are swapped without a concurrent change.
            do {
                current = state.getValue()
                val counts = current as IntArray
                val length = counts.size
                // A fresh array is built on each try, so a lost compareAndSet leaves the shared
                // array unchanged, and the next try starts again from the current value.
                updated = IntArray(length)
                for (i in 0 until length) {
                    updated[i] = if (indices.contains(i)) counts[i] + 1 else counts[i]
                }
                val nullSymbol = Symbols.NULL
                if (current == null) {
                    current = nullSymbol
                }
            } while (!state.compareAndSet(current, updated))
        }
    }

    override fun query(uri: Uri): Cursor? {
        // The last path segment of the uri is passed as the image id argument, and the cursor
        // holds only the _data column.
        val args = arrayOf(uri.lastPathSegment)
        return (target as ContentResolver)
            .query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, PROJECTION, "kind = 1 AND image_id = ?", args, null)
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsState): WindowInsetsState {
        val impl = insets.impl
        val layout = target as CoordinatorLayout
        // Work happens only when the insets differ from the ones stored last. The status bar
        // background is drawn only for a positive top inset, and the layout skips drawing when it
        // has neither that nor a background.
        if (!Objects.equals(layout.lastInsets, insets)) {
            layout.lastInsets = insets
            val top = insets.getTopInset()
            val hasTop = top > 0
            layout.drawStatusBarBackground = hasTop
            layout.setWillNotDraw(!hasTop && layout.background == null)
            if (!impl.isConsumed()) {
                val childCount = layout.childCount
                var i = 0
                while (i < childCount) {
                    val child = layout.getChildAt(i)
                    val tags = ViewState.TAGS
                    if (child.fitsSystemWindows && (child.layoutParams as LayoutParams).behavior != null && impl.isConsumed()) {
                        break
                    }
                    i++
                }
            }
            // A new layout is requested whenever new insets are stored; the insets are returned
            // unchanged either way.
            layout.requestLayout()
        }
        return insets
    }

    /**
     * The work is posted to the activity's UI thread as a TaskRunnable instead of running on the
     * calling thread.
     */
    override fun onUpdate() {
        (target as MainActivity).runOnUiThread(TaskRunnable(18, this))
    }

    override fun onMenuModeChange(menu: MenuBuilder) {
        val callback: CallbackHolder? = (target as ActionMenuView).menuBuilderCallback
        callback?.onMenuModeChange(menu)
    }

    /**
     * Type 6 expects an AssetManager, type 12 a LoaderCache, and any other type a target that is
     * itself a WrapperHolder.
     */
    override fun buildLoader(provider: ComponentProvider): ResourceLoader {
        val type = this.type
        val target = this.target
        return when (type) {
            6 -> AssetLoader(target as AssetManager, 0, this)
            12 -> TypedLoader(1, target as LoaderCache)
            else -> WrappedLoader(target as WrapperHolder)
        }
    }

    // Type 24: a row of the extra-profile list (target: ManageProfilesFragment). A tap opens the
    // profile in the editor; removing it deletes it, or archives it when recordings refer to it
    // (BackgroundTask kind 1), and then reloads the list on the same single thread.
    override fun onProfileClick(profile: ProfileEntity) {
        val fragment = target as ManageProfilesFragment
        val args = Bundle()
        args.putLong("profileId", profile.id)
        NavHostFragment.findNavController(fragment).navigate(R.id.action_manageProfiles_to_profileUpsert, args)
    }

    override fun onProfileDelete(profile: ProfileEntity) {
        val fragment = target as ManageProfilesFragment
        // The task is queued on the fragment's executor, and loadProfiles is called right after
        // queuing without waiting here for the task to finish.
        fragment.executor.execute(BackgroundTask(fragment.database, profile.id, 1))
        fragment.loadProfiles()
    }

    override fun setExtras(bundle: Bundle?) {
        ContentInfoBridge.setExtras(target as ContentInfo.Builder, bundle)
    }

    /**
     * A negative count skips nothing. When stream.skip makes no progress, one byte is read to tell
     * the end of the stream from a stream that will not skip. For count 5 on a 3-byte stream whose
     * skip returns 0, three bytes are read one at a time, the fourth read hits the end, and 3 is
     * returned.
     */
    override fun skip(count: Long): Long {
        val stream = target as InputStream
        if (count < 0L) {
            return 0L
        }
        var remaining = count
        while (remaining > 0L) {
            var skipped = stream.skip(remaining)
            if (skipped <= 0L) {
                if (stream.read() == -1) {
                    break
                }
                skipped = 1L
            }
            remaining -= skipped
        }
        return count - remaining
    }

    companion object {
        @JvmField
        val PROJECTION = arrayOf("_data")

        @JvmField
        val DEFAULT_TAGGED = TaggedObject(20)

        @JvmField
        val DEFAULT_FACTORY = TaggedFactory(24)
    }
}
