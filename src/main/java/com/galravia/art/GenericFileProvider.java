/*
 * Subclass of FileProvider that adds nothing; all behavior comes from FileProvider.
 */
package com.galravia.art;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
