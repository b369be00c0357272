/*
 * Declares no methods; FileUtil keeps a static field of this type.
 */
package com.elvavan.cnmeach.util;

public interface FileUtil$OnFileSizeChangeListener
{
}
