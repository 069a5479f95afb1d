/*
 * Receives each newly selected pager index; being Serializable lets it travel inside a serialized
 * PreviewBuilder.
 */
package app.common.media;

import java.io.Serializable;

public interface PageIndexListener extends Serializable {
    abstract public void onIndexChanged(int index);
}
