/*
 * Captures, picks or previews images by attaching an invisible helper TempFragment to the host and
 * starting activities from it, so results arrive in TempFragment.onActivityResult and not in the
 * host. of() builds an instance, which removes any earlier TempFragment and adds a fresh one
 * synchronously. capture, selectMore and preview return a PickRequest set to mode 1, 2 or 3.
 * start() stores the request code and callback in the fragment's PendingState and fires the
 * intent; the reply is matched by code and mode, turned into an ImageInfo list and handed to the
 * callback. Each helper holds one pending request, so a second start overwrites the first one's
 * code and callback.
 */
package com.welvaza.common.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.welvaza.model.common.model.ImageInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于获取图片
 */
@SuppressWarnings({"unchecked"})
public final class Taotie {

    // Both branches do the same work on different fragment managers. commitNow makes the removal
    // and the add take effect at once, so tempFragmentRef points to an attached fragment before
    // start runs, and any earlier TempFragment in that manager is removed first.
    private Taotie(FragmentActivity activity, Fragment fragment) {
        activityRef = new WeakReference<>(activity);
        fragmentRef = new WeakReference<>(fragment);
        if (fragment == null) {
            List<Fragment> fragmentList = activity.getSupportFragmentManager().getFragments();
            if (fragmentList.size() > 0) {
                for (Fragment tempFragment : fragmentList) {
                    if (tempFragment instanceof TempFragment) {
                        activity.getSupportFragmentManager().beginTransaction().remove(tempFragment).commitNow();
                    }
                }
            }

            TempFragment tempFragment = new TempFragment();
            // Added with the tag "empty" and no view; it only serves as the target of
            // startActivityForResult.
            activity.getSupportFragmentManager().beginTransaction().add(tempFragment, "empty").attach(tempFragment).commitNow();
            tempFragmentRef = new WeakReference<>(tempFragment);
        } else {
            List<Fragment> fragmentList = fragment.getChildFragmentManager().getFragments();
            if (fragmentList.size() > 0) {
                for (Fragment tempFragment : fragmentList) {
                    if (tempFragment instanceof TempFragment) {
                        fragment.getChildFragmentManager().beginTransaction().remove(tempFragment).commitNow();
                    }
                }
            }

            TempFragment tempFragment = new TempFragment();
            fragment.getChildFragmentManager().beginTransaction().add(tempFragment, "empty").attach(tempFragment).commitNow();
            tempFragmentRef = new WeakReference<>(tempFragment);
        }

    }

    private TempFragment getTempFragment() {
        return tempFragmentRef.get();
    }

    private FragmentActivity getActivity() {
        return activityRef.get();
    }

    public static Taotie of(FragmentActivity activity) {
        return new Taotie(activity, null);
    }

    // Mode 1 takes a single photo, so the limit is fixed at 1.
    public PickRequest capture() {
        return new PickRequest(this, 1, 1, null);
    }

    // The limit is the largest number of photos to pick; a negative value throws in the
    // PickRequest constructor.
    public PickRequest selectMore(int maxPhotoSize) {
        return new PickRequest(this, 2, maxPhotoSize, null);
    }

    // For preview the limit field carries the start index into the list.
    public PickRequest preview(int index, ArrayList<ImageInfo> previewImageList) {
        return new PickRequest(this, 3, index, previewImageList);
    }

    // If the helper fragment has been collected, nothing is stored and the callback never fires.
    private void dispatch(int requestCode, PictureCallback handler) {

        if (tempFragmentRef != null && tempFragmentRef.get() != null) {
            tempFragmentRef.get().prepare(requestCode, handler);
        }

    }

    public static final class PickRequest {

        private final Taotie owner;
        private final int mode;
        private final int limit;
        private final ArrayList<ImageInfo> imageList;
        private boolean cropEnabled = false;
        /**
         * Crop output size used when crop is enabled without other values.
         */
        private int outputX = 300;
        private int outputY = 300;

        private PickRequest(Taotie owner, int mode, int limit, ArrayList<ImageInfo> imageList) {
            this.owner = owner;
            this.mode = mode;
            this.limit = limit;
            this.imageList = imageList;
            if (mode == 2) {
                if (limit < 0) {
                    throw new IllegalArgumentException("max photo size must bigger than zero");
                }
            } else if (mode == 3) {
                if (limit < 0) {
                    throw new IllegalArgumentException("index: " + limit + " incorrect");
                }
            }
        }

        /**
         * Passing false leaves the request unchanged, so crop cannot be switched off once enabled;
         * returns this for chaining.
         */
        public PickRequest crop(boolean enable, int outputX, int outputY) {
            if (enable) {
                cropEnabled = enable;
                if (this.outputX > 0) {
                    this.outputX = outputX;
                }
                if (this.outputY > 0) {
                    this.outputY = outputY;
                }
            }
            return this;
        }

