package unnamed;

import android.widget.Toast;

import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.navigation.fragments.profiles.ProfileUpsertFragment;

/**
 * A command that displays toasts for saved/failed
 */
public final class ProfileSaveToast implements Runnable {
    public final ProfileUpsertFragment fragment;
    public final int mode;

    public ProfileSaveToast(ProfileUpsertFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ProfileUpsertFragment fragment = (ProfileUpsertFragment) this.fragment;

        // Mode 0 shows the saved toast and leaves the screen by popping the back stack. Any other
        // mode only shows the failure toast and stays put.
        switch (this.mode) {
            case 0 -> {
                Toast.makeText(fragment.requireContext(), fragment.getString(R.string.saved), Toast.LENGTH_SHORT).show();
                // 返回上一个 Fragment
                FragmentManager fragmentManager = fragment.getParentFragmentManager();

                // 构建弹栈命令
                BackStackOp modernPopOp = new BackStackOp(
                        fragmentManager,
                        // 不指定名称，即弹出最上面的回退栈条目
                        null,
                        // 不指定 id
                        -1,
                        // 没有任何标志
                        0
                );

                // The pop is queued on the fragment manager rather than done here. With no name
                // and id -1, it targets the top entry.
                fragmentManager.enqueueAction(modernPopOp, false);
            }

            default ->
                    Toast.makeText(fragment.requireContext(), fragment.getString(R.string.failed_to_save), Toast.LENGTH_SHORT).show();
        }
    }
}
