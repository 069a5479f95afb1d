package app.imageviewer;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import app.config.DrawableIds;

public final class CopyClickListener implements View.OnClickListener {
	/**
	 * The row's finished text is kept, so a click copies what the row showed when it was bound.
	 */
	public CopyClickListener(LogAdapter adapter, String text, LogAdapter.LogViewHolder holder) {
		host = adapter;
		message = text;
		iconHolder = holder;
	}

	@Override
	public final void onClick(View view) {
		// A null or empty message does nothing: no clip is set and the icon stays unchanged.
		boolean isEmpty = message == null || message.length() == 0;
		if (isEmpty)
			return;
		ClipData clip = ClipData.newPlainText("text", message);
		// getSystemService may return null, in which case the copy is skipped but the check icon
		// still shows.
		ClipboardManager clipboardManager = (ClipboardManager) host.getContext().getSystemService(
				Context.CLIPBOARD_SERVICE);
		if (clipboardManager != null)
			clipboardManager.setPrimaryClip(clip);
		iconHolder.getIv().setImageResource(DrawableIds.ic_check);
		// Switch the icon back to the copy icon shortly after confirming the copy
		iconHolder.getIv().postDelayed(new Runnable() {
			@Override
			final public void run() {
				iconHolder.getIv().setImageResource(DrawableIds.ic_copy);
			}

		}, 500L);
	}

	public final LogAdapter host;
	public final String message;
	public final LogAdapter.LogViewHolder iconHolder;
}
