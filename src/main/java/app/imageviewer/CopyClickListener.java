package app.imageviewer;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import app.config.DrawableIds;
import kotlin.jvm.internal.Ref;

public final class CopyClickListener implements View.OnClickListener {
	/**
	 * The holder is kept, not its current string, so a click copies whatever message.element holds
	 * at click time.
	 */
	public CopyClickListener(HostActivity hostActivity, Ref.ObjectRef<String> messageHolder, HostActivity.IconHolder msa) {
		host = hostActivity;
		message = messageHolder;
		iconHolder = msa;
	}

	@Override
	public final void onClick(View view) {
		// A null or empty message does nothing: no clip is set and the icon stays unchanged.
		boolean isEmpty = message.element == null || message.element.length() == 0;
		if (isEmpty)
			return;
		ClipData clip = ClipData.newPlainText("text", message.element);
		// getSystemService may return null, in which case the copy is skipped but the check icon
		// still shows.
		ClipboardManager clipboardManager = (ClipboardManager) host.context.getSystemService(
				"clipboard");
		if (clipboardManager != null)
			clipboardManager.setPrimaryClip(clip);
		iconHolder.getCopyIcon().setImageResource(DrawableIds.ic_check);
		// Switch the icon back to the copy icon shortly after confirming the copy
		iconHolder.getCopyIcon().postDelayed(new java.lang.Runnable() {
			@Override
			final public void run() {
				iconHolder.getCopyIcon().setImageResource(DrawableIds.ic_copy);
			}

		}, 500L);
	}

	public final HostActivity host;
	public final Ref.ObjectRef<String> message;
	public final HostActivity.IconHolder iconHolder;
}
