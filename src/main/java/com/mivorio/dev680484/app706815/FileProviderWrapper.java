/*
 * Subclass of the support FileProvider adding no behaviour of its own.
 */
package com.mivorio.dev680484.app706815;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
