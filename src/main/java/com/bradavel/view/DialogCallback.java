/*
 * Empty interface with no methods; PopBottomDialog keeps a field of this type.
 */
package com.bradavel.view;

public interface DialogCallback {
}
