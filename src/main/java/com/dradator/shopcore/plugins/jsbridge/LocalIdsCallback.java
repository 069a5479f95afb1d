package com.dradator.shopcore.plugins.jsbridge;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns picker results into local ids, records them for getLocalImgData and answers the page.
 */
public final class LocalIdsCallback implements OnResultCallbackListener<LocalMedia> {
   // Local ids handed out to the page; only these can be read back through getLocalImgData.
   static final Set<String> issuedLocalIds = Collections.synchronizedSet(new HashSet<String>());

   public final CallbackContext callbackContext;

   @Override
   public void onCancel() {
   }

   @Override
   public void onResult(ArrayList<LocalMedia> result) {
      try {
         ArrayList<String> localIds = new ArrayList<>();

         // Takes the first non-empty path of each item; items without any path are skipped.
         for (LocalMedia media : result) {
            String localId;
            if (media != null && media.getCompressPath() != null && media.getCompressPath().length() > 0) {
               localId = media.getCompressPath();
            } else if (media != null && media.getSandboxPath() != null && media.getSandboxPath().length() > 0) {
               localId = media.getSandboxPath();
            } else if (media != null && media.getRealPath() != null && media.getRealPath().length() > 0) {
               localId = media.getRealPath();
            } else if (media != null && media.getOriginalPath() != null) {
               // The original path is taken even when empty, so an empty string can appear in the list.
               localId = media.getOriginalPath();
            } else {
               continue;
            }

            localIds.add(localId);
            // Each id is recorded before the page is answered, so getLocalImgData accepts it right
            // away. The set keeps one copy of each id for the life of the process.
            issuedLocalIds.add(localId);
         }

         JSONObject localIdsData = new JSONObject();
         // No usable items give {"localIds": []}.
         localIdsData.put("localIds", new JSONArray(localIds));
         if (this.callbackContext != null) {
            this.callbackContext.success(localIdsData);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }

   }

   public LocalIdsCallback(CallbackContext callbackContext) {
      this.callbackContext = callbackContext;
   }

   // Rethrows checked exceptions without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
