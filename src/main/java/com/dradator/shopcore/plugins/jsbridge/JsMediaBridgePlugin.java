/*
 * Serves the page's media calls over the Cordova bridge: picking images or videos, previewing
 * images, saving an image, and reading back a picked file as Base64. execute dispatches on the
 * action name. Actions that need permissions run at once when all are held; otherwise they request
 * them with a code that onRequestPermissionResult maps back to the same method. Because the
 * permission result arrives later without arguments, execute keeps the latest args and callback in
 * fields, and the retried call uses those. Pickers reply through LocalIdsCallback, and
 * getLocalImgData reads a file only if its path is in that callback's set of issued paths.
 */
package com.dradator.shopcore.plugins.jsbridge;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.utils.SdkVersionUtils;
import com.dradator.shopcore.model.ChooseImageModel;
import com.dradator.shopcore.model.LocalImgDataModel;
import com.dradator.shopcore.model.PreviewImageModel;
import com.dradator.shopcore.model.SaveImageModel;

import app.config.AnimResources;
import app.config.StringIds;
import app.jsbridge.NoOpPermissionListener;
import app.gallery.preview.ImagePreviewDialog;
import app.common.media.BitmapLoader;
import app.common.media.FileCopier;
import app.common.media.GlideImageLoader;
import app.common.media.ImageCompressor;
import app.common.media.JsonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsMediaBridgePlugin extends CordovaPlugin {
   /**
    * Latest non-null arguments from execute, read again when a permission request completes, so a
    * second call arriving before the result replaces what the retry uses.
    */
   public JSONArray args;
   /**
    * Latest non-null callback from execute; the permission retry answers the page through this
    * one, not the callback of the call that started the request.
    */
   public CallbackContext callbackContext;

   @Override
   public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
      // Null args or callback keep the previous values rather than clearing them.
      if (args != null) {
         this.args = args;
      }

      if (callbackContext != null) {
         this.callbackContext = callbackContext;
      }

      if (action != null) {
         // Each case confirms the name with equals, so an action that only shares a hash reaches
         // break and still returns true. Any other unknown action returns false, which tells
         // Cordova the action is not handled.
         switch (action.hashCode()) {
            case -1701611132:
               if (action.equals("chooseImage")) {
                  // Both storage write and camera are checked, and any missing one sends the whole
                  // pair to the permission request.
                  String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                  boolean allGranted = true;
                  for (String permission : permissions) {
                     if (!this.cordova.hasPermission(permission)) {
                        allGranted = false;
                     }
                  }

                  if (allGranted) {
                     this.chooseImage(args, callbackContext);
                  } else {
                     // Code 103 brings the grant result back to chooseImage with the stored args.
                     this.cordova.requestPermissions(this, 103, permissions);
                  }
               }
               break;
            case -1689721692:
               if (action.equals("chooseVideo")) {
                  String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                  boolean allGranted = true;
                  for (String permission : permissions) {
                     if (!this.cordova.hasPermission(permission)) {
                        allGranted = false;
                     }
                  }

                  if (allGranted) {
                     this.chooseVideo(args, callbackContext);
                  } else {
                     // Code 102 brings the grant result back to chooseVideo with the stored args.
                     this.cordova.requestPermissions(this, 102, permissions);
                  }
               }
               break;
            case -1383206285:
               if (action.equals("previewImage")) {
                  // Null args skip the preview. This branch never answers the page through
                  // callbackContext.
                  if ((args != null ? args.getJSONObject(0) : null) != null) {
                     Log.i("TAG", "previewImage: " + args.getJSONObject(0).toString());
                     PreviewImageModel model = JsonUtil.fromJson(args.getJSONObject(0).toString(), PreviewImageModel.class);
                     ImagePreviewDialog.PreviewBuilder previewBuilder = new ImagePreviewDialog.PreviewBuilder();
                     ArrayList<String> urls = model != null ? model.getUrls() : null;
                     // An empty or missing url list leaves the builder's own images in place.
                     if (urls != null && urls.size() > 0) {
                        previewBuilder.images.clear();
                        previewBuilder.images.addAll(urls);
                     }

                     // startIndex falls back to 0 only when parsing gave no model; otherwise
                     // curIndex is passed through unchanged.
                     previewBuilder.startIndex = model != null ? model.getCurIndex() : 0;
                     NoOpPermissionListener listener = NoOpPermissionListener.INSTANCE;
                     DialogFragment dialog = new ImagePreviewDialog();
                     Bundle bundle = new Bundle();
                     bundle.putSerializable("extra_gallery_pic_builder", previewBuilder);
                     dialog.setArguments(bundle);
                     // positionListener is a static field, so each preview replaces the listener
                     // for every dialog instance.
                     ImagePreviewDialog.positionListener = listener;
                     CordovaInterface cordova = this.cordova;
                     Context context = cordova.getContext();
                     if (!dialog.isAdded() && context instanceof Activity) {
                        FragmentManager fm = ((Activity) context).getFragmentManager();
                        String tag = ImagePreviewDialog.class.getSimpleName();
                        FragmentTransaction transaction = fm.beginTransaction();
                        transaction.add(dialog, tag);
                        // commitAllowingStateLoss adds the dialog even after the activity saved
                        // its state, where commit would throw; the dialog may then be lost on
                        // restore.
                        transaction.commitAllowingStateLoss();
                     }
                  }
               }
               break;
            case -1330493515:
               if (action.equals("saveImageToPhotosAlbum")) {
                  String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                  boolean allGranted = true;
                  for (String permission : permissions) {
                     if (!this.cordova.hasPermission(permission)) {
                        allGranted = false;
                     }
                  }

                  if (allGranted) {
                     this.saveImageToPhotosAlbum(args, callbackContext);
                  } else {
                     // Code 104 brings the grant result back to saveImageToPhotosAlbum with the
                     // stored args.
                     this.cordova.requestPermissions(this, 104, permissions);
                  }
               }
               break;
            case 2111082136:
               if (action.equals("getLocalImgData")) {
                  // Here the first argument is a JSON string, not an object.
                  LocalImgDataModel model = JsonUtil.fromJson(args != null ? args.getString(0) : null, LocalImgDataModel.class);
                  if (model.getLocalId() != null) {
                     String localId = model.getLocalId();
                     String localData = "";

                     // A path that no picker issued is not read, and the reply then carries an
                     // empty localData.
                     if (LocalIdsCallback.issuedLocalIds.contains(localId)) {
                        try {
                           File file = new File(localId);
                           FileInputStream stream = new FileInputStream(file);
                           // The whole file is held in memory and encoded without line breaks, so
                           // a 3 MB file yields about 4 MB of Base64 text.
                           byte[] bytes = new byte[(int) file.length()];
                           stream.read(bytes);
                           stream.close();
                           localData = Base64.encodeToString(bytes, Base64.NO_WRAP);
                        } catch (Exception e) {
                           e.printStackTrace();
                           // a failed read answers the page with the error
                           if (callbackContext != null) {
                              callbackContext.error(String.valueOf(e.getMessage()));
                           }
                           // break leaves the switch, so the error is the only reply and execute
                           // still returns true.
                           break;
                        }
                     }

                     JSONObject localIdData = new JSONObject();
                     localIdData.put("localData", localData);
                     if (callbackContext != null) {
                        callbackContext.success(localIdData);
                     }
                  }
               }
               break;
            default:
               return false;
         }
      }

      return true;
   }

   public final void chooseImage(JSONArray args, CallbackContext callbackContext) {
      try {
         // String.valueOf turns a missing first object into the text null, so JsonUtil gets that
         // text rather than a null reference.
         ChooseImageModel chooseImageModel = JsonUtil.fromJson(String.valueOf(args != null ? args.getJSONObject(0) : null), ChooseImageModel.class);
         boolean originalSize = false;
         String[] sizeType;
         if (chooseImageModel != null && (sizeType = chooseImageModel.getSizeType()) != null) {
            // For example, sizeType ["original","compressed"] turns the original-size toggle on; a
            // list without "original" leaves it off.
            originalSize = Arrays.asList(sizeType).contains("original");
         }

         String[] sourceType;
         boolean openCamera = (chooseImageModel != null && (sourceType = chooseImageModel.getSourceType()) != null) ? Arrays.asList(sourceType).contains("camera") : false;
         PictureWindowAnimationStyle animStyle = new PictureWindowAnimationStyle(AnimResources.anim_right_in, AnimResources.anim_right_out);
         PictureSelectionModel selector = PictureSelector.create(this.cordova.getActivity()).openGallery(SelectMimeType.ofImage());
         selector.setImageEngine(GlideImageLoader.Companion.INSTANCE);
         // count defaults to 1 only when the model is null; a parsed model supplies its own count,
         // whatever it holds.
         int count = chooseImageModel != null ? chooseImageModel.getCount() : 1;
         selector.setMaxSelectNum(count);
         selector.setImageSpanCount(4);
         selector.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
         selector.setSelectionMode(SelectModeConfig.MULTIPLE);
         selector.isPreviewImage(true);
         selector.isDisplayCamera(openCamera);
         selector.isOriginalControl(originalSize);
         selector.setCompressEngine(new ImageCompressor());
         FileCopier fileCopier = new FileCopier();
         // The sandbox copy engine is set only on Android 10 and later.
         if (SdkVersionUtils.isQ()) {
            selector.setSandboxFileEngine(fileCopier);
         }
         selector.isPageSyncAlbumCount(true);
         // The callback records each returned path in issuedLocalIds before replying, which is
         // what later lets getLocalImgData read it.
         LocalIdsCallback resultCallback = new LocalIdsCallback(callbackContext);
         // forResult opens the picker unless it follows a fast double click; then the page gets no
         // callback. It throws when cordova.getActivity() returned null.
         selector.forResult(resultCallback);
      } catch (Throwable thrown) {
         // Any exception, checked or not, leaves the method unwrapped and reaches the caller
         // instead of being reported through callbackContext.
         throw rethrow(thrown);
      }
   }

   public final void saveImageToPhotosAlbum(JSONArray args, CallbackContext callbackContext) {
      try {
         // Takes the first argument as a JSON string; a model without a url sends no reply at all.
         SaveImageModel saveImageModel = JsonUtil.fromJson(args != null ? args.getString(0) : null, SaveImageModel.class);
         if (saveImageModel.getUrl() != null) {
            // BitmapLoader gets the activity and the url and reports through onResult, which sends
            // the only reply for this action.
            BitmapLoader.loadBitmap(this.cordova.getActivity(), saveImageModel.getUrl(), new BitmapLoader.BitmapLoadCallback() {
               @Override
               public void onResult(boolean isSuccess) {
                  // Success answers 1 and failure answers -1, each with a short toast.
                  if (isSuccess) {
                     Toast.makeText(cordova.getActivity(), StringIds.save_suc, Toast.LENGTH_SHORT).show();
                     if (callbackContext != null) {
                        callbackContext.success(1);
                     }
                  } else {
                     Toast.makeText(cordova.getActivity(), StringIds.save_fail, Toast.LENGTH_SHORT).show();
                     if (callbackContext != null) {
                        callbackContext.error(-1);
                     }
                  }

               }
            });
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }

   }

   // Opens the video picker; the camera entry shows only when sourceType lists "camera", and
   // recording stops at maxDuration seconds. The picked videos answer the page as localIds.
   public final void chooseVideo(JSONArray args, CallbackContext callbackContext) {
      try {
         JSONArray sourceType = args != null ? args.getJSONArray(0) : null;
         // maxDuration is -1 only when args is null; a missing second element throws instead.
         int maxDuration = args != null ? args.getInt(1) : -1;
         boolean openCamera = false;
         if (sourceType != null) {
            String sourceTypeText = sourceType.toString();
            // Matches on the JSON text. For example, ["album","camera"] gives true, and any entry
            // containing camera as a substring also matches.
            openCamera = sourceTypeText.contains("camera");
         }
         PictureSelectionModel selector = PictureSelector.create(this.cordova.getActivity()).openGallery(SelectMimeType.ofVideo());
         selector.setImageEngine(GlideImageLoader.Companion.INSTANCE);
         selector.isDisplayCamera(openCamera);
         selector.setRecordVideoMaxSecond(maxDuration);
         selector.forResult(new LocalIdsCallback(callbackContext));
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }

   }

   @Override
   public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
      // Null grantResults count as granted, an empty array (an interrupted request) grants
      // nothing. Any denial means the page never gets a callback.
      boolean allGranted = grantResults == null || grantResults.length > 0;
      if (grantResults != null) {
         for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
               allGranted = false;
            }
         }
      }

      if (allGranted) {
         // Each request code reruns its action with the args and callback stored by the last
         // execute; unknown codes are ignored.
         switch (requestCode) {
            case 102:
               this.chooseVideo(this.args, this.callbackContext);
               break;
            case 103:
               this.chooseImage(this.args, this.callbackContext);
               break;
            case 104:
               this.saveImageToPhotosAlbum(this.args, this.callbackContext);
               break;
            default:
               break;
         }
      }

   }

   // Rethrows checked exceptions without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is not checked at run time, so the original throwable is thrown as is. The
      // RuntimeException return type only lets callers write throw rethrow(...) so the call counts
      // as ending there.
      throw (T) thrown;
   }
}
