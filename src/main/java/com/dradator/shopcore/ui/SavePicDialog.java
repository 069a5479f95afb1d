/*
 * Shows a picture in a centred, rounded, transparent-background dialog with one text action. That
 * action asks for the storage-write permission, loads the picture through BitmapLoader and reports
 * the outcome in a toast. The url and text travel in the fragment arguments, so onCreate restores
 * them before onCreateDialog, onCreateView and onViewCreated run in that order. onCreateView fills
 * picImg and savePicTv, which onViewCreated then wires. A tap outside the picture, or outside the
 * window, closes the dialog.
 */
package com.dradator.shopcore.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import app.config.LayoutIds;
import app.config.StringIds;
import app.config.StyleIds;
import app.config.ViewIds;
import app.cordova.BaseApplication;
import app.common.media.BitmapLoader;
import app.common.media.FileUtils;
import app.common.media.PermissionRequester;
import app.common.media.AppInfo;
import app.common.media.UrlUtils;

public final class SavePicDialog extends BaseDialogFragment {

    public AppCompatImageView picImg;
    public AppCompatTextView savePicTv;
    public String url;
    public String text;

    /** The fragment manager's form, when it brings the dialog back: url and text come from the arguments. */
    public SavePicDialog() {
        super();
    }

    /**
     * Stores url and text both in fields and in the arguments bundle, and onCreate later reads
     * them back from the bundle. A null text stays null, which keeps whatever label the layout
     * gives the action.
     */
    public SavePicDialog(String url, String text) {
        super();
        this.url = url;
        this.text = text;
        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        arguments.putString("text", text);
        setArguments(arguments);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A tap that no child view takes reaches the root view and closes the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SavePicDialog.this.dismiss();
            }
        });
        if (text != null) {
            savePicTv.setText(text);
        }
        // Giving the picture a listener makes it clickable, so taps on it stop there and do not
        // fall through to the root's dismiss.
        picImg.setOnClickListener(NoOpClickListener.INSTANCE);
        savePicTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The load runs only after the storage-write permission is granted. A denial does
                // nothing and leaves the dialog open, and the rationale message id returned is 0.
                new PermissionRequester(getActivity(), new PermissionRequester.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // The activity is read again at grant time, and if the fragment no longer
                        // has one, nothing is loaded.
                        Activity activity = getActivity();
                        if (activity != null) {
                            BitmapLoader.loadBitmap(activity, url, new BitmapLoader.BitmapLoadCallback() {
                                @Override
                                public void onResult(boolean isSuccess) {
                                    // The application context keeps the toast apart from this
                                    // dialog, which is dismissed on the next line. For example,
                                    // isSuccess false shows save_fail, and the dialog closes
                                    // either way.
                                    Toast.makeText(BaseApplication.instance, isSuccess ? StringIds.save_suc : StringIds.save_fail, Toast.LENGTH_SHORT).show();
                                    SavePicDialog.this.dismiss();
                                }
                            });
                        }
                    }

                    @Override
                    public void onDenied() {
                    }

                    @Override
                    public int getRationaleMessageId() {
                        return 0;
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });


        // corner radius scaled by the screen density
        int radius = (int) (32.0F * BaseApplication.instance.getResources().getDisplayMetrics().density + 0.5F);
        // The radius above rounds 32 dp to whole pixels by adding 0.5 before truncating: density
        // 2.75 gives 88.5, so 88 px, and density 3 gives 96 px. Glide runs only when
        // FileUtils.isImageLoaded reports false for picImg.
        if (!FileUtils.isImageLoaded(picImg)) {
            String resolvedUrl = UrlUtils.resolveUrl(url);
            // A negative radius is clamped to 0 before it reaches RoundedCorners.
            int clampedRadius = radius < 0 ? 0 : radius;
            // DiskCacheStrategy.ALL keeps both the fetched data and the rounded result in Glide's
            // disk cache.
            RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).transform(new RoundedCorners(clampedRadius));
            Glide.with(picImg).load(resolvedUrl).apply(requestOptions).into(picImg);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            // Full width and five eighths of the screen height. Multiplying before dividing keeps
            // integer precision, so a 2000 px screen gives 1250 px.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, AppInfo.getScreenHeight() * 5 / 8);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // requireArguments throws if no bundle was set, so either constructor path needs the
        // arguments in place before the fragment is created.
        url = requireArguments().getString("url");
        text = requireArguments().getString("text");
        // setStyle only takes effect when called before onCreateDialog builds the dialog.
        setStyle(STYLE_NO_TITLE, StyleIds.push_bottom_dialog_style);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container. Both lookups must find their views, because
        // onViewCreated uses picImg and savePicTv without null checks.
        View rootView = inflater.inflate(LayoutIds.dialog_save_pic, container, false);
        AppCompatTextView v = rootView.findViewById(ViewIds.dsp_tv_save);
        savePicTv = v;
        View v2 = rootView.findViewById(ViewIds.dsp_iv_pic);
        picImg = (AppCompatImageView) v2;
        return rootView;
    }

}