        /**
         * Returns without doing anything once the activity has been collected. dispatch runs
         * before the launch so the code and callback are in place before any result can arrive.
         */
        public void start(int requestCode, PictureCallback handler) {
            if (owner.getActivity() == null) {
                return;
            }

            owner.dispatch(requestCode, handler);

            if (mode == 1) {

                // 拍照
                TempFragment fragment = owner.getTempFragment();
                if (fragment != null) {
                    // Sets the mode so onActivityResult knows how to read the reply. The intent
                    // carries a fixed requestCode extra, while the caller's requestCode is the one
                    // used for the activity result.
                    fragment.state.mode = 1;

                    Intent intent = new Intent("com.hdwy.uhome.action.CAPTURE");
                    intent.putExtra("requestCode", 0x9999);
                    if (cropEnabled) {
                        intent.putExtra("is_crop", true);
                        intent.putExtra("OUTPUT_X", outputX);
                        intent.putExtra("OUTPUT_Y", outputY);
                    }
                    fragment.startActivityForResult(intent, requestCode);
                }

            } else if (mode == 2) {
                // 使用相册
                TempFragment fragment = owner.getTempFragment();
                if (fragment != null) {
                    fragment.state.mode = 2;
                    Intent intent = new Intent("com.hdwy.uhome.action.SELECT_MORE_PHOTO");
                    // Cropping forces a single pick whatever the limit; for example,
                    // selectMore(9).crop(true, 200, 200) sends max_select_iv 1.
                    if (cropEnabled) {
                        intent.putExtra("is_crop", true);
                        intent.putExtra("OUTPUT_X", outputX);
                        intent.putExtra("OUTPUT_Y", outputY);
                        intent.putExtra("max_select_iv", 1);
                    } else {
                        intent.putExtra("max_select_iv", limit);
                    }
                    fragment.startActivityForResult(intent, requestCode);

                }

            } else if (mode == 3) {
                // 预览照片
                TempFragment fragment = owner.getTempFragment();
                if (fragment != null) {
                    fragment.state.mode = 3;
                    Intent intent = new Intent("com.hdwy.uhome.action.PREVIEW_IMAGE_LIST");
                    // The index stored in limit and the list are sent as extras; the list goes as
                    // a Serializable extra.
                    intent.putExtra("indext", limit);
                    intent.putExtra("image_list", imageList);
                    fragment.startActivityForResult(intent, requestCode);
                }
            }

        }

    }

    public static final class TempFragment extends Fragment {

        /**
         * Holds the single pending request of this helper instance.
         */
        final PendingState state = new PendingState();

        public void prepare(int requestCode, PictureCallback handler) {
            state.setRequestCode(requestCode);
            state.setCallback(handler);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // A reply with no data intent is dropped, and a reply whose result is not RESULT_OK
            // also never reaches the callback, so the callback fires only on success.
            if (data == null) {
                return;
            }

            // Only the code set by the most recent prepare is accepted.
            if (requestCode == state.requestCode) {

                if (state.mode == 1) {
                    // 拍照
                    if (resultCode == Activity.RESULT_OK) {

                        // The single captured path is wrapped in a one-item list with type 1.
                        String path = data.getStringExtra("IMAGE_PATH");
                        ArrayList<ImageInfo> list = new ArrayList<>();
                        list.add(new ImageInfo(1, path));

                        state.notifyResult(list);
                    }

                } else if (state.mode == 2) {
                    // 相册
                    if (resultCode == Activity.RESULT_OK) {

                        ArrayList<String> stringList = data.getStringArrayListExtra("select_iv_list");
                        ArrayList<ImageInfo> list = new ArrayList<>();
                        // Each selected path becomes an ImageInfo of type 1, in the order
                        // returned.
                        for (String path : stringList) {
                            list.add(new ImageInfo(1, path));
                        }
                        state.notifyResult(list);
                    }
                } else if (state.mode == 3) {

                    if (resultCode == Activity.RESULT_OK) {
                        // 预览照片
                        ArrayList<ImageInfo> list = (ArrayList<ImageInfo>) data.getSerializableExtra("image_list");
                        state.notifyResult(list);
                    }
                }

            }
        }

        /**
         * Mode starts at 1 and is overwritten by every start call.
         */
        private static final class PendingState {

            public int requestCode;
            public PictureCallback callback;
            public int mode = 1;

            /**
             * With no callback set, the result is dropped.
             */
            public void notifyResult(ArrayList<ImageInfo> list) {
                if (callback != null) {
                    callback.onPictureSelected(requestCode, list);
                }
            }

            public void setCallback(PictureCallback callback) {
                this.callback = callback;
            }

            public void setRequestCode(int requestCode) {
                this.requestCode = requestCode;
            }

        }
    }

    public interface PictureCallback {

        /**
         * Gets the caller's request code so one callback can serve several requests.
         */
        void onPictureSelected(int requestCode, ArrayList<ImageInfo> imageList);
    }

    // Weak references keep this object from holding the activity or fragments alive; the getters
    // may return null after they are collected.
    final WeakReference<FragmentActivity> activityRef;
    final WeakReference<Fragment> fragmentRef;
    final WeakReference<TempFragment> tempFragmentRef;

}
