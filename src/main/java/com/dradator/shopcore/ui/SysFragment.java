/*
 * Shows a read-only list of device, app and resource details in a RecyclerView, reusing the log
 * layout with its top strip hidden. onCreateView inflates the layout and keeps the RecyclerView,
 * then onViewCreated attaches a LogAdapter and fills it through buildLogMessages. onMessageEvent
 * rebuilds the same list when an event with code 9 arrives. The messages list is shared state: it
 * is cleared and refilled in place, then handed to the adapter each time.
 */
package com.dradator.shopcore.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradator.shopcore.model.MessageEvent;

import app.config.LayoutIds;
import app.config.StringIds;
import app.config.ViewIds;
import app.cordova.BaseApplication;
import app.imageviewer.LogAdapter;
import app.common.media.AppInfo;
import app.pages.LocaleManager;
import app.pages.PagesManager;

import java.util.ArrayList;

public final class SysFragment extends BaseFragment {
   /**
    * Set in onCreateView; onViewCreated depends on that having run first.
    */
   public RecyclerView recyclerView;
   public LogAdapter logAdapter;
   public ArrayList<ConsoleMessage> messages = new ArrayList<>();

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View rootView = inflater.inflate(LayoutIds.fragment_log, container, false);
      this.recyclerView = (RecyclerView) rootView.findViewById(ViewIds.fl_recycler);
      rootView.findViewById(ViewIds.fl_tl).setVisibility(View.GONE);
      return rootView;
   }

   /**
    * Starts by clearing messages, so repeated calls replace the rows instead of adding to them.
    * Each row is a ConsoleMessage of level TIP with no source and line -1, used only as a display
    * entry. The first row reads "System:<model>,android <release> <sdk>, <app name> <version
    * name>(<version code>)".
    */
   public final void buildLogMessages() {
      this.messages.clear();
      StringBuilder system = new StringBuilder("System:")
              .append(Build.MODEL).append(",").append("android").append(" ")
              .append(Build.VERSION.RELEASE).append(" ").append(Build.VERSION.SDK_INT)
              .append(", ").append(this.getString(StringIds.app_name)).append(" ")
              .append(AppInfo.getVersionName(this.getContext())).append("(");
      // If the package lookup throws, versionCode stays 0 and the system row still ends with "(0)"
      // instead of being dropped.
      int versionCode = 0;
      try {
         versionCode = BaseApplication.instance.getPackageManager()
                 .getPackageInfo(BaseApplication.instance.getPackageName(), 0).versionCode;
      } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
      }
      system.append(versionCode).append(")");
      this.messages.add(new ConsoleMessage(system.toString(), null, -1, ConsoleMessage.MessageLevel.TIP));
      this.messages.add(new ConsoleMessage("Network:" + AppInfo.getNetworkType(), null, -1, ConsoleMessage.MessageLevel.TIP));
      LocaleManager localeManager = LocaleManager.InstanceHolder.instance;
      this.messages.add(new ConsoleMessage("Language:" + localeManager.languageCode, null, -1, ConsoleMessage.MessageLevel.TIP));
      // Without a resEntity only one resource row is added, taken from jsVersion, and there is no
      // build-time row.
      if (PagesManager.instance.resEntity != null) {
         this.messages.add(new ConsoleMessage("Res-Version:" + PagesManager.instance.resEntity.resVersion, null, -1, ConsoleMessage.MessageLevel.TIP));
         this.messages.add(new ConsoleMessage("Res-BuildTime:" + PagesManager.instance.resEntity.buildTime, null, -1, ConsoleMessage.MessageLevel.TIP));
      } else {
         this.messages.add(new ConsoleMessage("Res-Version:" + PagesManager.instance.jsVersion, null, -1, ConsoleMessage.MessageLevel.TIP));
      }
   }

   @Override
   public void onMessageEvent(MessageEvent event) {
      super.onMessageEvent(event);
      Integer code;
      if (event != null) {
         code = event.code;
      } else {
         code = null;
      }

      // A null event yields a null code and is ignored. Events that arrive before onViewCreated
      // has created the adapter are also ignored, because onViewCreated builds the list itself.
      if (code != null && code == 9 && this.logAdapter != null) {
         this.buildLogMessages();
         this.logAdapter.setItems(this.messages);
      }
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      Context context = this.requireContext();
      // The adapter is created here rather than in onCreateView, so logAdapter stays null until
      // the view exists.
      LogAdapter adapter = this.logAdapter = new LogAdapter(context);
      this.recyclerView.setAdapter(adapter);
      this.recyclerView.setLayoutManager(new LinearLayoutManager(this.requireContext()));
      this.buildLogMessages();
      this.logAdapter.setItems(this.messages);
   }
}
