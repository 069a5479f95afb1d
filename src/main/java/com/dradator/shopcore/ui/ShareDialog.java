/*
 * Presents a bottom sheet of share actions built from a list of ShareItemModel entries. Type 1
 * starts a mini-program share through WeChatHandler, type 2 opens SavePicDialog for the item's
 * picture and type 3 copies the item's link to the clipboard. showInActivity prunes the list and
 * refuses to show an empty result. onCreate then reads the list from the arguments, onCreateView
 * looks up the three action rows and the close button, and onViewCreated fills and reveals one row
 * per item type, binding its click through bindItemClick. Each action click ends by dismissing the
 * sheet.
 */
package com.dradator.shopcore.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
import com.dradator.shopcore.model.ShareItemModel;
import com.dradator.shopcore.model.WeChatMiniShareModel;

import app.config.DrawableIds;
import app.config.LayoutIds;
import app.config.StringIds;
import app.config.StyleIds;
import app.config.ViewIds;
import app.cordova.BaseApplication;
import app.pay.wechat.WeChatHandler;
import app.pay.wechat.WeChatMiniShareTask;
import app.common.media.BitmapCompressTarget;

import java.util.ArrayList;
import java.util.Iterator;

public final class ShareDialog extends BaseDialogFragment {

    public AppCompatTextView wechatTv;
    public AppCompatTextView savePicTv;
    public AppCompatTextView copyLinkTv;
    public AppCompatImageView closeImg;

    public ArrayList<ShareItemModel> shareList;
    public WeChatHandler weChatHelper;

    /** The fragment manager's form, when it brings the sheet back: the list comes from the arguments. */
    public ShareDialog() {
        super();
    }

    /**
     * Keeps the list in a field for showInActivity and in the arguments for onCreate, which
     * reassigns shareList from the bundle.
     */
    public ShareDialog(@NonNull ArrayList<ShareItemModel> shareList) {
        super();
        this.shareList = shareList;
        Bundle arguments = new Bundle();
        arguments.putSerializable("shareList", shareList);
        setArguments(arguments);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // Anchors the sheet to the bottom at full width, lets its height follow the content, and
        // backs it with the bg_top_corners drawable.
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawableResource(DrawableIds.bg_top_corners);
        }
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void showInActivity(@NonNull Activity context) {
        // A null or empty list leaves nothing to offer, so the sheet is not shown.
        if (shareList == null || shareList.isEmpty()) {
            return;
        }

        // Entries are removed in place through the iterator, which avoids a
        // ConcurrentModificationException. Example: types 1 with an empty user name, 4 and 3 leave
        // only the type-3 entry, and the sheet shows one row.
        Iterator<ShareItemModel> it = this.shareList.iterator();
        while (it.hasNext()) {
            ShareItemModel item = it.next();

            int type = item.getType();
            // Types outside 1 to 3 have no matching row and are dropped.
            if (!(type == 1 || type == 2 || type == 3)) {
                it.remove();
            }
            // A type-1 entry also needs a non-empty user name, which bindItemClick copies into the
            // share model.
            if (type == 1) {
                String uname = item.getUserName();
                boolean hasUserName = true;
                if (uname == null || uname.length() == 0) {
                    hasUserName = false;
                }
                if (!hasUserName) {
                    it.remove();
                }
            }
        }

        // Filtering can empty the list, in which case the sheet is again not shown.
        if (this.shareList.isEmpty()) {
            return;
        }

        super.showInActivity(context);
    }

    /**
     * Attaches the action for one item to its row. The listener captures the item, so a row acts
     * on the model that was bound to it last.
     */
    public final void bindItemClick(@NonNull View view, @NonNull final ShareItemModel shareItemModel) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                switch (shareItemModel.getType()) {
                    case 1:
                        // Copies the item's share fields into a WeChatMiniShareModel, which
                        // WeChatMiniShareTask receives together with the helper.
                        WeChatMiniShareModel shareModel = new WeChatMiniShareModel();
                        shareModel.setUserName(shareItemModel.getUserName());
                        shareModel.setPath(shareItemModel.getPath());
                        shareModel.setMiniProgramType(shareItemModel.getMiniProgramType());
                        shareModel.setTitle(shareItemModel.getTitle());
                        shareModel.setThumbUrl(shareItemModel.getThumbUrl());
                        shareModel.setWebpageUrl(shareItemModel.getWebpageUrl());
                        Activity activity = ShareDialog.this.getActivity();
                        if (activity != null) {
                            // onViewCreated assigns weChatHelper before it binds a type-1 row, so
                            // the helper is present when this row is clicked.
                            WeChatHandler helper = ShareDialog.this.weChatHelper;
                            CharSequence appId = helper.getAppId();
                            // An empty or missing app id stops the share and shows the
                            // unsupported_function toast instead.
                            if (appId == null || appId.length() == 0) {
                                Toast.makeText(BaseApplication.instance, StringIds.unsupported_function, Toast.LENGTH_SHORT).show();
                            } else {
                                String thumbUrl = shareModel.getThumbUrl();
                                WeChatMiniShareTask callback = new WeChatMiniShareTask(helper, shareModel);
                                // The thumbnail is fetched as a bitmap into a
                                // BitmapCompressTarget, built with 65536 and with the share task
                                // as its callback.
                                BitmapCompressTarget target = new BitmapCompressTarget(65536, callback);
                                Glide.with((Context) activity).asBitmap().load(thumbUrl).into(target);
                            }
                        }
                        ShareDialog.this.dismiss();
                        break;
                    case 2:
                        activity = ShareDialog.this.getActivity();
                        if (activity != null) {
                            // The picture dialog is shown in the activity on its own, so it stays
                            // up after this sheet is dismissed below.
                            BaseDialogFragment saveImageDialog = new SavePicDialog(shareItemModel.getPicUrl(), shareItemModel.getText());
                            saveImageDialog.showInActivity(activity);
                        }
                        break;
                    case 3:
                        // Only a non-empty link is copied, under the clip label "text", and a
                        // copy_suc toast follows.
                        if (shareItemModel.getLink().length() > 0) {
                            ClipData clipData = ClipData.newPlainText("text", shareItemModel.getLink());
                            ClipboardManager clipboardManager = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            if (clipboardManager != null) {
                                clipboardManager.setPrimaryClip(clipData);
                            }
                            Toast.makeText(view.getContext(), StringIds.copy_suc, Toast.LENGTH_SHORT).show();
                            ShareDialog.this.dismiss();
                        }
                        break;
                }
                // Runs after every branch, so the sheet closes on each click, including a type-2
                // tap and a type-3 item with an empty link.
                ShareDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The list is read from the arguments with an unchecked cast, which also serves the
        // no-argument constructor used on recreation.
        shareList = (ArrayList<ShareItemModel>) requireArguments().getSerializable("shareList");
        setStyle(STYLE_NO_TITLE, StyleIds.push_bottom_dialog_style);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.dialog_share, container, false);
        AppCompatTextView v = rootView.findViewById(ViewIds.ds_tv_wechat);
        this.wechatTv = v;

        AppCompatTextView v2 = rootView.findViewById(ViewIds.ds_tv_save_pic);
        this.savePicTv = v2;

        AppCompatTextView v3 = rootView.findViewById(ViewIds.ds_tv_copy_link);
        this.copyLinkTv = v3;

        AppCompatImageView v4 = rootView.findViewById(ViewIds.ds_iv_close);
        this.closeImg = v4;

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The close button only dismisses the sheet.
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ShareDialog.this.dismiss();
            }
        });

        // Each item configures the row for its type. With duplicate types, the later item
        // overwrites that row's text and click action, and each type-1 item creates a fresh
        // WeChatHandler in weChatHelper.
        for (ShareItemModel shareItemModel : this.shareList) {
            AppCompatTextView v = wechatTv;
            switch (shareItemModel.getType()) {
                case 1:
                    this.weChatHelper = new WeChatHandler(this.getActivity());
                    wechatTv.setText(shareItemModel.getText());
                    // The type-1 row is visible only when isWeChatInstalled reports true;
                    // otherwise GONE removes it from the layout.
                    wechatTv.setVisibility(this.weChatHelper.isWeChatInstalled() ? View.VISIBLE : View.GONE);
                    v = wechatTv;
                    break;
                case 2:
                    savePicTv.setText(shareItemModel.getText());
                    savePicTv.setVisibility(View.VISIBLE);
                    v = savePicTv;
                    break;
                case 3:
                    copyLinkTv.setText(shareItemModel.getText());
                    copyLinkTv.setVisibility(View.VISIBLE);
                    v = copyLinkTv;
                    break;
                // Unknown types are skipped without binding any click.
                default:
                    continue;
            }
            bindItemClick(v, shareItemModel);
        }
    }
}
